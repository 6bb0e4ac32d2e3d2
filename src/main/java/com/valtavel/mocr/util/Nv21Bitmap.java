/*
 * Converts between NV21 camera frames and bitmaps with RenderScript, and writes frames as JPEG.
 * toBitmap runs the YUV-to-RGB intrinsic into allocations cached on the first call, and toJpegData
 * compresses that bitmap. The saveToJpegFile overloads stream the JPEG to a file, the cropping one
 * after ImageUtils.clipNV21. rgbToYuvWithRs goes the other way through a generated script, with
 * new allocations on each call. Every conversion shares the RenderScript context made in the
 * constructor.
 */
package com.valtavel.mocr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.util.Log;

import com.valtavel.ai.mocr.util.ScriptC_mocr_rgb2yuv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Converter between NV21 and bitmap.
 */
public class Nv21Bitmap {
    /**
     * Created once per instance and used by every conversion.
     */
    public RenderScript rs;
    public ScriptIntrinsicYuvToRGB yuvToRgbIntrinsic;
    public Type.Builder yuvType, rgbaType;
    /**
     * Filled by convertToRGBA on its first call and reused on every later one.
     */
    public Allocation in, out;


    public Nv21Bitmap(Context context) {
        rs = RenderScript.create(context);
        yuvToRgbIntrinsic = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    private Allocation convertToRGBA(byte[] nv21data, int imageWidth, int imageHeight) {
        // Create the input and output allocations the first time.
        if (yuvType == null) {
            yuvType = new Type.Builder(rs, Element.U8(rs))
                    .setX(nv21data.length);
            in = Allocation.createTyped(rs, yuvType.create(), Allocation.USAGE_SCRIPT);
            rgbaType = new Type.Builder(rs, Element.RGBA_8888(rs))
                    .setX(imageWidth)
                    .setY(imageHeight);
            out = Allocation.createTyped(rs, rgbaType.create(), Allocation.USAGE_SCRIPT);
        }
        in.copyFrom(nv21data);
        yuvToRgbIntrinsic.setInput(in);
        yuvToRgbIntrinsic.forEach(out);
        return out;
    }

    public byte[] rgb2NvData(Bitmap bmp) {
        return rgbToYuvWithRs(bmp);
    }

    public byte[] rgbToYuvWithRs(Bitmap originBitmap) {
        int inputWidth = originBitmap.getWidth();
        int inputHeight = originBitmap.getHeight();
        int argbLength = inputWidth * inputHeight;
        // NV21 holds one luma byte per pixel plus half as many chroma bytes; a 640x480 bitmap
        // needs 460800 bytes.
        int yuvLength = argbLength * 3 / 2;

        byte[] yuvData = new byte[yuvLength];

        Type.Builder ut_builder = new Type.Builder(rs, Element.U8(rs))
                .setX(yuvLength);
        Allocation in = Allocation.createFromBitmap(rs, originBitmap);
        Allocation out = Allocation.createTyped(rs, ut_builder.create(), Allocation.USAGE_SCRIPT);

        ScriptC_mocr_rgb2yuv script = new ScriptC_mocr_rgb2yuv(rs);
        script.setOutput(out);
        script.setWidth(inputWidth);
        script.setHeight(inputHeight);
        script.setFrameSize(argbLength);
        script.convert(in);

        out.copyTo(yuvData);
        return yuvData;
    }

    public boolean saveToJpegFile(byte[] nv21data, int imageWidth, int imageHeight, int quality, File file) {
        // The file is truncated first; any exception, including one from the conversion, is logged
        // under "MOCR" and reported as false.
        try (FileOutputStream fos = new FileOutputStream( file, false)) {
            toJpegData(nv21data, imageWidth, imageHeight, quality, fos);
        } catch (Exception e) {
            Log.e("MOCR", e.toString());
            return false;
        }
        return true;
    }

    public Bitmap toBitmap(byte[] nv21data, int imageWidth, int imageHeight){
        Allocation out = convertToRGBA(nv21data, imageWidth, imageHeight);
        final Bitmap bmpout = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        out.copyTo(bmpout);
        return bmpout;
    }

    public void toJpegData(byte[] nv21data, int imageWidth, int imageHeight, int quality, OutputStream output) {
        Bitmap bmp = toBitmap(nv21data, imageWidth, imageHeight);
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // The bitmap is recycled once compressed, since only the JPEG bytes leave this method.
        bmp.recycle();
    }


    public boolean saveToJpegFile(byte[] nv21data, int imageWidth, int imageHeight, Rect targetRect, int quality, File file) {
        byte[] cliped = ImageUtils.clipNV21(nv21data, imageWidth, imageHeight, targetRect.left, targetRect.top, targetRect.width(), targetRect.height());
        if (cliped == null) return false;

        // The width and height are rounded down to multiples of 4 to match the size clipNV21
        // actually cropped.
        return saveToJpegFile(cliped, targetRect.width()/4*4, targetRect.height()/4*4, quality, file );
    }
}
