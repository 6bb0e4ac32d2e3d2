/*
 * Shows a mail web page in a WebView loaded from the "email_url" intent extra. BaseActivity's
 * onCreate order makes initView bind the WebView and the two buttons before initData configures
 * settings, attaches the clients and loads the page. Each finished page's cookies are stored under
 * "sp_email_cookie". onDestroy writes null there and clears the WebView's cache, history, form
 * data and SSL preferences. File inputs on the page open a system chooser under request code 28,
 * and the result is handed back to the stored page callback.
 */
package com.bravero.im.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.FilePreviewHelper;

/**
 * @description: 邮箱登录绑定Webview展示
 */
public class EmailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the page's file-chooser callback between onShowFileChooser and the activity result. It
     * must receive exactly one value and is then cleared.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    public WebView mWebView;

    @Override
    public int setContentView() {
        return R.layout.activity_email;
    }

    private void clearWebCache() {
        // Any exception during clearing is swallowed, so onDestroy still reaches super.onDestroy.
        try {
            mWebView.clearCache(true);//清除缓存
            mWebView.clearHistory();//清除历史记录
            mWebView.clearFormData();//清除表单数据
            mWebView.clearSslPreferences();//清除SSL信息
        } catch (Exception e) {
            // 清理失败时忽略
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // 28 matches the request code used in onShowFileChooser.
        if (requestCode == 28 && mUploadCallbackAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // A multi-selection fills the array from the clip data. A non-null data string
                    // then replaces it with a one-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // On cancel or empty data, null is delivered, which ends the page's pending file
            // input.
            mUploadCallbackAboveL.onReceiveValue(results);
            // Cleared so that a later result cannot reuse a callback that has already answered.
            mUploadCallbackAboveL = null;
        }
    }

    @Override
    public void initData() {
        WebSettings settings = mWebView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        // Blocks http scripts on https pages; http images and media in mails still load.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means the app takes over the chooser and must later answer this
                // callback in onActivityResultAboveL.
                mUploadCallbackAboveL = filePathCallback;

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("*/*");

                Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "File Browser");
                EmailActivity.this.startActivityForResult(chooserIntent, 28);
                return true;
            }
        });
        WebViewClient webViewClient = new WebViewClient() {
            @Deprecated
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                // Null means no interception; the request-based overload below delegates here with
                // the URL string.
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                return shouldInterceptRequest(webView, request.getUrl().toString());
            }

            @Deprecated
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!ConstantHolder.isdebug) {
                    if (url.startsWith("http://")) {
                        url = url.replace("http://", "https://");
                        view.loadUrl(url);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                CookieManager cookieManager = CookieManager.getInstance();
                // Overwrites the stored cookie string with the cookies of each page as it
                // finishes.
                String cookies = cookieManager.getCookie(s);
                SPHelper.putString(mContext, "sp_email_cookie", cookies);
                super.onPageFinished(webView, s);
            }
        };
        mWebView.setWebViewClient(webViewClient);

        //如果存在上次使用信息,先清除缓存当前页面不缓存
        clearWebCache();

        if (getIntent() != null) {
            String emailUrl = getIntent().getStringExtra("email_url");
            // The URL is loaded only after the clients are attached and the cache cleared.
            mWebView.loadUrl(emailUrl);
        }

        //网页调试
        WebView.setWebContentsDebuggingEnabled(false);
        //监听下载
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> new FilePreviewHelper().showEmailFile(this, url, contentDisposition, mimeType));
    }

    @Override
    public void initView() {
        // Runs before initData, which relies on mWebView already being bound here.
        mWebView = findViewById(R.id.web_view);
        findViewById(R.id.img_email_back).setOnClickListener(this);
        findViewById(R.id.img_email_close).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != 28) return;
        if (mUploadCallbackAboveL == null) return;

        // Once these checks pass, all of the result handling happens in onActivityResultAboveL.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            intent.getData();
        }
        if (mUploadCallbackAboveL != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_email_back) {
            // The back button first steps back through the WebView's history and only leaves the
            // screen when there is none. The close button always leaves.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackPressed();
            }
        } else if (view.getId() == R.id.img_email_close) {
            onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        //清除邮箱cookie
        SPHelper.putString(this, "sp_email_cookie", null);
        //清除缓存
        clearWebCache();
        // The cookie and cache cleanup runs before the base teardown.
        super.onDestroy();
    }
}
