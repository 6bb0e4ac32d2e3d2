/*
 * Keeps the Application given at construction in a final field. This adapter is what Weex receives
 * for JS exceptions.
 */
package com.bravero.im.emas;

import android.app.Application;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;

/**
 * Weex 的 JS 异常适配器（交给 WXSDKEngine.initialize）。
 */
public class JSExceptionAdapter implements IWXJSExceptionAdapter {

    private final Application mApplication;

    public JSExceptionAdapter(Application application) {
        mApplication = application;
    }
}
