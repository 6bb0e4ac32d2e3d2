/*
 * Runs a face liveness check in two steps. requestConfig posts the app's package name to the
 * configured contact server and reads a flow id, session id, action set and scene id from the
 * nested reply. It passes them to start, which configures the liveness SDK with those values and
 * the app licence and launches its activity. start then relays the SDK's pass, fail or cancel
 * result to the same LiveNessCallback. Each failure path in requestConfig shows a toast and
 * reports a message through onFail.
 */
package com.bravero.im.util;

import android.app.Activity;
import android.content.Context;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.PropertiesHelper;

import face.NoOpFaceStageCallback;

public class CWLiveNessUtil {


    /**
     * The URL is the "contact_url_new" config value plus a fixed path, and the body carries only
     * the package name as bundleId.
     */
    public static void requestConfig(Activity activity, LiveNessCallback liveNessCallback){
        JSONObject customProtocolJo = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("bundleId", activity.getPackageName());
        customProtocolJo.put("data", data);
        customProtocolJo.put("url", PropertiesHelper.INSTANCE.getConfigString(activity, "contact_url_new") + "/FsHarmony/biometric/liveCheck");

        HttpHelper.getInstance().request(activity, customProtocolJo, new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Parsing and the calls that follow run on the UI thread, so start launches the
                // SDK activity and the toasts appear from the main thread.
                activity.runOnUiThread(() -> {
                    try {
                        JSONObject jb = JSON.parseObject(response);

                        // If "successed" is absent or false, a generic failure is reported
                        // through onFail.
                        if(jb.containsKey("successed")) {
                            boolean successed = jb.getBoolean("successed");

                            if (successed) {
                                // The reply nests twice: returnObject.data.success must be true,
                                // and returnObject.data.data holds the four ids. A missing
                                // returnObject or data object throws, and the catch reports the
                                // generic failure.
                                JSONObject jsonObjectReturn = jb.getJSONObject("returnObject");
                                JSONObject jsonObjectData  = jsonObjectReturn.getJSONObject("data");
                                if (jsonObjectData.containsKey("success") && jsonObjectData.getBoolean("success")) {
                                    JSONObject dataObj = jsonObjectData.getJSONObject("data");
                                    // Arguments follow start's parameter order: flow id, session
                                    // id, action set, then scene id; the reply key "senceId" is
                                    // read exactly as spelled.
                                    start(activity,
                                            dataObj.getString("flowId"),
                                            dataObj.getString("sessionId"),
                                            dataObj.getString("actionSet"),
                                            dataObj.getString("senceId"),
                                            liveNessCallback);
                                }else{
                                    // When the server refuses, its respMsg is both shown and
                                    // passed to onFail, so the caller sees the server's own
                                    // wording.
                                    AppUtils.showToast(activity, jsonObjectData.getString("respMsg"));
                                    liveNessCallback.onFail(jsonObjectData.getString("respMsg"));
                                }
                            } else {
                                AppUtils.showToast(activity, "请求人脸识别配置失败，请稍后重试");
                                liveNessCallback.onFail("请求人脸识别配置失败，请稍后重试");
                            }
                        } else {
                            AppUtils.showToast(activity, "请求人脸识别配置失败，请稍后重试");
                            liveNessCallback.onFail("请求人脸识别配置失败，请稍后重试");
                        }

                    } catch(Exception e) {
                        AppUtils.showToast(activity, "请求人脸识别配置失败，请稍后重试");
                        liveNessCallback.onFail("请求人脸识别配置失败，请稍后重试");
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // Only the toast is posted to the UI thread; onFail runs on whatever thread
                // HttpHelper used for this callback.
                activity.runOnUiThread(() -> AppUtils.showToast(activity, "网络异常，请稍后重试"));
                liveNessCallback.onFail("请求人脸识别配置失败，请稍后重试");
            }
        });
    }


    /**
     * 启动配置
     *
     * @param platformSessionId 会话ID
     * @param platformFlowId    流程ID
     * @param platformSceneId   场景ID
     * @param actionSequence    动作序列
     */
    public static void start(Context context, String platformFlowId, String platformSessionId, String actionSequence, String platformSceneId, LiveNessCallback liveNessCallback) {
        // Failure codes go through CwLiveCode.getCode before onFail. Cancel broadcasts FACE_STOP
        // first and then reports a fixed text. Success calls onSuccess before broadcasting
        // FACE_LIVE_PASS.
        FrontDetectCallback frontDetectCallback = new FrontDetectCallback() {
            //活体检测未通过
            @Override
            public void onLivenessFail(ErrorInfo errorInfo) {
                String failCode = CwLiveCode.getCode(errorInfo.getCode());
                liveNessCallback.onFail(failCode);
            }

            //活体用户取消
            @Override
            public void onLivenessCancel(int actionList) {
                Builder.sendResultBroadcast(context, Builder.FACE_STOP);
                liveNessCallback.onFail("用户取消");
            }

            //活体检测通过
            @Override
            public void onLivenessSuccess(LiveInfo liveInfo) {
                Logger.i("onLivenessSuccess "+liveInfo.toString());
                liveNessCallback.onSuccess(liveInfo);
                Builder.sendResultBroadcast(context, Builder.FACE_LIVE_PASS);
            }
        };

        // The four platform values are the ones requestConfig read from the server reply, and the
        // licence comes from ConstantHolder; every other option below is the same for each run.
        new CwLiveConfig()
                .licence(ConstantHolder.CW_LIVE_LICENCE)
                .platformActionSequence(actionSequence)  //动作序列
                .platformSessionId(platformSessionId)  //会话id
                .platformSceneId(platformSceneId)  //场景id
                .platformFlowId(platformFlowId) //流程id

                // 通用项
                .facing(1)  //前后置摄像头
                .flashType(2)  //摄像头闪光灯类型
                .hackMode(2) //防hack策略
                .actionCount(3)         //动作个数
                .randomAction(true)  //是否随机 ,true/false
                .prepareStageTimeout(20)  //准备阶段超时时间
                .actionStageTimeout(20)  //动作阶段超时时间
                .playSound(true)  //是否播放声音 ,true/false
                .showReadyPage(false)  //是否显示准备页面, true/false

                // 结果页
                .showSuccessResultPage(true)  //是否显示成功结果页, true/false
                .showFailResultPage(true)  //是否显示失败结果页, true/false

                .imageCompressionRatio(90) //图片压缩比
                .returnBestFace(true)  //是否返回bestFace,true/false
                .returnBestFace(true)
                .maxHackParamSize(500)  //最大hack参数数据的大小
                .faceStageCallback(NoOpFaceStageCallback.INSTANCE)  //检测阶段状态-接口回调
                .resultPageCallback(null)  //结果页面自定义ResultPageCallback
                .frontDetectCallback(frontDetectCallback)  //前端检测结果-接口回调

                .startActivty(context, LiveStartActivity.class);  //启动配置

    }

    /**
     * onFail receives free text, not only codes: a server message, the generic retry message, a
     * mapped SDK code or the cancel text.
     */
    public interface LiveNessCallback{
        void onSuccess(LiveInfo liveInfo);
        void onFail(String code);
    }
}
