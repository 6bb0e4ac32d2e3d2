/*
 * Camera capture view for bank cards. onInit picks the bank-card engine and form type,
 * onPreInitCameraManager asks for NV21 preview frames of at least 640x480, and doProcessCameraData
 * handles each frame. A frame that carries a quad first goes to the engine's edge step and then
 * updates the mask outline. Every frame is then passed to the OCR engine with its time measured,
 * and it becomes a BankCardFoundEvent only on success.
 */
package com.valtavel.mocr.ui.bankcard;

import android.content.Context;
import android.graphics.ImageFormat;
import android.util.AttributeSet;

import com.valtavel.mocr.BankCardOcrEngine;
import com.valtavel.mocr.FormType;
import com.valtavel.mocr.engine.Engine;
import com.valtavel.mocr.ui.CaptureEvent;
import com.valtavel.mocr.ui.CaptureView;
import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.ui.camera.CameraManager;
import com.valtavel.mocr.ui.mask.MaskRectView;
import com.valtavel.mocr.ui.mask.MaskView;

public class BankCardCaptureView extends CaptureView{

	public static final String TAG = "BankCardCaptureView";

	public BankCardOcrEngine bankCardOcrEngine;

	public BankCardCaptureView(Context context) {
		super(context);
	}
	
	public BankCardCaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BankCardCaptureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	@Override
	public CaptureEvent doProcessCameraData(CameraImageData captureData) {
		final CameraImageData data = captureData;
		// Frames without a quad skip the edge step, and the mask path stays as it was.
		if (data.quad != null){
			Engine.getIdCardEngine().findLiveEdge(data);
			tryUpdateMaskPath(data.quad, data.width, data.height);
		}
		long t = System.currentTimeMillis();
		// bankCardOcrEngine is assigned only in onInit, so onInit must run before any frame
		// arrives here; the timing covers only this call, not the edge step above.
		BankCardOcrInfo ocrInfo = bankCardOcrEngine.processCameraData(data);
		ocrInfo.setSpentMs(System.currentTimeMillis() - t);
		MaskRectView mrv = tryGetMaskRectView();
		if (mrv != null) {
			mrv.setLineBorderFlag(ocrInfo.getLineFlag());
		}
		if (ocrInfo.isSuccess()) {
			// Card details come from a lookup by the recognised number alone, so the expiry date
			// read from the frame is copied over afterwards.
			BankCardInfo br = bankCardOcrEngine.getCardInfo(ocrInfo.getCardNo());
			br.setExpiryDate(ocrInfo.getExpiryDate());
			BankCardFoundEvent evt = new BankCardFoundEvent(this, br, ocrInfo);
			// 图片和原图大小可能会有点差距 要使用原图数据帧大小设置
			evt.setOcrRect(getOcrRect(ocrInfo.getRawImage().width, ocrInfo.getRawImage().height));
			return evt;
		}
		// null means this frame produced no event.
		return null;
	}

	@Override
	public MaskView initMaskFinderView(Context context) {
		return new MaskRectView(context);
	}

	@Override
	public void onInit(Context context) {
		setFormType(FormType.BankCard);
		bankCardOcrEngine = Engine.getBankCardEngine();
	}

	@Override
	public void onPreInitCameraManager(CameraManager cameraManager) {
		// NV21 is the format BankCardFoundEvent assumes when it builds a YuvImage from the raw
		// frame bytes.
		cameraManager.setPreviewFormat(ImageFormat.NV21);
		cameraManager.setMinPreviewSize(640, 480);
		cameraManager.setPreferredPreviewSize(1280, 960);
	}

	@Deprecated
	public void startReadBankCard() {
		startCapture();
	}
	
	@Deprecated
	public void stopReadBankCard() {
		stopCapture();
	}
}
