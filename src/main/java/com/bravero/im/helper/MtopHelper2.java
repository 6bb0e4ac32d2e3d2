/*
 * Builds and sends one MTOP request per call and hands the reply back as an RxJava Observable of
 * the response body string. The nested Builder fills public fields on a helper instance. request()
 * then reads those fields, rewrites the API name for the configured environment, adds login,
 * device and caller query parameters, and sends the body JSON asynchronously once subscribed.
 * Network failures arrive as onError, while any other reply, including API-level failures, arrives
 * as onNext on the main thread. An optional waiting dialog is shown when request() is called and
 * dismissed in the finish listener.
 */
package com.bravero.im.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.BlueWaitingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

@SuppressWarnings("unused")
public class MtopHelper2 {
    public Activity mActivity;
    /**
     * Extra HTTP query parameters, one per key, with each value read as a string.
     */
    public JSONObject dataList;
    /**
     * Serialized as the request data; request() calls toString on it, so it must be set before
     * request() (the Builder turns null into an empty object).
     */
    public JSONObject bodyJson;
    public String url;
    public String version = "1.0";
    public MethodEnum methodEnum = MethodEnum.POST;
    public boolean showLoading;
    /**
     * Set on the UI thread by showLoadingDialog and cleared after dismissal, so it only refers to
     * the dialog currently showing.
     */
    public Dialog loadingDialog;
    public boolean cancelable = true;

    /**
     * Private so instances come only from Builder.
     */
    private MtopHelper2(Activity activity) {
        mActivity = activity;
    }

