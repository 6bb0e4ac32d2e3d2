package cn.lansatec.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * 图片数据的一些接口
 */
public class ImgUtil {

    /**
     * 裁剪bitmap中的人脸
     * @param srcBitmap --[IN]原始数据
     * @param x --[IN]人脸区域的坐标x
     * @param y --[IN]人脸区域的坐标y
     * @param srcWidth --[IN]原始的宽度
     * @param srcHeight --[IN]原始的高度
     * @param ratioW --[IN]x方向扩展的比例
     * @param ratioH --[IN]y方向扩展的比例
     * @param m --[IN]原图旋转矩阵 参考人脸框
     * @return 裁剪的图片
     */
    public static Bitmap cropBitmap(Bitmap srcBitmap, int x, int y, int srcWidth, int srcHeight, float ratioW, float ratioH, Matrix m) {
        // A null bitmap gives null.
        if (null == srcBitmap) {
            return null;
        }

        //扩展区域宽度
        int cropWidth = (int) (srcWidth * ratioW);
        // Example: a 100x80 face at (200,150) with ratios 1.5 and 1.25 becomes 150x100 at
        // (175,140), growing evenly on each side.
        int cropHeight = (int) (srcHeight * ratioH);

        //扩展区域位置X=原始位置-宽度变化的一半。y同样
        int cropX = (int) (x - (cropWidth - srcWidth) * 0.5f);
        int cropY = (int) (y - (cropHeight - srcHeight) * 0.5f);

        // Clamping at 0 moves the box instead of shrinking it. Only the right and bottom edges
        // trim the size to fit the bitmap.
        cropX = Math.max(cropX, 0);
        cropY = Math.max(cropY, 0);

        if (cropX + cropWidth > srcBitmap.getWidth()) {
            cropWidth = srcBitmap.getWidth() - cropX;
        }
        if (cropY + cropHeight > srcBitmap.getHeight()) {
            cropHeight = srcBitmap.getHeight() - cropY;
        }

        // With a matrix the crop is transformed and filtered, so the result can differ from
        // cropWidth x cropHeight.
        if (null != m) {
            return Bitmap.createBitmap(srcBitmap, cropX, cropY, cropWidth, cropHeight, m, true);
        }
        return Bitmap.createBitmap(srcBitmap, cropX, cropY, cropWidth, cropHeight);
    }

    /**
     * 压缩图片（图像），返回数据
     *
     * @param myBitmap --[IN]图像
     * @param imgType  --[IN]压缩格式 Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG
     * @param quality  --[IN]压缩质量 0-100
     * @return 压缩后的图像数据
     */
    public static byte[] compressBitmap(Bitmap myBitmap, Bitmap.CompressFormat imgType, int quality) {
        // A null bitmap gives null.
        if (null == myBitmap) return null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //压缩streamin，质量，压缩后数据输出
        myBitmap.compress(imgType, quality, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * 图片I420重新排列，
     *
     * @param bytes --[IN]标准I420原始图像（YUV顺序排列）
     * @param wd    --[IN]图像的宽度
     * @param hd    --[IN]图像的高度
     * @return 返回I420重新排列的图像（Y联通，UV交错排列）
     */
    public static byte[] rearrangePlanes(byte[] bytes, int wd, int hd) {
        //新的数据结果
        byte[] buffer = new byte[bytes.length];
        // Expects at least wd*hd*3/2 bytes: a full Y plane, then quarter-size U and V planes. For
        // 4x4, Y is 0-15, U 16-19 and V 20-23, and the output writes U,V pairs at 16,17 up to
        // 22,23.
        final int ySize = wd * hd;
        final int uSize = ySize / 4;

        //Y的部分直接拷贝
        System.arraycopy(bytes, 0, buffer, 0, ySize);

        //原始数据U，V首地址指针
        int uPos = ySize;
        int vPos = uPos + uSize;

        //每两个像素值为一组，交错排列。
        for (int i = 0; i < uSize; i++) {
            int bPos = ySize + i * 2;
            buffer[bPos] = bytes[uPos + i];
            buffer[bPos + 1] = bytes[vPos + i];
        }
        return buffer;
    }

    /**
     * 图片压缩
     *
     * @param data       --[IN]原始RGB数据
     * @param wd         --[IN]图像的宽度
     * @param hd         --[IN]图像的高度
     * @param fmt        --[IN]压缩格式
     * @param jpgQuality --[IN]压缩质量
     * @return 压缩后的数据
     */
    public static byte[] compressRgbBytes(byte[] data, int wd, int hd, Bitmap.CompressFormat fmt, int jpgQuality) {
        //从原始数据生成bitmap，然后再压缩
        Bitmap bitmap = rgbBytesToBitmap(data, wd, hd);
        byte[] res = compressBitmap(bitmap, fmt, jpgQuality);
        // The bitmap is recycled right after compression; the returned bytes stay valid.
        if (null != bitmap) bitmap.recycle();
        return res;
    }

    /**
     * 生成bitmap
     *
     * @param data --[IN]RGB数据
     * @param wd   --[IN]图像宽度
     * @param hd   --[IN]图像高度
     * @return 返回bitmap
     */
    public static Bitmap rgbBytesToBitmap(byte[] data, int wd, int hd) {
        // data must hold 3*wd*hd bytes. Too few bytes end in a caught index error and a null
        // result.
        final int pixModel = wd * hd;
        try {
            int[] pixels = new int[pixModel];
            for (int i = 0; i < pixModel; i++) {
                // Masking turns the signed byte into 0-255.
                int r = Math.max(0, Math.min(255, data[i * 3 + 0] & 0x000000ff));
                int g = Math.max(0, Math.min(255, data[i * 3 + 1] & 0x000000ff));
                int b = Math.max(0, Math.min(255, data[i * 3 + 2] & 0x000000ff));
                // The first byte of each triple goes to the lowest byte, which is blue in an
                // ARGB_8888 int, and the third byte goes to red. Alpha is always opaque.
                pixels[i] = (0xff << 24) + (b << 16) + (g << 8) + r;
            }
            return Bitmap.createBitmap(pixels, wd, hd, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
