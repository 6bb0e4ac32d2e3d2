package cn.lansatec.sdk.sdk.beauty;

import cn.lansatec.sdk.entity.beauty.BeautyInputImage;
import cn.lansatec.sdk.entity.beauty.BeautyOutputImage;

/**
 * Stand-in for the native beauty filter (not served): frames pass through unchanged.
 */
public class BeautySdk {

    public String getBeautySdkVersion() {
        return "stand-in";
    }

    public BeautyOutputImage doFaceBeautyFrame(long handle, BeautyInputImage input, int beautyType) {
        return new BeautyOutputImage(input.getData(), input.getWidth(), input.getHeight());
    }

    public void setFaceBeautyParam(long handle, String key, float value) {
    }

    public void destroyFaceBeauty(long handle) {
    }
}
