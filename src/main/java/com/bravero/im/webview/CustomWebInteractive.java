/*
 * Connects JavaScript in a WebView to native Android features. The page calls jsCallNative with a
 * method name, a JSON parameter string and a callback id. The call is dispatched by reflection to
 * a same-named method that takes H5ParamData, and that method answers through its success, fail or
 * event helpers. Methods that open another screen (picking images, scanning, recording or choosing
 * video, selecting files, opening Weex pages) park their H5ParamData in
 * ConstantHolder.currentH5ParamData and start an activity with a request code; onGetResult later
 * routes on that code and answers the parked caller. Image batches share imgSize, successCount and
 * uploadImageMap across compressPic, onCompressSuccess and the WeakHandler built in createHandler,
 * and that handler also relays recording and OCR messages to the page. Only one caller can be
 * parked at a time, so a second picker-style call made before the first returns replaces it.
 */
package com.bravero.im.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import cn.lansatec.libproject.entity.LiveInfo;
import cn.pelvovik.fingerprint.gestureCallback;
import cn.hz.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melvotra.android.AppInsight;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valtavel.mocr.EngineType;
import com.valtavel.mocr.FormType;
import com.valtavel.mocr.HexMOcr;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.activity.ScanActivity;
import com.bravero.im.activity.WebViewActivity;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.activity.WeexDialogActivity;
import com.bravero.im.download.DownloadManager;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.ImageAsyncTask;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.LoginInfo;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.StepCounterHelper;
import com.bravero.im.helper.UpLoadHelper;
import com.bravero.im.helper.WeakHandler;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.record.Camera2Config;
import com.bravero.im.record.Camera2RecordActivity;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.AudioPlayer;
import com.bravero.im.util.AudioRecordManager;
import com.bravero.im.util.BaiduMapUtils;
import com.bravero.im.util.CWLiveNessUtil;
import com.bravero.im.util.CallContentObserver;
import com.bravero.im.util.DynamicToken;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.ImageUtil;
import com.bravero.im.util.Logger;
import com.bravero.im.util.MapUtil;
import com.bravero.im.util.QRCodeUtil;
import com.bravero.im.util.ShareUtils;
import com.bravero.im.util.laihCall.QualeNexManager;
import com.bravero.im.videocompressor.VideoCompress;
import com.bravero.im.view.WaitDialog;
import com.bravero.im.view.contact.ContactHelper;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.bravero.im.view.fingerprint.FingerprintCallback2;
import com.bravero.im.view.imageselector.ImageSelector;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;
import com.bravero.im.view.keyboard.KeyBoard;
import com.bravero.im.view.keyboard.KeyBoardListener;
import com.bravero.im.view.keyboard.PanelParam;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.weex.appfram.storage.DefaultWXStorage;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.ut.device.UTDevice;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.valvoria.fileselectorlib.FileSelector;
import com.valvoria.fileselectorlib.SelectCreator;
import com.valvoria.fileselectorlib.utils.Const;

import webview.WebPermissionCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import net.bither.util.CompressTools;
import net.bither.util.FileUtil;

/**
 * Implements OnH5ActivityResult so onGetResult can receive results for the request codes started
 * below. It also implements the compress listener so compressPic can pass this object as its
 * callback and get onCompressSuccess, onCompressFail and onCompressStart back.
 */
