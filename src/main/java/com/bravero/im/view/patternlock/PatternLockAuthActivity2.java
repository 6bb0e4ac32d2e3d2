/*
 * Drives a gesture-pattern lock screen in three modes chosen from the launch intent: setting a new
 * pattern, verifying it against a server, or changing it after the stored pattern is matched.
 * initView finds the views, creates and attaches a PatternLockPresenter, applies the mode through
 * dealIntent, and registers PatternLockActionReceiver for the local broadcast action that the
 * presenter posts to. Each finished gesture arrives in onComplete, which disables touch and passes
 * the pattern to verifyResult. mAuthType, mInputCount and mInputPassword carry state from one
 * gesture to the next. Verify mode sends the encrypted pattern to a remote endpoint in checkSign,
 * while set and change modes read and write the locally stored pattern through the presenter.
 */
package com.bravero.im.view.patternlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.util.Logger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Acts as the PatternView attached to mPresenter and as the completion listener of
 * mPatternLockView, so each gesture reaches this class through onComplete.
 */
public class PatternLockAuthActivity2 extends BaseActivity implements PatternLockView.OnCompleteListener, PatternView {

    public PatternLockPresenter mPresenter;

    /**
     * Delay value passed to markError and clearPassword before the drawn locus is cleared; its
     * unit is whatever those view methods use.
     */
    public final static int CLEAR_LOCUS_TIME = 800;
    /**
     * Stored wrong-attempt count at which change mode posts code 2 and finishes; with 5, the
     * fourth failure still shows 1 remaining try and the fifth ends the screen.
     */
    public final static int MAX_ERROR_TIMES = 5;
    /**
     * Minimum length of the completed password string for the first entry in set mode; a 3-point
     * pattern is rejected.
     */
    public final static int MIN_LOCUS_POINTS = 4;

    /**
     * Intent extra holding the mode (1 set, 2 verify, 3 change); dealIntent uses 2 when the extra
     * is absent.
     */
    public final static String KEY_AUTH_TYPE = "347yfsidjf";
    /**
     * Intent extra that, when true, hides the close button in set and verify modes and makes back
     * in verify mode use the press-twice-to-exit path.
     */
    public final static String KEY_FORCE = "hasfkj34h";
    public PatternLockView mPatternLockView;
    /**
     * Accepted entries in set mode: 0 before the first valid pattern, 1 while waiting for the
     * confirmation.
     */
    public int mInputCount = 0;
    /**
     * First pattern entered in set mode, kept to compare with the confirmation; cleared on a
     * mismatch and in onDestroy.
     */
    public String mInputPassword;
    public TextView toastInfo,errorToast,forgotPasswd;
    public ImageView mClose;
    /**
     * Current mode; change mode switches it to 1 once the old pattern matches, so later gestures
     * follow the set-mode logic.
     */
    public int mAuthType;// 验证方式
    public boolean isForce;


    /**
     * Error text for the current gesture; verifyResult resets it first, so an earlier error is
     * hidden unless a new one occurs.
     */
    public String errToast = "";
    /**
     * Registered in initView only while null, and unregistered and nulled in onDestroy.
     */
    public BroadcastReceiver mReceiver;
    /**
     * Hint text carried across gestures; unlike errToast it is never reset, so the last hint stays
     * until a branch replaces it.
     */
    public String actionInfo = null;

    public TextView tvShowline, tvNoline;
    public LinearLayout llShowline;

