/*
 * Keeps the login session as one enum instance. Flags, username, login info and verification way
 * are written to both SPHelper preferences and StorageHelper. Most getters read the preference
 * first and fall back to StorageHelper when it is empty or false. A login completes through
 * loginSuccess, which stores the info and calls switchMainBundle to set the logged-in flags and
 * open the main screen. tokenVerify re-checks a saved session through MtopHelper and routes to
 * loginSuccess, switchResumeActivity or the login screen, while doLogout and initLoginData clear
 * the flags again.
 */
package com.bravero.im.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.MainActivity;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.activity.login.LoginActivity;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.BadgeUtil;
import com.bravero.im.util.BaiduMapUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.util.cachedb.StorageHelper;
import com.bravero.im.view.patternlock.PatternLock;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * INSTANCE is the only value, so every field below is shared by the whole process.
 */
public enum LoginHelper {
    INSTANCE;

    /**
     * Keys used in both SPHelper and StorageHelper, except SP_LOGIN_TOKEN, SP_CLIENT_ID and
     * SP_IS_PHONE_CHANGED, which this class only reads from or writes to SPHelper.
     */
    public static final String SP_IS_LOGINED = "sp_is_logined";
    public static final String SP_LOGIN_TOKEN = "sp_login_token";
    public static final String SP_CLIENT_ID = "sp_client_id";
    public static final String SP_LOGIN_USERNAME = "sp_login_username";
    public static final String SP_LOGIN_INFO = "sp_login_info";
    public static final String SP_SAFETY_SETTING_WAY = "sp_safety_setting_way";

    public static final String SP_IS_PHONE_CHANGED = "sp_is_phone_changed";

    /**
     * Last LoginInfo parsed by getLoginInfo; it is kept when a later read finds no stored string
     * or fails to parse, and stays null until a first successful parse.
     */
    public LoginInfo mLoginInfo;
    /**
     * In-memory only: set true by loginSuccess and false by initLoginData, doLogout and logout, so
     * a new process starts with false even when isLogined returns true.
     */
    public boolean mIsInTheLogin;
    /**
     * Held only in memory through setPassword and getPassword; neither store is written with it
     * here.
     */
    public String mPassword;

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Clears the in-memory flag, the login flag in both stores, the token and the stored username.
     */
    public void initLoginData(Context context) {
        mIsInTheLogin = false;
        SPHelper.putBoolean(context, SP_IS_LOGINED, false);
        StorageHelper.INSTANCE.setItem(context, SP_IS_LOGINED, String.valueOf(false));
        // The token lives only in SPHelper, so this clears just that copy, while putUsername below
        // clears both stores.
        putLoginToken(context, "");
        putUsername(context, "");
    }

