/*
 * Decides when and how to re-verify a logged-in user after the app has been in the background.
 * onPause stamps the time the app left. onResume measures the gap and, once it passes five
 * minutes, sets mIsBackgroundVerify and calls doVerify if LoginHelper reports a login. doVerify
 * reads the configured way code and opens the fingerprint screen, the pattern lock or a login
 * screen.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Intent;

import com.bravero.im.R;
import com.bravero.im.activity.FingerprintActivity;
import com.bravero.im.activity.PasswordActivity;
import com.bravero.im.activity.login.LoginActivity;
import com.bravero.im.util.AppUtils;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.bravero.im.view.patternlock.PatternLock;

/**
 * 处理登录后APP的验证逻辑的封装。
 */
public enum VerifyHelper {
    /**
     * 单例
     */
    INSTANCE;
    /**
     * 锁屏签到
     */
    public static final String VERIFY_WAY_PASSWORD = "01";
    public static final String VERIFY_WAY_PATTERN_LOCK = "02";
    public static final String VERIFY_WAY_FINGERPRINT = "03";
    /**
     * 应用退到后台30分钟后需要锁屏，需要重新签退
     */
    public static final long RESET_TIME = 1000 * 60 * 30;
    /**
     * 应用退到后台5分钟后需要锁屏，仅需要重新校验
     */
    public static final long DELAY_TIME = 1000 * 60 * 5;
    /**
     * APP退到后台时间
     */
    public long mStartTime;
    /**
     * APP回到前台时间
     */
    public long mEndTime;
    /**
     * 签到成功后再次检查是否需要锁屏
     */
    public boolean mIsBackgroundVerify;

    private void toLoginActivity(Activity activity) {
        // LOGIN_TYPE 1 opens the full login screen, and any other value opens the password screen.
        if (ConstantHolder.LOGIN_TYPE == 1) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, PasswordActivity.class));
        }
    }

    /**
     * 根据设置的验证方式跳转到对应的验证页面。
     *
     * @param activity       当前页面
     * @param finishWhenDone 认证结束后是否再finish当前页面
     */
    public void doVerify(Activity activity, boolean finishWhenDone) {
        if (activity == null) {
            return;
        }
        String verifyWay = LoginHelper.INSTANCE.getSettingWay(activity);
        // Codes other than the three constants fall through to the login screen.
        switch (verifyWay) {
            case VERIFY_WAY_FINGERPRINT:
                // Fingerprint is offered only when it is set up and LoginHelper reports the phone
                // unchanged; otherwise the user logs in again.
                if (FingerprintController.isUserSet(activity) &&
                        !LoginHelper.INSTANCE.isPhoneChanged(activity)) {
                    activity.startActivity(new Intent(activity, FingerprintActivity.class));
                    if (finishWhenDone) {
                        activity.finish();
                    }
                } else {
                    toLoginActivity(activity);
                }
                break;
            case VERIFY_WAY_PASSWORD:
                // With finishWhenDone the user stays on the current page and only sees the
                // open_finger_or_gesture toast; without it the login screen opens.
                if (finishWhenDone) {
                    AppUtils.showToast(activity, activity.getString(R.string.open_finger_or_gesture));
                } else {
                    toLoginActivity(activity);
                }
                break;
            case VERIFY_WAY_PATTERN_LOCK:
                PatternLock.auth(activity, true);
                if (finishWhenDone) {
                    activity.finish();
                }
                break;
            default:
                toLoginActivity(activity);
                break;
        }
    }

    /**
     * APP 在退到后台前触发
     */
    public void onPause() {
        mStartTime = System.currentTimeMillis();
    }

    /**
     * App 在回到前台前触发
     */
    public void onResume(Activity activity) {
        // While IS_IN_ZOOM is set, resumes are ignored and both timestamps stay as they were.
        if (ConstantHolder.IS_IN_ZOOM) {
            return;
        }
        mEndTime = System.currentTimeMillis();
        // Gaps of five minutes or less do nothing. Example: 10 minutes is 600000 ms, which is over
        // DELAY_TIME 300000 but not over RESET_TIME 1800000, so the flag is set true; a 40-minute
        // gap clears it instead. Before any onPause, mStartTime is 0, so the first resume counts
        // as past both limits.
        if ((mEndTime - mStartTime > DELAY_TIME)) {
            mIsBackgroundVerify = true;
            if ((mEndTime - mStartTime) > RESET_TIME) {
                mIsBackgroundVerify = false;
            }
            // Moving the start to now stops a second resume, with no onPause in between, from
            // verifying again.
            mStartTime = mEndTime;
            if (LoginHelper.INSTANCE.isInTheLogin()) {
                doVerify(activity, false);
            }
        }
    }

    public boolean getIsBackgroundVerify() {
        return mIsBackgroundVerify;
    }

    public void setIsBackgroundVerify(boolean isBackgroundVerify) {
        this.mIsBackgroundVerify = isBackgroundVerify;
    }
}
