/*
 * Camera scan controller that adds nothing to CaptureManager; the constructor only hands the
 * activity and barcode view to it.
 */
package com.bravero.im.helper;

import android.app.Activity;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * 带 Weex 区域的扫码页（WeexScanActivity）的扫码管理：相机扫码，结果以 SCAN_RESULT 返回。
 */
public class WeexScanCaptureManager extends CaptureManager {

    public WeexScanCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity, barcodeView);
    }
}
