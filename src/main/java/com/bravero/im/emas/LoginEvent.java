/*
 * Weex module that exposes login features to JavaScript. All UI work runs against the activity
 * returned by ActivityHelper's top-activity call. loginApp parses a login result and acts on its
 * status code. getCid returns a stored client id. biometryBecomeActive checks the fingerprint
 * environment, registers if needed, then starts authentication; this ends in token verification.
 * loginModuleRequestResult sends an Mtop request and hands the JS callback a JSON string of the
 * form {result, callbackData}.
 */
package com.bravero.im.emas;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelvovik.fingerprint.gestureCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.fingerprint.FingerprintCallback2;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * Description: 登陆相关的功能。
 */
public class LoginEvent extends WXModule {

    /**
     * 登陆
     *
     * @param data 登陆结果的JSON
     */
    @JSMethod
    public void loginApp(String data) {
        // Kept separate so the JS-facing method only delegates.
        doLoginResult(data);
    }

    private void doLoginResult(String data) {
        // Null or unparsable data, a missing "successed" (a null Boolean fails on unboxing) or a
        // missing status in the switch all throw. Each of these ends in the catch, which shows the
        // generic service-error toast.
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            if (!jsonObject.getBoolean("successed")) {
                // A failed result without exceptionMsg returns silently.
                if (jsonObject.containsKey("exceptionMsg")) {
                    Toast.makeText(ActivityHelper.INSTANCE.getTopActivity(), jsonObject.getString("exceptionMsg"), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            String status = jsonObject.getString("status");
            // "0000" logs in with userName, token and the serialized clientEmpInfo; a missing
            // clientEmpInfo throws into the catch. "0001" shows a toast. "0002" opens the
            // configured device-binding page. Any other code does nothing.
            switch (status) {
                case "0000":
                    LoginHelper.INSTANCE.loginSuccess(ActivityHelper.INSTANCE.getTopActivity(), jsonObject.getString("userName"),
                            jsonObject.getString("token"), jsonObject.getJSONObject("clientEmpInfo").toJSONString()
                    );
                    break;
                case "0001":
                    Toast.makeText(ActivityHelper.INSTANCE.getTopActivity(),
                            ActivityHelper.INSTANCE.getTopActivity().getString(R.string.toast_too_many_bindings), Toast.LENGTH_SHORT).show();
                    break;
                case "0002":
                    // The binding page is a WeexActivity whose weex_url comes from the
                    // "device_binding_url" config entry. The current top activity is finished
                    // after the launch.
                    Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WeexActivity.class);
                    intent.putExtra("weex_url", PropertiesHelper.INSTANCE.getConfigString(ActivityHelper.INSTANCE.getTopActivity(), "device_binding_url"));
                    ActivityHelper.INSTANCE.getTopActivity().startActivity(intent);
                    ActivityHelper.INSTANCE.getTopActivity().finish();
                    break;
                default:
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "服务异常请稍后再试");
        }
    }

    @JSMethod
    public void getCid(JSCallback callback) {
        // Returns whatever SPHelper holds under "sp_client_id" for the top activity.
        callback.invoke(SPHelper.getString(ActivityHelper.INSTANCE.getTopActivity(), "sp_client_id"));
    }


    @JSMethod
    public void biometryBecomeActive() {
        // The controller is built with the top activity, a title, an auth-result callback, an
        // empty gesture callback, an app id and ConstantHolder's public key.
        FingerprintController controller = new FingerprintController(
                ActivityHelper.INSTANCE.getTopActivity(),
                "指纹验证",
                new FingerprintCallback2() {
                    @Override
                    public void CallAuthBack(FingerprintController fingerprint, String ret) {
                        // The result is matched by exact string. Two codes show the not-recognized
                        // toast. A third shows a lock message and cancels. A fourth cancels
                        // silently. Any other value proceeds to token verification.
                        if (ret.equals("0x10000000")) {
                            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(),
                                    ActivityHelper.INSTANCE.getTopActivity().getString(R.string.fingerprint_not_recognized));

                        } else if (ret.equals("0x10000001")) {
                            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(),
                                    ActivityHelper.INSTANCE.getTopActivity().getString(R.string.fingerprint_not_recognized));

                        } else if (ret.equals("0x10000073")) {//当前指纹连续失败被锁定
                            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "刷取指纹操作连续失败,指纹被锁定");
                            // Exceptions from cancle are printed so they do not escape the
                            // callback.
                            try {
                                fingerprint.cancle();//停止当前指纹校验活动
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (ret.equals("0x10000053")) {
                            try {
                                fingerprint.cancle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            LoginHelper.INSTANCE.tokenVerify(ActivityHelper.INSTANCE.getTopActivity());
                        }

                    }
                },
                new gestureCallback() {
                    @Override
                    public void ClickgestureCallback() {

                    }
                },
                "APP_ID_PLACEHOLDER",
                ConstantHolder.FINGER_PUBLIC_KEY);
        // The environment check result decides what follows; only "5" starts authentication.
        String iniRet = initinfoprint(controller);//指纹环境检测

        // Example: the first check returns "4", so register runs and the check repeats. If it now
        // returns "5", authentication starts; if it returns "4" again, nothing further happens.
        if ("4".equals(iniRet)) {
            controller.register();//指纹注册
            iniRet = initinfoprint(controller);
        }
        if ("5".equals(iniRet)) {
            controller.initFingerprintAuth();//启动指纹识别
        }
    }


    /**
     * Maps the controller's info string to a status. "-1", "0", "1" and "2" show a toast and
     * return unchanged. "4" returns quietly. Anything else becomes "5".
     */
    private String initinfoprint(FingerprintController controller) {
        String result = controller.getFingerprintinfo();
        if (result.equals("-1")) {
            //              请查看您所持手机是否支持指纹识别
            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "您所持机型不支持指纹识别");
            return "-1";
        } else if (result.equals("0")) {
            //              该设备未录入指纹信息
            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "此设备未录入指纹信息");
            return "0";
        } else if (result.equals("1")) {
            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "您所持机型不支持指纹识别");
            return "1";
        } else if (result.equals("2")) {
            //              该设备未开启指纹识别
            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "此设备未开启指纹识别");
            return "2";
        } else if (result.equals("4")) {
            return "4";
        } else {//启动检测成功
            return "5";
        }
    }


    /**
     * 发送登陆模块的请求
     *
     * @param data     请求参数的JSON，包含url、dataList、version、type
     * @param callback 回调
     */
    @JSMethod
    public void loginModuleRequestResult(String data, JSCallback callback) {
        // Expects data to carry url, dataList, version and type. The outer catch covers parse and
        // builder failures and reports them through the error callback.
        try {
            JSONObject jsonObject = JSON.parseObject(data);
            new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                    .url(jsonObject.getString("url"))
                    .dataList(jsonObject.getJSONObject("dataList"))
                    .version(jsonObject.getString("version"))
                    .dataList(jsonObject.getJSONObject("dataList"))
                    .setMethod(jsonObject.getString("type"))
                    .build()
                    .request()
                    .subscribe(d -> {
                        // An empty or null reply is reported as an error.
                        if (!TextUtils.isEmpty(d)) {
                            try {
                                JSONObject returnData = JSON.parseObject(d);
                                JSONObject returnJson = new JSONObject();
                                // When the reply has "successed", result mirrors it as "1" or "0".
                                // The reply's userName is stored whichever way it came out.
                                if (returnData.containsKey("successed")) {
                                    returnJson.put("result", returnData.getBoolean("successed") ? "1" : "0");
                                    LoginHelper.INSTANCE.putUsername(ActivityHelper.INSTANCE.getTopActivity(), returnData.getString("userName"));
                                    // The reply is embedded as a parsed object, so JS receives
                                    // nested JSON rather than an escaped string.
                                    returnJson.put("callbackData", JSON.parseObject(d));
                                    Logger.d("returnJson: " + returnJson.toString());
                                    callback.invoke(returnJson.toString());
                                    return;
                                }
                                // Replies without "successed" count as success.
                                returnJson.put("result", "1");
                                returnJson.put("callbackData", JSON.parseObject(d));
                                Logger.d("returnJson: " + returnJson.toString());
                                callback.invoke(returnJson.toString());
                            } catch (Exception e) {
                                JSONObject returnJson = new JSONObject();
                                returnJson.put("result", "1");
                                returnJson.put("callbackData", d);
                                callback.invoke(returnJson.toString());
                            }
                        } else {
                            sendErrorCallbak(callback);
                        }
                    }, e -> {
                        sendErrorCallbak(callback);
                    });
        } catch (Exception e) {
            sendErrorCallbak(callback);
        }

    }

    /**
     * Sends {"result":"0","callbackData":""}. Failures inside invoke are only logged, so this
     * method never throws.
     */
    private void sendErrorCallbak(JSCallback callback) {
        try {
            JSONObject returnJson = new JSONObject();
            returnJson.put("result", "0");
            returnJson.put("callbackData", "");
            callback.invoke(returnJson.toString());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

    }
}
