package com.bravero.im.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.bravero.im.helper.SaveUtils;
import com.bravero.im.helper.WechatHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具：Base64 与 Bitmap 互转、压缩、保存、旋转角度、截屏、水印和微信分享。
 */
public class ImageUtil {

    /**
     * Side in pixels of the square thumbnail sent with shared images; the source is scaled to it
     * without keeping its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    // ---------- Base64 ----------

    public static Bitmap base64ToBitmap(String base64) {
        // Same result as stringToBitmap, including null for empty or invalid input.
        return stringToBitmap(base64);
    }

    public static Bitmap convertStringToBitmap(String base64) {
        return stringToBitmap(base64);
    }

    /** Base64（可带 data:image/...;base64, 前缀）转 Bitmap，失败返回 null */
    public static Bitmap stringToBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Only the text after the first "base64," is decoded, so both a bare Base64 string and a
        // full data URI work.
        int comma = base64.indexOf("base64,");
        if (comma >= 0) {
            base64 = base64.substring(comma + "base64,".length());
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray gives null when the bytes are not an image, and malformed Base64
            // lands in the catch, so both end as null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Bitmap 转 Base64（PNG） */
    public static String bitmapToString(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so the encoding is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 图片文件转 Base64；withPrefix 为 true 时加 data:image/jpeg;base64, 前缀。读取失败返回 null。
     */
    public static String imageToBase64(String path, boolean withPrefix) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            // The added prefix is always image/jpeg; it is not derived from the file's content.
            byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            return withPrefix ? "data:image/jpeg;base64," + base64 : base64;
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return null;
        }
    }

    /** 压缩成不超过 maxKb 的 JPEG 数据（微信缩略图） */
    public static byte[] compressBitmapToData(Bitmap bitmap, float maxKb) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls by 10 per pass, at most 9 re-encodings from 100 down to 10; if quality 10
        // is still over maxKb, that larger result is returned.
        while (out.size() / 1024f > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    // ---------- 文件 ----------

    public static boolean saveBitmapFile(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Parent folders are created first; if that fails, opening the stream throws and the
        // method returns false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // The format follows the extension regardless of case: .png writes PNG, anything else
            // writes JPEG at quality 100.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Logger.e(e.getMessage());
            return false;
        }
    }

    /**
     * Decodes at full size with no downsampling, unlike scanningImage; a null file gives null.
     */
    public static Bitmap getBMP(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** 读取图片并按屏幕大小缩小采样，读取失败返回 null */
    public static Bitmap scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the size; for an undecodable file outWidth and outHeight are -1,
        // sample stays 1 and the second decode returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles until both sides fit within 2048 pixels; a 5000 × 3000 image needs
        // sample 4 and decodes to about 1250 × 750.
        while (options.outWidth / sample > 2048 || options.outHeight / sample > 2048) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 照片的 EXIF 旋转角度 */
    public static int getBitmapDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; mirrored, normal and unknown
            // orientations, and an unreadable file, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 保存到系统相册 */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The row is inserted with a .jpg name and JPEG type before any data is written; a null
        // Uri from insert means nothing is saved.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return;
        }
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            AppUtils.showToast(context, "图片已保存到相册");
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    /** 通知媒体库文件已变化（删除或新增） */
    public static void updateFileFromDatabase(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        SaveUtils.updatePhotoMedia(new File(path), context);
    }

    // ---------- 截屏与水印 ----------

    /**
     * 当前页面截图的 Base64；waterMark 为 true 时在左下角加上 waterMarkMsg，saveLocal 为 true 时同时存入相册。
     */
    public static String getScreenBase64(Activity activity, boolean waterMark, boolean saveLocal, String waterMarkMsg) {
        View decor = activity.getWindow().getDecorView();
        // Sizes are clamped to at least 1 because createBitmap rejects zero, which a decor view
        // reports before its first layout.
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (waterMark && !TextUtils.isEmpty(waterMarkMsg)) {
            // The watermark is 14 dp grey text 10 dp from the left and bottom;
            // drawTextToLeftBottom returns a new copy, so bitmap is reassigned.
            bitmap = drawTextToLeftBottom(activity, bitmap, waterMarkMsg, 14, Color.GRAY, 10, 10);
        }
        if (saveLocal) {
            // The current epoch milliseconds become the gallery name, saved as that name plus
            // .jpg.
            saveBmp2Gallery(activity, bitmap, String.valueOf(System.currentTimeMillis()));
        }
        // The returned string is PNG Base64 even when the gallery copy is JPEG.
        return bitmapToString(bitmap);
    }

    /** 在图片左下角写字，size/padding 为 dp */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        if (bitmap == null) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // size and padding are dp scaled by density; at density 3, size 14 becomes 42 px and
        // padding 10 becomes 30 px.
        paint.setTextSize(size * density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // copy gives a mutable ARGB_8888 bitmap that can be drawn on, so an immutable input works
        // and is left unchanged.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawText(text, paddingLeft * density,
                result.getHeight() - paddingBottom * density, paint);
        return result;
    }

    /** 微信小程序卡片图：按宽高比居中裁剪并缩放到 width x height */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // The larger ratio makes the image cover the whole target and crops the overflow; 400 ×
        // 200 into 100 × 100 gives scale 0.5 and a 200 × 100 draw starting at x = -50.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The white fill shows only through transparent source pixels, since the scaled image
        // covers the whole target.
        canvas.drawColor(Color.WHITE);
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        canvas.drawBitmap(bitmap, null, new android.graphics.RectF((width - w) / 2, (height - h) / 2,
                (width + w) / 2, (height + h) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    // ---------- 微信分享 ----------

    /** 分享图片：bitmap 为空时读取 path；isSession 为 true 发给好友，否则发朋友圈 */
    public static void wxSharePic(String transaction, boolean isSession, Bitmap bitmap, String path) {
        // A non-null bitmap wins over path; if both are missing or the file does not decode,
        // nothing is sent.
        if (bitmap == null && !TextUtils.isEmpty(path)) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The thumbnail JPEG is compressed toward 32 KB; it can stay larger if quality 10 is not
        // enough.
        message.thumbData = compressBitmapToData(thumb, 32f);
        send(transaction, isSession, message);
    }

    public static void wxShareText(boolean isSession, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        // The transaction id is "text" plus the current milliseconds, and the text also fills the
        // description.
        send("text" + System.currentTimeMillis(), isSession, message);
    }

    public static void wxShareUrl(boolean isSession, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        send("webpage" + System.currentTimeMillis(), isSession, message);
    }

    private static void send(String transaction, boolean isSession, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = message;
        // isSession selects a chat with a friend; otherwise the message goes to the Moments
        // timeline.
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // The api is set up on demand from the current top activity, so a share can be the first
        // WeChat call in the app.
        if (WechatHelper.INSTANCE.api == null) {
            WechatHelper.INSTANCE.init(com.bravero.im.helper.ActivityHelper.INSTANCE.getTopActivity());
        }
        WechatHelper.INSTANCE.api.sendReq(req);
    }
}