public class CustomWebInteractive implements OnH5ActivityResult,
        net.bither.util.CompressTools.OnCompressListener<File> {

    /**
     * Host screen for every intent, toast, system service and permission request. It is also
     * passed to the reflective constructor, so the dispatch instance shares the same activity.
     */
    public Activity activity;
    /**
     * Target of the javascript: URLs used for the error reply in jsCallNative and for
     * nativeFireEvent in fireEvent.
     */
    public WebView mWebView;
    /**
     * Cache from JavaScript call name to the resolved method, filled in jsCallNative so reflection
     * runs once per name. It is read and written only inside the runOnUiThread block, so one
     * thread touches it and a plain ArrayMap is enough.
     */
    public ArrayMap<String, Method> methodMap = new ArrayMap<>();
    /**
     * Receiver of every reflective invoke, built with the same activity and WebView on the first
     * uncached call. State written by bridged methods therefore lives on this object rather than
     * on the one the WebView called.
     */
    public Object instance;
    /**
     * Created on demand by getDialog and reused to show video-compression progress.
     */
    public WaitDialog waitDialog;

    /**
     * Built in the constructor and handed to ImageAsyncTask and AudioRecordManager. Its
     * handleMessage, defined in createHandler, turns their messages into replies and page events.
     */
    public WeakHandler handler;
    /**
     * ID-card OCR engine, created and loaded the first time a 10010 result arrives, then reused.
     */
    public HexMOcr mOcr;
    /**
     * Created on the first speech-synthesis request and kept so that stopSpeechSynthesizer can
     * stop the same player.
     */
    public AudioPlayer audioPlayer;
    /**
     * OCR fields as JSON text, held from the 10010 activity result until the handler's 10010
     * message pairs them with the image. The handler sets it back to null after sending.
     */
    public String tempData;
    /**
     * Per-batch results keyed by source or output path, with a file path or base64 string as the
     * value. Insertion order is kept, so the reply or upload list follows the order entries
     * arrived. A repeated key replaces the earlier entry instead of adding a new one.
     */
    public LinkedHashMap<String, String> uploadImageMap = new LinkedHashMap<>();
    /**
     * Number of images expected in the current batch, taken from the picker result before
     * compression starts.
     */
    public int imgSize;
    /**
     * Images finished so far in the batch. A flow completes on the message or callback that makes
     * this equal imgSize, e.g. the third of three.
     */
    public int successCount;
    /**
     * Request code of the latest OK activity result. onCompressSuccess reads it because the
     * compress callback carries no code of its own.
     */
    public int currentRequestCode;
    /**
     * Replaced on every openRecord call; pause, cancel and the handler's recording messages all
     * act on the latest recorder.
     */
    public AudioRecordManager audioRecordManager;
    public String recordAsrPath;


    /**
     * Creates the handler at once so it exists before any picker or recording flow. jsCallNative
     * calls this same constructor reflectively, which gives the dispatch instance its own handler.
     */
    public CustomWebInteractive(Activity activity, WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
        createHandler();
    }

    /**
     * Entry point for the page. callName picks a method, param is the raw JSON string wrapped by
     * H5ParamData, and callBackId is carried along so every reply can be matched on the page side.
     */
    @JavascriptInterface
    public void jsCallNative(String callName, String param, String callBackId) {
        // JavascriptInterface methods run on a WebView background thread, so the whole dispatch
        // moves to the UI thread. Views, dialogs and loadUrl can then be used safely from the
        // bridged methods.
        activity.runOnUiThread(() -> {
            try {
                H5ParamData h5ParamData = new H5ParamData(activity, mWebView, callBackId, param);
                // Cached names skip reflection. instance is always set here, because a name is
                // cached only after instance has been created.
                if (methodMap.containsKey(callName)) {
                    methodMap.get(callName).invoke(instance, h5ParamData);
                    return;
                }
                Class<CustomWebInteractive> clz = CustomWebInteractive.class;
                // Looks only at methods declared in this class whose single parameter is
                // H5ParamData, private ones included. For example, getAppName resolves, while
                // cancelRecord, which takes three parameters, throws NoSuchMethodException and
                // ends in the error reply.
                Method method = clz.getDeclaredMethod(callName, H5ParamData.class);
                // Needed because most bridged methods are private.
                method.setAccessible(true);
                Constructor<CustomWebInteractive> declaredConstructor = clz.getDeclaredConstructor(Activity.class, WebView.class);
                declaredConstructor.setAccessible(true);
                // Built once and shared by every later call, cached or not.
                if (instance == null) {
                    instance = declaredConstructor.newInstance(activity, mWebView);
                }
                // The name is cached before the call runs, so it stays cached even when that call
                // throws.
                methodMap.put(callName, method);
                method.invoke(instance, h5ParamData);
            } catch (Exception e) {
                // Every failure lands here: an unknown name, and also any exception thrown inside
                // the bridged method, which reflection wraps. Both produce error 9999 with a
                // message meaning the method is not registered.
                e.printStackTrace();
                JSONObject error = new JSONObject();
                error.put("error", "9999");
                error.put("errorMessage", "该方法未注册");
                // Calls nativeCallJs with the error object written as a literal, the callback id
                // in single quotes and false as the third argument, e.g.
                // javascript:nativeCallJs({"error":"9999",...},'cb1',false);
                mWebView.loadUrl("javascript:nativeCallJs(" + error.toString() + ",'" + callBackId + "',false);");
            }

        });
    }

    /**
     * 获取APP名字
     */
    public void getAppName(H5ParamData h5ParamData) {
        // Reads the app_name string resource of the host activity and always replies with success.
        JSONObject object = new JSONObject();
        object.put("appName", activity.getResources().getString(R.string.app_name));
        h5ParamData.sendSuccessResult(object);
    }

    /**
     * 生成二维码图片
     */
    private void getQRCodeImg(H5ParamData h5ParamData) {
        // content is required. width and height each default to 300 when absent.
        JSONObject param = h5ParamData.getParam();
        String content = param.containsKey("content") ? param.getString("content") : "";
        int width = param.containsKey("width") ? param.getInteger("width") : 300;
        int height = param.containsKey("height") ? param.getInteger("height") : 300;
        // Empty content, or a size of zero or less, is refused with code 102 before any bitmap is
        // drawn.
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            h5ParamData.sendFailResult(102, "生成二维码失败");
            return;
        }
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(content, width, height);
        // A null bitmap from QRCodeUtil is reported as a separate 102 failure with its own
        // message.
        if (bitmap == null) {
            h5ParamData.sendFailResult(102, "生成二维码图片失败");
            return;
        }

        // The bitmap is returned as a base64 string under result, next to success true.
        String base64 = ImageUtil.bitmapToString(bitmap);
        JSONObject object = new JSONObject();
        object.put("success", true);
        object.put("result", base64);
        h5ParamData.sendSuccessResult(object);
    }

    /**
     * 获取用户通讯录
     */
    private void getReadContact(H5ParamData h5ParamData) {
        // ContactHelper returns the contact data as one string, which is passed through unparsed
        // under result.
        String queryReadContact = ContactHelper.INSTANCE.queryReadContact();
        JSONObject dataBack = new JSONObject();
        dataBack.put("result", queryReadContact);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 组织结构查询
     */
    private void getOrganize(H5ParamData h5ParamData) {
        // fatherId is required. Without it the page gets 102 and no query runs.
        if (h5ParamData.getParam().containsKey("fatherId")) {
            String organize = ContactHelper.INSTANCE.queryOrganize(h5ParamData.getParam().getString("fatherId"));
            JSONObject object = new JSONObject();
            object.put("result", organize);
            h5ParamData.sendSuccessResult(object);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * id查询组织或用户
     */
    private void getContactById(H5ParamData h5ParamData) {
        // Looks up one organisation or user by id. A missing id key gives 102.
        if (h5ParamData.getParam().containsKey("id")) {
            String contactById = ContactHelper.INSTANCE.queryContactById(h5ParamData.getParam().getString("id"));
            JSONObject object = new JSONObject();
            object.put("result", contactById);
            h5ParamData.sendSuccessResult(object);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    private void contactSearch(H5ParamData h5ParamData) {
        // Same shape as getOrganize: keyword is required, and ContactHelper's string result is
        // passed through under result.
        if (h5ParamData.getParam().containsKey("keyword")) {
            String keyword = ContactHelper.INSTANCE.contactSearch(h5ParamData.getParam().getString("keyword"));
            JSONObject object = new JSONObject();
            object.put("result", keyword);
            h5ParamData.sendSuccessResult(object);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    private void contactSearch2(H5ParamData h5ParamData) {
        // Differs from contactSearch only in calling contactSearch2. A missing keyword gives 102.
        if (h5ParamData.getParam().containsKey("keyword")) {
            String keyword = ContactHelper.INSTANCE.contactSearch2(h5ParamData.getParam().getString("keyword"));
            JSONObject object = new JSONObject();
            object.put("result", keyword);
            h5ParamData.sendSuccessResult(object);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    private void searchMore(H5ParamData data) {
        // keyword is required, and the returned string is sent under result.
        if (data.getParam().containsKey("keyword")) {
            String notice = ContactHelper.INSTANCE.searchMore(data.getParam().getString("keyword"));
            JSONObject object = new JSONObject();
            object.put("result", notice);
            data.sendSuccessResult(object);
        } else {
            data.sendFailResult(102, "参数为空");
        }
    }

    private void searchMore2(H5ParamData data) {
        // Checks only that the parameter object exists, so a missing keyword reaches searchMore2
        // as null instead of producing 102.
        if (data.getParam()!=null) {
            String param = data.getParam().getString("keyword");
            String notice = ContactHelper.INSTANCE.searchMore2(param);
            JSONObject object = new JSONObject();
            object.put("result", notice);
            data.sendSuccessResult(object);
        } else {
            data.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 获取登录token
     */
    private void getLoginToken(H5ParamData h5ParamData) {
        // An empty or null token is reported as failure 102; otherwise it is sent under token.
        String loginToken = LoginHelper.INSTANCE.getLoginToken(activity);
        if (TextUtils.isEmpty(loginToken)) {
            h5ParamData.sendFailResult(102, "token为空");
        } else {
            JSONObject object = new JSONObject();
            object.put("token", loginToken);
            h5ParamData.sendSuccessResult(object);
        }
    }

    private void getMyOrganize(H5ParamData h5ParamData) {
        if (h5ParamData.getParam().containsKey("keyword")) {
            String organize = ContactHelper.INSTANCE.getMyOrganize(h5ParamData.getParam().getString("keyword"));
            JSONObject object = new JSONObject();
            object.put("result", organize);
            h5ParamData.sendSuccessResult(object);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    private void getUserInfo(H5ParamData h5ParamData) {
        // The stored login info is a JSON string. It is parsed so the page receives an object
        // rather than text.
        String info = LoginHelper.INSTANCE.getLoginInfoStr(activity);

        try {
            JSONObject object = JSON.parseObject(info);
            h5ParamData.sendSuccessResult(object);
        } catch (Exception e) {
            e.printStackTrace();
            h5ParamData.sendFailResult(102, "内部错误");
        }
    }

    /**
     * 登出
     */
    private void logout(H5ParamData h5ParamData) {
        // Sends no reply to the callback; the logout itself is left to LoginHelper.
        LoginHelper.INSTANCE.doLogout(activity);
    }

    /**
     * 关闭当前页面
     */
    private void closePage(H5ParamData h5ParamData) {
        // Finishes the host activity without sending a reply.
        activity.finish();
    }

    /**
     * 关闭当前窗口
     */
    private void closeWindow(H5ParamData h5ParamData) {
        // Same behaviour as closePage, available under a second call name.
        activity.finish();
    }

    /**
     * 切换认证方式
     */
    private void setVerifyType(H5ParamData h5ParamData) {
        // loginType is required. Without it the call fails with 102 and the stored setting is left
        // unchanged.
        JSONObject param = h5ParamData.getParam();
        if (!param.containsKey("loginType")) {
            h5ParamData.sendFailResult(102, "loginType参数为空");
            return;
        }
        String loginType = param.getString("loginType");
        LoginHelper.INSTANCE.setSettingWay(activity, loginType);
        // Choosing 03 also stores false under sp_is_phone_changed. Other types leave that flag as
        // it is.
        if (loginType.equals("03")) {
            SPHelper.putBoolean(activity, "sp_is_phone_changed", false);
        }
        JSONObject object = new JSONObject();
        object.put("success", true);
        h5ParamData.sendSuccessResult(object);
    }

    /**
     * 获取认证方式
     */
    private void getVerifyType(H5ParamData h5ParamData) {
        // The stored setting is reported as is, except that 03 is reported as 01 while LoginHelper
        // says the phone has changed. For example, a stored 03 on a changed phone gives result 01.
        String settingWay = LoginHelper.INSTANCE.getSettingWay(activity);
        if ("03".equals(settingWay)) {
            if (LoginHelper.INSTANCE.isPhoneChanged(activity)) {
                settingWay = "01";
            }
        }
        JSONObject object = new JSONObject();
        object.put("success", true);
        object.put("result", settingWay);
        h5ParamData.sendSuccessResult(object);
    }

    /**
     * 图案密码签名
     */
    private void patternLockSign(H5ParamData h5ParamData) {
        // password is required, and its AES form from EncryptUtils is returned under sign.
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("password")) {
            String password = param.getString("password");
            String sign = null;
            try {
                sign = EncryptUtils.AESencrypt(password);
            } catch (Exception e) {
                // The checked exception is rethrown unchecked. It travels up to jsCallNative's
                // catch, so the page receives error 9999 rather than 102.
                throw new RuntimeException(e);
            }
            JSONObject dataBack = new JSONObject();
            dataBack.put("sign", sign);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "password参数为空");
        }
    }

    /**
     * 指纹验证
     */
    private void fingerprintIdentify(H5ParamData h5ParamData) {
        // The controller gets a title, an auth callback, an empty gesture callback, an app id and
        // the public key from ConstantHolder. Replies come only from CallAuthBack.
        FingerprintController controller = new FingerprintController(activity, "指纹验证", new FingerprintCallback2() {
            @Override
            public void CallAuthBack(FingerprintController fingerprintController, String code) {
                try {
                    // Traced by code: 0x10000000 shows a toast and falls through to the failure
                    // reply. 0x10000001 shows the same toast and returns with no reply. 0x10000073
                    // shows the lock toast and falls through. 0x10000053 falls through with no
                    // toast. Every other code is answered with success true.
                    if (code.equals("0x10000000")) {
                        AppUtils.showToast(activity, activity.getString(R.string.fingerprint_not_recognized));
                    } else if (code.equals("0x10000001")) {
                        AppUtils.showToast(activity, activity.getString(R.string.fingerprint_not_recognized));
                        return;
                    } else if (code.equals("0x10000073")) {
                        AppUtils.showToast(activity, "刷取指纹操作连续失败,指纹被锁定");
                    } else if (!code.equals("0x10000053")) {
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("success", true);
                        h5ParamData.sendSuccessResult(dataBack);
                        return;
                    }
                    // 验证失败：关闭验证并回传失败
                    try {
                        fingerprintController.cancle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject dataBack = new JSONObject();
                    dataBack.put("success", false);
                    h5ParamData.sendSuccessResult(dataBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new gestureCallback() {
            @Override
            public void ClickgestureCallback() {

            }
        }, "FINGERPRINT_APP_ID", ConstantHolder.FINGER_PUBLIC_KEY);
        // Status 4 triggers register and a second check, and only a final status of 5 starts
        // authentication. For example, 4 then 5 starts it, while 4 then 0 shows the no-fingerprint
        // toast and stops without a reply.
        String status = initinfoprint(controller);
        if ("4".equals(status)) {
            controller.register();
            status = initinfoprint(controller);
        }
        if ("5".equals(status)) {
            controller.initFingerprintAuth();
        }
    }

    /**
     * 检查设备指纹状态，不可用时提示
     */
    private String initinfoprint(FingerprintController controller) {
        // Maps the controller's status string. -1 and 1 show the unsupported-device toast, 0 shows
        // the no-fingerprint toast and 2 shows the not-enabled toast, each returning its own
        // value. 4 returns silently, and any other value is collapsed to 5.
        String fingerprintinfo = controller.getFingerprintinfo();
        if (fingerprintinfo.equals("-1")) {
            AppUtils.showToast(activity, "您所持机型不支持指纹识别");
            return "-1";
        }
        if (fingerprintinfo.equals("0")) {
            AppUtils.showToast(activity, "此设备未录入指纹信息");
            return "0";
        }
        if (fingerprintinfo.equals("1")) {
            AppUtils.showToast(activity, "您所持机型不支持指纹识别");
            return "1";
        }
        if (fingerprintinfo.equals("2")) {
            AppUtils.showToast(activity, "此设备未开启指纹识别");
            return "2";
        }
        if (fingerprintinfo.equals("4")) {
            return "4";
        }
        return "5";
    }

    /**
     * 获取缓存数据
     */
    private void getCacheData(H5ParamData h5ParamData) {
        // key is required. A value that was never stored reads back as an empty string with
        // success true, so the page cannot tell a missing value from an empty one.
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("key")) {
            String key = param.getString("key");
            String result = HZFConfig.getInstance().getString(key, "");
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            dataBack.put("result", result);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 设置缓存
     */
    private void setCacheData(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("key") && param.containsKey("value")) {
            String key = param.getString("key");
            String value = param.getString("value");
            // commit writes synchronously and returns whether the write succeeded. success
            // therefore reflects the actual write rather than always being true.
            boolean commit = HZFConfig.getInstance().putString(key, value).commit();
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", commit);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 删除缓存
     */
    private void removeCacheData(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // key is required. success carries commit's result, as in setCacheData.
        if (param.containsKey("key")) {
            String key = param.getString("key");
            boolean commit = HZFConfig.getInstance().remove(key).commit();
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", commit);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * Weex 存储读写
     */
    private void wxStorage(H5ParamData h5ParamData) {
        // method and key default to empty strings. A method other than setItem, removeItem or
        // getItem sends no reply.
        JSONObject param = h5ParamData.getParam();
        String method = param.containsKey("method") ? param.getString("method") : "";
        String key = param.containsKey("key") ? param.getString("key") : "";
        if (method.equals("setItem")) {
            // The value is read from data, not from value as in setCacheData.
            String value = param.getString("data");
            // A new storage object is made for each call. The listener's result map is converted
            // with JSON.toJSON and cast to JSONObject before it is sent.
            new DefaultWXStorage(activity).setItem(key, value, new IWXStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> map) {
                    h5ParamData.sendSuccessResult((JSONObject) JSON.toJSON(map));
                }
            });
        } else if (method.equals("removeItem")) {
            new DefaultWXStorage(activity).removeItem(key, new IWXStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> map) {
                    h5ParamData.sendSuccessResult((JSONObject) JSON.toJSON(map));
                }
            });
        } else if (method.equals("getItem")) {
            new DefaultWXStorage(activity).getItem(key, new IWXStorageAdapter.OnResultReceivedListener() {
                @Override
                public void onReceived(Map<String, Object> map) {
                    h5ParamData.sendSuccessResult((JSONObject) JSON.toJSON(map));
                }
            });
        }
    }

    private void copyToPasteboard(H5ParamData h5ParamData) {
        // A missing text key puts null text into the clip.
        JSONObject param = h5ParamData.getParam();
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String text = param.getString("text");
        JSONObject dataBack = new JSONObject();
        // When the clipboard service is unavailable the reply is still a success result, carrying
        // success false.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            dataBack.put("success", true);
        } else {
            dataBack.put("success", false);
        }
        h5ParamData.sendSuccessResult(dataBack);
    }

    private void getClipboardData(H5ParamData h5ParamData) {
        // Always answers with success true. result holds the first clip item's text, or an empty
        // string when there is no clip or its text is empty.
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.hasPrimaryClip()
                && clipboard.getPrimaryClip().getItemCount() > 0) {
            String s = String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
            if (!TextUtils.isEmpty(s)) {
                dataBack.put("result", s);
                h5ParamData.sendSuccessResult(dataBack);
                return;
            }
        }
        dataBack.put("result", "");
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 打开Weex页面
     */
    private void openWeex(H5ParamData param) {
        // url is required. The caller is parked in ConstantHolder.currentH5ParamData and is
        // answered by onGetResult under request code 10410.
        JSONObject param1 = param.getParam();
        if (param1.containsKey("url")) {
            String url = param1.getString("url");
            ConstantHolder.currentH5ParamData = param;
            Intent intent = new Intent(activity, WeexActivity.class);
            intent.putExtra("weex_url", url);
            // onGetResult answers code 10410 with success true and clears the parked caller.
            activity.startActivityForResult(intent, 10410);
        } else {
            param.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 生成动态口令
     */
    private void totpCode(H5ParamData h5ParamData) {
        // token must be present and non-empty; both cases fail with 102 and the same message.
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("token")) {
            String token = param.getString("token");
            JSONObject dataBack = new JSONObject();
            if (TextUtils.isEmpty(token)) {
                h5ParamData.sendFailResult(102, "token参数为空");
            } else {
                DynamicToken dynamicToken = new DynamicToken(token);
                String dynamicCode = "";
                // A failure inside DynamicToken is reported as 102 and ends the call before any
                // success is sent.
                try {
                    dynamicCode = dynamicToken.getDynamicCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    h5ParamData.sendFailResult(102, "生成动态口令失败");
                    return;
                }
                dataBack.put("code", dynamicCode);
            }
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "token参数为空");
        }
    }

    /**
     * 事件埋点
     */
    private void track(H5ParamData h5ParamData) {
        // eventName is required. eventData is parsed as JSON and handed to AppInsight as a Map.
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("eventName")) {
            String eventName = param.getString("eventName");
            String eventData = param.getString("eventData");
            AppInsight.addEvent(eventName, (Map) JSON.parse(eventData));
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "eventName参数为空");
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate(H5ParamData h5ParamData) {
        // Starts the update check and replies at once, without waiting for its outcome.
        UpdateDataSource.getInstance().startUpdate(false, true);
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 获取版本号
     */
    private void getVersion(H5ParamData h5ParamData) {
        JSONObject dataBack = new JSONObject();
        // Returns the version name from AppUtils under appVersion.
        dataBack.put("appVersion", AppUtils.getVersionName(activity));
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 分享文本、图片、链接或文件到微信或系统分享
     */
    private void share(H5ParamData h5ParamData) {
        // channelType defaults to wx. wx and wx_timeline go to the WeChat helpers with a flag that
        // is true for wx and false for wx_timeline; any other channel goes to ShareUtils.
        JSONObject param = h5ParamData.getParam();
        String channelType = param.containsKey("channelType") ? param.getString("channelType") : "wx";
        // contentType is required. The values handled are text, image, url and file, and any other
        // value sends no reply.
        if (!param.containsKey("contentType")) {
            h5ParamData.sendFailResult(102, "contentType参数为空");
            return;
        }
        String contentType = param.getString("contentType");
        if (contentType.equals("text")) {
            if (param.containsKey("content")) {
                if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                    ImageUtil.wxShareText(channelType.equals("wx"), param.getString("content"));
                } else {
                    ShareUtils.shareText(activity, param.getString("content"));
                }
                h5ParamData.sendSuccessResult();
            } else {
                h5ParamData.sendFailResult(102, "content参数为空");
            }
        } else if (contentType.equals("image")) {
            if (param.containsKey("image")) {
                // The image arrives as base64 and is decoded to a bitmap before sharing. The
                // WeChat path names it img followed by the current time in milliseconds.
                Bitmap bitmap = ImageUtil.base64ToBitmap(param.getString("image"));
                if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                    ImageUtil.wxSharePic("img" + System.currentTimeMillis(),
                            channelType.equals("wx"), bitmap, null);
                } else {
                    ShareUtils.shareBitmap(activity, bitmap);
                }
                h5ParamData.sendSuccessResult();
            } else {
                h5ParamData.sendFailResult(102, "image参数为空");
            }
        } else if (contentType.equals("url")) {
            // Both url and title are required, and description is optional on the WeChat path.
            // Other channels share the title and url joined by a newline.
            if (param.containsKey("url") && param.containsKey("title")) {
                if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                    String description = param.containsKey("description") ?
                            param.getString("description") : "";
                    ImageUtil.wxShareUrl(channelType.equals("wx"), param.getString("url"),
                            param.getString("title"), description);
                } else {
                    ShareUtils.shareText(activity, param.getString("title") + "\n" + param.getString("url"));
                }
                h5ParamData.sendSuccessResult();
            } else {
                h5ParamData.sendFailResult(102, "url和title参数不能为空");
            }
        } else if (contentType.equals("file")) {
            if (param.containsKey("url")) {
                // The file is first downloaded into shareFile/temp under the external cache
                // directory. The reply is sent only after the download succeeds or fails.
                String filePath = activity.getExternalCacheDir().getAbsolutePath() + "/shareFile/temp";
                DownloadManager.getInstance().download(
                        param.getString("url"), filePath, null, new DownloadManager.DownloadListener() {
                            @Override
                            public void onStart() {
                                AppUtils.showToast(activity, "开始下载文件请稍后");
                            }

                            @Override
                            public void onProgressUpdate(int progress) {

                            }

                            @Override
                            public void onSuccess(String file) {
                                // The extension after the last dot chooses the route; for example,
                                // /x/photo.jpg looks up jpg. If the looked-up type contains image,
                                // the file is shared as a picture; any other type, or no
                                // extension, is shared as a file.
                                int i = file.lastIndexOf(".");
                                if (i > 0) {
                                    String type = Const.a.get(file.substring(i + 1));
                                    if (type != null && type.contains("image")) {
                                        if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                                            ImageUtil.wxSharePic("img" + System.currentTimeMillis(),
                                                    channelType.equals("wx"), null, file);
                                        } else {
                                            ShareUtils.shareFile(activity, new File(file));
                                        }
                                    } else {
                                        if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                                            WechatHelper.INSTANCE.shareFile(activity, new File(file));
                                        } else {
                                            ShareUtils.shareFile(activity, new File(file));
                                        }
                                    }
                                } else if (channelType.equals("wx") || channelType.equals("wx_timeline")) {
                                   WechatHelper.INSTANCE.shareFile(activity, new File(file));
                                } else {
                                   ShareUtils.shareFile(activity, new File(file));
                                }
                                h5ParamData.sendSuccessResult();
                            }

                            @Override
                            public void onFail(String reason) {
                                // A download failure passes the listener's reason through with
                                // code 102.
                                h5ParamData.sendFailResult(102, reason);
                            }
                        }, false);
            } else {
                h5ParamData.sendFailResult(102, "url参数为空");
            }
        }
    }

    /**
     * 分享微信小程序名片
     */
    private void shareWeChatBusinessCard(H5ParamData h5ParamData) {
        // Draws a card from the base64 image, captions a thumbnail and sends it as a mini-program
        // share through WechatHelper.
        JSONObject param = h5ParamData.getParam();
        if (param != null) {
            String msg = param.getString("msg");
            Bitmap bitmap = ImageUtil.stringToBitmap(param.getString("image"));
            int width;
            // Card size follows the display width. Widths above 1300 get 1300 x 1040 and others
            // get 1000 x 800, so the height is always 80% of the width.
            if (AppUtils.getDisplayWidth(activity) > 1300) {
                width = 1300;
            } else {
                width = 1000;
            }
            Bitmap cardBitmap = ImageUtil.drawWXMiniBitmap(bitmap, width, width == 1300 ? 1040 : 800);
            Bitmap thumbBitmap = ImageUtil.drawTextToLeftBottom(activity, cardBitmap,
                    "点击详情可添加至手机通讯录", 14, Color.BLACK, 10, 10);
            // If the captioned thumbnail cannot be made, a toast is shown and the page gets no
            // reply.
            if (thumbBitmap == null) {
                AppUtils.showToast(activity, "名片获取失败");
                return;
            }
            LoginInfo loginInfo = LoginHelper.INSTANCE.getLoginInfo(activity);
            // Spaces are stripped from the nickname and hyphens from the user id. For example, the
            // id a-b-c becomes abc in the mini-program path.
            String nickname = LoginHelper.INSTANCE.getNickname(activity).replaceAll(" ", "");
            String shareId = loginInfo.getUserId().replace("-", "");
            String title = nickname + "的名片";
            // The default title is the nickname followed by a suffix meaning business card. A name
            // field inside msg replaces it when msg parses as JSON, and a parse error keeps the
            // default.
            if (!TextUtils.isEmpty(msg)) {
                try {
                    JSONObject msgObject = JSON.parseObject(msg);
                    if (msgObject.containsKey("name")) {
                        title = msgObject.getString("name");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = " ";
            miniProgram.miniprogramType = 0;
            miniProgram.userName = "MINI_PROGRAM_USER_NAME";
            miniProgram.path = "pages/businessCard/businessCard?appShareId=" + shareId;
            miniProgram.withShareTicket = true;
            WXMediaMessage message = new WXMediaMessage(miniProgram);
            message.title = title;
            // The thumbnail bytes are taken before recycle, which frees the bitmap, so recycle
            // must come after this step.
            message.thumbData = ImageUtil.compressBitmapToData(thumbBitmap, 128.0F);
            thumbBitmap.recycle();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.scene = 0;
            req.message = message;
            // The helper is initialised before its api sends the request. Success true is sent
            // once sendReq returns, whatever the outcome of the share.
            WechatHelper.INSTANCE.init(activity);
            WechatHelper.INSTANCE.api.sendReq(req);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    private void getRunData(H5ParamData h5ParamData) {
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        // Step counts come from StepCounterHelper and are sent under param.
        dataBack.put("param", StepCounterHelper.getInstance().getStepCounts());
        h5ParamData.sendSuccessResult(dataBack);
    }

    private void getSystemInfo(H5ParamData h5ParamData) {
        JSONObject dataBack = new JSONObject();
        // Screen and status-bar sizes are divided by the display density; for example, a width of
        // 1080 at density 3.0 is sent as 360.0. pixelRatio reports that same density.
        dataBack.put("system", AppUtils.getSdkVersionName(Build.VERSION.SDK_INT));
        dataBack.put("brand", Build.BRAND);
        dataBack.put("model", Build.MODEL);
        dataBack.put("version", AppUtils.getVersionName(activity));
        dataBack.put("platform", "Android");
        dataBack.put("screenWidth", AppUtils.getDisplayWidth(activity) /
                activity.getResources().getDisplayMetrics().density);
        dataBack.put("screenHeight", AppUtils.getDisplayHeight(activity) /
                activity.getResources().getDisplayMetrics().density);
        dataBack.put("statusBarHeight", AppUtils.getStatusBarHeight(activity) /
                activity.getResources().getDisplayMetrics().density);
        dataBack.put("language", Locale.getDefault().getLanguage());
        dataBack.put("pixelRatio", activity.getResources().getDisplayMetrics().density);
        // deviceId is the identifier returned by UTDevice for this activity.
        dataBack.put("deviceId", UTDevice.getUtdid(activity));
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * emas 接口调用
     */
    public void getRequestResult(H5ParamData h5ParamData) {
        // doMtopRequest returns null when building the request throws, and that is reported as 101
        // before anything subscribes.
        Observable<String> stringObservable = doMtopRequest(h5ParamData.getParam());
        if (stringObservable == null) {
            h5ParamData.sendFailResult(101, "网络请求失败");
            return;
        }
        stringObservable
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Empty response text gives 101 with a network-failure message, as does an
                        // error on the stream.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // A body with successed false shows a toast with exceptionMsg, or
                                // else errorMessage, on the top activity. It is still passed to
                                // the page as a success result.
                                if (jsonObject.containsKey("successed") &&
                                        !jsonObject.getBoolean("successed")) {
                                    String message = "";
                                    if (jsonObject.containsKey("exceptionMsg")) {
                                        message = jsonObject.getString("exceptionMsg");
                                    } else if (jsonObject.containsKey("errorMessage")) {
                                        message = jsonObject.getString("errorMessage");
                                    }
                                    AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), " " + message);
                                }
                                JSONObject object;
                                // The first parse has already succeeded, so this inner fallback
                                // keeps the same object. A body that is not JSON fails the first
                                // parse and ends in the outer catch with 101.
                                try {
                                    object = JSON.parseObject(s);
                                } catch (Exception e) {
                                    object = new JSONObject();
                                    object.put("result", s);
                                }

                                h5ParamData.sendSuccessResult(object);

                            } catch (Exception e) {
                                h5ParamData.sendFailResult(101, "数据处理失败");
                                Logger.e(e.getMessage());
                            }
                        } else {
                            h5ParamData.sendFailResult(101, "网络请求失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        h5ParamData.sendFailResult(101, "网络请求失败");
                    }
                });
    }

    private void request(H5ParamData h5ParamData) {
        // Delegates to HttpHelper with the page's parameter object. Failures are reported with
        // code 305 and HttpHelper's message.
        HttpHelper.getInstance().request(activity, h5ParamData.getParam(), new HttpHelper.HttpCallback() {
            @Override
            public void onFail(String message) {
                h5ParamData.sendFailResult(305, message);
            }

            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With object set to true, the body is parsed into a JSON object, falling back
                    // to the raw text when parsing fails. Otherwise result is always the raw text.
                    if (h5ParamData.getParam().containsKey("object") && h5ParamData.getParam().getBoolean("object")) {
                        try {
                            JSONObject resultObject = JSON.parseObject(data);
                            jsonObject.put("result", resultObject);
                        } catch (Exception e) {
                            jsonObject.put("result", data);
                        }
                    } else {
                        jsonObject.put("result", data);
                    }
                    h5ParamData.sendSuccessResult(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    h5ParamData.sendFailResult(102, "内部错误");
                }
            }
        });
    }

    private void download(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // url is passed through as given. fileName is optional, and null is passed when it is
        // absent.
        String url = param.getString("url");
        String fileName = param.containsKey("fileName") ? param.getString("fileName") : null;
        // Files go under moa/temp in the public Downloads directory, and the saved path is
        // returned as filePath.
        String fileDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/moa/temp";
        DownloadManager.getInstance().download(url, fileDirPath, fileName, new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onSuccess(String file) {
                JSONObject dataBack = new JSONObject();
                dataBack.put("success", true);
                dataBack.put("filePath", file);
                h5ParamData.sendSuccessResult(dataBack);
            }

            @Override
            public void onFail(String reason) {
                h5ParamData.sendFailResult(102, reason);
            }
        }, true);
    }

    /**
     * 活体检测
     */
    private void getFaceRecognition(H5ParamData h5ParamData) {
        // CWLiveNessUtil runs the liveness check. Its failure reason is passed through with code
        // 102.
        CWLiveNessUtil.requestConfig(activity, new CWLiveNessUtil.LiveNessCallback() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                // Base64.DEFAULT inserts a line break every 76 characters, so the page receives
                // wrapped base64 text.
                String s = Base64.encodeToString(liveInfo.getImage(), Base64.DEFAULT);
                JSONObject dataBack = new JSONObject();
                dataBack.put("success", true);
                dataBack.put("result", s);
                h5ParamData.sendSuccessResult(dataBack);
            }

            @Override
            public void onFail(String reason) {
                h5ParamData.sendFailResult(102, reason);
            }
        });
    }

    private void getLiveToken(H5ParamData h5ParamData) {
        // Requests a live token from a fixed endpoint with an empty data object; the reply depends
        // on successed in the response.
        new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.mobile.live.getLiveToken")
                .dataList(new JSONObject())
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                      @SuppressLint("CheckResult")
                      @Override
                      public void accept(String s) throws Exception {
                          try {
                              JSONObject jsonObject = JSON.parseObject(s);
                              // successed true sends returnObject, and anything else sends 101.
                              if (jsonObject.containsKey("successed") &&
                                      jsonObject.getBoolean("successed")) {
                                  JSONObject returnObject = jsonObject.getJSONObject("returnObject");
                                  h5ParamData.sendSuccessResult(returnObject);
                              } else {
                                  h5ParamData.sendFailResult(101, "网络请求失败");
                              }
                              // Independently of the reply, a fail result with errorCode HABC1001
                              // shows errorMessage as a toast and switches to the login flow
                              // through LoginHelper.
                              if (jsonObject.containsKey("result") && jsonObject.getString(
                                      "result").equals("fail") && jsonObject.containsKey(
                                      "errorCode") && jsonObject.getString("errorCode").equals(
                                      "HABC1001")) {
                                  if (jsonObject.containsKey("errorMessage")) {
                                      AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(),
                                              jsonObject.getString("errorMessage"));
                                  }
                                  LoginHelper.INSTANCE.switchLoginBundle(ActivityHelper.INSTANCE.getTopActivity());
                              }
                          } catch (Exception e) {
                              // A parse error is only logged, so the page gets no reply for that
                              // response.
                              Logger.e(e.getMessage());
                          }
                      }
                  },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                h5ParamData.sendFailResult(101, "网络请求失败");
                            }
                        }
                );

    }


    /**
     * 构建 mtop 请求
     */
    private Observable<String> doMtopRequest(JSONObject param) {
        // bodyJson decides which helper is used. A present, non-empty body goes to MtopHelper2
        // along with it; otherwise MtopHelper sends dataList only.
        try {
            JSONObject bodyJson = param.getJSONObject("bodyJson");
            boolean showLoading = false;
            boolean cancelable = true;
            if (param.containsKey("showLoading")) {
                showLoading = param.getBoolean("showLoading");
            }
            // crmLoading is read after showLoading and wins when both are given. For example,
            // showLoading true with crmLoading false shows no loading.
            if (param.containsKey("crmLoading")) {
                showLoading = param.getBoolean("crmLoading");
            }
            // cancelable defaults to true when it is absent.
            if (param.containsKey("cancelable")) {
                cancelable = param.getBoolean("cancelable");
            }
            if (bodyJson != null && !AppUtils.isEmpty(bodyJson.toString())) {
                return new MtopHelper2.Builder(ActivityHelper.INSTANCE.getTopActivity())
                        .url(param.getString("url"))
                        .version(param.getString("version"))
                        .setMethod(param.getString("type"))
                        .dataList(param.getJSONObject("dataList"))
                        .bodyJson(bodyJson)
                        .showLoading(showLoading)
                        .setCancelable(cancelable)
                        .build()
                        .request();
            } else {
                return new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                        .url(param.getString("url"))
                        .version(param.getString("version"))
                        .dataList(param.getJSONObject("dataList"))
                        .setMethod(param.getString("type"))
                        .showLoading(showLoading)
                        .setCancelable(cancelable)
                        .build()
                        .request();
            }
        } catch (Exception e) {
            // Any exception while building is logged and returned as null, which getRequestResult
            // reports as 101.
            Logger.e(e.getMessage());
            return null;
        }

    }

    /**
     * 外呼
     */
    private void outboundCall(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // Missing fields default to empty strings. The task number is read from businessTasknum,
        // spelled with a lower-case n.
        final String phone = param.containsKey("phone") ? param.getString("phone")  :"";
        final String name = param.containsKey("name") ? param.getString("name"): "";
        final String customerId = param.containsKey("customerId") ? param.getString("customerId") : "";
        final String businessTaskNum = param.containsKey("businessTasknum") ?
                param.getString("businessTasknum"): "";

        // Fetches the manager information with the logged-in username as agentId and a fixed
        // appCode, then logs in to QualeNexManager with the returned data.
        new MtopHelper.Builder(activity)
                .url("emas.oa.mobile.callout.getMangerInfo")
                .version("1.0")
                .putParam("agentId", LoginHelper.INSTANCE.getUsername(activity))
                .putParam("appCode", "CMCS4471")
                .build()
                .request()
                .subscribe(s -> {
                    try {
                        JSONObject jsonObject = JSON.parseObject(s);
                        // A missing or false successed stops with a toast; the page gets no reply
                        // on this path.
                        if (!jsonObject.containsKey("successed") || !jsonObject.getBoolean("successed")) {
                            AppUtils.showToast(activity, "接口请求失败");
                            return;
                        }
                        JSONObject returnObject = jsonObject.getJSONObject("returnObject");
                        JSONObject body = returnObject.getJSONObject("body");
                        // Only a body whose success is true leads to the login. Otherwise the
                        // body's msg is shown as a toast.
                        if (body.containsKey("success") && body.getBoolean("success")) {
                            JSONObject data1 = body.getJSONObject("data");
                            // The listener receives this object, the caller and the name, customer
                            // id, phone and task number, and it alone decides what happens after
                            // login.
                            QualeNexManager.INSTANCE.login(activity, data1, new CustomWebInteractiveLoginListener(
                                    CustomWebInteractive.this, h5ParamData, name, customerId, phone, businessTaskNum));
                        } else {
                            String msg = body.getString("msg");
                            AppUtils.showToast(activity, msg);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(activity, "接口请求失败");
                    }
                }, throwable -> {
                    // Stream errors show a retry toast without replying to the page.
                    AppUtils.showToast(activity, "网络请求失败，请稍后重试");
                });

    }

    /**
     * 拨打电话并监听通话记录
     */
    public void callPhoneAndObserveLog(String phoneNumber, H5ParamData h5ParamData, List urlFileds, boolean isCallIn) {
        // ACTION_CALL dials directly and needs the CALL_PHONE permission, which callPhone requests
        // together with READ_CALL_LOG.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        activity.startActivity(intent);
        // A new CallContentObserver watches the call-log table for this number, and one is
        // registered on every call.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://call_log/calls"), false,
                new CallContentObserver(null, activity, phoneNumber));

        // Success is sent right after dialing starts, not when the call ends.
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 手机震动
     */
    private void phoneVibrate(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // param is the vibration length in milliseconds, 500 when absent.
        long time = param.containsKey("param") ? param.getLong("param") : 500L;
        Vibrator vibrator= (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if(null != vibrator){
            // A missing vibrator service skips the vibration, but success is still sent.
            vibrator.vibrate(time);
        }
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 打开系统浏览器
     */
    private void openSystemBrowser(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // param is the URL. If no app can open it, startActivity throws and jsCallNative replies
        // with error 9999.
        if (param.containsKey("param")) {
            String s = param.getString("param");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri content_url = Uri.parse(s);
            intent.setData(content_url);
            activity.startActivity(intent);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 打开其他应用
     */
    private void openOtherApplication(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // bundleName is parsed as a URI for ACTION_VIEW, so the page must pass a URI that an
        // installed app handles rather than a package name.
        if (param.containsKey("bundleName")) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse(param.getString("bundleName")));
            activity.startActivity(i);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 发短信
     */
    private void messageShare(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // param becomes the message body. smsto: carries no recipient, so the user picks one in
        // the messaging app.
        if (param.containsKey("param")) {
            String s = param.getString("param");
            Uri smsToUri = Uri.parse("smsto:");
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            sendIntent.putExtra("sms_body", s);
            activity.startActivity(sendIntent);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 打电话
     */
    private void callPhone(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // param is the phone number. The permission outcome is handled by WebPermissionCallback,
        // which receives this object, the number and the caller.
        if (param.containsKey("param")) {
            String s = param.getString("param");
            String[] permission = {Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG};
            XXPermissions.with(activity)
                    .permission(permission).request(new WebPermissionCallback(this, s, h5ParamData));
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 获取位置信息
     */
    private void getLocationInfo(H5ParamData h5ParamData) {
        // Asks for fine location first. Once it is granted, the location object is sent as the
        // reply; a denial fails with 102.
        String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION};
        XXPermissions.with(activity)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Passes true here, where startLocationUpdate passes false. Each JSON
                        // object the helper delivers is sent as the reply.
                        BaiduMapUtils.getInstance().getLocationData(activity,
                                jsonObject -> h5ParamData.sendSuccessResult(jsonObject), true);
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        h5ParamData.sendFailResult(102, "未授权定位权限");
                    }
                });
    }

    /**
     * 监听位置信息变化
     */
    private void startLocationUpdate(H5ParamData h5ParamData) {
        // Each location object the helper delivers is pushed to the page as an onLocationChange
        // event. This call sends no reply to its own callback.
        BaiduMapUtils.getInstance().getLocationData(activity,
                jsonObject -> fireEvent("onLocationChange", jsonObject), false);
    }

    private void fireEvent(String eventName, JSONObject data) {
        // Posts to the UI thread because loadUrl must run there, whatever thread the caller is on.
        activity.runOnUiThread(() -> {
            // Builds javascript:nativeFireEvent('name', {...}), with the event name in single
            // quotes and the data inserted as an object literal.
            mWebView.loadUrl("javascript:nativeFireEvent('"
                    + eventName + "'," + data.toString() + ");");
        });
    }

    /**
     * 停止监听位置信息变化
     */
    private void stopLocationUpdate(H5ParamData h5ParamData) {
        // Stops updates on the shared BaiduMapUtils instance and replies success.
        BaiduMapUtils.getInstance().stopLocation();
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 获取手机地图列表
     */
    private void getMaps(H5ParamData h5ParamData) {
        // Checks three map apps and adds a fixed label for each one installed, always in the same
        // order. An empty array means none of them is installed.
        JSONArray array = new JSONArray();
        if (MapUtil.isBaiduMapInstalled()) {
            array.add("百度地图");
        }
        if (MapUtil.isGdMapInstalled()) {
            array.add("高德地图");
        }
        if (MapUtil.isTencentMapInstalled()) {
            array.add("腾讯地图");
        }
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        dataBack.put("param", array);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 导航，type: 0 腾讯地图，1 高德地图，2 百度地图
     */
    private void openMap(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // Destination latx, laty, address and type are all required. The start point comes from
        // slat and slon, each 0 when absent, and from sname, null when absent.
        if (param.containsKey("latx") && param.containsKey("laty") && param.containsKey("address")
                && param.containsKey("type")) {
            double end_latx = param.getDouble("latx");
            double end_laty = param.getDouble("laty");
            String end_name = param.getString("address");
            int type = param.getInteger("type");
            double start_latx = param.containsKey("slat") ? param.getDouble("slat") : 0;
            double start_laty = param.containsKey("slon") ?
                    param.getDouble("slon") : 0;
            String start_name = param.containsKey("sname") ? param.getString("sname") : null;
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            switch (type) {
                case 0:
                    if (MapUtil.isTencentMapInstalled()) {
                        // Success is sent before the map app opens. A missing app gives 102
                        // together with a toast.
                        h5ParamData.sendSuccessResult(dataBack);
                        MapUtil.openTencentMap(activity, start_latx, start_laty, start_name,
                                end_latx, end_laty, end_name);
                    } else {
                        h5ParamData.sendFailResult(102, "尚未安装腾讯地图");
                        AppUtils.showToast(activity, "尚未安装腾讯地图");
                    }
                    break;
                case 1:
                    if (MapUtil.isGdMapInstalled()) {
                        h5ParamData.sendSuccessResult(dataBack);
                        MapUtil.openGaoDeNavi(activity, start_latx, start_laty, start_name,
                                end_latx, end_laty, end_name);
                    } else {
                        h5ParamData.sendFailResult(102, "尚未安装高德地图");
                        AppUtils.showToast(activity, "尚未安装高德地图");
                    }
                    break;
                case 2:
                    if (MapUtil.isBaiduMapInstalled()) {
                        h5ParamData.sendSuccessResult(dataBack);
                        MapUtil.openBaiDuNavi(activity, start_latx, start_laty, start_name,
                                end_latx, end_laty, end_name);
                    } else {
                        h5ParamData.sendFailResult(102, "尚未安装百度地图");
                        AppUtils.showToast(activity, "尚未安装百度地图");
                    }
                    break;
                default:
                    break;
            }
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 在内置浏览器中打开
     */
    private void openWebView(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("url")) {
            String url = param.getString("url");

            // The intent is built from the top activity but started from the host activity. hp is
            // always false, and isattach is true only for the exact string true.
            Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WebViewActivity.class);
            intent.putExtra("web_view_url", url);
            if (param.containsKey("title")) {
                intent.putExtra("title", param.getString("title"));
            }
            if (param.containsKey("isattach")) {
                intent.putExtra("isattach", param.getString("isattach").equals("true"));
            }
            intent.putExtra("hp", false);
            activity.startActivity(intent);
        } else {
            h5ParamData.sendFailResult(102, "url参数为空");
        }
    }

    /**
     * 拍照识别身份证
     */
    private void takeIDCardPhoto(H5ParamData h5ParamData) {
        // The map helper is initialised first. needDelete, when given, decides whether the photo
        // file is deleted after the OCR reply.
        BaiduMapUtils.getInstance().initBaiduMap(activity, null);
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("needDelete")) {
            ConstantHolder.CRM_PIC_NEED_DELETE = param.getBoolean("needDelete");
        }
        // The caller waits in ConstantHolder until onGetResult's 10010 branch and the handler's
        // 10010 message send the OCR data and the image.
        ConstantHolder.currentH5ParamData = h5ParamData;
        // Camera-only capture, with the result delivered under request code 10010.
        ImageSelector.builder()
                .onlyTakePhoto(true)
                .start(activity, 10010);
    }

    public WaitDialog getDialog() {
        // Creates the dialog on first use and returns null only when there is no activity.
        if (waitDialog == null) {
            if (activity != null) {
                waitDialog = new WaitDialog(activity);
            }
        }
        return waitDialog;
    }

    /**
     * 录音
     */
    private void openVoiceRecord(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // Without fileType the type is wav and openPcm stays false. Any given fileType sets
        // openPcm true; for example, pcm gives PCM format with openPcm true.
        String fileType = "wav";
        boolean openPcm = false;
        if (param.containsKey("fileType")) {
            fileType = param.getString("fileType");
            openPcm = true;
        }
        // onlyRecord defaults to false, which makes openRecord start the recognition client
        // instead of recording at once.
        boolean onlyRecord = param.containsKey("onlyRecord") ? param.getBoolean("onlyRecord") : false;
        openRecordWithPermission(activity, h5ParamData, onlyRecord, openPcm, fileType);
    }

    /**
     * 录音暂停/继续
     */
    private void pauseResumeVoiceRecord(H5ParamData h5ParamData) {
        // Toggles pause on the current recorder. With no recorder the call returns without a
        // reply.
        if (audioRecordManager != null) {
            audioRecordManager.pauseAndResume();
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        }
    }

    /**
     * 取消录音
     */
    private void cancelVoiceRecord(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // Both flags default to false and are passed to stopRecord unchanged.
        boolean isCancel = param.containsKey("isCancel") ? param.getBoolean("isCancel") : false;
        boolean upload = param.containsKey("upload") ? param.getBoolean("upload") : false;
        cancelRecord(isCancel, upload, h5ParamData);
    }

    public void cancelRecord(boolean isCancel, boolean upload, H5ParamData h5ParamData) {
        // Stops the current recorder with the given flags. With no recorder nothing is stopped and
        // no reply is sent.
        if (audioRecordManager != null) {
            audioRecordManager.stopRecord(isCancel, upload);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        }
    }

    /**
     * 文件选择
     * @param h5ParamData 入参
     */
    private void fileSelect(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // data is required. uploadType is set to 1 when absent, and the whole object is stored in
        // UpLoadHelper.msg before the permission prompt.
        JSONObject data = param.getJSONObject("data");
        if (!data.containsKey("uploadType")) {
            data.put("uploadType", "1");
        }
        UpLoadHelper.msg = data.toString();
        String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE};
        XXPermissions.with(activity)
                .permission(permission)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // Only a full grant opens the selector. A partial grant shows the same
                        // authorisation toast as a denial.
                        if (all) {
                            try {
                                // maxCount defaults to 1. fileType is split on commas, so pdf,doc
                                // gives two entries and a single value gives one; an empty string
                                // leaves null.
                                int maxCount = 1;
                                if (data.containsKey("maxCount")) {
                                    maxCount = data.getInteger("maxCount");
                                }
                                String[] ack = null;
                                if (data.containsKey("fileType")) {
                                    String fileType = data.getString("fileType");
                                    if (fileType.contains(",")) {
                                        ack = fileType.split(",");
                                    } else if (!fileType.isEmpty()) {
                                        ack = new String[]{fileType};
                                    }
                                }
                                // The caller is parked before the selector opens. onGetResult
                                // handles code 10398 by uploading the selected paths.
                                ConstantHolder.currentH5ParamData = h5ParamData;
                                // The top activity is cast to AppCompatActivity; a failing cast,
                                // like any error here, is only logged.
                                SelectCreator creator = FileSelector.a((AppCompatActivity)
                                        ActivityHelper.INSTANCE.getTopActivity());
                                creator.d(R.color.oa_color_blue);
                                creator.b(maxCount);
                                creator.a(ack);
                                creator.c(0);
                                creator.a(10398);
                                creator.a();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.showToast(activity, "请您完成授权");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        AppUtils.showToast(activity, "请您完成授权");
                    }
                });
    }

    /**
     * 拍照或选择图片后上传
     * @param h5ParamData 入参
     */
    private void chooseImage(H5ParamData h5ParamData) {
        // count defaults to 9. A sourceType list turns the camera off unless it contains camera,
        // and onlyTake is set only when camera is its sole entry. For example, [album, camera]
        // allows both, [camera] takes photos only, and [album] hides the camera.
        BaiduMapUtils.getInstance().initBaiduMap(activity);
        JSONObject param = h5ParamData.getParam();
        int count = 9;
        if (param.containsKey("count")) {
            count = param.getInteger("count");
        }
        boolean camera = true;
        int onlyTake = 0;
        if (param.containsKey("sourceType")) {
            camera = false;
            JSONArray array = param.getJSONArray("sourceType");
            for (int i = 0; i < array.size(); i++) {
                String s = array.getString(i);
                if (s.equals("camera")) {
                    if (array.size() == 1) {
                        onlyTake = 1;
                    }
                    camera = true;
                }
            }
        }
        // compressed is stored in the global ConstantHolder.COMPRESS. onGetResult reads it, and
        // initImageControl or onCompressFail reset it.
        if (param.containsKey("compressed")) {
            ConstantHolder.COMPRESS = param.getBoolean("compressed");
        }
        // Request code 10405 uploads the images. 10406, chosen by waterMarker true, sends them
        // through compression, ImageAsyncTask and the handler's 10406 branch before upload.
        int type = 10405;
        if (param.containsKey("waterMarker") && param.getBoolean("waterMarker")) {
            type = 10406;
        }
        ImageSelector.builder()
                .onlyTakePhoto(onlyTake == 1)
                .useCamera(camera)
                .setMaxSelectCount(count)
                .start(activity, type);
        // Setting the message and the caller after the picker starts still works, because the
        // result only arrives later through onGetResult.
        UpLoadHelper.msg = param.toString();
        ConstantHolder.currentH5ParamData = h5ParamData;
    }

    /**
     * 拍照或选择图片，以base64返回
     * @param h5ParamData 入参
     */
    private void chooseImageBase64(H5ParamData h5ParamData) {
        // Same source and count handling as chooseImage, but the images come back to the page
        // instead of being uploaded.
        BaiduMapUtils.getInstance().initBaiduMap(activity);
        JSONObject param = h5ParamData.getParam();
        int count = 9;
        if (param.containsKey("count")) {
            count = param.getInteger("count");
        }
        boolean camera = true;
        int onlyTake = 0;
        if (param.containsKey("sourceType")) {
            camera = false;
            JSONArray array = param.getJSONArray("sourceType");
            for (int i = 0; i < array.size(); i++) {
                String s = array.getString(i);
                if (s.equals("camera")) {
                    if (array.size() == 1) {
                        onlyTake = 1;
                    }
                    camera = true;
                }
            }
        }
        if (param.containsKey("compressed")) {
            ConstantHolder.COMPRESS = param.getBoolean("compressed");
        }
        // 10396 returns base64, either directly or after compression. 10408, chosen by waterMarker
        // true, goes through compression, ImageAsyncTask and the handler's 10408 branch.
        int type = 10396;
        if (param.containsKey("waterMarker") && param.getBoolean("waterMarker")) {
            type = 10408;
        }
        ImageSelector.builder()
                .onlyTakePhoto(onlyTake == 1)
                .useCamera(camera)
                .setMaxSelectCount(count)
                .start(activity, type);
        UpLoadHelper.msg = param.toString();
        ConstantHolder.currentH5ParamData = h5ParamData;
    }

    /**
     * 录视频
     */
    private void recordVideo(H5ParamData h5ParamData) {
        // The parameter is stored in UpLoadHelper.msg and the caller is parked before either
        // recorder or picker starts.
        JSONObject param = h5ParamData.getParam();
        UpLoadHelper.msg = param.toString();
        ConstantHolder.currentH5ParamData = h5ParamData;
        // camera defaults to true, which records in the app under code 10400. false opens a system
        // video picker under code 10401.
        boolean openCamera = true;
        if (param.containsKey("camera")) {
            openCamera = param.getBoolean("camera");
        }
        if (openCamera) {
            // time, when given, sets the global maximum recording length in Camera2Config for this
            // recording and later ones.
            if (param.containsKey("time")) {
                Camera2Config.RECORD_MAX_TIME = param.getInteger("time");
            }
            // Recordings are saved in the app's external Movies directory. onGetResult also builds
            // the compressed file name from this path.
            Camera2Config.PATH_SAVE_VIDEO =
                    activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath() + "/";
            Intent intent = new Intent(activity, Camera2RecordActivity.class);
            activity.startActivityForResult(intent,
                    10400);
        } else {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, 10401);
        }
    }

    /**
     * 扫码
     * @param h5ParamData 入参
     */
    private void getScanResult(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setPrompt("请扫描");//底部的提示文字
        integrator.setCameraId(0);//前置或者后置摄像头
        integrator.setBeepEnabled(false);//扫描成功的提示音
        integrator.setCaptureActivity(ScanActivity.class);
        // picNum is forwarded as an extra to ScanActivity, and beep overrides the default of no
        // beep.
        if (param.containsKey("picNum")) {
            integrator.addExtra("picNum", param.getIntValue("picNum"));
        }
        if (param.containsKey("beep")) {
            integrator.setBeepEnabled(param.getBoolean("beep"));
        }
        // The scan result comes back through onGetResult, where this parked caller is answered and
        // then cleared.
        ConstantHolder.currentH5ParamData = h5ParamData;
        integrator.initiateScan();
    }

    /**
     * 获取截屏
     * @param h5ParamData 入参
     */
    private void getScreenShot(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        // All three options are optional: the watermark and the local save default to false, and
        // the watermark text to null.
        boolean waterMark = false;
        boolean saveLocal = false;
        String waterMarkMsg = null;
        if (param.containsKey("waterMarker")) {
            waterMark = param.getBoolean("waterMarker");
        }
        if (param.containsKey("saveToLocal")) {
            saveLocal = param.getBoolean("saveToLocal");
        }
        if (param.containsKey("waterMarkString")) {
            waterMarkMsg = param.getString("waterMarkString");
        }
        // The screenshot is returned as a base64 string under result.
        String screenBase64 = ImageUtil.getScreenBase64(activity, waterMark, saveLocal,
                waterMarkMsg);
        JSONObject object = new JSONObject();
        object.put("success", true);
        object.put("result", screenBase64);
        h5ParamData.sendSuccessResult(object);
    }

    /**
     * 语音合成
     * @param h5ParamData 入参
     */
    private void startSpeechSynthesizer(H5ParamData h5ParamData) {
        JSONObject param = h5ParamData.getParam();
        if (param.containsKey("param")) {
            // The request body carries the text plus a fixed appkey, token and wav format. The
            // endpoint comes from the TTS config entry.
            JSONObject data = new JSONObject();
            data.put("appkey", "default");
            data.put("text", param.getString("param"));
            data.put("token", "default");
            data.put("format", "wav");
            // The player is created once and reused, so stopSpeechSynthesizer can stop it later.
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
            }
            String URL = PropertiesHelper.INSTANCE.getConfigString(activity, "TTS");
            HttpHelper.getInstance().postJson(activity, URL, data.toJSONString(), response -> {
                try {
                    // Only status 200 with a body loads audio into the player. Other statuses or
                    // an empty body give 102, and a read error gives 102 with an empty message.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            audioPlayer.setAudioData(response.body().bytes());
                            JSONObject dataBack = new JSONObject();
                            dataBack.put("success", true);
                            h5ParamData.sendSuccessResult(dataBack);
                        } else {
                            h5ParamData.sendFailResult(102, "网络请求失败");
                        }
                    } else {
                        h5ParamData.sendFailResult(102, "网络请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    h5ParamData.sendFailResult(102, "");
                }
            });
        } else {
            h5ParamData.sendFailResult(102, "参数为空");
        }
    }

    /**
     * 停止语音合成播放
     * @param h5ParamData 入参
     */
    private void stopSpeechSynthesizer(H5ParamData h5ParamData) {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stopPlay();
        }
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", true);
        h5ParamData.sendSuccessResult(dataBack);
    }

    /**
     * 关闭指定页面的离开确认
     */
    private void disableLeaveConfirm(H5ParamData h5ParamData) {
        try {
            JSONObject param = h5ParamData.getParam();
            // Entries live in one JSON object stored under webViewLeaveConfirm and keyed by page
            // URL; removing a URL that is absent changes nothing.
            String url = null;
            if (param.containsKey("url")) {
                url = param.getString("url");
            }
            // An empty url or an empty store skips the write, but the call still replies success.
            if (!TextUtils.isEmpty(url)) {
                String confirm = HZFConfig.getInstance().getString("webViewLeaveConfirm", "");
                if (!TextUtils.isEmpty(confirm)) {
                    JSONObject jsonObject = JSON.parseObject(confirm);
                    jsonObject.remove(url);
                    HZFConfig.getInstance().putString("webViewLeaveConfirm", jsonObject.toString())
                            .commit();
                }
            }

            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } catch (Exception e) {
            e.printStackTrace();
            h5ParamData.sendFailResult(102, "内部错误");
        }
    }

    /**
     * 开启指定页面的离开确认，保存页面传入的配置
     */
    private void enableLeaveConfirm(H5ParamData h5ParamData) {
        try {
            JSONObject param = h5ParamData.getParam();
            String url = null;
            if (param.containsKey("url")) {
                url = param.getString("url");
            }
            // The whole parameter object is stored for the URL and replaces any earlier entry. For
            // example, url a gives {"a":{"url":"a",...}}.
            if (!TextUtils.isEmpty(url)) {
                String confirm = HZFConfig.getInstance().getString("webViewLeaveConfirm", "");
                JSONObject jsonObject;
                if (TextUtils.isEmpty(confirm)) {
                    jsonObject = new JSONObject();
                } else {
                    jsonObject = JSON.parseObject(confirm);
                }
                jsonObject.put(url, param);
                HZFConfig.getInstance().putString("webViewLeaveConfirm", jsonObject.toString())
                        .commit();
            }
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        } catch (Exception e) {
            e.printStackTrace();
            h5ParamData.sendFailResult(102, "内部错误");
        }
    }

    /**
     * 查询小助手状态
     */
    private void getAiRobotStatus(H5ParamData h5ParamData) {
        // The host must be a BaseActivity; otherwise the cast throws and jsCallNative replies
        // 9999.
        BaseActivity activity = (BaseActivity) this.activity;
        JSONObject jsonObject = new JSONObject();
        // status is the stored show flag, true when never set, combined with the authority flag,
        // so without authority the result is always false.
        boolean status = SPHelper.getBoolean(activity, ConstantHolder.AI_ROBOT_SHOW_STATUS_KEY,
                true);
        jsonObject.put("status", status && ConstantHolder.AI_ROBOT_AUTHORITY);
        h5ParamData.sendSuccessResult(jsonObject);
    }

    /**
     * ai机器人显示
     */
    private void showAiRobot(H5ParamData h5ParamData) {
        try {
            BaseActivity activity = (BaseActivity) this.activity;
            // Without authority the page gets 101 and a toast, and no flag is changed.
            if (!ConstantHolder.AI_ROBOT_AUTHORITY) {
                h5ParamData.sendFailResult(101, "您当前暂未有机器人权限");
                AppUtils.showToast(activity, "您当前暂未有机器人权限");
                return;
            }
            // The show flag is set in memory and persisted. An existing float view is shown again;
            // otherwise BaseActivity creates one.
            ConstantHolder.AI_ROBOT_SHOW_STATUS = true;
            SPHelper.putBoolean(activity, ConstantHolder.AI_ROBOT_SHOW_STATUS_KEY, true);
            if (activity.robotFloatView != null) {
                activity.robotFloatView.show();
            } else {
                activity.showFloatView();
            }
            h5ParamData.sendSuccessResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ai机器人隐藏
     */
    private void hiddenAiRobot(H5ParamData h5ParamData) {
        try {
            BaseActivity activity = (BaseActivity) this.activity;
            // Only an existing float view causes the flags to change; success is sent either way.
            if (activity.robotFloatView != null) {
                ConstantHolder.AI_ROBOT_SHOW_STATUS = false;
                SPHelper.putBoolean(activity, ConstantHolder.AI_ROBOT_SHOW_STATUS_KEY, false);
                activity.robotFloatView.dismiss();
                activity.robotFloatView.dismiss();
            }
            h5ParamData.sendSuccessResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ai机器人显示状态pop
     */
    private void aiRobotShowPop(H5ParamData h5ParamData) {
        try {
            BaseActivity activity = (BaseActivity) this.activity;
            // Nothing happens, and no reply is sent, unless the host has a float view.
            if (activity != null && activity.robotFloatView != null) {
                JSONObject param = h5ParamData.getParam();
                String action = "";
                String paraVal = "";
                if (param.containsKey("paraVal")) {
                    paraVal = param.getString("paraVal");
                }
                String url = null;
                // paraUrl may contain {$token}, which is replaced by the current login token. For
                // example, a?t={$token} becomes a?t= followed by the token.
                if (param.containsKey("paraUrl")) {
                    url = param.getString("paraUrl");
                    if (url.contains("{$token}")) {
                        url = url.replace("{$token}", LoginHelper.INSTANCE.getLoginToken(activity));
                    }
                }
                if (param.containsKey("action")) {
                    action = param.getString("action");
                }
                // floating defaults to 5 and is passed to the pop window unchanged.
                float floating = 5;
                if (param.containsKey("floating")) {
                    floating = param.getFloat("floating");
                }
                // These copies are effectively final, which the click listener needs in order to
                // capture them.
                String finalAction = action;
                String finalUrl = url;
                String finalParaVal = paraVal;
                activity.robotFloatView.setTextPopWindow(action, paraVal,
                        floating, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;

                                // On click, JUMP with a URL ending in .js opens WeexActivity with
                                // the Weex intent action, and JUMP with any other URL opens
                                // WebViewActivity. SESS opens the dialog page, with the robot URL,
                                // the float view's Weex URL and paraVal in its query.
                                if (finalAction.equals("JUMP") && !TextUtils.isEmpty(finalUrl)) {
                                    if (finalUrl.endsWith(".js")) {
                                        intent = new Intent(activity, WeexActivity.class);
                                        intent.putExtra("url", Uri.parse(finalUrl));
                                        intent.setAction("com.taobao.android.intent.action" +
                                                ".WEEX");
                                    } else {
                                        intent = new Intent(activity, WebViewActivity.class);
                                        intent.putExtra("web_view_url", finalUrl);
                                    }
                                    activity.startActivity(intent);
                                } else if (finalAction.equals("SESS")) {
                                    intent = new Intent(activity, WeexDialogActivity.class);
                                    intent.putExtra("weex_url",
                                            String.format("%s?url=%s&paraVal=%s",
                                                    ConstantHolder.AI_ROBOT_URL,
                                                    activity.robotFloatView.getWeexUrl(),
                                                    finalParaVal));
                                    activity.startActivity(intent);
                                }
                                // The reply is sent on click, so a pop that is never clicked never
                                // answers the page.
                                h5ParamData.sendSuccessResult();
                            }
                        }, null);
            }
        } catch (Exception e) {
            h5ParamData.sendFailResult(102, "内部错误");
        }

    }

    /**
     * 打开ai机器人会话页
     */
    private void openAiRobot(H5ParamData h5ParamData) {
        // Success is sent before the dialog page is started from the top activity.
        h5ParamData.sendSuccessResult();
        Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WeexDialogActivity.class);
        intent.putExtra("weex_url", ConstantHolder.AI_ROBOT_URL);
        ActivityHelper.INSTANCE.getTopActivity().startActivity(intent);
    }

    /**
     * 显示安全键盘，输入时回传加密串
     * @param h5ParamData 入参
     */
    private void showSignKeyboard(H5ParamData h5ParamData) {
        // Limits input to 20 characters with special characters enabled. The listener below is the
        // only channel back to the page.
        PanelParam param = new PanelParam("abcdefghijklmnopqrstuvwxyz123456");
        param.setNeedSpecial(true);
        param.setReorder(1);
        param.setMaxLen(20);
        param.setNeedSpecial(true);
        param.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        param.setWatchOutside(true);
        KeyBoard.showKeyBoard(activity, param, new KeyBoardListener() {
            @Override
            public void keyBoardInput(String key, BraveRoPwdEdit pwdEdit) {
                // 获取当前加密串
                String mOutputStr = pwdEdit.getOutput0();
                // 当前输入了几位
                int mlen = pwdEdit.length();
                // Each key press fires signKeyboardInput with the entered length and the current
                // output string from the edit field.
                JSONObject object = new JSONObject();
                object.put("length", mlen);
                object.put("password", mOutputStr);
                h5ParamData.fireEvent("signKeyboardInput", object);
            }

            @Override
            public void showKeyBoard(BraveRoPwdEdit pwdEdit) {
                // The call's reply is sent when the keyboard appears; later input arrives only as
                // events.
                h5ParamData.sendSuccessResult();
            }

            @Override
            public void hideKeyBoard(BraveRoPwdEdit pwdEdit) {

            }
        });
    }

    /**
     * 拍照压缩
     * @param path 文件绝对路径
     */
    private void compressPic(String path) {
        // Resolves the path to a file through FileUtil. A null result returns without any
        // callback, so the batch counter is not advanced for that image.
        Uri uri = Uri.fromFile(new File(path));
        File file = net.bither.util.FileUtil.b(activity, uri);
        if (file == null)
            return;
        net.bither.util.CompressTools.Builder builder = net.bither.util.CompressTools.a(activity);

        String s1 = String.valueOf(System.currentTimeMillis());
        builder.b(s1);
        builder.c(25);
        builder.b(2500);
        builder.a(2500);

        net.bither.util.CompressTools compressTools = builder.a();
        // This object is passed as the compress listener, so the result arrives in
        // onCompressSuccess, where currentRequestCode decides the flow.
        String resultPath = compressTools.a(file.getAbsolutePath(), this);

        // The returned path is recorded under itself as key and value. If onCompressSuccess or the
        // handler later puts the same path, that entry replaces this one instead of adding a
        // second.
        uploadImageMap.put(resultPath, resultPath);
    }

    private void openRecord(boolean onlyRecord, boolean openPcm, String fileType) {
        String url = PropertiesHelper.INSTANCE.getConfigString(activity, "ASR");
        // Every type other than pcm becomes MP3, because default shares the mp3 case. For example,
        // the wav default from openVoiceRecord records as MP3.
        RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
        switch (fileType) {
            default:
            case "mp3":
                format = RecordConfig.RecordFormat.MP3;
                break;
            case "pcm":
                format = RecordConfig.RecordFormat.PCM;
                break;
        }
        // The ASR endpoint comes from config. With onlyRecord, recording starts at once; otherwise
        // the client is started and the handler's message 0 starts recording later.
        audioRecordManager = new AudioRecordManager("mId", url, openPcm, format);
        if (onlyRecord) {
            audioRecordManager.initHandler(handler);
            audioRecordManager.startRecord();
        } else {
            audioRecordManager.initClient(handler);
        }
    }

    private void openRecordWithPermission(Activity activity, H5ParamData h5ParamData, boolean onlyRecord, boolean openPcm, String fileType) {
        // From Android 6.0 the microphone permission is checked at run time. When it is missing,
        // the system prompt is shown with code 1001, recording does not start and the page gets no
        // reply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = PermissionChecker.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
            boolean granted = (permission == PackageManager.PERMISSION_GRANTED);
            if (granted) {
                openRecord(onlyRecord, openPcm, fileType);
                JSONObject dataBack = new JSONObject();
                dataBack.put("success", true);
                h5ParamData.sendSuccessResult(dataBack);
            } else {
                ActivityCompat.requestPermissions(this.activity,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        1001);
            }
        } else {
            // Before Android 6.0 the permission is granted at install time, so recording starts
            // immediately.
            openRecord(onlyRecord, openPcm, fileType);
            JSONObject dataBack = new JSONObject();
            dataBack.put("success", true);
            h5ParamData.sendSuccessResult(dataBack);
        }
    }

    private void createHandler() {
        handler = new WeakHandler(activity) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Code 10406: the base64 image is saved as a PNG named by the current time in the
                // app's Downloads directory, and the batch uploads once every image has been
                // counted.
                if (msg.what == 10406) {
                    Map map = (Map) msg.obj;
                    String base64String = (String) map.get("data");
                    String sourcePath = (String) map.get("sourcePath");
                    // A message without sourcePath is ignored and is not counted.
                    if (sourcePath == null)
                        return;
                    Bitmap bitmap = ImageUtil.convertStringToBitmap(base64String);
                    String saveImgPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + System.currentTimeMillis() + ".png";
                    uploadImageMap.put(sourcePath, saveImgPath);
                    // The counter moves before the save, so a failed decode or save still counts
                    // but returns before the completion check.
                    successCount += 1;
                    if (bitmap == null || !ImageUtil.saveBitmapFile(bitmap, saveImgPath))
                        return;
                    // When the count reaches imgSize, e.g. 3 of 3, every value in uploadImageMap
                    // is uploaded together and the batch state is reset.
                    if (imgSize == successCount) {
                        new UpLoadHelper(activity).uploadPhotos4(new ArrayList<>(uploadImageMap.values()));
                        uploadImageMap.clear();
                        initImageControl();
                    }
                } else if (msg.what == 10408) {
                    // Code 10408 collects base64 strings keyed by source path and, once imgSize is
                    // reached, replies with all of them as one array.
                    Map map = (Map) msg.obj;
                    String base64String = (String) map.get("data");
                    String sourcePath = (String) map.get("sourcePath");
                    if (sourcePath == null)
                        return;
                    uploadImageMap.put(sourcePath, base64String);
                    successCount += 1;
                    if (imgSize == successCount) {
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("success", true);
                        dataBack.put("result", new JSONArray(new ArrayList<Object>(uploadImageMap.values())));
                        currentSuccessResult(dataBack);
                        initImageControl();
                    }
                } else if (msg.what == 10010) {
                    Map map = (Map) msg.obj;
                    String base64String = (String) map.get("data");
                    // Code 10010 answers the parked ID-card caller with imageData, and also with
                    // the OCR JSON as data when tempData is set. tempData is then cleared so the
                    // next scan starts fresh.
                    if (ConstantHolder.currentH5ParamData != null) {
                        JSONObject jsonObject = new JSONObject();
                        if (tempData != null) {
                            jsonObject.put("data", tempData);
                            jsonObject.put("imageData", base64String);
                            tempData = null;
                            currentSuccessResult(jsonObject);
                        } else {
                            jsonObject.put("imageData", base64String);
                            currentSuccessResult(jsonObject);
                        }
                    }
                    // With needDelete set, the photo at OCR_FILE_PATH is deleted after the reply.
                    // The flag is then reset, so later scans keep their files unless asked again.
                    if (ConstantHolder.CRM_PIC_NEED_DELETE) {
                        File file = new File(ConstantHolder.OCR_FILE_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                        ConstantHolder.CRM_PIC_NEED_DELETE = false;
                    }
                } else if (msg.what == 0) {
                    //开始录音
                    audioRecordManager.startRecord();
                } else if (msg.what == 1) {
                    //识别结果
                    String data = msg.obj.toString();
                    // Interim text goes to the page as a recordResult event under data.
                    JSONObject dataBack = new JSONObject();
                    dataBack.put("data", data);
                    Logger.i("recordResult " + dataBack.toString());
                    fireEvent("recordResult", dataBack);
                } else if (msg.what == 2) {
                    //识别结果，arg1 为 2 时表示结束
                    String result;
                    if (msg.obj == null) {
                        result = "";
                    } else {
                        result = msg.obj.toString();
                    }
                    // arg1 of 2 marks the end: the socket is stopped unless getNoRecord is true,
                    // and the text goes under result. Other arg1 values send it under data, so the
                    // page tells final from interim text by the key.
                    if (msg.arg1 == 2) {
                        if (!audioRecordManager.getNoRecord()) {
                            audioRecordManager.stopWebSocket();
                        }
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("result", result);
                        fireEvent("recordResult", dataBack);
                    } else {
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("data", result);
                        fireEvent("recordResult", dataBack);
                    }
                } else if (msg.what == 3) {
                    // Code 3 passes the message object as result without converting it; code -1
                    // sends its text under data.
                    JSONObject dataBack = new JSONObject();
                    dataBack.put("result", msg.obj);
                    fireEvent("recordResult", dataBack);
                } else if (msg.what == -1) {
                    JSONObject dataBack = new JSONObject();
                    dataBack.put("data", msg.obj.toString());
                    fireEvent("recordResult", dataBack);
                } else if (msg.what == 9999) {
                    // Code 9999 only shows the microphone toast and sends nothing to the page.
                    AppUtils.showToast(activity, "麦克风权限未开启或者被其他程序占用，请检查！");
                }
            }
        };
    }

    private void initImageControl() {
        // Resets the global compress flag and the map. imgSize and successCount are reset when the
        // next batch starts in onGetResult.
        ConstantHolder.COMPRESS = false;
        uploadImageMap.clear();
    }

    private void currentSuccessResult(JSONObject dataBack) {
        // Sends to the parked caller, then clears it so a later result cannot answer the same call
        // twice. Callers must make sure a caller is parked.
        ConstantHolder.currentH5ParamData.sendSuccessResult(dataBack);
        ConstantHolder.currentH5ParamData = null;
    }

    @Override
    public void onGetResult(int requesCode, int resultCode, Intent data) {
        // 10410 is checked before the result code, so a Weex page closed in any way, cancelled
        // included, is answered with success true.
        if (requesCode == 10410) {
            try {
                JSONObject dataBack = new JSONObject();
                dataBack.put("success", true);
                currentSuccessResult(dataBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> outputList = null;
            if (data != null) {
                // select_result carries the chosen image paths for the image picker codes.
                outputList = data.getStringArrayListExtra("select_result");
            }
            // Stored for onCompressSuccess, which has no request code of its own.
            this.currentRequestCode = requesCode;
            switch (requesCode) {
                case 10401:
                    // Code 10401, a picked video: its path is resolved and compressed into SID_
                    // plus the time in milliseconds .mp4 in the Movies directory. Success uploads
                    // the compressed copy, and failure uploads the original.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    try {
                        String path = AppUtils.getFilePath(activity, data.getData());

                        String s = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator
                                + "SID_" + Calendar.getInstance().getTimeInMillis() + ".mp4";
                        VideoCompress.compressVideoLow(path, s, new VideoCompress.CompressListener() {

                            @Override
                            public void onStart() {
                                // Progress is shown in the shared wait dialog as a whole-number
                                // percentage.
                                getDialog().show();
                                getDialog().setText("正在压缩");
                            }

                            @Override
                            public void onSuccess() {
                                getDialog().dismiss();
                                //压缩成功，上传压缩后的视频
                                new UpLoadHelper(activity).cutUploadFile(s);
                            }

                            @Override
                            public void onFail() {
                                getDialog().dismiss();
                                //压缩失败，直接上传原视频
                                new UpLoadHelper(activity).cutUploadFile(path);
                            }

                            @Override
                            public void onProgress(float percent) {
                                getDialog().setText("正在压缩 " + " " + (int) percent + "%");

                            }
                        });
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10400:
                    if (data != null) {
                        try {
                            // Code 10400, an in-app recording: the saved path comes from the
                            // result extra, and a missing path ends the handling.
                            String videoPath = data.getStringExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO);
                            if (videoPath == null)
                                return;
                            File infile = new File(videoPath);
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                            String s2 = Camera2Config.PATH_SAVE_VIDEO + "VIDEO_" + timeStamp + ".mp4";
                            // The compressed output goes beside the recordings as VIDEO_ plus a
                            // timestamp .mp4. Files under 10485760 bytes, which is 10 × 1024 ×
                            // 1024, skip compression; for example, an 8 MB file uploads at once
                            // while a 25 MB file is compressed first.
                            final File outfile = new File(s2);
                            // 小于 10MB 直接上传
                            if (infile.length() < 10485760L) {
                                new UpLoadHelper(activity).cutUploadFile(videoPath);
                                break;
                            }
                            VideoCompress.compressVideo(videoPath, s2,
                                    Camera2Config.COMPRESS_TYPE,
                                    new VideoCompress.CompressListener() {
                                        @Override
                                        public void onStart() {
                                            getDialog().show();
                                            getDialog().setText("正在压缩");
                                        }

                                        @Override
                                        public void onSuccess() {
                                            getDialog().dismiss();
                                            // COMPRESS_TYPE is set back to 3 after either outcome
                                            // of compression.
                                            Camera2Config.COMPRESS_TYPE = 3;
                                            // The original is deleted and the compressed file is
                                            // renamed to its path, so the upload below uses
                                            // videoPath in both outcomes.
                                            infile.delete();
                                            File file = new File(videoPath);
                                            outfile.renameTo(file);
                                            //压缩成功，上传压缩后的视频
                                            AppUtils.showToast(activity, "压缩完成，开始上传");
                                            new UpLoadHelper(activity).cutUploadFile(videoPath);
                                        }

                                        @Override
                                        public void onFail() {
                                            getDialog().dismiss();
                                            Camera2Config.COMPRESS_TYPE = 3;
                                            //压缩失败，直接上传原视频
                                            new UpLoadHelper(activity).cutUploadFile(videoPath);
                                        }

                                        @Override
                                        public void onProgress(float percent) {
                                            getDialog().setText("正在压缩 " + " " + (int) percent + "%");
                                        }
                                    });
                        } catch (Exception e) {
                            AppUtils.showToast(activity, "视频处理出现异常");
                        }
                    }
                    break;
                case 10398:
                    // Code 10398, file selection: the paths under extra_result_selection are
                    // uploaded, and nothing is sent when there are none.
                    if (data != null && data.getStringArrayListExtra("extra_result_selection") != null) {
                        ArrayList<String> stringArrayList = data.getStringArrayListExtra("extra_result_selection");
                        new UpLoadHelper(activity).uploadPhotos2(stringArrayList);
                    }
                    break;
                case 10405:
                    //拍照上传
                    if (outputList == null || outputList.isEmpty())
                        return;
                    // Code 10405: with COMPRESS set, the batch is sized and every file is
                    // compressed, and onCompressSuccess uploads once all are done. Otherwise the
                    // paths are uploaded at once.
                    if (ConstantHolder.COMPRESS) {
                        imgSize = outputList.size();
                        if (!uploadImageMap.isEmpty()) {
                            uploadImageMap.clear();
                        }
                        successCount = 0;

                        for (String filePath : outputList) {
                            compressPic(filePath);
                        }
                    } else {
                        new UpLoadHelper(activity).uploadPhotos4(outputList);
                    }
                    break;
                case 10406:
                case 10408:
                    //拍照上传 添加水印
                    if (outputList == null || outputList.isEmpty())
                        return;
                    // Codes 10406 and 10408 always compress. onCompressSuccess then hands each
                    // file to ImageAsyncTask, whose handler message finishes the batch.
                    imgSize = outputList.size();
                    if (!uploadImageMap.isEmpty()) {
                        uploadImageMap.clear();
                    }
                    successCount = 0;

                    for (String filePath : outputList) {
                        compressPic(filePath);
                    }
                    break;
                case 10396: {
                    //拍照或选图，以base64返回
                    if (outputList == null || outputList.isEmpty())
                        return;
                    // Code 10396: with COMPRESS set, the results come from onCompressSuccess.
                    // Otherwise each file is read as base64 and the array is sent at once if a
                    // caller is parked.
                    if (ConstantHolder.COMPRESS) {
                        imgSize = outputList.size();
                        if (!uploadImageMap.isEmpty()) {
                            uploadImageMap.clear();
                        }
                        successCount = 0;

                        for (String filePath : outputList) {
                            compressPic(filePath);
                        }
                    } else {
                        JSONArray array = new JSONArray();
                        for (String filePath : outputList) {
                            array.add(ImageUtil.imageToBase64(filePath, false));
                        }
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("success", true);
                        dataBack.put("result", array);
                        if (ConstantHolder.currentH5ParamData != null) {
                            currentSuccessResult(dataBack);
                        }
                    }
                    break;
                }
                case 10010: {
                    //身份证识别
                    if (outputList == null || outputList.isEmpty())
                        return;
                    // Code 10010, ID card: only the first selected image is used. It is decoded
                    // and rotated by the degree ImageUtil reports before being passed on.
                    String path = outputList.get(0);
                    Bitmap bitmap = ImageUtil.scanningImage(path);
                    if (bitmap == null)
                        return;
                    int degree = ImageUtil.getBitmapDegree(path);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                    // 以下机型不做识别
                    if (!Build.MODEL.equals("vivo NEX S") && !Build.MODEL.equals("vivo iQOO")
                            && !Build.MODEL.equals("vivo X21A")) {
                        JSONObject ocrResult = new JSONObject();
                        Map map = new HashMap<>();
                        // The engine is created and loaded only while mOcr is null. A non-zero
                        // load status only shows a toast, and later results reuse the object
                        // without loading again.
                        if (mOcr == null && (mOcr = new HexMOcr(activity)).loadEngine(EngineType.Engine_IdCard) != 0) {
                            AppUtils.showToast(activity, "加载身份证SDK失败");
                        }
                        mOcr.readFromFile(path, FormType.IdCard2, map);
                        try {
                            // Each OCR field in the map becomes a JSON entry. tempData holds the
                            // text until the handler's 10010 message sends it, and becomes null if
                            // the copy throws.
                            for (String key : (Set<String>) map.keySet()) {
                                ocrResult.put(key, map.get(key));
                            }
                            tempData = ocrResult.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            tempData = null;
                        }
                    }
                    // The rotated image is processed by ImageAsyncTask on a thread pool, which
                    // reports to the handler with code 10010. OCR_FILE_PATH remembers the file for
                    // optional deletion.
                    if (rotatedBitmap != null) {
                        ConstantHolder.OCR_FILE_PATH = path;
                        ImageAsyncTask task = new ImageAsyncTask(handler, activity, 1, 10010);
                        task.setSourcePath(ConstantHolder.OCR_FILE_PATH);
                        task.executeOnExecutor(Executors.newCachedThreadPool(), rotatedBitmap);
                    }
                    break;
                }
                case 49374: {
                    //扫码结果
                    if (data == null)
                        return;
                    // Code 49374, the scan result: zxing's parser extracts the contents, which are
                    // sent as result to the parked caller, and the caller is cleared afterwards.
                    IntentResult result = IntentIntegrator.parseActivityResult(requesCode, resultCode, data);
                    if (result != null) {
                        String contents = result.getContents();
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("success", true);
                        dataBack.put("result", contents);
                        H5ParamData currentH5ParamData = ConstantHolder.currentH5ParamData;
                        if (currentH5ParamData != null) {
                            currentH5ParamData.sendSuccessResult(dataBack);
                        }
                    } else {
                        ConstantHolder.currentH5ParamData.sendFailResult(0, "识别失败");
                    }
                    ConstantHolder.currentH5ParamData = null;
                    break;
                }
                case 10001:
                    //外呼结果
                    if (ConstantHolder.currentH5ParamData != null) {
                        // Code 10001, an outbound call: the call info from QualeNexManager is
                        // tagged with method calllog and sent, or 102 is sent when there is no
                        // call info.
                        JSONObject callInfo = QualeNexManager.INSTANCE.getCallInfo();
                        if (callInfo != null) {
                            callInfo.put("method", "calllog");
                            ConstantHolder.currentH5ParamData.sendSuccessResult(callInfo);
                        } else {
                            ConstantHolder.currentH5ParamData.sendFailResult(102, "获取外呼返回数据失败");
                        }
                        ConstantHolder.currentH5ParamData = null;
                    }
                    break;
            }
        } else {
            // For a non-OK result on one of the listed codes, the parked caller gets result 0 as a
            // success reply. Other codes are ignored.
            if (requesCode == 10405 ||
                    requesCode == 10408 ||
                    requesCode == 10406 ||
                    requesCode == 10396 ||
                    requesCode == 10400 ||
                    requesCode == 10398) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", 0);
                ConstantHolder.currentH5ParamData.sendSuccessResult(jsonObject);
            }
        }
    }

    @Override
    public void onCompressSuccess(File outfile) {
        // A null output file is ignored and does not count toward the batch.
        if (outfile != null) {
            Logger.i("onCompressSuccess--" + outfile.getAbsolutePath());
            switch (currentRequestCode) {
                // 10396: each compressed file is read as base64. Once successCount reaches
                // imgSize, the array is sent and the batch is reset.
                case 10396:
                    uploadImageMap.put(outfile.getAbsolutePath(), ImageUtil.imageToBase64(outfile.getAbsolutePath(), false));
                    successCount += 1;
                    if (imgSize == successCount) {
                        JSONObject dataBack = new JSONObject();
                        dataBack.put("success", true);
                        dataBack.put("result", new JSONArray(new ArrayList<Object>(uploadImageMap.values())));
                        currentSuccessResult(dataBack);
                        initImageControl();
                    }
                    break;
                // 10405: each output path is collected, and all are uploaded together when the
                // last one arrives.
                case 10405:
                    uploadImageMap.put(outfile.getAbsolutePath(), outfile.getAbsolutePath());
                    successCount += 1;
                    if (imgSize == successCount) {
                        new UpLoadHelper(activity).uploadPhotos4(new ArrayList<>(uploadImageMap.values()));
                        initImageControl();
                    }
                    break;
                default: {
                    // Other codes, which onGetResult limits to 10406 and 10408, decode the file
                    // and pass it to ImageAsyncTask under the same code, so the handler's matching
                    // branch completes the batch. A file that cannot be decoded is dropped without
                    // being counted.
                    Bitmap bitmap = BitmapFactory.decodeFile(outfile.getAbsolutePath());
                    if (bitmap != null) {
                        ImageAsyncTask task = new ImageAsyncTask(handler, activity, 1, this.currentRequestCode);
                        task.setSourcePath(outfile.getAbsolutePath());
                        task.executeOnExecutor(Executors.newCachedThreadPool(), bitmap);
                    }
                    break;
                }
            }
        }

    }

    @Override
    public void onCompressFail(String msg) {
        // A failure clears only the global compress flag. The batch counters are left for the next
        // batch to reset.
        ConstantHolder.COMPRESS = false;

    }

    @Override
    public void onCompressStart() {

    }
}
