/*
 * Result event for a recognized ID card that produces JPEG bytes of the card on request.
 * getCardImageData first tries the cached JPEG, then the card info's image path, and last crops
 * and encodes the raw NV21 frame.
 */
package com.valtavel.mocr.ui.idcard;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;

import com.valtavel.ai.mocr.core.util.IOUtils;
import com.valtavel.mocr.ui.CaptureEvent;
import com.valtavel.mocr.ui.camera.CameraImageData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class IdCardFoundEvent extends CaptureEvent {
	public IdCardInfo idCardInfo;
	public IdCardOcrInfo ocrInfo;
	public Rect ocrRect;
	public byte[] cardImageJpgData;
	
	public int jpegQuality = 75;
	
	/**
	 * 内边框向外延伸的大小
	 */
	public int expandSize = 65;
	
	public IdCardFoundEvent(Object source, IdCardInfo idcardInfo, IdCardOcrInfo ocrInfo){
		super(source);
		this.ocrInfo = ocrInfo;
		this.idCardInfo = idcardInfo;
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.FROYO)
	public byte[] getCardImageData(){
		// Only the JPEG encoded from the raw frame is cached; the path branch is evaluated again
		// on every call.
		if( this.cardImageJpgData != null ) {
			return this.cardImageJpgData;
		}
		
		String img = this.idCardInfo.getCardImage();
		
		if(img != null && !img.isEmpty())  {
			byte[] data=null;
			try {
				// If IOUtils.a throws IOException, a warning is logged and null is returned.
				data = IOUtils.a(img);
			} catch (IOException e) {
				Log.w("IdCardFoundEvent", "Failed to read card image: " + img, e);
			}
			return data;
		}
		
		CameraImageData data = ocrInfo.rawImage;
		// Photo frames never get a crop from the raw data.
		if(data == null || data.data == null|| data.takePic == true){
			return null;
		}
		
		// For a 1280x960 frame: 1280*0.41004673 ≈ 524.86, so top = (int)435.14/2 = 217, bottom =
		// (int)1484.86/2 = 742, left is 256 and right is 1088.
		if (this.ocrRect == null) {
			int containerWidth = data.width;
			int containerHeight= data.height;
			double heightScale= 0.41004673;
			int top = (int)(containerHeight - (containerWidth * heightScale) )/2;
			int bottom = (int)(containerHeight + (containerWidth * heightScale) )/2;
			this.ocrRect = new Rect((int)(containerWidth*0.2), top, (int)(containerWidth*0.85), bottom);
		}
		
		YuvImage img2 = new YuvImage(data.data, android.graphics.ImageFormat.NV21, data.width, data.height, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// This is the stored ocrRect itself, so the steps below change it. Each side grows by
		// expandSize and is then clamped to the frame; for example, 256,217,1088,742 becomes
		// 191,152,1153,807.
		Rect rect = getOcrRect();
		rect.offset(-expandSize, -expandSize);
		rect.right+=expandSize*2;
		rect.bottom+=expandSize*2;
		if(rect.left<0){
			rect.left=0;
		}
		if(rect.top<0){
			rect.top=0;
		}
		if(rect.right>data.width){
			rect.right=data.width;
		}
		if(rect.bottom>data.height){
			rect.bottom=data.height;
		}
		img2.compressToJpeg(rect, jpegQuality, out);
		this.cardImageJpgData = out.toByteArray();
		return this.cardImageJpgData;
	}
	
	public Rect getOcrRect() {
		return ocrRect;
	}

	public void setOcrRect(Rect ocrRect) {
		this.ocrRect = ocrRect;
	}

	public IdCardInfo getOcrResult(){
		return this.idCardInfo;
	}
	
	public String getResultImage(){
		return ocrInfo.getFullImage();
	}
}
