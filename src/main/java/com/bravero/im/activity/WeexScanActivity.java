/*
 * Runs a barcode scanner and a Weex page in one screen. WeexScanCaptureManager drives the
 * CompoundBarcodeView and receives the pause, resume, permission, save-state and destroy calls,
 * while the Weex instance and analyzer delegate receive the lifecycle calls. onCreate starts
 * decoding and shows the title bar only when ConstantHolder.scanResultJSCallback is set. It then
 * sizes the Weex container from "weex_height" and renders "weex_url" when present. A multi-image
 * pick result is decoded picture by picture and returned as "SCAN_RESULT".
 */
package com.bravero.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.DecodeFromUri;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.helper.WeexScanCaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeexScanActivity extends Activity implements View.OnClickListener, IWXRenderListener {
    public CompoundBarcodeView barcodeScannerView;
    public WeexScanCaptureManager capture;


    public FrameLayout flWeexContainer;
    public String weexUrl;
    public WXSDKInstance mWXSDKInstance;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;

    public final int SELECT_PHOTO_CODE = 11;
    /**
     * The only request code onActivityResult acts on; it marks a multi-image selection whose paths
     * come back in "select_result".
     */
    public final int SELECT_MUL_PHOTO_CODE = 12;

    /**
     * Same rendering path as WeexFragment, but given the URL exactly as it arrives in the intent,
     * with no base prefix.
     */
    private void renderPageByURL(WXSDKInstance instance, String url, String jscontext) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        instance.setTrackComponent(true);
        instance.renderByUrl(url, url, options, jscontext, WXRenderStrategy.APPEND_ASYNC);
    }


    /**
     * Sets the layout and returns the scanner view; it has to run before the findViewById calls in
     * onCreate.
     */
    public CompoundBarcodeView initializeContent() {
        setContentView(R.layout.activity_weex_scan);
        return (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_MUL_PHOTO_CODE) {
            // With no data or no list the method returns without setting a result, so the activity
            // stays open.
            if (data == null) return;
            ArrayList<String> picList = data.getStringArrayListExtra("select_result");
            if (picList == null) return;
            StringBuilder stringBuilder = new StringBuilder();
            // Each picture contributes the text of its first decoded code followed by "#", or two
            // spaces and "#" when nothing decodes, so positions match the picked list. Two
            // pictures where only the first decodes "A" give "A#  #"; an empty list gives "".
            for (int i = 0; i < picList.size(); i++) {
                Result[] rawResult = DecodeFromUri.parseMultiFromBitmap(picList.get(i));
                if (rawResult != null && rawResult.length > 0) {
                    stringBuilder.append(rawResult[0].getText() + "#");
                } else {
                    stringBuilder.append("  #");
                }
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("SCAN_RESULT", stringBuilder.toString());
            this.setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        barcodeScannerView = initializeContent();

        // The capture manager reads its settings from the intent and saved state before decode
        // starts scanning.
        capture = new WeexScanCaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        RelativeLayout rlTitleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

        // ConstantHolder.scanResultJSCallback is static; onDestroy clears it, so a later launch
        // without a callback hides the title bar.
        if (ConstantHolder.scanResultJSCallback != null) {
            rlTitleBar.setVisibility(View.VISIBLE);
        } else {
            rlTitleBar.setVisibility(View.GONE);
        }

        // The height goes straight into layout params, which are pixels; 0, the default, keeps the
        // layout's own height. The cast assumes the container's parent is a RelativeLayout.
        int weexContainerHeight = getIntent().getIntExtra("weex_height", 0);
        weexUrl = getIntent().getStringExtra("weex_url");
        flWeexContainer = (FrameLayout) findViewById(R.id.fl_weex_container);

        RenderContainer renderContainer = new RenderContainer(this);
        flWeexContainer.addView(renderContainer);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();
        if(weexContainerHeight > 0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flWeexContainer.getLayoutParams();
            layoutParams.height = weexContainerHeight;
            flWeexContainer.setLayoutParams(layoutParams);
        }
        // Without a URL nothing renders, but the instance and delegate still exist and keep
        // receiving lifecycle calls.
        if (weexUrl != null) {
            renderPageByURL(mWXSDKInstance, weexUrl, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConstantHolder.scanResultJSCallback = null;
        capture.onDestroy();
        flWeexContainer = null;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View viewX = null;
        if (mWxAnalyzerDelegate != null) {
            viewX = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (viewX != null) {
            view = viewX;
        }
        if (view.getParent() == null) {
            flWeexContainer.removeAllViews();
            flWeexContainer.addView(view);
        }
        flWeexContainer.requestLayout();
    }

    /**
     * Render outcomes are not acted on here: there is no retry or error panel, unlike
     * WeexFragment.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
