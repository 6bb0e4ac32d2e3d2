/*
 * Hosts an in-app browser page and bridges it to native features. initView configures the WebView,
 * attaches JavaScript interfaces chosen by the "url_type" extra, and installs the clients;
 * initData then loads the "web_view_url" extra. Early in each page load a script is injected that
 * defines window.tt, nativeCallJs and nativeFireEvent. Page calls reach native code through the
 * bridge objects, and native code answers by evaluating global page functions such as
 * RequestResult, nativeAjax or scanResult. File picks, scans and call results come back through
 * onActivityResult, which first fans each result out to every registered OnH5ActivityResult.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.nelive.NimWebInteractive;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.BaiduMapUtils;
import com.bravero.im.util.FilePreviewHelper;
import com.bravero.im.util.ImageUtil;
import com.bravero.im.util.Logger;
import com.bravero.im.util.laihCall.QualeNexManager;
import com.bravero.im.view.WarnTipDialog;
import com.bravero.im.view.WaterMark;
import com.bravero.im.view.contact.ContactHelper;
import com.bravero.im.view.imageselector.ImageSelector;
import com.bravero.im.webview.CustomWebInteractive;
import com.bravero.im.webview.OnH5ActivityResult;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.useragent.QualenexEventListener;
import com.netease.yunxin.app.wisdom.edu.ui.NEEduUiKit;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.valvoria.fileselectorlib.FileSelector;
import com.valvoria.fileselectorlib.SelectCreator;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class WebViewActivity extends BaseActivity {
    /**
     * Created in initView and set to null in onDestroy, so bridge callbacks that arrive after
     * destruction find no view.
     */
    public WebView mWebView;
    public static final int IMAGE_SELECT_REQUEST_CODE = 0x01;
    public static final int FILE_SELECT_REQUEST_CODE = 0x02;
    public FrameLayout flWebContent;
    /**
     * Pending file-chooser callback from onShowFileChooser; it is answered and cleared in
     * onActivityResult or chooseAbove.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Image URIs collected from the image selector result; chooseAbove copies them into the array
     * handed back to the page.
     */
    public List<Uri> imageUri = new ArrayList<>();
    /**
     * Full-screen video state: fullscreenContainer and customView are non-null only between
     * showCustomView and hideCustomView, and customView doubles as the "already showing" flag.
     */
    public FrameLayout fullscreenContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True once the bridge script has been injected for the current page; onPageStarted resets it
     * so every navigation injects again.
     */
    public boolean mIsInjectedJS = false;
    /**
     * A single static params object is shared by all instances, so margins set in showCustomView
     * stay on it for later uses.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Receivers of every activity result; onActivityResult calls each of them before its own
     * switch, and initView registers the CustomWebInteractive here.
     */
    public List<OnH5ActivityResult> onH5ActivityResultList = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.activity_web_view;
    }

    /**
     * Returns true when a leave-confirm dialog was shown, telling the caller not to leave yet.
     * Settings are JSON keyed by the current page URL, for example
     * {"<url>":{"effect":["back"],"title":"T"}}. With that value, a back press shows the dialog,
     * but a call with "close" finds no match, returns false and lets the caller finish.
     */
    private boolean backConfirm(String effect) {
        String params = HZFConfig.getInstance().getString("webViewLeaveConfirm", "");
        // An empty setting means no page has asked for confirmation, so the caller leaves at once.
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSON.parseObject(params);
            if (jsonObject.containsKey(mWebView.getUrl())) {
                JSONObject data = jsonObject.getJSONObject(mWebView.getUrl());
                // The effect array must name the triggering action, either "back" from
                // onBackPressed or "close" from the title-bar back button.
                if (data.containsKey("effect") && data.getJSONArray("effect").contains(effect)) {
                    // Any of title, content, confirmText or cancelText that is missing falls back
                    // to built-in Chinese default texts.
                    WarnTipDialog warnTipDialog = new WarnTipDialog(mActivity, data.containsKey("content") ? data.getString("content") : "确认要退出页面吗？");
                    warnTipDialog.setTitle(data.containsKey("title") ? data.getString("title") : "提示");
                    warnTipDialog.setBtn_ok(data.containsKey("confirmText") ? data.getString("confirmText") : "确定");
                    warnTipDialog.setBtn_cancel(data.containsKey("cancelText") ? data.getString("cancelText") : "取消");
                    warnTipDialog.setBtnOkLinstener((dialog, which) -> {
                        dialog.dismiss();
                        // The entry is removed and saved before navigating, so a confirmed leave
                        // never asks again for that URL.
                        jsonObject.remove(mWebView.getUrl());
                        HZFConfig.getInstance().putString("webViewLeaveConfirm", jsonObject.toJSONString()).commit();
                        // "close" always ends the activity, while "back" first walks the WebView
                        // history and only finishes when there is nothing left to go back to.
                        if (effect.equals("close")) {
                            finish();
                        } else {
                            if (mWebView.canGoBack())
                                mWebView.goBack();
                            else
                                finish();
                        }
                    });
                    warnTipDialog.show();
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // permitAll lifts every StrictMode thread check, so disk or network work on the main
        // thread is not reported while this screen runs.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Paired with the unregister in onDestroy; onHideLoading receives String events through
        // this registration.
        EventBus.getDefault().register(this);
        // The loading dialog stays up until onPageFinished hides it, or until the page or an
        // EventBus message toggles it.
        showLoadingDialog();
        mWebView = findViewById(R.id.web_view);
        flWebContent = findViewById(R.id.fl_web_content);
        RelativeLayout rlTitle = findViewById(R.id.rl_web_title);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvHp = findViewById(R.id.tv_hp);
        tvHp.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View v) {
                // Toggles between portrait and landscape; the label always names the orientation
                // the next tap will switch to.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    tvHp.setText("竖屏");
                } else {
                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    tvHp.setText("横屏");
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                // Portrait is forced before the leave check, so a cancelled confirm dialog still
                // leaves the screen in portrait.
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (backConfirm("close")) return;
                finish();
            }
        });
        String urlType = getIntent().getStringExtra("url_type");
        boolean isattach = getIntent().getBooleanExtra("isattach", false);
        boolean hp = getIntent().getBooleanExtra("hp", true);
        String title = getIntent().getStringExtra("title");
        CustomWebInteractive customWebInteractive = new CustomWebInteractive(mActivity, mWebView);
        // Registered for every page type, because the injected window.tt script sends every call
        // through window.FlameJSBridge.jsCallNative.
        mWebView.addJavascriptInterface(customWebInteractive, "FlameJSBridge");
        onH5ActivityResultList.add(customWebInteractive);
        // The url_type extra only decides the JavaScript name of the shared bridge ("account",
        // "android" or "APP") and a few title-bar tweaks; unknown or missing types get "account".
        if (!AppUtils.isEmpty(urlType)) {
            switch (urlType) {
                case "url_type_guankuai":
                    mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "account");
                    break;
                case "url_type_caiwu":
                    mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "android");
                    break;
                case "live":
                    // Live pages get a different bridge object under the name "APP" instead of
                    // WebInteractive.
                    NimWebInteractive nimWebInteractive = new NimWebInteractive(this, mWebView);
                    nimWebInteractive.setActvity(this);
                    mWebView.addJavascriptInterface(nimWebInteractive, "APP");
                    break;
                case "clientService":
                    tvTitle.setText("小助手");
                    tvHp.setVisibility(View.GONE);
                    mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "account");
                    break;
                case "video":
                    mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "account");
                    tvHp.setVisibility(View.GONE);
                    break;
                default:
                    mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "account");
                    break;
            }
        } else {
            mWebView.addJavascriptInterface(new WebViewActivity.WebInteractive(), "account");
        }
        // The native title bar is shown only when the isattach extra is true; otherwise the page
        // fills the screen.
        if (isattach) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
        // The hp extra defaults to true, so the orientation toggle stays visible unless the caller
        // turns it off or a case above hid it.
        if (!hp) tvHp.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true); //支持js
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        // Compatibility mode lets an HTTPS page load some HTTP subresources instead of blocking
        // all mixed content.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDatabaseEnabled(true);
        // The token is appended to the default user agent, so pages can tell they run inside this
        // app.
        settings.setUserAgentString(settings.getUserAgentString()+"exampleOA");
        // Geolocation permissions granted by the user are stored in this app-private "database"
        // directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        WebView.setWebContentsDebuggingEnabled(false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Injection waits until progress passes 25 so a document exists to receive the
                // globals, and the flag makes it run only once per page load.
                if (newProgress > 25 && !mIsInjectedJS) {
                    // The script keeps callbacks in callBackSet keyed by an id built from a
                    // timestamp plus a random number from 0 to 999. nativeCallJs(param, id, keep)
                    // calls success when param.error == 0 and fail otherwise, and drops the entry
                    // unless keep is true. nativeFireEvent calls every listener registered for an
                    // event name.
                    String nativeJs = "javascript:" +
                            "var callBackSet = new Map();\n" +
                            "var eventListenerSet = new Map();\n" +
                            "window.tt = {};\n" +
                            "window.tt.invokeCustomAPI = ({ name, args, success, fail })=>{\n" +
                            "    let eventId = 'event_' + Date.parse(Date()) + '_' + Math.floor(Math.random() * 1000);\n" +
                            "    let paramString = \"\";\n" +
                            "    if (typeof args === 'object') {\n" +
                            "        paramString = JSON.stringify(args);\n" +
                            "    }\n" +
                            "    window.FlameJSBridge.jsCallNative(name, paramString, eventId);\n" +
                            "    callBackSet.set(eventId, {\n" +
                            "         success: success,\n" +
                            "         fail: fail\n" +
                            "       });\n" +
                            "};\n" +
                            "window.tt.addCustomEventListener = (eventName, listener)=>{\n" +
                            "    if(eventListenerSet.has(eventName)){\n" +
                            "        eventListenerSet.get(eventName).push(listener);\n" +
                            "    }else{\n" +
                            "        eventListenerSet.set(eventName, [listener]);\n" +
                            "    }\n" +
                            "};\n" +
                            "window.tt.removeCustomEventListener = (eventName)=>{\n" +
                            "    if(eventListenerSet.has(eventName)){\n" +
                            "        eventListenerSet.delete(eventName);\n" +
                            "    }\n" +
                            "};\n" +
                            "window.tt.enableLeaveConfirm = ({ effect, title, content, confirmText, cancelText, success, fail })=>{\n" +
                            "    let args = {\n" +
                            "            'url': window.location.href,\n" +
                            "            'effect': effect,\n" +
                            "            'title': title,\n" +
                            "            'content': content,\n" +
                            "            'confirmText': confirmText,\n" +
                            "            'cancelText':cancelText\n" +
                            "    };\n" +
                            "    if (typeof args === 'object') {\n" +
                            "        paramString = JSON.stringify(args);\n" +
                            "    };\n" +
                            "    let eventId = 'event_' + Date.parse(Date()) + '_' + Math.floor(Math.random() * 1000);\n" +
                            "    window.FlameJSBridge.jsCallNative(\"enableLeaveConfirm\",paramString,eventId);\n" +
                            "    callBackSet.set(eventId, {\n" +
                            "        success: success,\n" +
                            "        fail: fail\n" +
                            "    });\n" +
                            "};\n" +
                            "window.tt.disableLeaveConfirm = ({ success, fail })=>{\n" +
                            "    let args = {\n" +
                            "            'url': window.location.href,\n" +
                            "    };\n" +
                            "    if (typeof args === 'object') {\n" +
                            "        paramString = JSON.stringify(args);\n" +
                            "    };\n" +
                            "    let eventId = 'event_' + Date.parse(Date()) + '_' + Math.floor(Math.random() * 1000);\n" +
                            "    window.FlameJSBridge.jsCallNative(\"disableLeaveConfirm\",paramString,eventId);\n" +
                            "    callBackSet.set(eventId, {\n" +
                            "        success: success,\n" +
                            "        fail: fail\n" +
                            "    });\n" +
                            "};\n" +
                            "var nativeCallJs = function (param, eventId, keepCallback) {\n" +
                            "    const myFunc = callBackSet.get(eventId);\n" +
                            "    if (myFunc != null) {\n" +
                            "        console.log(\"eventId:\" + eventId + \" func invoked\");\n" +
                            "        if (param.error == 0){\n" +
                            "            if(myFunc.success!=null){\n" +
                            "               myFunc.success(param);\n" +
                            "            }\n" +
                            "        }else{\n" +
                            "           if(myFunc.fail!=null){\n" +
                            "               myFunc.fail(param);\n" +
                            "           }\n" +
                            "        }\n" +
                            "        if (!keepCallback) {\n" +
                            "            callBackSet.delete(eventId);\n" +
                            "        }\n" +
                            "    } else {\n" +
                            "        console.error(\"eventId:\" + eventId + \" function not exits\");\n" +
                            "    }\n" +
                            "};\n" +
                            "var nativeFireEvent = function (eventName, param) {\n" +
                            "    const eventListeners = eventListenerSet.get(eventName);\n" +
                            "    if (eventListeners != null) {\n" +
                            "        for (let i = 0; i < eventListeners.length; i++) {\n" +
                            "            eventListeners[i](param);\n" +
                            "        }\n" +
                            "    } else {\n" +
                            "        console.error(\"eventName:\" + eventName + \" function not exits\");\n" +
                            "    }\n" +
                            "};\n" +
                            "window.nativeCallJs = nativeCallJs;\n" +
                            "window.nativeFireEvent = nativeFireEvent;";
                    view.loadUrl(nativeJs);
                    mIsInjectedJS = true;
                }
            }

            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is returned so the WebView shows a blank area instead
                // of its default spinner while video loads.
                FrameLayout frameLayout = new FrameLayout(WebViewActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                WarnTipDialog warnTipDialog = new WarnTipDialog(mActivity, "允许获取您的地理位置信息吗？");
                warnTipDialog.setTitle("位置信息");
                warnTipDialog.setBtn_ok("允许");
                warnTipDialog.setBtn_cancel("不允许");
                warnTipDialog.setBtnOkLinstener((dialog, which) -> {
                    dialog.dismiss();
                    callback.invoke(origin, true, true);
                    if (!EasyPermissions.hasPermissions(mActivity, new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"})) {
                        // Request code 10000 is not handled in onActivityResult, so the grant only
                        // affects later location requests.
                        EasyPermissions.requestPermissions(mActivity, getString(R.string.grant_tip), 10000,
                                new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION"});
                    }
                });
                warnTipDialog.setOnCancelListener(dialog -> {
                    callback.invoke(origin, false, true);
                });
                warnTipDialog.show();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                if (fileChooserParams.getAcceptTypes().length == 1 && fileChooserParams.getAcceptTypes()[0].contains("image/")) {
                    // Request code 1 equals IMAGE_SELECT_REQUEST_CODE, so the result is handled by
                    // the image branch of onActivityResult. Mode 1 is
                    // FileChooserParams.MODE_OPEN_MULTIPLE, which allows up to 9 picks; every
                    // other mode allows 1.
                    ImageSelector.builder()
                            .onlyTakePhoto(false)
                            .useCamera(true)
                            .onlyTakePhoto(fileChooserParams.isCaptureEnabled())
                            .setMaxSelectCount(fileChooserParams.getMode() == 1 ? 9 : 1)
                            .start(mActivity, 1);
                } else {
                    SelectCreator creator = FileSelector
                            .a(WebViewActivity.this);
                    creator.d(R.color.oa_color_blue);
                    // The same 9-or-1 limit derived from the chooser mode is handed to the file
                    // selector.
                    creator.b(fileChooserParams.getMode() == 1 ? 9 : 1);
                    creator.c(0);
                    creator.a(2);
                    creator.a();
                }
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                WarnTipDialog warnTipDialog = new WarnTipDialog(mActivity, String.valueOf(request.getOrigin()) + " 请求使用摄像头或麦克风，是否允许？");
                warnTipDialog.setTitle("权限请求");
                warnTipDialog.setBtn_ok("允许");
                warnTipDialog.setBtn_cancel("不允许");
                warnTipDialog.setBtnOkLinstener((dialog, which) -> {
                    dialog.dismiss();
                    request.grant(request.getResources());
                });
                warnTipDialog.setOnCancelListener(dialog -> {
                    request.deny();
                });
                warnTipDialog.show();
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Clearing the flag here makes onProgressChanged inject the bridge script again
                // into the new document.
                mIsInjectedJS = false;
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingDialog();
                // Reads the content of the last orientation meta tag in the page.
                // evaluateJavascript delivers the result as JSON, so the string arrives with
                // quotes, as in "\"landscape\"". A page with no such tag yields the text null and
                // falls through to unspecified.
                view.evaluateJavascript("(function() {\n" +
                                "    var orientationList = document.querySelectorAll('meta[name=\"orientation\"]');\n" +
                                "    if(orientationList.length > 0){\n" +
                                "       return orientationList[orientationList.length-1].getAttribute('content');\n" +
                                "    }\n" +
                                "})()"
                        , new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                Logger.i(value);
                                if (value.equals("\"portrait\"")) {
                                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                } else if (value.equals("\"landscape\"")) {
                                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                } else {
                                    WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                }
                            }
                        });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("weixin:") || url.startsWith("alipays:")
                            || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("sms:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (OnH5ActivityResult onH5ActivityResult : onH5ActivityResultList) {
            onH5ActivityResult.onGetResult(requestCode,resultCode,data);
        }
        switch (requestCode) {
            // Paths are copied into imageUri only when the selector marks them with
            // is_camera_image. Without that extra, imageUri stays cleared, and a RESULT_OK
            // delivers an empty array to the page.
            case IMAGE_SELECT_REQUEST_CODE:
                ArrayList<String> paths = new ArrayList<>();
                if (data != null) {
                    paths = data.getStringArrayListExtra("select_result");
                }
                imageUri.clear();
                if (null != data && data.hasExtra("is_camera_image") && paths != null && paths.size() > 0) {
                    for (int index = 0; index < paths.size(); index++) {
                        imageUri.add(Uri.fromFile(new File(paths.get(index))));
                    }
                    // The toast appears only when no chooser callback is pending, for example when
                    // the selector was opened without onShowFileChooser.
                    if (mUploadCallbackAboveL != null) {
                        chooseAbove(resultCode);
                    } else {
                        Toast.makeText(this, "选取图片出错", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (mUploadCallbackAboveL != null) {
                        chooseAbove(resultCode);
                    } else {
                        Toast.makeText(this, "选取图片出错", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case FILE_SELECT_REQUEST_CODE:
                // A missing intent or missing selection list answers the chooser with null, which
                // tells the WebView the pick was cancelled.
                if (data == null || data.getStringArrayListExtra("extra_result_selection") == null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                } else {
                    ArrayList<String> list = data.getStringArrayListExtra("extra_result_selection");
                    if (list != null && list.size() > 0) {
                        Uri[] uris = new Uri[list.size()];
                        for (int index = 0; index < list.size(); index++) {
                            uris[index] = Uri.fromFile(new File(list.get(index)));
                        }
                        mUploadCallbackAboveL.onReceiveValue(uris);
                        mUploadCallbackAboveL = null;
                    } else {
                        mUploadCallbackAboveL.onReceiveValue(null);
                    }
                }

                break;
            // zxing's own request code carries scan results started by getScanResult. toJSONString
            // quotes and escapes the text, so content abc becomes scanResult("abc"); a null
            // content is passed as the string "null".
            case IntentIntegrator.REQUEST_CODE:
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if(result!=null){
                    String resultString =result.getContents();
                    mWebView.evaluateJavascript("javascript:scanResult(" + JSON.toJSONString(String.valueOf(resultString)) + ")", null);
                }
                break;
            // 10001 carries the result of an outbound call. The call info is tagged method=calllog
            // and passed to the page's nativeAjax as a single-quoted JSON string.
            case 10001:
                JSONObject callInfo = QualeNexManager.INSTANCE.getCallInfo();
                if(callInfo!=null){
                    callInfo.put("method","calllog");
                    mWebView.evaluateJavascript("javascript:nativeAjax('" + callInfo + "')", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK returns the collected URIs and also broadcasts them to the media scanner; any
     * other code answers null. Either way the callback is cleared so the WebView can open a new
     * chooser.
     */
    private void chooseAbove(int resultCode) {
        if (RESULT_OK == resultCode) {
            Uri[] results = new Uri[imageUri.size()];
            for (int i = 0; i < imageUri.size(); i++) {
                results[i] = imageUri.get(i);
            }
            updatePhotos(results);
            mUploadCallbackAboveL.onReceiveValue(results);
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
    }

    /**
     * Sends one media-scanner broadcast per URI so new camera photos show up in the gallery.
     */
    private void updatePhotos(Uri[] results) {
        for (int index = 0; index < results.length; index++) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(results[index]);
            sendBroadcast(intent);
        }
    }

    /**
     * Returns without doing anything when no custom view is showing. Otherwise it reverts what
     * showCustomView did: portrait orientation, status bar back, overlay removed from the decor
     * view, WebView visible again. It tells the WebView last, through onCustomViewHidden.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * A second request while a custom view is already showing is refused at once through its own
     * callback. Otherwise the view goes into a black FullscreenHolder on the decor view,
     * bottom-inset by the navigation bar height when the device has one.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getWindow().getDecorView();
        if (AppUtils.checkDeviceHasNavigationBar(WebViewActivity.this)) {
            COVER_SCREEN_PARAMS.setMargins(0, 0, 0, AppUtils.getNavigationBarHeight(WebViewActivity.this));
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(WebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        // The script reads the first video element's natural size as {width, height}, or zeros
        // when the page has no video. A 1920x1080 video gives width > height and switches to
        // landscape; a portrait or missing video leaves the orientation as it is.
        String javascript = "javascript:";
        javascript += "function getTheVideoRec(){";
        javascript += "console.log(123); ";
        javascript += "var width = 0;";
        javascript += "var height = 0;";
        javascript += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
        javascript += "if (_ytrp_html5_video !=null ) {";
        javascript += "var video = _ytrp_html5_video;";
        javascript += "width = video.videoWidth;";
        javascript += "height = video.videoHeight;";
        javascript += "}";
        javascript += "var info={'width':width,'height':height};";
        javascript += "return info";
        javascript += "}";
        javascript += "getTheVideoRec()";
        mWebView.evaluateJavascript(javascript, value -> {
            if (value != null) {
                JSONObject jsonObject = JSON.parseObject(value);
                if (jsonObject.containsKey("width") && jsonObject.containsKey("height")) {
                    if (jsonObject.getInteger("width") > jsonObject.getInteger("height")) {
                        WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
        });
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags writes only the bits in the mask, so passing 0 clears FLAG_FULLSCREEN and shows
        // the status bar again, while passing the flag hides it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        hideLoadingDialog();
        // A configured "back" confirm stops here. Otherwise back walks the page history first and
        // finishes only at its start.
        if (backConfirm("back")) return;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideLoading(String msg) {
        if (msg.equals("show")) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }

    }

    @Override
    public void initData() {
        //webview data
        String url = getIntent().getStringExtra("web_view_url");
        if (!AppUtils.isEmpty(url)) {
            // Pipes stand for ampersands in the incoming URL, for example a?x=1|y=2 loads as
            // a?x=1&y=2. The analytics event still records the URL as it was received.
            if(url.contains("|")){
                String newUrl = url.replaceAll("\\|","&");
                Logger.i("Webview Url:" + newUrl);
                mWebView.loadUrl(newUrl);
            }else{
                Logger.i("Webview Url::" + url);
                mWebView.loadUrl(url);
            }
            //附带埋点
            Map<String, Object> map = new ArrayMap<>();
            map.put("url", url);
            AppInsightUtils.addEvent(this, "openWebView", map);
        }
    }

    @Override
    public void onDestroy() {
        NEEduUiKit.Companion.destroy();
        EventBus.getDefault().unregister(this);
        try {
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Returns null for empty input or any parse or build failure, so callers must null-check. The
     * request is built on the top activity rather than this one.
     */
    private Observable<String> doMtopRequest(String params) {
        if (AppUtils.isEmpty(params)) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(params);
            JSONObject bodyJson = json.getJSONObject("bodyJson");

            boolean showLoading = false;
            boolean cancelable = true;
            if (json.containsKey("showLoading")) {
                showLoading = json.getBoolean("showLoading");
            }

            // crmLoading is read after showLoading, so it wins when both keys are present.
            if (json.containsKey("crmLoading")) {
                showLoading = json.getBoolean("crmLoading");
            }

            if (json.containsKey("cancelable")) {
                cancelable = json.getBoolean("cancelable");
            }

            // A missing or empty bodyJson selects MtopHelper with dataList only; otherwise
            // MtopHelper2 also sends the body.
            if (bodyJson == null || AppUtils.isEmpty(bodyJson.toString())) {
                return new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                        .url(json.getString("url"))
                        .version(json.getString("version"))
                        .dataList(json.getJSONObject("dataList"))
                        .setMethod(json.getString("type"))
                        .showLoading(showLoading)
                        .setCancelable(cancelable)
                        .build()
                        .request();
            } else {
                return new MtopHelper2.Builder(ActivityHelper.INSTANCE.getTopActivity())
                        .url(json.getString("url"))
                        .version(json.getString("version"))
                        .setMethod(json.getString("type"))
                        .dataList(json.getJSONObject("dataList"))
                        .bodyJson(bodyJson)
                        .showLoading(showLoading)
                        .setCancelable(cancelable)
                        .build()
                        .request();
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    /**
     * Tells the page that a request failed by calling
     * RequestResult('{"result":"0","callbackData":""}'), the same shape getRequestResult sends on
     * success.
     */
    private void sendErrorCallbak() {
        try {
            JSONObject response = new JSONObject();
            response.put("result", "0");
            response.put("callbackData", "");
            mWebView.loadUrl("javascript:RequestResult('" + response.toString() + "')");
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    /**
     * Black container for full-screen video; onTouchEvent returning true consumes touches that
     * reach it, so they never fall through to the views beneath.
     */
    public static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    /**
     * Shows page alert() calls as a native dialog. Returning true tells the WebView the alert is
     * handled, and setCancelable(false) means the page's script stays paused until OK calls
     * result.confirm().
     */
    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(WebViewActivity.this);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 点击按钮才将弹出框关闭，不然一直出现弹出框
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

    /**
     * Methods here are called from page JavaScript on a WebView background thread, not the main
     * thread, which is why UI work inside them goes through runOnUiThread.
     */
    public class WebInteractive {

        @JavascriptInterface
        public void savePic(String pngBase64Src) {
            Bitmap bitmap = ImageUtil.stringToBitmap(pngBase64Src);
            ImageUtil.saveBmp2Gallery(WebViewActivity.this, bitmap, "" + System.currentTimeMillis());
        }

        @JavascriptInterface
        public void clickAccessory(String url) {
            // The type is taken from the last dot, so "a/b/doc.pdf" gives ".pdf" and opens the
            // file preview. Only ".html" opens another WebViewActivity. A URL without any dot
            // makes substring(-1) throw.
            String type = url.substring(url.lastIndexOf("."));
            if (type.equals(".html")) {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("web_view_url", url);
                startActivity(intent);
            } else {
                WebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FilePreviewHelper previewHelper = new FilePreviewHelper();
                        previewHelper.showFile(WebViewActivity.this, url, null);
                    }
                });
            }

        }

        @JavascriptInterface
        public void openAiRobot() {
            // Starts from the top activity, which need not be this one, and opens the assistant
            // URL in a dialog-style activity.
            Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WeexDialogActivity.class);
            intent.putExtra("weex_url", ConstantHolder.AI_ROBOT_URL);
            ActivityHelper.INSTANCE.getTopActivity().startActivity(intent);
        }

        /**
         * 机器人悬浮窗弹出提示 js：aiRobotShowPop('{paraVal: xxx,paraUrl: xxxstart, action: JUMP, floating: 5.0f,}')
         */
        @JavascriptInterface
        public void aiRobotShowPop(String msg) {
            try {
                // Everything runs on the UI thread and returns silently when the robot float view
                // is missing or the JSON cannot be parsed.
                WebViewActivity.this.mActivity.runOnUiThread(() -> {
                    BaseActivity baseActivity = (BaseActivity) WebViewActivity.this.mActivity;
                    if (baseActivity == null || baseActivity.robotFloatView == null)
                        return;

                    String action = "";
                    String paraUrl = null;
                    String paraVal = "";
                    float floating = 5f;
                    try {
                        JSONObject json = JSON.parseObject(msg);
                        paraVal = json.containsKey("paraVal") ? json.getString("paraVal") : paraVal;
                        if (json.containsKey("paraUrl")) {
                            paraUrl = json.getString("paraUrl");
                            // The placeholder {$token} in paraUrl is replaced with the current
                            // login token before the URL is used.
                            if (paraUrl.contains("{$token}"))
                                paraUrl = paraUrl.replace("{$token}", LoginHelper.INSTANCE.getLoginToken(baseActivity));
                        }
                        action = json.containsKey("action") ? json.getString("action") : action;
                        // floating defaults to 5 when the key is absent.
                        floating = json.containsKey("floating") ? (json.getFloat("floating")) : floating;
                    } catch (Exception e) {
                        return;
                    }

                    String finalAction = action;
                    String finalParaUrl = paraUrl;
                    String finalParaVal = paraVal;
                    baseActivity.robotFloatView.setTextPopWindow(finalAction, paraVal, floating, v -> {
                        // JUMP opens URLs ending in ".js" in WeexActivity and anything else in
                        // WebViewActivity. SESS opens the assistant dialog with the float view's
                        // current URL and paraVal as query values, for example
                        // AI_ROBOT_URL?url=<weex>&paraVal=<val>. Other actions do nothing on
                        // click.
                        if (finalAction.equals("JUMP") && !TextUtils.isEmpty(finalParaUrl)) {
                            Intent i;
                            if (finalParaUrl.endsWith(".js")) {
                                i = new Intent(baseActivity, WeexActivity.class);
                                i.putExtra("url", Uri.parse(finalParaUrl));
                                i.setAction("com.taobao.android.intent.action.WEEX");
                            } else {
                                i = new Intent(baseActivity, WebViewActivity.class);
                                i.putExtra("web_view_url", finalParaUrl);
                            }
                            baseActivity.startActivity(i);

                        } else if (finalAction.equals("SESS")) {
                            Intent i = new Intent(baseActivity, WeexDialogActivity.class);
                            String url = String.format("%s?url=%s&paraVal=%s", ConstantHolder.AI_ROBOT_URL, baseActivity.robotFloatView.getWeexUrl(), finalParaVal);
                            i.putExtra("weex_url", url);
                            baseActivity.startActivity(i);
                        }

                    }, null);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void addWaterMark() {
            // Every call stacks another full-size watermark over the web content; nothing removes
            // it.
            WebViewActivity.this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WaterMark wm = new WaterMark(WebViewActivity.this.mActivity);
                    wm.setUsername(LoginHelper.INSTANCE.getNickname(WebViewActivity.this.mContext) + LoginHelper.INSTANCE.getUsername(WebViewActivity.this.mContext));
                    wm.setBackgroundResource(R.color.transparent);
                    wm.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    flWebContent.addView(wm);
                }
            });
        }

        @JavascriptInterface
        public void setMtopType(boolean isMtopLan) {
            // Writes a process-wide static flag, so the choice also affects other screens that
            // read ConstantHolder.isMtopLan.
            ConstantHolder.isMtopLan = isMtopLan;
        }

        @JavascriptInterface
        public void toWeex(final String url) {
            Intent i = new Intent(WebViewActivity.this.mActivity, WeexActivity.class);
            // The argument is a JSON object, parsed once for "url" and once for "fullScreen".
            i.putExtra("weex_url", JSON.parseObject(url).getString("url"));
            i.putExtra("fullScreen", JSON.parseObject(url).getBoolean("fullScreen"));
            WebViewActivity.this.mActivity.startActivity(i);
        }

        @JavascriptInterface
        public void clickFinish() {
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public boolean copy(String content) {
            // Returns false only when no clipboard service is available; otherwise the text is
            // copied as a plain-text clip.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData mClipData = ClipData.newPlainText(null, content);
                cm.setPrimaryClip(mClipData);
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void clearClipBoard() {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                // Clearing works by replacing the primary clip with an empty text clip.
                ClipData mClipData = ClipData.newPlainText("label", "");
                cm.setPrimaryClip(mClipData);
            }
        }

        @JavascriptInterface
        public String paste() {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads only the first item. String.valueOf turns a null text into the literal "null",
            // which is returned as is; an empty clipboard gives "".
            if (cm != null && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
                String content = String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
            return "";
        }

        @JavascriptInterface
        public void openWeChat(String text) {
            WXTextObject textObject = new WXTextObject();
            textObject.text = text;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "text" + System.currentTimeMillis();
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            if (WechatHelper.INSTANCE.api == null) {
                WechatHelper.INSTANCE.init(WebViewActivity.this);
            }
            WechatHelper.INSTANCE.api.sendReq(req);
        }

        @JavascriptInterface
        public void getCtripToken() {
            Map<String, String> params = new HashMap<>();
            params.put("AppKey", "YOUR_APP_KEY");
            params.put("AppSecurity", "YOUR_APP_SECURITY");
            String checkUrl = "https://ct.ctrip.com/corpservice/authorize/getticket";
            HttpHelper.getInstance().post(WebViewActivity.this, checkUrl, params, new HttpHelper.HttpCallback() {
                @Override
                public void onSuccess(String jsonStr) {
                    try {
                        JSONObject json = JSON.parseObject(jsonStr);
                        mWebView.loadUrl("javascript:getToken('" + json.getString("Token") + "')");
                    } catch (Exception e) {
                        Logger.ex(e);
                    }
                }

                @Override
                public void onFail(String error) {

                }
            });
        }

        @JavascriptInterface
        public void showLoading() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void hideLoading() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void getLocation() {
            BaiduMapUtils.getInstance().getLocationData(WebViewActivity.this.mActivity, (result) -> {
                WebViewActivity.this.runOnUiThread(() -> {
                    mWebView.evaluateJavascript("javascript:getLocationCallback('" + result.toString() + "')", null);
                });

            }, true);
        }

        /**
         * Same history-first behaviour as onBackPressed, but without the leave confirm.
         */
        @JavascriptInterface
        public void js2nativeBack() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });

        }

        @JavascriptInterface
        public void js2nativeFinish() {
            WebViewActivity.this.finish();
        }

        @JavascriptInterface
        public String js2nativeGetUserName() {
            return LoginHelper.INSTANCE.getNickname(WebViewActivity.this.mContext);
        }

        @JavascriptInterface
        public String js2nativeGetUserToken() {
            return LoginHelper.INSTANCE.getLoginToken(WebViewActivity.this.mContext);
        }

        @JavascriptInterface
        public String js2nativeGetLoginId() {
            return LoginHelper.INSTANCE.getUsername(WebViewActivity.this.mContext);
        }

        @JavascriptInterface
        public void httpGet(String interfaceParams) {
            if (TextUtils.isEmpty(interfaceParams)) {
                return;
            }
            try {
                JSONObject json = JSON.parseObject(interfaceParams);
                String baseUrl = PropertiesHelper.INSTANCE.getConfigString(WebViewActivity.this, "contact_url");
                String requestUrl;
                StringBuilder stringBuilder = new StringBuilder();
                if (json.containsKey("url")) {
                    String url = json.getString("url");
                    stringBuilder.append(baseUrl);
                    stringBuilder.append(url);
                    stringBuilder.append("?");
                }
                if (json.containsKey("dataList")) {
                    String params = json.getString("dataList");
                    Map<String, Object> result = JSON.parseObject(params, Map.class);
                    Iterator iterator = result.entrySet().iterator();
                    while (iterator.hasNext()) {
                        HashMap.Entry entry = (HashMap.Entry) iterator.next();
                        if (entry.getKey() != null && entry.getValue() != null) {
                            stringBuilder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
                            stringBuilder.append("=");
                            stringBuilder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                            stringBuilder.append("&");
                        } else
                            return;
                    }

                }
                requestUrl = stringBuilder.toString();
                HttpHelper.getInstance().get(WebViewActivity.this, requestUrl.substring(0, requestUrl.length() - 1), new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        mWebView.evaluateJavascript("javascript:nativeHttpGetResult(" + JSON.toJSONString(jsonStr) + ")", null);
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void httpPostJson(String interfaceParams) {
            Log.d("WebViewActivity", "httpPostJson: " + interfaceParams);
            if (TextUtils.isEmpty(interfaceParams)) {
                return;
            }
            try {
                JSONObject json = JSON.parseObject(interfaceParams);
                String url = json.getString("url");
                JSONObject params = json.getJSONObject("dataList");
                HttpHelper.getInstance().postJson(WebViewActivity.this, url, params.toJSONString(), new HttpHelper.ResponseHttpCallback() {
                    @Override
                    public void onSuccess(Response result) {
                        try {
                            String value = result.body().string();
                            Log.d("WebViewActivity", "onSuccess: " + value);
                            mWebView.evaluateJavascript("javascript:nativeAjax(" + JSON.toJSONString(value) + ")", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void httpPost(String interfaceParams) {
            if (TextUtils.isEmpty(interfaceParams)) {
                return;
            }

            Map params = new HashMap<>();
            try {
                JSONObject json = JSON.parseObject(interfaceParams);
                String url = json.getString("url");
                if (json.containsKey("dataList")) {
                    String jsonStr = json.getString("dataList");
                    params = JSON.parseObject(jsonStr, Map.class);
                }

                HttpHelper.getInstance().post(WebViewActivity.this, url, params, new HttpHelper.HttpCallback() {
                    @Override
                    public void onSuccess(String jsonStr) {
                        mWebView.evaluateJavascript("javascript:nativeHttpPostResult(" + JSON.toJSONString(jsonStr) + ")", null);
                    }

                    @Override
                    public void onFail(String error) {

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void clickBack() {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }

                }
            });

        }

        @JavascriptInterface
        public void getRequestResult(String interfaceParams) {
            Observable observable = doMtopRequest(interfaceParams);
            if (observable != null) {
                observable.subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String jsonStr) {
                        if (!TextUtils.isEmpty(jsonStr)) {
                            try {
                                JSONObject json = JSON.parseObject(jsonStr);
                                // A failed reply shows its exceptionMsg, or else its errorMessage,
                                // as a toast on the UI thread; it still goes on to be sent to the
                                // page.
                                if (json.containsKey("successed") && !json.getBoolean("successed")) {

                                    String result = "";
                                    if (json.containsKey("exceptionMsg")) {
                                        result = json.getString("exceptionMsg");
                                    } else if (json.containsKey("errorMessage")) {
                                        result = json.getString("errorMessage");
                                    }
                                    if (!TextUtils.isEmpty(result)) {
                                        String finalResult = result;
                                        mActivity.runOnUiThread(() -> AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), " " + finalResult));

                                    }
                                }
                                if (json.containsKey("result") && json.getString("result").equals("fail")) {
                                    // Error code HABC1001 on a "fail" result also shows the
                                    // message and starts verification on the top activity.
                                    if (json.containsKey("errorCode") && json.getString("errorCode").equals("HABC1001")) {
                                        if (json.containsKey("errorMessage")) {
                                            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), json.getString("errorMessage"));
                                        }
                                        VerifyHelper.INSTANCE.doVerify(ActivityHelper.INSTANCE.getTopActivity(), false);
                                    }
                                }
                                //兼容新老格式
                                JSONObject returnJson = new JSONObject();
                                if (json.containsKey("successed")) {
                                    returnJson.put("result", json.getBoolean("successed") ? "1" : "0");
                                } else {
                                    returnJson.put("result", "1");
                                }
                                // The reply is parsed a second time for the callback copy;
                                // returnObject is kept as an object when it parses as one,
                                // otherwise as a string.
                                JSONObject callbackObj = JSON.parseObject(jsonStr);
                                if (callbackObj.containsKey("returnObject")) {
                                    try {
                                        callbackObj.put("returnObject", callbackObj.getJSONObject("returnObject"));
                                    } catch (Exception e) {
                                        callbackObj.put("returnObject", callbackObj.getString("returnObject"));
                                    }
                                }
                                returnJson.put("callbackData", callbackObj);

                                Logger.d("returnJson: " + returnJson.toJSONString());
                                returnJson.put("url", JSON.parseObject(interfaceParams).getString("url"));
                                // Unlike sendErrorCallbak, the JSON here is passed unquoted, so
                                // the page receives an object rather than a string.
                                mWebView.loadUrl("javascript:RequestResult(" + returnJson.toJSONString() + ")");
                            } catch (Exception e) {
                                WebViewActivity.this.sendErrorCallbak();
                                Logger.e(e.getMessage());
                            }
                        } else {
                            sendErrorCallbak();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        sendErrorCallbak();
                    }
                });
            }
        }

        @JavascriptInterface
        public String getVersionName() {
            try {
                // Any failure reading the version name is logged and reported to the page as an
                // empty string.
                return String.valueOf(AppUtils.getVersionName(WebViewActivity.this.mActivity));
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String getMyOrganize(String username) {
            // An empty username returns "" without a lookup. The contact methods below share one
            // rule: they return the ContactHelper result, or "" after logging any exception.
            if (AppUtils.isEmpty(username)) {
                return "";
            }
            try {
                long start = System.currentTimeMillis();
                String orgJson = ContactHelper.INSTANCE.getMyOrganize(username);
                long end = System.currentTimeMillis();
                return orgJson;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String getOrganize(String locationCode) {
            try {
                long start = System.currentTimeMillis();
                String orgJson = ContactHelper.INSTANCE.queryOrganize(locationCode);
                // Logs how long the organisation query took, in milliseconds.
                Logger.d("getOrganize time: " + (System.currentTimeMillis() - start));
                return orgJson;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String getReadContact() {
            try {
                String readContact = ContactHelper.INSTANCE.queryReadContact();
                return readContact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String contactSearch(String keyword) {
            try {
                String readContact = ContactHelper.INSTANCE.contactSearch(keyword);
                return readContact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String contactSearch2(String keyword) {
            try {
                String readContact = ContactHelper.INSTANCE.contactSearch2(keyword);
                return readContact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String searchMore(String keyword) {
            try {
                String readContact = ContactHelper.INSTANCE.searchMore(keyword);
                return readContact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String searchMore2(String keyword) {
            try {
                String readContact = ContactHelper.INSTANCE.searchMore2(keyword);
                return readContact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String getContactByPersonID(String personID) {
            try {
                String contact = ContactHelper.INSTANCE.queryContactByPersonID(personID);
                return contact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public String getContactById(String id) {

            try {
                String contact = ContactHelper.INSTANCE.queryContactById(id);
                return contact;
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
            return "";
        }

        @JavascriptInterface
        public void push(String option) {
            // Passes the option string straight to ActivityHelper.push.
            ActivityHelper.INSTANCE.push(option);

        }


        @JavascriptInterface
        public void saveData(String data) {
            // Stores the page data in a process-wide static field, where it outlives this
            // activity.
            ConstantHolder.HTML_DATA = data;
        }

        @JavascriptInterface
        public void getScanResult(String setting) {
            // Starts a zxing scan from the top activity with ScanActivity as the capture screen.
            // The result returns to this activity's onActivityResult only when it is that top
            // activity. The beep is off unless the setting says otherwise, and picNum defaults to
            // 0.
            final IntentIntegrator integrator = new IntentIntegrator(ActivityHelper.INSTANCE.getTopActivity());
            integrator.setPrompt("请扫描");
            integrator.setCameraId(0);
            integrator.setBeepEnabled(false);
            integrator.setCaptureActivity(ScanActivity.class);
            if (setting != null && !TextUtils.isEmpty(setting)) {
                JSONObject settingObj = JSON.parseObject(setting);
                integrator.addExtra("picNum",settingObj.getIntValue("picNum"));
                if (settingObj.containsKey("beep"))
                    integrator.setBeepEnabled(settingObj.getBoolean("beep"));
            }

            integrator.initiateScan();
        }


        /**
         * 外呼主叫
         */
        @JavascriptInterface
        public void outboundCall(String name, String phone, String customerId, String businessTasknum) {
            MtopHelper.Builder mtopbuilder = new MtopHelper.Builder(WebViewActivity.this.mActivity);
            MtopHelper mthelper = mtopbuilder.url("emas.oa.mobile.callout.getMangerInfo")
                    .version("1.0")
                    .putParam("agentId", LoginHelper.INSTANCE.getUsername(WebViewActivity.this.mActivity))
                    .putParam("appCode", "YOUR_APP_CODE")
                    .build();

            mthelper.request().subscribe(json -> {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject.containsKey("successed") && jsonObject.getBoolean("successed")) {
                        JSONObject data = jsonObject.getJSONObject("returnObject");
                        JSONObject bodyData = data.getJSONObject("body");
                        if (bodyData.containsKey("success") && bodyData.getBoolean("success")) {
                            //获取数据成功
                            JSONObject callData = bodyData.getJSONObject("data");

                            QualeNexManager.INSTANCE.login(WebViewActivity.this.mActivity, callData, new QualenexEventListener() {
                                @Override
                                public void login(boolean flag, String errorInfo) {
                                    //登录
                                    if (flag) {
                                        Logger.i("外呼登录成功");
                                        QualeNexManager.INSTANCE.call(name, customerId, phone, businessTasknum);
                                    }
                                }

                                @Override
                                public void logout(boolean flag, String info) {

                                }

                                @Override
                                public void incomingCall(QualenexSession session) {


                                }
                            });

                        } else {
                            AppUtils.showToast(WebViewActivity.this.mActivity, bodyData.getString("msg"));
                        }
                    } else {
                        AppUtils.showToast(WebViewActivity.this.mActivity, "接口请求失败");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppUtils.showToast(WebViewActivity.this.mActivity, "接口请求失败");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppUtils.showToast(WebViewActivity.this.mActivity, "网络请求失败，请稍后重试");
                }
            });
        }
    }


}
