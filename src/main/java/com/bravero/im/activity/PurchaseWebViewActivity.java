/*
 * Loads the page given in the web_view_url extra into a WebView with JavaScript and DOM storage
 * on, and shows a loading dialog that is hidden three seconds after a page finishes. Pages can
 * call the object registered as "android": showFiles opens .html links in a new instance of this
 * same activity and hands other URLs to FilePreviewHelper on the UI thread. JS alerts appear as a
 * native dialog that cannot be cancelled, and the back arrow steps back through WebView history
 * before leaving.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.bravero.im.R;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.FilePreviewHelper;
import com.bravero.im.util.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 加载 web_view_url 指定的网页
 */
public class PurchaseWebViewActivity extends BaseActivity implements View.OnClickListener {
    public WebView mWebView;

    @Override
    public void initView() {
        // The dialog is shown before any page loads, and in this class it is hidden only by the
        // timer in onPageFinished.
        showLoadingDialog();
        mWebView = findViewById(R.id.web_view);
        findViewById(R.id.img_email_back).setOnClickListener(this);
        findViewById(R.id.img_email_close).setOnClickListener(this);
        WebSettings webSettings = mWebView.getSettings();
        // 设置WebView属性,能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //注册供JS调用的接口
        mWebView.addJavascriptInterface(new WebInteractive(), "android");
        //实现网页支持JS弹出框功能
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the superclass result leaves each navigation to the WebView's default
                // handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @SuppressLint("CheckResult")
            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成3秒后关闭加载框
                super.onPageFinished(view, url);
                // The timer fires on a background scheduler, and observeOn moves hideLoadingDialog
                // onto the main thread. Every finished page starts its own timer.
                Observable
                        .timer(3L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                hideLoadingDialog();
                            }
                        }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        Logger.ex(throwable);
                                    }
                                });
            }

        });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_purchase_webview;
    }

    @Override
    public void initData() {
        // If the extra is missing or empty as judged by AppUtils.isEmpty, nothing is loaded.
        String url = getIntent().getStringExtra("web_view_url");
        if (!AppUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Methods called from page JavaScript as android.*; they run on a WebView background thread,
     * which is why showFiles posts the preview to the UI thread. stopLoading and showDialog are
     * empty.
     */
    public class WebInteractive {
        @JavascriptInterface
        public void stopLoading() {
        }

        @JavascriptInterface
        public void showDialog() {
        }

        @JavascriptInterface
        public void showFiles(String url) {
            //获取地址的后缀名 如果是html 打开webview 非html用文件预览打开
            String path = url.replaceFirst("[?#].*", "");
            String type = path.substring(Math.max(path.lastIndexOf("."), 0));
            if (type.equals(".html")) {
                // The new instance gets the full original URL, query included.
                Intent intent = new Intent(PurchaseWebViewActivity.this, PurchaseWebViewActivity.class);
                intent.putExtra("web_view_url", url);
                startActivity(intent);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new FilePreviewHelper().showFile(PurchaseWebViewActivity.this, url, null);
                    }
                });
            }
        }
    }

    /**
     * 用对话框显示网页的 JS alert
     */
    public class MyWebChromeClient extends WebChromeClient {
        /**
         * Private, so only this activity creates the client.
         */
        private MyWebChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            //弹出对话框，此处用的是AlertDialog
            AlertDialog.Builder b = new AlertDialog.Builder(
                    PurchaseWebViewActivity.this);
            // result.confirm() is what lets the page's alert() call return. setCancelable(false)
            // leaves OK as the only way out, and returning true tells the WebView the alert has
            // been handled.
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                    dialog.dismiss();
                }
            });
            b.setCancelable(false);
            b.create();
            b.show();
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow walks WebView history first and falls back to the normal back behaviour;
        // the close icon finishes at once.
        if (v.getId() == R.id.img_email_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                onBackPressed();
            }
        } else if (v.getId() == R.id.img_email_close) {
            finish();
        }
    }
}
