/*
 * Holds a captured face image from a LivingImageData result, with its file path, face crop box and
 * quality key points, and can turn it into a cropped JPEG. The constructor copies the fields it
 * keeps. getJpegData later decodes data, crops around the stored box and compresses the result.
 */
package cn.lansatec.sdk.entity.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.lansatec.KeyPointItem;
import cn.lansatec.KeyPoints;
import cn.lansatec.LivingImageData;
import cn.lansatec.util.ImgUtil;

/**
 * @describe 人脸图片
 */

public class FaceLivingImg {

    public byte[] data;
    
    public String path;

    /*******其他信息******/
    /**
     * 裁剪：人脸X点
     */
    public int cropX;
    /**
     * 裁剪：人脸Y点
     */
    public int cropY;
    /**
     * 裁剪：人脸框宽度
     */
    public int cropWidth;
    /**
     * 裁剪：人脸框高度
     */
    public int cropHeight;

    public KeyPoints quality;

    public FaceLivingImg(LivingImageData livingImageData) {
        if (livingImageData != null) {
            // data and path share the source's references. A null source leaves data, path and
            // quality null and the crop box at 0.
            this.data = livingImageData.data;
            this.path = livingImageData.path;

            int width = livingImageData.width;
            int height = livingImageData.height;

            int rotation = livingImageData.rotation;
            KeyPointItem[] landmarks = livingImageData.landmarks;
            long timestamp = livingImageData.timestamp;
            float sharpness = livingImageData.sharpness;
            float exposure = livingImageData.exposure;
            float contrast = livingImageData.contrast;
            int landmarkCount = livingImageData.count;
            float landmarkScore = livingImageData.score;
            int liveness = livingImageData.flags;

            this.cropX = livingImageData.cropX;
            this.cropY = livingImageData.cropY;
            this.cropWidth = livingImageData.cropWidth;
            this.cropHeight = livingImageData.cropHeight;
            int sizeFactor = livingImageData.orientation;

            this.quality = livingImageData.quality;
            FaceKeyPoint faceKeyPoint = new FaceKeyPoint(landmarks, landmarkCount, landmarkScore);
            FaceQuality faceQuality = new FaceQuality(quality);

        }
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getJpegData(int quality) {

        //获取剪裁bitmap
        try {
            // Without image bytes there is nothing to decode, so null is returned before any
            // Bitmap work starts.
            if (data == null){
                return null;
            }
            //原始图片
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Crops around cropX, cropY, cropWidth and cropHeight, with the fixed arguments 1.5f
            // and 1.8f passed to ImgUtil.cropBitmap. A box left at 0 by a null source reaches this
            // call unchanged.
            Bitmap cropBitmap = ImgUtil.cropBitmap(bitmap, cropX, cropY, cropWidth, cropHeight, 1.5f, 1.8f, null);
            // Here quality is the int parameter, which shadows the KeyPoints field, so the
            // caller's value sets the JPEG compression.
            byte[] jpegDatas = ImgUtil.compressBitmap(cropBitmap, Bitmap.CompressFormat.JPEG, quality);
            // Both bitmaps are recycled only after compression has produced the byte array, which
            // no longer depends on them.
            bitmap.recycle();
            cropBitmap.recycle();
            return jpegDatas;
        } catch (Exception e) {
            return null;
        }

    }


    public String getPath() {
        return path;
    }
}
