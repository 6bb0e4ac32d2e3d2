/*
 * Wraps a WebView in a Weex component so JavaScript can show web content. initComponentHostView
 * inflates the layout, finds the WebView and configures it. Afterwards setWebData renders an HTML
 * string and setWebUrl loads an address, both taken from the "url" key of a JSON object string.
 * The settings allow JavaScript and DOM storage, block mixed content, and let media play without a
 * tap.
 */
package com.bravero.im.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class HtmlLoadView extends WXComponent<View> {

    public WebView mWebView;
    public Context mContext;
    public final String mimeType = "text/html";
    public final String encoding = "utf-8";

    public HtmlLoadView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        View root = View.inflate(context, R.layout.view_html_load, null);
        // The context is stored at the time the host view is built.
        mContext = context;
        mWebView = root.findViewById(R.id.webview);
        initWebView();
        return root;
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        //设置可用js
        settings.setJavaScriptEnabled(true);
        //s设置可用存储
        settings.setDomStorageEnabled(true);
        //s设置网络图片可显示
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in controls, but their on-screen buttons are hidden.
        settings.setDisplayZoomControls(false);
        // An HTTPS page does not load HTTP subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Lets audio and video start without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);

        WebView.setWebContentsDebuggingEnabled(false);
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default result, which is false, so the WebView follows links itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @JSMethod
    public void setWebData(String param) {
        // The parameter must be a JSON object string; if it has no "url" key, url is null.
        JSONObject jsonObject = JSON.parseObject(param);
        String url = jsonObject.getString("url");
        //加载带html标签的内容
        mWebView.loadDataWithBaseURL(null, url, mimeType, encoding, null);
    }

    @JSMethod
    public void setWebUrl(String param) {
        JSONObject jsonObject = JSON.parseObject(param);
        String url = jsonObject.getString("url");
        // Loads the value as an address inside this WebView.
        mWebView.loadUrl(url);
    }
}