    /**
     * The raw JSON is written to both stores before it is parsed, so it is kept even when parsing
     * fails; a parse error only skips the loginType step and is logged.
     */
    public void loginSuccess(Activity activity, String loginInfoStr) {
        mIsInTheLogin = true;
        SPHelper.putString(activity, SP_LOGIN_INFO, loginInfoStr);
        StorageHelper.INSTANCE.setItem(activity, SP_LOGIN_INFO, loginInfoStr);
        AppInsightUtils.addEvent(activity, "loginSuccess");
        try {
            // A missing loginType key makes getString return null, and that null is what both
            // stores receive as the verification way.
            JSONObject json = JSON.parseObject(loginInfoStr);
            SPHelper.putString(activity, SP_SAFETY_SETTING_WAY, json.getString("loginType"));
            StorageHelper.INSTANCE.setItem(activity, SP_SAFETY_SETTING_WAY, json.getString("loginType"));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        // Reached even when parsing failed, so the user still gets to the main screen.
        switchMainBundle(activity);
    }

    /**
     * Resets the in-memory, background-verify, pattern-lock and both stored login flags, then opens the
     * login screen and finishes every activity that ActivityHelper tracks.
     */
    public void doLogout(Activity activity) {
        mIsInTheLogin = false;
        VerifyHelper.INSTANCE.setIsBackgroundVerify(false);
        PatternLock.claer(activity);
        SPHelper.putBoolean(activity, SP_IS_LOGINED, false);
        // isLogined falls back to the StorageHelper copy, so it is cleared too.
        StorageHelper.INSTANCE.setItem(activity, SP_IS_LOGINED, String.valueOf(false));
        // The phone-changed flag exists only in SPHelper, matching how isPhoneChanged reads it.
        SPHelper.putBoolean(activity, SP_IS_PHONE_CHANGED, false);
        // On the tablet branch switchLoginBundle finishes this activity itself; on the native
        // branch the remaining screens are closed by finishAllActivity.
        switchLoginBundle(activity);
        ActivityHelper.INSTANCE.finishAllActivity();
    }


    /**
     * 保存用户名和token后完成登录
     *
     * @param activity   当前界面
     * @param username   登录时的用户名
     * @param loginToken 登录token
     * @param loginInfo  登录信息字符串
     */
    public void loginSuccess(Activity activity, String username, String loginToken, String loginInfo) {
        // Username and token are stored first because switchMainBundle calls getTotalRed, whose
        // MtopHelper.Builder.build reads both from storage.
        putUsername(activity, username);
        putLoginToken(activity, loginToken);
        loginSuccess(activity, loginInfo);
    }


    /**
     * 返回是否已登录
     *
     * @return 是否已登录
     */
    public boolean isLogined(Context context) {
        // A true preference wins; only a false one triggers the StorageHelper lookup, which
        // accepts solely the exact string "true". Example: preference false and storage "true"
        // gives true, storage "TRUE" gives false.
        boolean isLogined = SPHelper.getBoolean(context, SP_IS_LOGINED);
        if (!isLogined) {
            isLogined = StorageHelper.INSTANCE.getItem(context, SP_IS_LOGINED).equals("true") ? true : false;
        }
        return isLogined;
    }

    /**
     * 获取登录坐席的姓名
     *
     * @return 登录坐席的姓名
     */
    public String getNickname(Context context) {
        // Goes through getLoginInfo, so the stored JSON is parsed again on every call before
        // persName is read.
        LoginInfo loginInfo = getLoginInfo(context);
        return loginInfo.getPersName();
    }

    /**
     * 在preference中获取到获取坐席的登录工号
     *
     * @return 在preference中获取到获取坐席的登录工号
     */
    public String getUsername(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so either sends the lookup to StorageHelper.
        String username = SPHelper.getString(context, SP_LOGIN_USERNAME);
        if (TextUtils.isEmpty(username)) {
            username = StorageHelper.INSTANCE.getItem(context, SP_LOGIN_USERNAME);
        }
        return username;
    }

    /**
     * 获取登录token
     *
     * @return 在preference中获取到登录时的token
     */
    public String getLoginToken(Context context) {
        // No StorageHelper fallback, because putLoginToken writes only the preference.
        return SPHelper.getString(context, SP_LOGIN_TOKEN);
    }

    /**
     * 在preference中保存登录token
     */
    public void putLoginToken(Context context, String loginToken) {
        SPHelper.putString(context, SP_LOGIN_TOKEN, loginToken);
    }

    /**
     * 保存登录用户名
     *
     * @param username 登录时的用户名
     */
    public void putUsername(Context context, String username) {
        SPHelper.putString(context, SP_LOGIN_USERNAME, username);
        StorageHelper.INSTANCE.setItem(context, SP_LOGIN_USERNAME, username);
    }

    /**
     * 获取到登录用户信息
     *
     * @return 登录用户信息
     */
    public LoginInfo getLoginInfo(Context context) {
        // Re-reads and re-parses on each call so newly stored info is picked up; when both stores
        // are empty or parsing throws, the cached mLoginInfo is returned unchanged.
        try {
            String itemStr = SPHelper.getString(context, SP_LOGIN_INFO);
            if (TextUtils.isEmpty(itemStr)) {
                itemStr = StorageHelper.INSTANCE.getItem(context, SP_LOGIN_INFO);
            }
            if (!TextUtils.isEmpty(itemStr)) {
                mLoginInfo = JSON.parseObject(itemStr, LoginInfo.class);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        return mLoginInfo;
    }

    /**
     * 返回登录信息字符串
     *
     * @param context Context
     * @return 登录信息字符串
     */
    public String getLoginInfoStr(Context context) {
        // Same lookup order as getLoginInfo, but returns the raw JSON without parsing it.
        String itemStr = SPHelper.getString(context, SP_LOGIN_INFO);
        if (TextUtils.isEmpty(itemStr)) {
            itemStr = StorageHelper.INSTANCE.getItem(context, SP_LOGIN_INFO);
        }
        return itemStr;
    }

    /**
     * 验证方式
     *
     * @param context Context
     * @return 验证方式
     */
    public String getSettingWay(Context context) {
        String itemStr = SPHelper.getString(context, SP_SAFETY_SETTING_WAY);
        if (TextUtils.isEmpty(itemStr)) {
            itemStr = StorageHelper.INSTANCE.getItem(context, SP_SAFETY_SETTING_WAY);
        }
        return itemStr;
    }

    /**
     * 在preference中保存验证方式
     */
    public void setSettingWay(Context context, String way) {
        SPHelper.putString(context, SP_SAFETY_SETTING_WAY, way);
        StorageHelper.INSTANCE.setItem(context, SP_SAFETY_SETTING_WAY, way);
    }


    /**
     * Only SPHelper is read; within this class the flag is only written false, in doLogout.
     */
    public boolean isPhoneChanged(Context context) {
        boolean isPhoneChanged = SPHelper.getBoolean(context, SP_IS_PHONE_CHANGED);
        return isPhoneChanged;
    }

    /**
     * Re-validates the saved session: the request result decides between keeping the session,
     * completing a fresh login, logging out, or showing the login screen.
     */
    @SuppressLint("CheckResult")
    public void tokenVerify(final Activity activity) {
        // LOGIN_TYPE 0 selects the check-token action and any other value the other action; only
        // the non-zero case saves a token from the response below.
        String apiAction = ConstantHolder.LOGIN_TYPE == 0 ? "emas.oa.login.checkToken" : "emas.oa.login.loginByzhiwen";
        // Username, client id and app version go into the body; build() then adds operno,
        // macAdress and the stored token.
        new MtopHelper.Builder(activity).url(apiAction).putParam("username", INSTANCE.getUsername(activity))
                .putParam("cid", SPHelper.getString(activity, SP_CLIENT_ID))
                .putParam("clientVersion", AppUtils.getVersionName(activity)).build().request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                try {
                    JSONObject json = JSON.parseObject(s);
                    // API-level failures also arrive here, because MtopHelper emits their body
                    // instead of an error, so the successed flag decides between continuing and
                    // logging out with the server message.
                    if (json.getBoolean("successed")) {
                        if (ConstantHolder.LOGIN_TYPE == 1) {
                            INSTANCE.putLoginToken(activity, json.getString("token"));
                        }
                        // During a background verify the user is returned to the current screen
                        // instead of storing new login info.
                        if (VerifyHelper.INSTANCE.getIsBackgroundVerify()) {
                            switchResumeActivity(activity);
                        } else {
                            // Only the clientEmpInfo object is stored as login info, so LoginInfo
                            // fields must match that object's keys.
                            INSTANCE.loginSuccess(activity, json.getJSONObject("clientEmpInfo").toJSONString());
                        }
                    } else {
                        AppUtils.showToast(activity, "" + json.getString("exceptionMsg"));
                        INSTANCE.doLogout(activity);
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                try {
                    // Network errors only show the login screen and leave stored flags untouched,
                    // unlike the failure branch above, which calls doLogout.
                    INSTANCE.switchLoginBundle(activity);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 跳转到登录界面
     */
    public void switchLoginBundle(Activity activity) {
        // contains is a substring test on DEVICE_MODEL, so any model whose Build.MODEL appears
        // inside it gets the web login page when PAD_LOGIN_URL is set; otherwise, or when the URL
        // is null, the native LoginActivity opens.
        if (ConstantHolder.DEVICE_MODEL != null && ConstantHolder.DEVICE_MODEL.contains(Build.MODEL)) {
            String loginUrl = ConstantHolder.PAD_LOGIN_URL;
            if (null != loginUrl) {
                Uri loginUri = Uri.parse(loginUrl);
                Intent intent = new Intent(activity, WeexActivity.class);
                intent.putExtra("url", loginUri);
                intent.setData(loginUri);
                intent.setAction("com.taobao.android.intent.action.WEEX");
                activity.startActivity(intent);
                // Only this branch finishes the calling activity; the native branch leaves that to
                // the caller.
                activity.finish();
                return;
            }
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_right, R.anim.move_out_right);
    }

    /**
     * 记录登录状态并跳转到主界面
     */
    public void switchMainBundle(Activity activity) {
        // Both stored flags are set before any navigation, so isLogined returns true even if the
        // activity is torn down next.
        SPHelper.putBoolean(activity, SP_IS_LOGINED, true);
        StorageHelper.INSTANCE.setItem(activity, SP_IS_LOGINED, String.valueOf(true));
        // In a background verify no new screen is started; finishing the verifying activity shows
        // the one beneath it.
        if (!VerifyHelper.INSTANCE.getIsBackgroundVerify()) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.move_in_right, R.anim.move_out_right);
        }
        activity.finish();
        // Runs after finish, and the badge request is built on ActivityHelper's top activity
        // rather than the finished one.
        getTotalRed();

        if (AppUtils.isAutoSign()) { //初始化百度地图
            BaiduMapUtils.getInstance().initBaiduMap(ActivityHelper.INSTANCE.getTopActivity());
        }
        // Reset last, so the check above still saw this pass's background-verify state.
        VerifyHelper.INSTANCE.setIsBackgroundVerify(false);
    }

    /**
     * Fetches the unread total with an empty body plus the fields build() adds, and sets the badge
     * to returnObject only when successed is true; getIntValue gives 0 for a missing value, and
     * errors are only logged.
     */
    @SuppressLint("CheckResult")
    private void getTotalRed() {
        JSONObject dataList = new JSONObject();
        Observable<String> oa = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity()).url("emas.oa.getred.getTotalRed").dataList(dataList).build().request();
        oa.subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) {
                if (result != null) {
                    try {
                        JSONObject data = JSON.parseObject(result);
                        if (data.containsKey("successed") && data.getBoolean("successed")) {
                            int count = data.getIntValue("returnObject");
                            BadgeUtil.setBadgeCount(null, ActivityHelper.INSTANCE.getTopActivity(), count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.d("LoginHelper", "accept: " + throwable.getMessage());
            }
        });
    }

    /**
     * When the resumed activity is a WeexActivity, only this activity is finished and the badge
     * and map setup rerun, without writing login flags or opening a screen; otherwise the full
     * switchMainBundle runs.
     */
    public void switchResumeActivity(Activity activity) {
        Activity resumeActivity = ActivityHelper.INSTANCE.getResumeActivity();
        if (resumeActivity != null && resumeActivity.getLocalClassName().contains("WeexActivity")) {
            activity.finish();
            getTotalRed();

            if (AppUtils.isAutoSign()) { //初始化百度地图
                BaiduMapUtils.getInstance().initBaiduMap(ActivityHelper.INSTANCE.getTopActivity());
            }
        } else {
            switchMainBundle(activity);
        }
    }

    /**
     * Opens the main screen and refreshes the badge without touching login flags or
     * background-verify state.
     */
    public void toMainPage(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_right, R.anim.move_out_right);
        activity.finish();
        getTotalRed();
    }

    public boolean isInTheLogin() {
        return mIsInTheLogin;
    }

    /**
     * Clears only the in-memory flag; stored flags, token and open screens stay as they are,
     * unlike doLogout.
     */
    public void logout(Activity activity) {
        mIsInTheLogin = false;
    }

}