    @Override
    public void initView() {
        super.initView();
        mClose = (ImageView)findViewById(R.id.close);
        toastInfo = (TextView)findViewById(R.id.toastInfo);
        errorToast = (TextView)findViewById(R.id.errorToast);
        forgotPasswd = (TextView)findViewById(R.id.forgotPasswd);

        llShowline = findViewById(R.id.ll_showline);
        tvShowline = findViewById(R.id.tv_showline);
        tvNoline = findViewById(R.id.tv_noline);


        // The presenter must exist before dealIntent runs, because dealIntent calls isPatternSet
        // and wires close buttons that post results through it.
        mPresenter = new PatternLockPresenter();
        mPresenter.attachView(this);
        // PatternLockActionReceiver turns code 2 into a logout; existPattern(false) leaves the
        // stored error count untouched.
        forgotPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 忘记密码：通知退出登录并关闭页面
                mPresenter.postResult(PatternLockAuthActivity2.this, 2);
                existPattern(false);
            }
        });
        // Runs after the views above are found, because it sets the visibility and listeners of
        // mClose, toastInfo and forgotPasswd.
        dealIntent(getIntent());
        // 加载手势密码UI
        mPatternLockView = (PatternLockView) findViewById(R.id.locusPatternView);
        // Line visibility starts from the stored preference, which defaults to shown.
        mPatternLockView.setOnCompleteListener(this)
                .enableTouch(true)
                .setPatternLineAlpha(127)
                .showLocusLine(mPresenter.shouldShowLocusLine(this));
        // Listens for the codes posted by this screen and its presenter; codes 2 and 4 become a
        // logout.
        if(mReceiver == null) {
            mReceiver = new PatternLockActionReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.alibaba.emas.xcomponent.patternlock.broadcast.ACTION");
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        }

        // The toggle background follows the stored preference; each click handler below acts only
        // when the preference actually changes, then saves it and updates the view.
        if (PatternLockSession.shouldShowLocusLine(this)) {
            llShowline.setBackground(getResources().getDrawable(R.drawable.ic_pattern_showline));
        } else {
            llShowline.setBackground(getResources().getDrawable(R.drawable.ic_pattern_noline));
        }
        tvShowline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PatternLockSession.shouldShowLocusLine(PatternLockAuthActivity2.this)) {
                    llShowline.setBackground(getResources().getDrawable(R.drawable.ic_pattern_showline));
                    PatternLockSession.setShowLocusLine(PatternLockAuthActivity2.this, true);
                    mPatternLockView.showLocusLine(true);
                }
            }
        });
        tvNoline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatternLockSession.shouldShowLocusLine(PatternLockAuthActivity2.this)) {
                    llShowline.setBackground(getResources().getDrawable(R.drawable.ic_pattern_noline));
                    PatternLockSession.setShowLocusLine(PatternLockAuthActivity2.this, false);
                    mPatternLockView.showLocusLine(false);
                }
            }
        });
    }
    @Override
    public int setContentView() {
        return R.layout.activity_locus_pattern;
    }

    // 根据启动参数决定模式：1 设置，2 验证，3 修改

    private void dealIntent(Intent intent){
        // A set request becomes change mode (3) when a pattern is already stored, so the existing
        // pattern must be entered before it can be replaced; any value other than 1, 2 or 3 leaves
        // the labels as they are.
        int requestCode = mAuthType = intent.getIntExtra(KEY_AUTH_TYPE, 2);
        isForce=intent.getBooleanExtra(KEY_FORCE,false) ;
        if (requestCode == 1 && mPresenter.isPatternSet(this)) {
            requestCode = mAuthType = 3;
        }
        // Each mode's close button posts its own code before finishing: 1 from set, 4 from verify,
        // 2 from change; the receiver logs out on 2 and 4.
        switch (requestCode) {
            case 1:
                if(isForce){
                    mClose.setVisibility(View.GONE);
                }else {
                    mClose.setVisibility(View.VISIBLE);
                    mClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.postResult(PatternLockAuthActivity2.this, 1);
                            existPattern(false);
                        }
                    });
                }
                toastInfo.setText(getString(R.string.patternlock_set_new_first));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if(isForce){
                    mClose.setVisibility(View.GONE);
                }else {
                    mClose.setVisibility(View.VISIBLE);
                    mClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.postResult(PatternLockAuthActivity2.this, 4);
                            existPattern(false);
                        }
                    });
                }
                toastInfo.setText(getString(R.string.patternlock_validate_default_hint));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.VISIBLE);
                break;
            // Change mode always shows the close and forgot-password controls, whatever isForce
            // says.
            case 3:
                mClose.setVisibility(View.VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.postResult(PatternLockAuthActivity2.this, 2);
                        existPattern(false);
                    }
                });
                toastInfo.setText(getString(R.string.patternlock_change_input_old));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.VISIBLE);
            default:
                break;
        }
    }

    /**
     * 见PatternLockView.OnCompleteListener#onComplete
     */
    @Override
    public void onComplete(String password) {
        // Touch stays off until a branch of verifyResult turns it back on; after the server
        // accepts the pattern, it stays off.
        mPatternLockView.enableTouch(false);
        // 密码合法性校验或与之前密码的匹配校验
        verifyResult(password);
    }

    /**
     * Resets the stored error count only after a pattern is set successfully, then finishes the
     * screen.
     */
    private void existPattern(boolean isSetSuccess) {
        if (isSetSuccess) {
            mPresenter.setLocusErrorNum(this, 0);
        }
        finish();
    }


    /**
     * Only finishes the screen; the logout comes from the code 2 posted just before this call.
     */
    private void onErrorToLogout() {
        finish();
    }

    /**
     * Handles one completed gesture according to mAuthType, then refreshes the hint and error
     * labels; verify mode returns early because checkSign updates the UI when the reply arrives.
     */
    private void verifyResult(String password) {
        errToast = "";

        switch (mAuthType) {
            case 1:
                // On the first entry, a pattern shorter than MIN_LOCUS_POINTS is rejected without
                // advancing; a valid one is kept and the hint asks for the confirmation.
                if (mInputCount == 0) {
                    if (password.length() < MIN_LOCUS_POINTS) {
                        errToast = getString(R.string.patternlock_set_too_short);
                        mPatternLockView.markError(CLEAR_LOCUS_TIME);
                    } else {
                        mInputCount++;
                        mInputPassword = password;
                        actionInfo = getString(R.string.patternlock_set_new_second);
                    }
                    // Touch is turned back on for the next entry in both cases.
                    mPatternLockView.clearPassword(0).enableTouch(true);
                } else {
                    // A matching confirmation saves the pattern (which also resets the error
                    // count), posts code 0 and closes; a mismatch starts again from the first
                    // entry.
                    if (password.equals(mInputPassword)) {
                        mPresenter.updateLocusPassword(this, password);
                        mPresenter.postResult(this, 0);
                        existPattern(true);// 只有在密码设置成功时才传成功码
                    } else {
                        mInputCount = 0;
                        mInputPassword = null;
                        mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
                        errToast = getString(R.string.patternlock_set_not_match);
                        actionInfo = getString(R.string.patternlock_set_new_first);
                    }
                }
                break;
            case 2:
                checkSign(password);

                return;
            case 3:
                // When the old pattern is correct, the mode switches to 1 with mInputCount still
                // 0, so the next gestures go through the set-mode first entry and confirmation.
                if (mPresenter.matchPreviousPassword(this, password)) {
                    mPatternLockView.clearPassword(CLEAR_LOCUS_TIME).enableTouch(true);
                    actionInfo = getString(R.string.patternlock_set_new_first);
                    mAuthType = 1;

                } else {
                    mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
                    // Failures are counted in persistent storage, so the count survives closing
                    // and reopening the screen until a successful set or server check resets it.
                    int errorNum = mPresenter.increaseErrorNum(this);
                    if (errorNum < MAX_ERROR_TIMES) {
                        errToast = getString(R.string.patternlock_validate_fail_times, (MAX_ERROR_TIMES - errorNum));
                    } else {
                        // At the limit, code 2 makes the receiver log out, then the screen
                        // finishes.
                        mPresenter.postResult(this, 2);
                        onErrorToLogout();
                    }
                }
                break;
            default:
                break;
        }
        // 提示框不使用GONE，而是INVISIBLE以保留占位
        if (TextUtils.isEmpty(actionInfo)) {
            toastInfo.setVisibility(View.INVISIBLE);// 透明色代替隐藏
        } else {
            toastInfo.setText(actionInfo);
            toastInfo.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(errToast)) {
            errorToast.setVisibility(View.INVISIBLE);// 透明色代替隐藏
        } else {
            errorToast.setText(errToast);
            errorToast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the pattern remotely: it encrypts the pattern, sends it with the username, the stored
     * client id and the app version, and acts on the JSON reply. Apart from status 0000 and 0001,
     * each outcome either logs out or leaves touch disabled.
     */
    @SuppressLint("CheckResult")
    private void checkSign(String sign){
        String url = "emas.oa.login.checksign";
        // Any non-zero login type selects the SSO endpoint.
        if (ConstantHolder.LOGIN_TYPE != 0) {
            url = "emas.oa.login.loginNewSSoBySign";
        }
        //加密签名字段

        try {
            sign = EncryptUtils.AESencrypt(sign);
        } catch (Exception e) {

        }

        new MtopHelper.Builder(this)
                .url(url)
                .version("1.1")
                .putParam("username", LoginHelper.INSTANCE.getUsername(this))
                .putParam("cid", SPHelper.getString(this,"sp_client_id"))
                .putParam("clientVersion", AppUtils.getVersionName(this))
                .putParam("sign", sign)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        try {
                            JSONObject jo = JSON.parseObject(s);
                            // A false successed flag logs out and shows the server message when
                            // there is one.
                            if(jo.getBoolean("successed")) {
                                // Status 0000 accepts the pattern. The token is stored only for
                                // login type 1 and the error count is reset. A background check
                                // then resumes the interrupted activity; otherwise login completes
                                // with the returned employee info.
                                if("0000".equals(jo.getString("status"))) {
                                    if (ConstantHolder.LOGIN_TYPE == 1) {
                                        LoginHelper.INSTANCE.putLoginToken(PatternLockAuthActivity2.this, jo.getString("token"));
                                    }
                                    mPatternLockView.enableTouch(false);
                                    mPresenter.setLocusErrorNum(PatternLockAuthActivity2.this, 0);
                                    if(VerifyHelper.INSTANCE.getIsBackgroundVerify()) {
                                        LoginHelper.INSTANCE.switchResumeActivity(mActivity);
                                    } else {
                                        LoginHelper.INSTANCE.loginSuccess(mActivity,jo.getJSONObject("clientEmpInfo").toJSONString());
                                    }
                                } else if("0001".equals(jo.getString("status"))) {
                                    mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
                                    AppUtils.showToast(PatternLockAuthActivity2.this, jo.getString("exceptionMsg"));
                                }
                            } else {
                                LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity2.this);
                                if(jo.containsKey("exceptionMsg")) {
                                    AppUtils.showToast(PatternLockAuthActivity2.this, jo.getString("exceptionMsg"));
                                }
                            }
                        } catch(Exception e) {
                            Logger.e(e.getMessage());
                            LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity2.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request errors log out as well.
                        LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity2.this);
                    }
                });
    }

    /**
     * Detaches the presenter and unregisters the receiver; mReceiver is nulled so that a later
     * initView registers a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mInputPassword = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        mReceiver = null;
    }
    /**
     * In set mode and in forced verify mode, back needs two presses within 2 seconds and then
     * finishes all activities and kills the process. This includes change mode after the old
     * pattern matched, because mAuthType is 1 by then. Unforced verify and change mode just close
     * the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mAuthType != 3 &&
                    (mAuthType != 2 || isForce)) {
                // The flag is cleared by a 2-second timer, so the second press counts only within
                // that window.
                if (!mIsFirstBackEvent) {
                    mIsFirstBackEvent = true;
                    Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
                    Observable.timer(2L, TimeUnit.SECONDS)
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    mIsFirstBackEvent = false;
                                }
                            });
                } else {
                    ActivityHelper.INSTANCE.finishAllActivity();
                    finish();
                    killAppProcess();
                }
                // super.onKeyDown is skipped here, so the default back handling does not start.
                return false;
            } else {
                // Finishes the screen, then passes the key on to super.
                existPattern(false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Verification lifecycle calls are forwarded only while LoginHelper reports that login is
        // in progress.
        if(LoginHelper.INSTANCE.isInTheLogin()) {
            VerifyHelper.INSTANCE.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(LoginHelper.INSTANCE.isInTheLogin()) {
            VerifyHelper.INSTANCE.onResume(this);
        }
    }

    /**
     * 接收手势锁动作码，出错（2）或注销（4）时退出登录
     */
    public static class PatternLockActionReceiver extends BroadcastReceiver {
        public Activity mActivity;

        public PatternLockActionReceiver(Activity context) {
            this.mActivity = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only codes 2 and 4 act, and both log out through the activity given to the
            // constructor; 0, 1, a missing extra (read as 255) and any other code are ignored.
            int action = intent.getIntExtra("key_pattern_lock_action_code", 255);
            switch (action) {
                case 2:
                    LoginHelper.INSTANCE.doLogout(mActivity);
                    break;
                case 4:
                    LoginHelper.INSTANCE.doLogout(mActivity);
                    break;
            }
        }
    }
}
