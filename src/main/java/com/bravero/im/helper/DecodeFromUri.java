/*
 * Reads an image file into a bitmap, turns its pixels into a ZXing luminance source and decodes
 * every barcode it finds, returning null when there is no image or no code.
 */
package com.bravero.im.helper;

import android.graphics.Bitmap;

import com.bravero.im.util.ImageUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 从相册图片中识别二维码/条码。
 */
public class DecodeFromUri {

    /** 识别图片中的所有码；读不到图片或没有码时返回 null */
    public static Result[] parseMultiFromBitmap(String path) {
        // A null bitmap ends the call before any pixel work.
        Bitmap bitmap = ImageUtil.scanningImage(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel. A 1000×800 image needs 800,000 ints, and the array is allocated
        // at full size.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer converts the luminance into black and white for the readers.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER gives up speed for accuracy, and CHARACTER_SET sets how the decoded bytes
        // become text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // GenericMultipleBarcodeReader keeps searching sub-regions after the first hit, so one
            // image can yield several results.
            return new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binaryBitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}
