package com.bravero.im.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * IntentIntegrator 打开的扫码页：相机扫码，结果以 SCAN_RESULT 返回给发起的页面。
 */
public class ScanActivity extends CaptureActivity {
}
