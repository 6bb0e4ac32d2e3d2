/*
 * A settings screen where the user picks how later logins are verified: a drawn pattern ("02"),
 * fingerprint ("03"), or "01" once a switch is turned off. Switch taps land in onClick.
 * Fingerprint setup finishes in CallAuthBack and pattern setup finishes in onActivityResult. Each
 * finished change is sent to the server by doUpdateVerify and saved locally through
 * LoginHelper.setSettingWay. Turning one method on turns the other switch off, so at most one
 * shows as checked. Tapping the banner quickly several times shares a stored crash log instead.
 */
package com.bravero.im.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.pelvovik.fingerprint.gestureCallback;

import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.bravero.im.view.fingerprint.FingerprintCallback2;
import com.bravero.im.view.patternlock.PatternLock;
import com.bravero.im.view.patternlock.PatternLockSession;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SafetyActivity extends BaseActivity implements FingerprintCallback2, gestureCallback,
        View.OnClickListener {

    public SwitchCompat mSwitchFingerPrint;
    public SwitchCompat mSwitchPatternLock;

    public FingerprintController fingerprintAuth;
    /**
     * Holds the message for the last unusable fingerprint state found by initinfoprint.
     */
    public String error = "";

    /**
     * These two count quick taps on the banner that lead to sharing a crash log.
     */
    public int clickCount = 0;
    public long lastClickTime;

    @SuppressLint("CheckResult")
    private void doUpdateVerify(String loginType, String sign){
        String method;
        if (ConstantHolder.LOGIN_TYPE == 0) {
            method = "emas.oa.login.updatesign";
        } else {
            method = "emas.oa.login.updatesign2";
        }
        MtopHelper build = new MtopHelper.Builder(this)
                .url(method)
                .version("1.1")
                .putParam("sign", sign)
                .putParam("loginType", loginType)
                .putParam("updateSignFlag", "01")
                .build();

        AutoErrorHandler.subscribe(build.request(), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        });
    }

    /**
     * Turns the controller's status into a code for onClick and sets the matching message in
     * error. A null controller gives "6". "4" is returned as is, and any status not listed here
     * becomes "5", which onClick treats as ready to start scanning.
     */
    private String initinfoprint() {
        String isOk;
        if (fingerprintAuth != null) {
            isOk = fingerprintAuth.getFingerprintinfo();
        } else {
            error = "指纹识别初始化失败!";
            return "6";
        }
        if (isOk.equals("-1")) {
            error = "您所持机型不支持指纹识别!";
            return "-1";
        } else if (isOk.equals("0")) {
            error = "此设备未录入指纹信息!";
            return "0";
        } else if (isOk.equals("1")) {
            error = "您所持机型不支持指纹识别!";
            return "1";
        } else if (isOk.equals("2")) {
            error = "此设备未开启指纹识别!";
            return "2";
        } else if (isOk.equals("4")) {
            return "4";
        } else {
            return "5";
        }
    }

    /**
     * In each ColorStateList the checked state comes first and the empty state set matches
     * anything as a fallback. Swapping them would make the fallback win every time. The thumb
     * stays white, and the track is blue when checked and light grey when not.
     */
    private void setSwitchColor(SwitchCompat switchCompat) {
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(),
                new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}},
                        new int[]{0xFFFFFFFF, 0xFFFFFFFF}));
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(),
                new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[]{}},
                        new int[]{0xFF51B1ED, 0xFFEAEAEA}));
    }

    @Override
    public int setContentView() {
        return R.layout.activity_safety;
    }

    @Override
    public void initView() {
        setStatus();
        findViewById(R.id.img_safety_close).setOnClickListener(this);
        mSwitchFingerPrint = findViewById(R.id.switch_fingerprint);
        mSwitchPatternLock = findViewById(R.id.switch_pattern_lock);
        mSwitchFingerPrint.setOnClickListener(this);
        mSwitchPatternLock.setOnClickListener(this);
        findViewById(R.id.img_safety_banner).setOnClickListener(this);

        setSwitchColor(mSwitchFingerPrint);
        setSwitchColor(mSwitchPatternLock);
    }

    @Override
    public void initData() {
        String verifyType = LoginHelper.INSTANCE.getSettingWay(mContext);
        Logger.d("verifyType: " + verifyType);
        // Restores the switches from the saved way. Fingerprint shows as on only if LoginHelper
        // does not report the phone as changed.
        if ("02".equals(verifyType)) { // 手势
            mSwitchPatternLock.setChecked(true);
        } else if ("03".equals(verifyType)) { // 指纹
            if (!LoginHelper.INSTANCE.isPhoneChanged(mContext)) {
                mSwitchFingerPrint.setChecked(true);
            }
        }

        /**
         * 初始化指纹
         */
        fingerprintAuth = new FingerprintController(this, "指纹验证", this,
                this, "123468956612", ConstantHolder.FINGER_PUBLIC_KEY);
    }

    @Override
    public void CallAuthBack(FingerprintController fingerprintAuth, String isSucceed) {
        if (isSucceed.equals("0x10000000")) {
            Toast.makeText(this, mContext.getString(R.string.fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
        } else if (isSucceed.equals("0x10000001")) {
            Toast.makeText(this, mContext.getString(R.string.fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
        } else if (isSucceed.equals("0x10000073")) {
            Toast.makeText(this, "指纹失败失败多次，已锁定", Toast.LENGTH_SHORT).show();
            // Runs on a daemon thread and stops listening 3000 ms after the lockout toast, then
            // cancels itself so the timer fires once.
            Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {

                        fingerprintAuth.cancle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timer.cancel();
                }
            }, 3000);
        } else if (isSucceed.equals("0x10000053")) {
            try {
                fingerprintAuth.cancle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                fingerprintAuth.cancle();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The switch is checked only here, after a successful scan, because onClick unchecks
            // it at once when tapped.
            mSwitchFingerPrint.setChecked(true);
            doUpdateVerify("03", "0");
            LoginHelper.INSTANCE.setSettingWay(mContext, "03");
            // 切换设置方式，需要把之前手势的信息清除
            SPHelper.putBoolean(mContext, "sp_is_phone_changed", false);
            if (mSwitchPatternLock.isChecked()) {
                PatternLock.claer(mActivity);
                mSwitchPatternLock.setChecked(false);
            }
        }

    }

    @Override
    public void ClickgestureCallback() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(PatternLock.isSet(this)){
            String password = PatternLockSession.getPassword(mContext);
            try {
                password = EncryptUtils.AESencrypt(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            doUpdateVerify("02", password);
            LoginHelper.INSTANCE.setSettingWay(mContext, "02");

            mSwitchFingerPrint.setChecked(false);
            mSwitchPatternLock.setChecked(true);
        }else{
            // No pattern was saved, so the switch the user tapped goes back to off.
            mSwitchPatternLock.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_safety_close) {
            finish();
        } else if (v.getId() == R.id.switch_fingerprint) {
            // SwitchCompat toggles itself before this listener runs, so isChecked() here is the
            // new state. Turning it on is undone at once, and only CallAuthBack checks it again
            // after a good scan.
            if (mSwitchFingerPrint.isChecked()) {
                mSwitchFingerPrint.setChecked(false);
                try {
                    String ret = initinfoprint();
                    // With status "4" the controller registers and is asked again. Only a "5" from
                    // that second check starts the scan.
                    if ("4".equals(ret)) {
                        fingerprintAuth.register();
                        ret = initinfoprint();
                    }
                    if ("5".equals(ret)) {
                        fingerprintAuth.register();
                        fingerprintAuth.initFingerprintAuth();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Turning fingerprint off leaves no method, so type "01" is sent with sign "0".
                doUpdateVerify("01", "0");
                LoginHelper.INSTANCE.setSettingWay(mContext, "01");
            }
        } else if (v.getId() == R.id.switch_pattern_lock) {
            if (mSwitchPatternLock.isChecked()) {
                // With no saved pattern, setup is started and the result is handled in
                // onActivityResult. An existing pattern is switched to at once.
                if (!PatternLock.isSet(mContext)) {
                    PatternLock.set(mActivity);
                }else{
                    doUpdateVerify("02", "0");
                    LoginHelper.INSTANCE.setSettingWay(mContext, "02");
                    // 切换设置方式，需要把之前指纹的信息清除
                    if (mSwitchFingerPrint.isChecked()) {
                        mSwitchFingerPrint.setChecked(false);
                    }
                }
            } else {
                // Turning the pattern off deletes the saved pattern before reporting "01".
                PatternLock.claer(mActivity);
                doUpdateVerify("01", "0");
                LoginHelper.INSTANCE.setSettingWay(mContext, "01");
            }
        } else if (v.getId() == R.id.img_safety_banner) {
            // clickCount only goes up when a tap comes within 1000 ms of the last one, and slow
            // taps do not reset it. For example, taps at 0, 400, 800, 1200 and 1600 ms: the first
            // finds the gap too long, and the next four raise the count to 4 and share the log.
            if (System.currentTimeMillis() - lastClickTime < 1000 && ++clickCount == 4) {
                clickCount = 0;
                File crashPath = getExternalFilesDir("crash");
                // Only the first entry that listFiles returns is shared.
                if (crashPath.exists() && crashPath.listFiles().length > 0) {
                    WechatHelper.INSTANCE.shareFile(this, crashPath.listFiles()[0]);
                } else {
                    AppUtils.showToast(this, "暂无崩溃日志文件");
                }
            }
            // Updated on every banner tap, so each gap is measured from the tap just before it.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
