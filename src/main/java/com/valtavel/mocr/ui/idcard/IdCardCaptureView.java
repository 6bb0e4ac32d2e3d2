/*
 * Camera capture view for ID cards: setup selects IdCard2, shows the camera image button and takes
 * the ID-card engine, and capture starts as soon as the camera opens. Each frame goes through
 * doProcessCameraData, which runs and times the engine. It then returns an IdCardFoundEvent, or
 * shows the engine's message on the mask and returns null. The spot flag, the processing text and
 * the border flags all pass through the mask view.
 */
package com.valtavel.mocr.ui.idcard;

import android.content.Context;
import android.util.AttributeSet;

import com.valtavel.mocr.FormType;
import com.valtavel.mocr.IdCardOcrEngine;
import com.valtavel.mocr.engine.Engine;
import com.valtavel.mocr.ui.CaptureView;
import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.ui.camera.CameraManager;
import com.valtavel.mocr.ui.mask.MaskPathView;
import com.valtavel.mocr.ui.mask.MaskRectView;
import com.valtavel.mocr.ui.mask.MaskView;

import java.io.File;

public class IdCardCaptureView extends CaptureView {
	public static final String TAG = "IdCardCaptureView";
	public IdCardOcrEngine idCardOcrEngine;
	public static final String MSG_OCR_READING = "正在识别证件信息，请稍候...!";
	
	public IdCardCaptureView(Context context) {
		super(context);
	}
	
	public IdCardCaptureView(Context context, AttributeSet set) {
		super(context, set);
	}
	
	public IdCardCaptureView(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}
	
	@Override
	public MaskView initMaskFinderView(Context context) {
		return new MaskPathView(context);
	}

	@Override
	public void onInit(Context context) {
		super.onInit(context);
		// Either side of the ID card is taken, as BankCardCaptureView takes bank cards.
		setFormType(FormType.IdCard2);
		this.setShowCampImageButton(true);
		this.idCardOcrEngine = Engine.getIdCardEngine();
	}

	@Override
	public double getOcrMarginTopPer() {
		return 0.12;
	}

	@Override
	public  void onOpenCamera() {
		super.onOpenCamera();
		startCapture();
	}

	@Override
	public void onPreInitCameraManager(CameraManager camManager) {
		super.onPreInitCameraManager(camManager);
		camManager.setMinPreviewSize(1600, 1200);
		camManager.setPreferredPreviewSize(1280, 960);
	}
	
	/**
	 * The flag is kept even before a mask view exists, and it is forwarded only when one is
	 * present.
	 */
	public void setShowSpotButton(boolean showSpotButton, boolean fromSpotChanged) {
		this.showSpotButton = showSpotButton;
		if( this.maskView != null ) {
			this.maskView.setShowSpotButton(showSpotButton, fromSpotChanged);
		}
	}

	/**
	 * maskView and the engine result must be non-null, because both are used without checks. On
	 * success, the full image path must be non-null, since new File throws NullPointerException on
	 * null. The frame is written to that path only when no file exists there yet.
	 */
	@Override
	public IdCardFoundEvent doProcessCameraData(CameraImageData camImageData) {
		String msg = camImageData.takePic ? MSG_OCR_READING : "";
		camImageData.spotDetection = this.maskView.isSpotOn(); //光斑模式
		long startMs = System.currentTimeMillis();
		IdCardOcrInfo info = this.idCardOcrEngine.processCameraData(camImageData);
		long endMs = System.currentTimeMillis();
		info.setSpentMs(endMs-startMs);
		if (info.isSuccess()) {
			File f = new File( info.getFullImage() );
			if( !f.exists() ) {
				saveNv21Image(camImageData, info.getFullImage());
			}
			IdCardFoundEvent event = new IdCardFoundEvent(this, info.getIdCardInfo(), info);
			return event;
		} else {
			// When the engine gives no message, the text is the reading prompt for photo frames
			// and empty otherwise.
			msg = info.getMessage()==null ? msg : info.getMessage();
			this.maskView.setProcessingText(msg);
		}
		
		// This is reached only after a failed recognition, so border flags update the mask only on
		// a miss.
		int[] lineFlag = info.getLineFlag();
		if (lineFlag != null) {
			if (maskView instanceof MaskRectView) {
				((MaskRectView)maskView).setLineBorderFlag(lineFlag);
			}
		}
		
		return null;
	}
}
