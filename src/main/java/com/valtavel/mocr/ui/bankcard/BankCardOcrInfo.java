/*
 * Mutable result record for one bank-card OCR pass. It holds the input frame, the recognised
 * number and expiry date, a success flag, the time spent, a result bitmap and four border-line
 * flags. The capture view reads it after processing, and BankCardFoundEvent keeps it for image and
 * timing access.
 */
package com.valtavel.mocr.ui.bankcard;

import android.graphics.Bitmap;

import com.valtavel.mocr.ui.camera.CameraImageData;

public class BankCardOcrInfo {

	public String getCardNo() {
		return cardNo;
	}

	public CameraImageData getRawImage() {
		return rawImage;
	}

	public long getSpentMs() {
		return spentMs;
	}
	
	public Bitmap getResultImage() {
		return resultImage;
	} 
	
	public boolean isSuccess() {
		return success;
	}

	public void clear() {
		// Only rawImage, resultImage and success are reset; card number, expiry, time and line
		// flags keep their values. The bitmap is recycled, so one obtained earlier through
		// getResultImage must not be drawn afterwards.
		this.rawImage = null;
		if (resultImage != null) {
			resultImage.recycle();
			resultImage = null;
		}
		success = false;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setSpentMs(long spentMs) {
		this.spentMs = spentMs;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setResultImage(Bitmap resultImage) {
		this.resultImage = resultImage;
	}

	public void setLineFlag(int[] lineFlag) {
		this.lineFlag = lineFlag;
	}
	
	public int[] getLineFlag() {
		return this.lineFlag;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	/**
	 * 输入图片原始帧数据
	 * 
	 * @param input
	 */
	public BankCardOcrInfo(CameraImageData input) {
		this();
		this.rawImage = input;
	}

	public BankCardOcrInfo() {
		super();
	}

	public boolean success; // 标记是否识别成功
	public CameraImageData rawImage; // 传入的图像帧
	/**
	 * Starts empty rather than null.
	 */
	public String cardNo = ""; // 卡号的识别结果
	public String expiryDate; // 有效期
	public long spentMs;
	public Bitmap resultImage; // 结果帧图像
	/**
	 * Four entries, all zero until set; the capture view passes them to
	 * MaskRectView.setLineBorderFlag.
	 */
	public int[] lineFlag = new int[4]; // 边框线标记
}
