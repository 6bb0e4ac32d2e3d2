/*
 * Outcome of one recognition attempt: success flag, message, saved full image path, raw frame and
 * four line flags, around an IdCardInfo that the constructor creates and that holds the timing.
 * IdCardCaptureView reads these fields after each frame.
 */
package com.valtavel.mocr.ui.idcard;

import com.valtavel.ai.mocr.core.util.IOUtils;
import com.valtavel.mocr.ui.camera.CameraImageData;

public class IdCardOcrInfo {
	
	public IdCardInfo idCardInfo;
	
	public boolean success;
	
	public String message;
	
	public String fullImage;
	
	public CameraImageData rawImage;
	
	public int[] lineFlag;

	public IdCardOcrInfo(){
		this.idCardInfo = new IdCardInfo();
		lineFlag = new int[4];
	}
	
	public IdCardOcrInfo(CameraImageData rawImage){
		this();
		this.rawImage = rawImage;
	}
	
	/**
	 * Passes the raw frame to IOUtils.a, drops it along with the image path, and resets success;
	 * idCardInfo, message and lineFlag keep their values.
	 */
	public void clear(){
		if(this.fullImage!=null){
			this.fullImage = null;
		}
		if(this.rawImage!=null){
			IOUtils.a(this.rawImage);
		}
		this.rawImage = null;
		this.success = false;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public IdCardInfo getIdCardInfo() {
		return idCardInfo;
	}
	
	public long getSpentMs() {
		return this.idCardInfo.getSpentMs();
	}

	public void setSpentMs(long spentMs) {
		this.idCardInfo.setSpentMs(spentMs);
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFullImage() {
		return fullImage;
	}

	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}


	public int[] getLineFlag() {
		return lineFlag;
	}

	public void setLineFlag(int[] lineFlag) {
		this.lineFlag = lineFlag;
	}
	
	
	
}
