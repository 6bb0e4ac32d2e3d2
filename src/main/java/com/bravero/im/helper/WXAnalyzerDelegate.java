/*
 * Lifecycle, render and error hooks for Weex pages, all of which are currently no-ops. A page that
 * calls them gets its view back unchanged, and its key events are not consumed.
 */
package com.bravero.im.helper;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;

/**
 * Weex 页面分析工具的代理：页面的生命周期、渲染结果和异常都交给它。
 * 本应用不带分析工具，所以各回调什么都不做，视图原样返回。
 */
public class WXAnalyzerDelegate {

    private final Context mContext;

    public WXAnalyzerDelegate(Context context) {
        mContext = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    /** 返回包装后的视图；没有分析工具时返回传入的视图 */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        // The caller adds the returned view, so giving back the same view leaves the layout
        // untouched.
        return view;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // False tells the caller the key event was not handled here.
        return false;
    }
}
