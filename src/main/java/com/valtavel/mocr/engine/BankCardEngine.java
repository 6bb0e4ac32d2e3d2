/*
 * Recognizes bank cards through the native BankCardAPI, held by a single shared instance.
 * processCameraData sets a region of interest and runs NV21 recognition either on the whole
 * preview frame or on a card image cropped from the detected outline (quad). The crop read is
 * retried, and after two seconds it falls back to a box around the quad. Results are copied from
 * fixed 30-char buffers and a 400x80 pixel array into a BankCardOcrInfo. getCardInfo splits the
 * native bank lookup string on '$'.
 */
package com.valtavel.mocr.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.valtavel.ai.mocr.core.ImageProcessor;
import com.valtavel.ai.mocr.core.NativeLoader;
import com.valtavel.mocr.BankCardOcrEngine;
import com.valtavel.mocr.ui.bankcard.BankCardInfo;
import com.valtavel.mocr.ui.bankcard.BankCardOcrInfo;
import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.util.ImageUtils;
import com.valtavel.mocr.util.MetricUtils;

import kernal.bankcard.android.BankCardAPI;

public class BankCardEngine extends AbstractEngine implements BankCardOcrEngine {
    /**
     * Returned by Engine.getBankCardEngine, so its api and loaded state are shared by every
     * caller.
     */
    public final static BankCardEngine Instance = new BankCardEngine();

    public BankCardAPI api;

    /**
     * Size of the result image the native call fills; resultBitmap is allocated as 80*400 ints to
     * match.
     */
    public static final int resultBitmapOfW = 400;
    public static final int resultBitmapOfH = 80;

    @Override
    public int onLoadEngine() throws Exception {
        // Skips reinitializing the native kernel when it is already loaded.
        if (isLoaded()){
            return 0;
        }
        NativeLoader.a(context, "AndroidBankCard");
        api = new BankCardAPI();
        // The kernel is initialized with an empty work path and version 0, and a nonzero return is
        // passed up as the load failure.
        String WORKPATH = "";
        int version = 0;
        return api.WTInitCardKernal(WORKPATH, version);
    }

    @Override
    public void unloadEngine() {
        if (api != null) {
            api.WTUnInitCardKernal();
        }
        super.unloadEngine();
    }

    @Override
    public boolean setResultImgPath(String resultImgPath) {
        return false;
    }

    @Override
    public BankCardOcrInfo processCameraData(CameraImageData data) {
        BankCardOcrInfo mOcrInfo = new BankCardOcrInfo(data);
        // Without a loaded engine the info comes back empty.
        if (!isLoaded()){
            return mOcrInfo;
        }
        int[] LineFlag = new int[4];
        int[] sucessFlag = new int[1];
        // 结果图片，宽400，高80
        int[] resultBitmap = new int[80 * 400];
        char[] cardNo = new char[30];
        char[] expiryDate = new char[30];
        api.SetExpiryDateFlag(1); //启动有效期检测
        int ret = 0;
        // Without a quad the full frame is recognized, limited to the caller's OCR rect or, if
        // there is none, to a default card rect from MetricUtils with 0.16.
        if (data.quad == null) {
            Rect rect = data.getOcrRect();
            if (rect != null) {
                setOcrRect(rect, data.width, data.height);
            } else {
                rect = MetricUtils.getOcrCardRect(data.width, data.height, 0.16);
                setOcrRect(rect, data.width, data.height);
            }
            ret = api.RecognizeNV21(data.data, data.width, data.height,
                    LineFlag, cardNo, 30, sucessFlag, resultBitmap,
                    expiryDate);
        } else {
            autoCropImage(data, false);
            ret = readByQuad(data, sucessFlag, LineFlag, cardNo, resultBitmap, expiryDate);
            // A failed crop read is retried once, after the crop is passed through ImageProcessor
            // with 180.
            if (ret != 0 && data.getCropImage() != null) {
                data.setCropImage(ImageProcessor.a(data.getCropImage(), 180));
                ret = readByQuad(data, sucessFlag, LineFlag, cardNo, resultBitmap, expiryDate);
            }
        }
        mOcrInfo.setLineFlag(LineFlag);
        // A nonzero native result returns the info with only the line flags filled.
        if (ret != 0) {
            return mOcrInfo;
        }
        // A nonzero success flag after a successful call also replaces the stored crop with
        // ImageProcessor's result for 180.
        if (sucessFlag[0] != 0 && data.getCropImage() != null) {
            data.setCropImage(ImageProcessor.a(data.getCropImage(), 180));
        }
        Log.d("mocr", "sucessFlag：" + ret
                + ",forceRead:false"
                + ",LineFlag0:" + LineFlag[0]
                + ",LineFlag1:" + LineFlag[1]
                + ",LineFlag2:" + LineFlag[2]
                + ",LineFlag3:" + LineFlag[3]);
        String sCardNo = readStrResult(cardNo, 30);
        mOcrInfo.setCardNo(sCardNo);
        String sExpiryDate = readStrResult(expiryDate, 30);
        mOcrInfo.setExpiryDate(sExpiryDate);
        Log.d("mocr", "cardNo:" + sCardNo + ",expiryDate:" + sExpiryDate);
        // An empty card number ends here without success, even when the native call returned 0.
        if (sCardNo.length() == 0) {
            return mOcrInfo;
        }
        // Success needs all four LineFlag entries equal to 1; only then is the 400x80 pixel array
        // turned into the result bitmap.
        if (LineFlag[0] == 1 && LineFlag[1] == 1 && LineFlag[2] == 1 && LineFlag[3] == 1) {
            Bitmap bmpSrc = Bitmap.createBitmap(resultBitmap, resultBitmapOfW, resultBitmapOfH, Bitmap.Config.ARGB_8888);
            mOcrInfo.setSuccess(true);
            mOcrInfo.setResultImage(bmpSrc);
        }
        return mOcrInfo;
    }

