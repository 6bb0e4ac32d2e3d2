/*
 * Sends one request to the Mtop gateway and exposes the reply as an RxJava Observable of the body
 * string. Callers set up an instance through the nested Builder, whose build() adds operno,
 * macAdress and token to the data, then call request(). request() rewrites the API name for the
 * chosen environment, fills an MtopRequest and sends it asynchronously once subscribed. The finish
 * listener hides the optional loading dialog, logs the exchange without the token, and emits the
 * body or, for network failures, an error, delivered on the main thread.
 */
package com.bravero.im.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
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

/**
 * 连接Mtop的助手类。实现连接具柄的创建。
 */
public class MtopHelper {
    /**
     * Request body; it must be set through Builder.dataList or putParam before build(), which
     * writes into it directly.
     */
    public JSONObject dataList;
    public MethodEnum methodEnum;
    public String url;
    public String version;
    /**
     * Applied to the loading dialog when showLoadingDialog creates it.
     */
    public boolean cancelable = true;
    public boolean showLoading;
    /**
     * Created on the UI thread by showLoadingDialog and set back to null once dismissed.
     */
    public Dialog loadingDialog;
    public Activity mActivity;

    /**
     * Private, so instances come only from Builder; version "1.0" and POST stay in effect unless
     * the builder overrides them.
     */
    private MtopHelper(Activity activity) {
        mActivity = activity;
        version = "1.0";
        methodEnum = MethodEnum.POST;
    }

