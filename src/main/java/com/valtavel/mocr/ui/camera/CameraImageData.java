/*
 * Holds one camera frame through recognition: the raw bytes, size and format, flags that steer
 * processing, and results such as the quad, form type, cropped bitmap and OCR rectangle. The
 * object owns its cropped bitmap, so replacing it or closing the object recycles it; the raw byte
 * array is not touched.
 */
package com.valtavel.mocr.ui.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.valtavel.mocr.FormType;
import com.valtavel.mocr.ui.CroppingQuad;

import java.io.Closeable;
import java.io.IOException;

public class CameraImageData implements Closeable {

	/**
	 * 原始的图像数据
	 */
	public byte[] data;
	/**
	 * 原始图像宽度
	 */
	public int width;
	/**
	 * 原始图像高度
	 */
	public int height;
	
	/**
	 * 图片格式，参考 android.graphics.ImageFormat 定义
	 */
	public int format;
	
	/**
	 *首次采集时间
	 */
	public long firstCaptureTs = 0;

	/**
	 * 是否拍照，默认不拍照
	 */
	public boolean takePic = false;
	
	/**
	 * 是否为光斑检测，默认为false
	 */
	public boolean spotDetection = false;

	/**
	 * 是否强制识别
	 */
	public boolean forceRead = false;
	
	/**
	 * 裁剪后的四边形坐标
	 */
	public CroppingQuad quad;
	
	/**
	 * 证件类型
	 */
	public FormType formType;
	
	/**
	 * 裁剪后的图片数据
	 */
	public Bitmap cropImage;
	
	/**
	 * 识别中边框
	 */
	public Rect ocrRect = null;
	
	/**
	 * Neither constructor sets width or height, so callers fill them in; this one defaults
	 * formType to FormType.Unknow.
	 */
	public CameraImageData(byte[] data, int format){
		this(data, format, FormType.Unknow);
	}
	
	public CameraImageData(byte[] data, int format, FormType formType){
		this.data = data;
		this.format = format;
		this.formType = formType;
	}
	
	
	@Override
	public void close() throws IOException {
		tryDispose();
		
	}
	
	private void tryDispose() {
		if( this.cropImage != null ) {
			this.cropImage.recycle();
			this.cropImage = null;
		}
	}


	public Bitmap getCropImage() {
		return cropImage;
	}

	public Rect getOcrRect() {
		return ocrRect;
	}

	public void setCropImage(Bitmap cropImage) {
		this.setCropImage(cropImage,true);
	}

	public void setOcrRect(Rect ocrRect) {
		this.ocrRect = ocrRect;
	}

	/**
	 * With disposePrev false the old bitmap is not recycled and the caller must release it;
	 * passing the bitmap already held with disposePrev true recycles it before storing it again.
	 */
	public void setCropImage(Bitmap cropImage, boolean disposePrev) {
		if(disposePrev){
			this.tryDispose();
		}
		this.cropImage = cropImage;
	}
	
	
}
