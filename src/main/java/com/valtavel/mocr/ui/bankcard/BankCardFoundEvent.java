/*
 * Carries one successful bank-card read to listeners: the card details, the OCR info with its raw
 * frame and timing, and the crop rectangle set by the capture view. getCardImageData builds a JPEG
 * once and caches it. It prefers a bitmap the frame already holds cropped, and otherwise crops the
 * NV21 frame around ocrRect grown by expandSize.
 */
package com.valtavel.mocr.ui.bankcard;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;

import com.valtavel.mocr.ui.CaptureEvent;
import com.valtavel.mocr.ui.camera.CameraImageData;

import java.io.ByteArrayOutputStream;

public class BankCardFoundEvent extends CaptureEvent {

	public BankCardFoundEvent(Object source, BankCardInfo bankCardInfo, BankCardOcrInfo ocrInfo) {
		super(source);
		this.ocrInfo = ocrInfo;
		this.bankCardInfo = bankCardInfo;
	}

	public final BankCardOcrInfo ocrInfo;
	public Rect ocrRect;
	public BankCardInfo bankCardInfo;
	/**
	 * 缓存的卡图片Jpg数据
	 */
	public byte[] cardImageJpgData;
	public int jpegQuality = 75;
	public int expandSize = 25;

	/**
	 * 获取卡图片的Jpg数据，采样率默认为75
	 * 
	 * @return 返回jpg图片的数据
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public byte[] getCardImageData() {
		// Once data is cached, later changes to jpegQuality, expandSize or ocrRect have no effect
		// on the result.
		if (cardImageJpgData != null) {
			return cardImageJpgData;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		CameraImageData raw = ocrInfo.getRawImage();
		Bitmap bitmap = raw.getCropImage();
		if (bitmap != null) { // 如果已经截好图的
			bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos);
		}else{
			YuvImage yuvImg = new YuvImage(raw.data, ImageFormat.NV21, raw.width, raw.height, null);
			// r is the ocrRect object itself, so the growing and clamping below change ocrRect,
			// and ocrRect must be set before this path runs. Example: ocrRect (10,20)-(610,400) in
			// a 640x480 frame becomes (-15,-5)-(635,425), then is clamped to (0,0)-(635,425).
			Rect r = getOcrRect();
			// 向四周各扩展expandSize，并限制在图像范围内
			r.offset(-expandSize, -expandSize);
			r.right += expandSize*2;
			r.bottom += expandSize*2;
			if (r.left < 0) r.left = 0;
			if (r.top < 0) r.top = 0;
			if (r.right > raw.width) r.right = raw.width;
			if (r.bottom > raw.height) r.bottom = raw.height;
			yuvImg.compressToJpeg(r, jpegQuality, baos);
		}
		cardImageJpgData = baos.toByteArray();
		return cardImageJpgData;
	}

	/**
	 * 得到截取区域
	 * 
	 * @return 返回截取区域
	 */
	public Rect getOcrRect() {
		return ocrRect;
	}

	public void setOcrRect(Rect ocrRect) {
		this.ocrRect = ocrRect;
	}

	public BankCardInfo getOcrResult() {
		return this.bankCardInfo;
	}
	
	/**
	 * @return 识别结果帧图像
	 */
	public android.graphics.Bitmap getResultImage() {
		return this.ocrInfo.getResultImage();
	}

	public long getSpentMs() {
		return this.ocrInfo.getSpentMs();
	}
}