    private int readByQuad(CameraImageData data, int[] successflag, int[] lineflag, char[] cardnumber, int[] frequentFourBitmap, char[] expireDate) {
        int ret = -1;
        // forceRead is reset on every call and set only when the full-frame fallback below runs.
        data.forceRead = false;
        Bitmap bmCropImage = data.getCropImage();
        // The crop is converted to NV21 and the ROI is set to the whole crop, so the native call
        // reads all of it.
        if(bmCropImage != null) {
            int w = bmCropImage.getWidth(), h = bmCropImage.getHeight();
            byte[] bankNv21Bytes = nv21Bitmap.rgbToYuvWithRs(bmCropImage);
            setOcrRect(new Rect(0, 0, w, h), w, h);
            ret = api.RecognizeNV21(
                    bankNv21Bytes, w, h, lineflag,
                    cardnumber, 30, successflag,
                    frequentFourBitmap, expireDate);
        }
        // Falls back only after the crop read fails and more than 2000 ms have passed since
        // firstCaptureTs; a capture at t that fails at t+2500 ms reads the full frame instead.
        if(ret!=0 && System.currentTimeMillis() - data.firstCaptureTs > 2000) {
            data.forceRead = true;
            // The ROI is the quad's rect from toRect with 30, clamped to the frame's bottom and
            // right; without a rect, a default card rect with 0.15 is used.
            Rect rect = MetricUtils.toRect(data.quad, 30);
            if(rect == null) {
                rect = MetricUtils.getOcrCardRect(data.width, data.height, 0.15);
            } else {
                if(rect.bottom > data.height) {
                    rect.bottom = data.height;
                }
                if(rect.right > data.width) {
                    rect.right = data.width;
                }
            }
            setOcrRect(rect, data.width, data.height);
            // Clears the success flag left by the failed crop read before recognizing again.
            successflag[0] = 0;
            ret = api.RecognizeNV21(
                    data.data, data.width, data.height, lineflag,
                    cardnumber, 30, successflag, frequentFourBitmap, expireDate);
        }
        return ret;
    }

    /**
     * Drops NUL chars anywhere in the first len chars rather than stopping at the first one;
     * {'6','2',0,'2'} gives "622".
     */
    private String readStrResult(char[] result, int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char ic = result[i];
            if (ic != 0) {
                sb.append(ic);
            }
        }
        return sb.toString();
    }

    /**
     * 自动裁剪图片
     * @param data
     * @param restore
     * @return
     */
    public boolean autoCropImage(CameraImageData data, boolean restore){
        // Only runs with a non-empty quad: the NV21 frame becomes a bitmap, which
        // ImageUtils.transformCardImage turns into the crop using the quad's corners; the full
        // bitmap is then recycled.
        if (data.quad != null && !data.quad.isEmpty()) {
            Bitmap bitmapRotate = nv21Bitmap.toBitmap(data.data, data.width, data.height);
            data.setCropImage(
                    ImageUtils.transformCardImage(
                            bitmapRotate, data.quad.toFloatTRBL(),
                            true, restore));
            bitmapRotate.recycle();
            return true;
        }
        return false;
    }

    @Override
    public void setOcrRect(Rect rect, int projectionWidth, int projectionHeight) {
        // The native ROI takes left, top, right and bottom in that order, together with the frame
        // size.
        int[] rects = new int[]{
                rect.left,
                rect.top,
                rect.right,
                rect.bottom,
        };
        api.WTSetROI(rects, projectionWidth, projectionHeight);
    }

    /**
     * 匹配银行卡详情信息
     * @param cardNo
     *        银行卡号
     * @return 银行卡详情信息 {@link BankCardInfo}
     */
    @Override
    public BankCardInfo getCardInfo(String cardNo) {
        BankCardInfo info = new BankCardInfo();
        // Spaces are stripped before the lookup, so "6222 0000" is looked up as "62220000".
        String cardDescription = api.GetBankInfo(cardNo.replace(" ", ""));
        int kCount = 0;
        int jCount = 0;
        String [] cardInfo= new String[4];
        StringBuilder buffer = new StringBuilder(cardDescription);
        // Fields are the texts between successive '$' from the second one onward, with the first
        // field starting at index 1. For "$BankA$001$Gold$Debit$" this gives BankA, 001, Gold and
        // Debit; with fewer '$' the later fields stay null.
        for(int i=0;i<buffer.length();i++){
            if(buffer.charAt(i)=='$'){
                kCount++;
                if(kCount==2){
                    cardInfo[0]=buffer.substring(1,i);
                    jCount=i+1;
                }else if(kCount==3){
                    cardInfo[1]=buffer.substring(jCount,i);
                    jCount=i+1;
                }else if(kCount==4){
                    cardInfo[2]=buffer.substring(jCount,i);
                    jCount=i+1;
                }else if(kCount==5){
                    cardInfo[3]=buffer.substring(jCount,i);
                }
            }
        }
        info.setCardNo(cardNo);
        info.setBankName(cardInfo[0]);
        info.setBankCode(cardInfo[1]);
        info.setCardName(cardInfo[2]);
        info.setCardType(cardInfo[3]);
        return info;
    }
}