    /**
     * Posted to the UI thread because the finish listener may run elsewhere; while the activity is
     * finishing the dialog is left as is.
     */
    private void hideLoadingDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null) {
                    if (!mActivity.isFinishing()) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates and shows the dialog on the UI thread and keeps it in loadingDialog so
     * hideLoadingDialog can dismiss it.
     */
    private void showLoadingDialog() {
        if (mActivity != null) {
            if (!mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog = new BlueWaitingDialog(mActivity);
                        loadingDialog.setCancelable(cancelable);
                        loadingDialog.show();
                    }
                });
            }
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds the request eagerly but sends nothing until the returned Observable is subscribed.
     */
    @SuppressLint("CheckResult")
    public Observable<String> request() {
        // The dialog appears as soon as request() is called, before any subscription.
        if (showLoading) {
            showLoadingDialog();
        }

        final MtopRequest mtopRequest = new MtopRequest();
        // 按环境切换接口前缀
        int env = SPHelper.getInt(mActivity, "env");
        // The stored env value picks the prefix. Example: with env 1, emas.oa.getred.getTotalRed
        // becomes emas.oa.verify.getred.getTotalRed; with 2 it becomes
        // dockeremas.oa.getred.getTotalRed; other values leave it unchanged.
        switch (env) {
            case 1:
                url = url.replace("emas.oa.", "emas.oa.verify.");
                break;
            case 2:
                url = url.replace("emas.oa.", "dockeremas.oa.");
                break;
            default:
                break;
        }

        mtopRequest.setApiName(url);
        mtopRequest.setVersion(version);
        mtopRequest.setNeedEcode(true);
        // The body is serialised here, so later edits to dataList are not sent, though the log
        // below clones dataList when the reply arrives.
        mtopRequest.setData(dataList.toString());

        // subscribeOn runs the send on the io scheduler and observeOn delivers results on the main
        // thread, so subscribers can update views in their consumers.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<String> observableEmitter) throws Exception {
                final MtopBuilder mtopBuilder = Mtop.instance("INNER", mActivity).build(mtopRequest, "1001@emasAPP_android_1.0");
                // The host is the LAN or public one from config depending on isMtopLan, and
                // mtop_is_https picks HTTPS or HTTP.
                mtopBuilder.setCustomDomain(ConstantHolder.isMtopLan ? PropertiesHelper.INSTANCE.getConfigString(mActivity, "mtop_lan_host") : PropertiesHelper
                        .INSTANCE.getConfigString(mActivity, "mtop_host"));
                mtopBuilder.protocol(PropertiesHelper.INSTANCE.getConfigBoolean(mActivity,
                        "mtop_is_https") ? ProtocolEnum.HTTPSECURE : ProtocolEnum.HTTP);
                mtopBuilder.setRequestProrocolVersion(1);
                // No retries, so each failed call reaches the listener once.
                mtopBuilder.retryTime(0);
                final Map<String, Object> params = new ArrayMap<>();
                params.put("url", url);

                mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {

                        if (showLoading) {
                            hideLoadingDialog();
                        }

                        MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                        mtopResponse.parseJsonByte();
                        String resultStr = mtopResponse.getDataBody();
                        String mappingCode = "";

                        try {
                            // If decoding throws, msg stays the empty string set above.
                            mappingCode = URLDecoder.decode(mtopResponse.getRetMsg(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            Logger.ex(e);
                        }
                        params.put("retCode", mtopResponse.getRetCode());
                        params.put("msg", mappingCode);
                        params.put("isApiSuccess",mtopResponse.isApiSuccess());
                        // A clone is logged with token removed, so the token is not written to the
                        // log while the other fields are.
                        JSONObject logParams = dataList.clone();
                        logParams.remove("token");
                        Logger.d("请求地址: " + url);
                        Logger.d("请求参数: " + logParams.toString());
                        Logger.d("请求结果: " + resultStr);
                        Logger.d("请求结果:isApiSuccess " + mtopResponse.isApiSuccess());
                        Logger.d("错误代码: " + mtopResponse.getRetCode());
                        Logger.d("错误MSG: " + mappingCode);
                        Logger.d("错误映射码: " + mtopResponse.getMappingCode());
                        // Only network errors reach onError, and only while subscribed. An
                        // API-level failure still emits the body, or "" when it is null, so
                        // subscribers must check the body's own success flag.
                        if (mtopResponse.isNetworkError()) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.showToast(mActivity, "网络请求失败，请检查网络");
                                }
                            });
                            Map<String,Object> params = new ArrayMap<String, Object>();
                            params.put("response",mtopResponse.toString());
                            AppInsightUtils.addEvent(mActivity,"MTopError", params);
                            observableEmitter.tryOnError(new Throwable(JSON.toJSONString(mtopResponse)));
                        } else if (!mtopResponse.isApiSuccess()) {
                            Map<String,Object> params = new ArrayMap<String, Object>();
                            params.put("response",mtopResponse.toString());
                            AppInsightUtils.addEvent(mActivity,"MTopError", params);
                            if (null == resultStr) {
                                resultStr = "";
                            }
                            observableEmitter.onNext(resultStr);
                        } else {
                            if (null == resultStr) {
                                resultStr = "";
                            }
                            observableEmitter.onNext(resultStr);
                        }
                    }
                });
                // Method and 30-second connect and socket timeouts are set after the listener and
                // before asyncRequest starts the call.
                mtopBuilder.reqMethod(methodEnum);
                mtopBuilder.setConnectionTimeoutMilliSecond(30000);
                mtopBuilder.setSocketTimeoutMilliSecond(30000);
                // Returns without waiting; onComplete is never emitted, so subscribers get at most
                // one value and no completion.
                mtopBuilder.asyncRequest();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Fluent setup that writes straight into one MtopHelper; build() completes the body and
     * build2() returns the instance as configured.
     */
    public static class Builder {
        public MtopHelper target;

        public Builder(Activity activity) {
            target = new MtopHelper(activity);
        }

        public MtopHelper build() {
            // A non-empty operno from the caller is kept, otherwise the stored username is used;
            // macAdress and token always overwrite any value the caller put.
            if (AppUtils.isEmpty(target.dataList.getString("operno"))) {
                target.dataList.put("operno", LoginHelper.INSTANCE.getUsername(target.mActivity));
            }
            target.dataList.put("macAdress", AppUtils.getWifiMac(target.mActivity));
            target.dataList.put("token", SPHelper.getString(target.mActivity, LoginHelper.SP_LOGIN_TOKEN));
            return target;
        }

        /**
         * Adds no fields, so the request carries operno, macAdress or token only if the caller put
         * them itself.
         */
        public MtopHelper build2() {
            return target;
        }

        public Builder showLoading(boolean showLoading) {
            target.showLoading = showLoading;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            target.cancelable = cancelable;
            return this;
        }

        public Builder url(String url) {
            target.url = url;
            return this;
        }

        public Builder version(String version) {
            target.version = version;
            return this;
        }

        public Builder dataList(JSONObject dataList) {
            // Replaces any fields added earlier through putParam, so it has to come before
            // putParam calls.
            target.dataList = (null == dataList) ? new JSONObject() : dataList;
            return this;
        }

        public Builder putParam(String name, String value) {
            if (target.dataList == null) {
                target.dataList = new JSONObject();
            }
            target.dataList.put(name, value);
            return this;
        }

        public Builder setMethod(MethodEnum methodEnum) {
            target.methodEnum = methodEnum;
            return this;
        }

        // 未识别的方法名按POST处理
        public Builder setMethod(String method) {
            MethodEnum methodEnum;
            // Matching is case-sensitive, so "GET" falls to the default and is sent as POST.
            switch (method) {
                case "get":
                    methodEnum = MethodEnum.GET;
                    break;
                case "head":
                    methodEnum = MethodEnum.HEAD;
                    break;
                case "patch":
                    methodEnum = MethodEnum.PATCH;
                    break;
                default:
                    methodEnum = MethodEnum.POST;
            }
            target.methodEnum = methodEnum;
            return this;
        }
    }
}
