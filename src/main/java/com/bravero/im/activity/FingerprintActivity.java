/*
 * Shows a fingerprint login screen with the user's nickname and drives a FingerprintController
 * from it. initData and the login button run the same steps: read the device status through
 * initinfoprint, call register() on "4" and read it again, then start authentication only on "5".
 * Outcomes come back through CallAuthBack, which shows toasts, cancels the controller or hands
 * over to LoginHelper token verification. Close, back and the other-login button all go to
 * LoginHelper.switchLoginBundle, and the gesture button hands off to PatternLock when a pattern is
 * stored.
 */
package com.bravero.im.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelvovik.fingerprint.gestureCallback;

import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.view.fingerprint.FingerprintCallback2;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.bravero.im.view.patternlock.PatternLock;

import java.util.Timer;
import java.util.TimerTask;

public class FingerprintActivity extends BaseActivity implements View.OnClickListener, FingerprintCallback2, gestureCallback{

    public FingerprintController fingerprintAuth;
    public TextView mTextName0;
    public TextView mTextName1;

    @Override
    public void ClickgestureCallback() {
    }

    /**
     * Maps the controller's status string to a code the callers branch on. "-1", "0", "1" and "2"
     * each show a toast and echo the code, which stops the callers because they act only on "4"
     * and "5". "4" returns with no toast, and any unlisted status becomes "5", the only value that
     * leads to initFingerprintAuth.
     */
    private String initinfoprint() {
        String fss = fingerprintAuth.getFingerprintinfo();
        if(fss.equals("-1")){
            Toast.makeText(this.getApplicationContext(), "您所持机型不支持指纹识别", Toast.LENGTH_SHORT).show();
            return "-1";
        } else if(fss.equals("0")){
            Toast.makeText(this.getApplicationContext(), "此设备未录入指纹信息!", Toast.LENGTH_SHORT).show();
            return "0";
        } else if(fss.equals("1")){
            Toast.makeText(this.getApplicationContext(), "您所持机型不支持指纹识别!", Toast.LENGTH_SHORT).show();
            return "1";
        } else if(fss.equals("2")){
            Toast.makeText(this.getApplicationContext(), "此设备未开启指纹识别!", Toast.LENGTH_SHORT).show();
            return "2";
        } else if(fss.equals("4")){
           return "4";
        }
        return "5";
    }

    /**
     * t is the controller that reports the outcome. The first two codes show the same
     * not-recognized message. The lockout code cancels after a delay, the next code cancels at
     * once, and any code not matched here goes on to token verification.
     */
    @Override
    public void CallAuthBack(FingerprintController t, String errcode) {
        if (errcode.equals("0x10000000")) {
            Toast.makeText(this.getApplicationContext(), mContext.getString(R.string.fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
        } else if (errcode.equals("0x10000001")) {
            Toast.makeText(this.getApplicationContext(), mContext.getString(R.string.fingerprint_not_recognized), Toast.LENGTH_SHORT).show();
        } else if (errcode.equals("0x10000073")) {
            Toast.makeText(this.getApplicationContext(), "刷取指纹操作连续失败,指纹被锁定", Toast.LENGTH_SHORT).show();
            // A daemon Timer, so it does not keep the process alive. After 3000 ms the task
            // cancels the controller and then cancels the timer so its thread ends.
            Timer timems = new Timer(true);
            TimerTask tttt = new TimerTask() {
                @Override
                public void run() {
                    try {
                        t.cancle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    timems.cancel();
                }
            };
            timems.schedule(tttt, 3000);
        } else if (errcode.equals("0x10000053")) {
            try {
                t.cancle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            LoginHelper.INSTANCE.tokenVerify(mActivity);
        }
    }

    @Override
    public void initData() {
        mTextName0.setText(LoginHelper.INSTANCE.getNickname(mContext));
        mTextName1.setText(LoginHelper.INSTANCE.getNickname(mContext));
        fingerprintAuth = new FingerprintController(this, "指纹验证",this, this, "123468956612", ConstantHolder.FINGER_PUBLIC_KEY);
        String fgPrintResult = initinfoprint();
        // On "4", register() runs and the status is read once more. A second "4" is not retried,
        // so authentication does not start.
        if ("4".equals(fgPrintResult)) {
            fingerprintAuth.register();
            fgPrintResult = initinfoprint();
        }
        if ("5".equals(fgPrintResult)) {
            fingerprintAuth.initFingerprintAuth();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.img_fingerprint_close).setOnClickListener(this);
        findViewById(R.id.img_fingerprint_login).setOnClickListener(this);
        findViewById(R.id.img_fingerprint_other).setOnClickListener(this);
        findViewById(R.id.img_fingerprint_gesture).setOnClickListener(this);
        mTextName0 = findViewById(R.id.text_finger_name_0);
        mTextName1 = findViewById(R.id.text_finger_name_1);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_fingerprint;
    }

    /**
     * Back leaves through LoginHelper's login switch, the same as the close and other-login
     * buttons, and does not just finish.
     */
    @Override
    public void onBackPressed() {
        LoginHelper.INSTANCE.switchLoginBundle(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_fingerprint_close) {
            LoginHelper.INSTANCE.switchLoginBundle(this);
        } else if (id == R.id.img_fingerprint_login) {
            String fgPrintResult = initinfoprint();
            if ("4".equals(fgPrintResult)) {
                fingerprintAuth.register();
                fgPrintResult = initinfoprint();
            }
            if ("5".equals(fgPrintResult)) {
                fingerprintAuth.initFingerprintAuth();
            }
        } else if (id == R.id.img_fingerprint_other) {
            LoginHelper.INSTANCE.switchLoginBundle(this);
        } else if (id == R.id.img_fingerprint_gesture) {
            // This screen finishes only after handing off to PatternLock.auth. With no stored
            // pattern it stays open and shows a toast.
            if (PatternLock.isSet(mContext)) {
                PatternLock.auth(mContext, true);
                finish();
            } else {
                AppUtils.showToast(mContext, getString(R.string.not_set_gesture));
            }
        }
    }
}