    @SuppressLint("CheckResult")
    public Observable<String> request() {
        // The dialog appears as soon as request() is called, not when the returned Observable is
        // subscribed.
        if (showLoading) {
            showLoadingDialog();
        }
        final MtopRequest mtopRequest = new MtopRequest();
        // Environment flag read through SPHelper; any value other than 1 or 2 leaves url
        // unchanged.
        int env = SPHelper.getInt(mActivity, "env");
        String apiName = url;
        // Rewrite the API host for the verify (1) and docker (2) environments
        switch (env) {
            case 1:
                // String.replace changes every occurrence, e.g. a.emas.oa.b becomes
                // a.emas.oa.verify.b.
                apiName = url.replace("emas.oa.", "emas.oa.verify.");
                break;
            case 2:
                apiName = url.replace("emas.oa.", "dockeremas.oa.");
                break;
            default:
                break;
        }
        mtopRequest.setApiName(apiName);
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setData(bodyJson.toString());
        // Nothing is sent until subscription, and each subscription builds and sends a new
        // request; subscribeOn runs this setup on the io scheduler.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
                MtopBuilder builder = Mtop.instance("INNER", mActivity).build(mtopRequest, "1001@emasAPP_android_1.0");
                // The host is chosen per call from config: the LAN host when
                // ConstantHolder.isMtopLan is true, otherwise the normal host; mtop_is_https then
                // picks HTTPS or HTTP.
                builder.setCustomDomain(ConstantHolder.isMtopLan ? PropertiesHelper.INSTANCE.getConfigString(mActivity, "mtop_lan_host2") : PropertiesHelper.INSTANCE.getConfigString(mActivity, "mtop_host"));
                builder.protocol(PropertiesHelper.INSTANCE.getConfigBoolean(mActivity, "mtop_is_https") ? ProtocolEnum.HTTPSECURE : ProtocolEnum.HTTP);
                builder.setRequestProrocolVersion(1);
                builder.setContentType(1);
                builder.retryTime(0);
                // Login user, Wi-Fi MAC and saved token go on every request, added before the
                // caller's dataList parameters.
                builder.addHttpQueryParameter("operno", LoginHelper.INSTANCE.getUsername(mActivity));
                builder.addHttpQueryParameter("macAdress", AppUtils.getWifiMac(mActivity));
                builder.addHttpQueryParameter("token", SPHelper.getString(mActivity, "sp_login_token"));
                // dataList stays null when neither dataList() nor putParam() was called on the
                // Builder.
                if (dataList != null) {
                    for (String key : dataList.keySet()) {
                        Logger.i("key = " + key + ", value = " + dataList.getString(key));
                        builder.addHttpQueryParameter(key, dataList.getString(key));
                    }
                }
                final Map<String, Object> map = new ArrayMap<>();
                map.put("url", url);
                builder.addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent event, Object o) {
                        // Dialog and toast work is posted to the UI thread with runOnUiThread,
                        // whatever thread this listener runs on.
                        if (showLoading) {
                            hideLoadingDialog();
                        }
                        String tip = "";
                        MtopResponse mtopResponse = event.getMtopResponse();
                        // Parse the response bytes before the data body and return fields are
                        // read.
                        mtopResponse.parseJsonByte();
                        String result = mtopResponse.getDataBody();
                        try {
                            // The return message is URL-decoded for display and logging; if
                            // decoding fails, tip stays empty.
                            tip = URLDecoder.decode(mtopResponse.getRetMsg(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.ex(e);
                        }
                        map.put("retCode", mtopResponse.getRetCode());
                        map.put("msg", tip);
                        map.put("isApiSuccess", mtopResponse.isApiSuccess());
                        Logger.d("请求地址: " + url);
                        Logger.d("请求参数:dataList.toString() " + (dataList == null ? "null" : dataList.toString()));
                        Logger.d("请求参数:bodyJson.toString() " + bodyJson.toString());
                        Logger.d("请求结果: " + result);
                        Logger.d("请求结果:isApiSuccess " + mtopResponse.isApiSuccess());
                        Logger.d("错误代码: " + mtopResponse.getRetCode());
                        Logger.d("错误MSG: " + tip);
                        Logger.d("错误映射码: " + mtopResponse.getMappingCode());
                        try {
                            // Only network errors end the stream with an error; tryOnError drops
                            // the error instead of throwing if the downstream is already disposed.
                            if (mtopResponse.isNetworkError()) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showToast(mActivity, "网络请求失败，请检查网络");
                                    }
                                });
                                Map<String, Object> value = new ArrayMap<>();
                                value.put("response", mtopResponse.toString());
                                AppInsightUtils.addEvent(mActivity, "MTopError", value);
                                emitter.tryOnError(new Throwable("网络请求失败，请检查网络"));
                            } else {
                                // API failures are recorded as an MTopError event but are still
                                // emitted as the body (or an empty string for a null body), so
                                // callers must judge success from the body.
                                if (!mtopResponse.isApiSuccess()) {
                                    Map<String, Object> value = new ArrayMap<>();
                                    value.put("response", mtopResponse.toString());
                                    AppInsightUtils.addEvent(mActivity, "MTopError", value);
                                    emitter.onNext(result != null ? result : "");
                                } else {
                                    emitter.onNext(result != null ? result : "");
                                }
                            }
                        } catch (Exception e) {
                            Logger.ex(e);
                        }
                    }
                });
                builder.reqMethod(methodEnum);
                // Both the connection and socket timeouts are 30000 ms, that is 30 s.
                builder.setConnectionTimeoutMilliSecond(30000);
                builder.setSocketTimeoutMilliSecond(30000);
                // Returns at once; the reply arrives later in the finish listener above.
                builder.asyncRequest();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing, then clears the field
     * so that repeated calls do nothing.
     */
    private void hideLoadingDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing() &&
                        loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }

    /**
     * Does nothing when the activity is gone; each call creates a new dialog and overwrites
     * loadingDialog, which hideLoadingDialog later dismisses.
     */
    private void showLoadingDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog = new BlueWaitingDialog(mActivity);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        });
    }

    /**
     * Every setter changes the single helper made in the constructor, and build() returns that
     * same instance, so reusing a Builder shares state between builds.
     */
    public static class Builder {

        public MtopHelper2 target;

        public Builder(Activity activity) {
            target = new MtopHelper2(activity);
        }

        public MtopHelper2 build() {
            return target;
        }

        /**
         * Required: request() calls replace on url and uses the result as the API name.
         */
        public Builder url(String url) {
            target.url = url;
            return this;
        }

        public Builder bodyJson(JSONObject bodyJson) {
            target.bodyJson = bodyJson == null ? new JSONObject() : bodyJson;
            return this;
        }

        /**
         * Replaces the whole parameter object, so call it before putParam, or earlier putParam
         * entries are lost.
         */
        public Builder dataList(JSONObject dataList) {
            target.dataList = dataList == null ? new JSONObject() : dataList;
            return this;
        }

        public Builder version(String version) {
            target.version = version;
            return this;
        }

        public Builder setMethod(MethodEnum method) {
            target.methodEnum = method;
            return this;
        }

        /**
         * Matching is case-sensitive and only get, head and patch are recognised; anything else,
         * such as GET or put, becomes POST.
         */
        public Builder setMethod(String method) {
            switch (method) {
                case "get":
                    target.methodEnum = MethodEnum.GET;
                    break;
                case "head":
                    target.methodEnum = MethodEnum.HEAD;
                    break;
                case "patch":
                    target.methodEnum = MethodEnum.PATCH;
                    break;
                default:
                    target.methodEnum = MethodEnum.POST;
                    break;
            }
            return this;
        }

        public Builder showLoading(boolean showLoading) {
            target.showLoading = showLoading;
            return this;
        }

        /**
         * Creates dataList on first use; a repeated key overwrites the earlier value.
         */
        public Builder putParam(String key, String value) {
            if (target.dataList == null) {
                target.dataList = new JSONObject();
            }
            target.dataList.put(key, value);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            target.cancelable = cancelable;
            return this;
        }
    }
}
