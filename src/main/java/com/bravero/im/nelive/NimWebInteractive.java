/*
 * Bridges JavaScript in a WebView to native Android actions. The page calls the
 * @JavascriptInterface methods to go back or close, return a scan request, read orientation and
 * app version, fetch cached user info, and open live, big-class or playback screens. Calls that
 * carry JSON first require a token equal to ConstantHolder.LIVE_TOKEN. Other screens are signalled
 * through the default EventBus with plain strings ("show", "hide", raw page data) or JsSaveData
 * objects. Big-class and playback launches initialise their kits asynchronously on the UI thread,
 * then fill static entry data on the target activity before it starts.
 */
package com.bravero.im.nelive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.util.NetworkUtil;
import com.netease.yunxin.app.wisdom.base.ZBConfig;
import com.netease.yunxin.app.wisdom.edu.logic.NEEduErrorCode;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduConfig;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduHttpCode;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduResource;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduRoleType;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduSceneType;
import com.netease.yunxin.app.wisdom.edu.logic.options.NEEduClassOptions;
import com.netease.yunxin.app.wisdom.edu.ui.NEEduUiKit;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.BigClazzStudentActivity;
import com.netease.yunxin.app.wisdom.record.NERecordPlayUiKit;
import com.netease.yunxin.app.wisdom.record.net.service.RecordPlayRepository;
import com.netease.yunxin.app.wisdom.record.ui.NERecordActivity;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class NimWebInteractive {

    /**
     * Context used for resources, toasts and starting activities; several bridge methods cast it
     * straight to Activity.
     */
    public Context context;

    /**
     * Set by the constructor when the context is an Activity, or later by setActvity; the kit
     * launches use it as the LifecycleOwner and to reach the UI thread.
     */
    public Activity actvity;

    public WebView webView;

    /**
     * Static, so a value stored by clickCourseList is shared across every bridge instance and can
     * be read without one.
     */
    public static String wpviId;

    public static String videoId;

    public NimWebInteractive(Context current, WebView webView) {
        this.context = current;
        this.webView = webView;
        if (current instanceof Activity) {
            this.actvity = (Activity) current;
        }
    }

    @JavascriptInterface
    public void js2nativeBack() {
        // JavaScript interface methods run off the UI thread, so WebView history is read and
        // changed inside post; with no history left the hosting activity is finished instead.
        webView.post(() -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ((Activity) context).finish();
            }
        });
    }

    @JavascriptInterface
    public void setWebView(String webAddress) {
        // The fixed key setLiveWeb lets JsSaveData subscribers tell this address apart from other
        // saved values.
        JsSaveData jsSaveData = new JsSaveData();
        jsSaveData.setKey("setLiveWeb");
        jsSaveData.setValue(webAddress);
        EventBus.getDefault().post(jsSaveData);
    }

    @JavascriptInterface
    public boolean isLandscape() {
        // Starts false, so undefined orientation, portrait and any exception while reading the
        // configuration all report false.
        boolean isLandScape = false;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandScape = true;
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLandScape = false;
            } else {
                isLandScape = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLandScape;
    }

    @JavascriptInterface
    public void finish() {
        ((Activity) context).finish();
    }

    @JavascriptInterface
    public void sendData(String data) {
        // Posted as a bare String, the same event type as the "show" and "hide" loading signals,
        // so String subscribers receive all of them.
        EventBus.getDefault().post(data);
    }

    public void setActvity(Activity actvity) {
        this.actvity = actvity;
    }

    @JavascriptInterface
    public String getVersion() {
        try {
            // The version code is returned as text; if the lookup throws, the page gets an empty
            // string.
            return String.valueOf(AppUtils.getVersionCode(context));
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return "";
        }
    }

    @JavascriptInterface
    public String getVersionName() {
        try {
            return String.valueOf(AppUtils.getVersionName(context));
        } catch (Exception e) {
            Logger.e(e.getMessage());
            return "";
        }
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public String getClientID(String jsonStr) {
        // Returns the cached user-info JSON only when the token matches and the info is non-empty;
        // every other case shows a toast explaining why and returns an empty string.
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String token = jsonObject.getString("token");
        if (token != null && token.equals(ConstantHolder.LIVE_TOKEN)) {
            if (TextUtils.isEmpty(ConstantHolder.LIVE_USERINFO)) {
                AppUtils.showToast(context, "用户信息获取异常");
            } else {
                return ConstantHolder.LIVE_USERINFO;
            }
        } else {
            AppUtils.showToast(context, "TOKEN校验失败");
        }
        return "";
    }

    @JavascriptInterface
    public void openScan() {
        Intent intent = new Intent();
        // The result intent carries action=openScan back to whichever activity started this one,
        // and finishing delivers it.
        intent.putExtra("action", "openScan");
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    /**
     * 点击直播、课程列表、课程详情，跳转原生activity
     */
    @JavascriptInterface
    public void clickCourseList(String jsonStr) {
        Log.d("andy", "clickCourseList: " + jsonStr);
        JSONObject jsonObject = JSON.parseObject(jsonStr);
        String token = jsonObject.getString("token");
        // Routing rule: a payload with wpviId only stores the ids (videoId only when present) and
        // opens nothing; otherwise webcastType picks the screen; a payload with neither key does
        // nothing.
        if (token != null && token.equals(ConstantHolder.LIVE_TOKEN)) {
            if (jsonObject.containsKey("wpviId")) {
                wpviId = jsonObject.getString("wpviId");
                if (jsonObject.containsKey("videoId")) {
                    videoId = jsonObject.getString("videoId");
                }
            } else if (jsonObject.containsKey("webcastType")) {
                String webcastType = jsonObject.getString("webcastType");
                //webcastType 3，跳转大班，4跳转课程回放
                if (webcastType.equals("3")) { //直播
                    // Shows loading before the asynchronous class launch; closeLoading posts the
                    // matching "hide" on every outcome of that launch.
                    EventBus.getDefault().post("show");
                    toBigClassActivity(jsonObject);
                } else if (webcastType.equals("4")) { //回放
                    toNERecordPlayActivity(jsonObject);
                } else { //类直播1,2
                    // Any other webcastType, for example "1" or "2", goes to NELivingActivity.
                    toNelivingActivity(jsonObject);
                }
            }
        } else {
            AppUtils.showToast(context, "TOKEN校验失败");
        }
    }

    private void toNelivingActivity(JSONObject jsonObject) {
        Intent intent = new Intent(context, NELivingActivity.class);
        intent.putExtra("chatRoom", jsonObject.getString("chatRoomUrl"));
        intent.putExtra("webcastType", jsonObject.getString("webcastType"));
        intent.putExtra("coverFullPic", jsonObject.getString("coverFullPic"));
        intent.putExtra("roomPullUrl", jsonObject.getString("roomPullUrl"));
        intent.putExtra("title", jsonObject.getString("title"));
        // liveNumFlag and waterMark use "0" to mean on: liveNumFlag "0" gives showOnline true,
        // while "1" or a missing key gives false.
        if (jsonObject.containsKey("liveNumFlag")) {
            intent.putExtra("showOnline", jsonObject.getString("liveNumFlag").equals("0") ? true : false);
        } else {
            intent.putExtra("showOnline", false);
        }
        // autoPlay is forwarded only when the page sent it; otherwise no extra is set.
        if (jsonObject.containsKey("autoPlay")) {
            intent.putExtra("autoPlay", jsonObject.getBoolean("autoPlay"));
        }
        if (jsonObject.containsKey("waterMark")) {
            intent.putExtra("waterMark", jsonObject.getString("waterMark").equals("0") ? true : false);
        } else {
            intent.putExtra("waterMark", false);
        }
        // NEW_TASK lets startActivity succeed even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }


    private void toBigClassActivity(JSONObject cacheJson) {
        // 当前登录用户信息
        JSONObject jsonObject = JSON.parseObject(ConstantHolder.LIVE_USERINFO);
        // Without parseable user info there is no userID or deviceId for the class screen, so
        // loading is hidden and the launch stops.
        if (jsonObject == null) {
            closeLoading();
            AppUtils.showToast(context, "用户信息获取异常");
            return;
        }
        String classId = cacheJson.getString("classId");
        String className = cacheJson.getString("className");
        final String nickName = cacheJson.getString("nickName");
        String classToken = cacheJson.getString("classToken");
        String uuid = cacheJson.getString("uuid");
        // Defaults to 7 when sceneType is absent. Matching LIVE_SIMPLE.configId() picks scene and
        // role together: a match gives LIVE_SIMPLE with BROADCASTER, and any other value gives BIG
        // with AUDIENCE.
        int sceneType = 7;
        if (cacheJson.containsKey("sceneType")) {
            sceneType = cacheJson.getIntValue("sceneType");
        }
        // The second resource flag is false only for the LIVE_SIMPLE scene.
        NEEduResource resource = new NEEduResource(true, (sceneType != NEEduSceneType.LIVE_SIMPLE.configId()), true, true);
        NEEduConfig neEduConfig = new NEEduConfig(resource);
        // Copied into a local that is never reassigned, because the anonymous Runnable cannot
        // capture sceneType, which is reassigned above.
        int finalSceneType = sceneType;
        actvity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NEEduClassOptions options = new NEEduClassOptions(classId
                        , className
                        , nickName
                        , finalSceneType == NEEduSceneType.LIVE_SIMPLE.configId() ? NEEduSceneType.LIVE_SIMPLE : NEEduSceneType.BIG
                        , finalSceneType == NEEduSceneType.LIVE_SIMPLE.configId() ? NEEduRoleType.BROADCASTER : NEEduRoleType.AUDIENCE
                        , neEduConfig, false);
                // enterClass is reached only after kit initialisation succeeds; both LiveData
                // results are observed on the activity's lifecycle, which requires actvity to be a
                // LifecycleOwner.
                NEEduUiKit.Companion.init(uuid, classToken).observe((LifecycleOwner) actvity, result -> {
                    if (result.success()) {
                        //初始化大班 thirdLogin跳转数据
                        BigClazzStudentActivity.Companion.setUserId(jsonObject.getString("userID"));

                        BigClazzStudentActivity.Companion.setUserName(nickName);
                        BigClazzStudentActivity.Companion.setDeviceId(jsonObject.getString("deviceId"));
                        BigClazzStudentActivity.Companion.setClassId(classId);
                        BigClazzStudentActivity.Companion.setDebug(false);
                        BigClazzStudentActivity.Companion.setWhiteBoardUrl(ZBConfig.ZB_PREFIX + ConstantHolder.WHITE_BOARD_URL_WEBVIEW);
                        Objects.requireNonNull(NEEduUiKit.Companion.getInstance()).enterClass(actvity, options).observe((LifecycleOwner) actvity, (result1) -> {

                            // Loading is hidden whatever the outcome. A failure toasts the server
                            // message, or, when that is null or empty, a text looked up from the
                            // error code.
                            closeLoading();

                            if (!result1.success()) {
                                String tips;
                                if (result1.getMsg() != null && !result1.getMsg().isEmpty()) {
                                    tips = result1.getMsg();
                                } else {
                                    tips = NEEduErrorCode.Companion.tipsWithErrorCode(context, result1.getCode());
                                }
                                AppUtils.showToast(actvity, tips);
                            }
                        });
                    } else {
                        // A failed initialisation destroys the kit instance before hiding loading
                        // and showing the message.
                        NEEduUiKit.Companion.destroy();
                        closeLoading();
                        AppUtils.showToast(actvity, result.getMsg());
                    }
                });
            }
        });
    }

    /**
     * Pairs with the "show" event posted in clickCourseList for the big-class path.
     */
    private void closeLoading() {
        EventBus.getDefault().post("hide");
    }

    private void toNERecordPlayActivity(JSONObject cacheJson) {
        String roomUuid = cacheJson.getString("roomUuid");
        String rtcCid = cacheJson.getString("rtcCid");
        // The network check comes first; this path posts no "show", so early returns have nothing
        // to hide.
        if (!NetworkUtil.isNetAvailable(actvity)) {
            AppUtils.showToast(actvity, "网络不可用");
            return;
        }
        Log.i("andy", cacheJson.toJSONString());

        // An empty roomUuid or rtcCid skips the launch with no message.
        if (!TextUtils.isEmpty(roomUuid) && !TextUtils.isEmpty(rtcCid)) {
            JSONObject jsonObject = JSON.parseObject(ConstantHolder.LIVE_USERINFO);
            if (jsonObject == null) {
                AppUtils.showToast(actvity, "用户信息获取异常");
                return;
            }
            //初始化官方录播回放 thirdLogin跳转数据

            RecordPlayRepository.appKey = ConstantHolder.CLASS_KEY;
            // The repository's static key and base URL are set before createPlayer runs on the UI
            // thread.
            RecordPlayRepository.baseUrl = ConstantHolder.CLASS_URL;
            actvity.runOnUiThread(() -> {
                // On success the record activity's static data is filled, with roomUuid as the
                // class id, and the activity is started. A NO_CONTENT code shows a
                // still-transcoding toast instead of the server message.
                NERecordPlayUiKit.Companion.createPlayer(roomUuid, rtcCid).observe((LifecycleOwner) actvity, result -> {
                    if (result.success()) {
                        NERecordActivity.Companion.setUserId(jsonObject.getString("userID"));
                        NERecordActivity.Companion.setUserName(jsonObject.getString("nickName"));
                        NERecordActivity.Companion.setDeviceId(jsonObject.getString("deviceId"));
                        NERecordActivity.Companion.setClassId(roomUuid);
                        NERecordActivity.Companion.setDebug(false);
                        NERecordActivity.Companion.setWhiteBoardUrl(ZBConfig.ZB_PREFIX + ConstantHolder.WHITE_BOARD_URL_RECORD);
                        NERecordActivity.Companion.start(actvity);
                    } else if (result.getCode() == NEEduHttpCode.NO_CONTENT.getCode()) {
                        AppUtils.showToast(actvity, actvity.getString(R.string.course_playback_file_is_being_transcoded));
                    } else {
                        AppUtils.showToast(actvity, result.getMsg());
                    }
                });
            });
        }
    }
}
