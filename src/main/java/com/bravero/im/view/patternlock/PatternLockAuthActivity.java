/*
 * Screen that runs the pattern-lock flow in one of three modes taken from its launch Intent. It
 * sets a new pattern from two matching drawings, verifies a drawing against a server, or changes
 * the pattern by first matching the stored one and then switching into setting mode. The
 * PatternLockView reports each finished drawing to onComplete, which disables touch and passes the
 * string to verifyResult. That method and the checkSign reply handler fill errToast and
 * actionInfo, then show or hide the two hint TextViews from them. Outcomes go to
 * PatternLockPresenter.postResult as PatternLockAction codes, and a local broadcast receiver kept
 * for the activity's lifetime maps failure codes to logout and CODE_AUTH_SUCC to token
 * verification.
 */
package com.bravero.im.view.patternlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;

import io.reactivex.functions.Consumer;

public class PatternLockAuthActivity extends FragmentActivity implements PatternLockView.OnCompleteListener, PatternView {
    /**
     * Intent extra names read by dealIntent; PatternLock.launch writes the mode and force flag
     * under them.
     */
    public static final String KEY_AUTH_TYPE = "347yfsidjf";
    public static final String KEY_FORCE = "hasfkj34h";

    /**
     * 最低点数
     */
    public static final int MIN_LOCUS_POINTS = 4;

    /**
     * 最大允许错误次数
     */
    public static final int MAX_ERROR_TIMES = 5;
    /**
     * 清除手势密码等待时间
     */
    public static final int CLEAR_LOCUS_TIME = 800;

    public PatternLockView mPatternLockView;
    public ImageView mClose;
    public TextView toastInfo;
    public TextView errorToast;
    public TextView forgotPasswd;
    public String mInputPassword;
    /**
     * mInputCount is 0 before the first valid drawing in setting mode and 1 while waiting for the
     * confirming drawing, which is compared against mInputPassword; a mismatch resets both.
     */
    public int mInputCount = 0;
    /**
     * errToast is cleared at the start of every verifyResult call, but actionInfo starts null and
     * keeps its last value until a branch replaces it, so a step hint stays shown across attempts.
     */
    public String errToast = "";
    public String actionInfo = null;

    public int mAuthType;
    /**
     * When true in setting or identify mode, the close button is hidden and the back key is
     * swallowed, so the user cannot dismiss the screen with those controls.
     */
    public boolean isForce;

    public PatternLockPresenter mPresenter;

    public BroadcastReceiver mReceiver;

    @SuppressLint("CheckResult")
    private void checkSign(String sign) {
        new MtopHelper.Builder(this).url("emas.oa.login.checksign").version("1.1")
                .putParam("username", LoginHelper.INSTANCE.getUsername(this))
                .putParam("cid", SPHelper.getString(this, "sp_client_id"))
                .putParam("clientVersion", AppUtils.getVersionName(this))
                .putParam("sign", sign).build().request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        try {
                            JSONObject jo = JSON.parseObject(s);
                            // A missing successed field fails on unboxing. Parse failures reach
                            // the catch below, which logs the user out like any other unexpected
                            // reply.
                            if (jo.getBoolean("successed")) {
                                // Status 0000 is a match: touch stays disabled, CODE_AUTH_SUCC is
                                // posted and the error count is reset to 0.
                                if ("0000".equals(jo.getString("status"))) {
                                    mPatternLockView.enableTouch(false);
                                    mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_AUTH_SUCC);
                                    mPresenter.setLocusErrorNum(PatternLockAuthActivity.this, 0);
                                    Log.d("andy", "PatternLockAuthActivity 291 accept: 手势登录成功");
                                } else if ("0001".equals(jo.getString("status"))) {
                                    mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);

                                    // A non-numeric checkTimes throws NumberFormatException and
                                    // ends in the catch, which logs out. For example, "2" shows
                                    // the fail-times hint with 2, while "0" posts CODE_AUTH_FAIL
                                    // and finishes the screen.
                                    int count = Integer.parseInt(jo.getString("checkTimes"));
                                    if (count > 0) {
                                        errToast = getString(R.string.patternlock_validate_fail_times, count);
                                    } else {
                                        mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_AUTH_FAIL);
                                        onErrorToLogout();
                                        Log.d("andy", "PatternLockAuthActivity 305 accept: 手势错误次数过多，finish");
                                    }

                                    // Same hint refresh as at the end of verifyResult, repeated
                                    // here because the identify branch there returns before
                                    // reaching it.
                                    if (TextUtils.isEmpty(actionInfo)) {
                                        toastInfo.setVisibility(View.INVISIBLE);
                                    } else {
                                        toastInfo.setText(actionInfo);
                                        toastInfo.setVisibility(View.VISIBLE);
                                    }

                                    if (TextUtils.isEmpty(errToast)) {
                                        errorToast.setVisibility(View.INVISIBLE);
                                    } else {
                                        errorToast.setText(errToast);
                                        errorToast.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Any other status, even with successed true, is treated as
                                    // failure and logs out.
                                    LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity.this);
                                    Log.d("andy", "PatternLockAuthActivity 323 accept: successed true 不是0000和0001的情况");
                                }
                            } else {
                                // With successed false the user is logged out, and exceptionMsg is
                                // shown as a toast only when the reply contains that key.
                                LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity.this);
                                Log.d("andy", "PatternLockAuthActivity 327 accept: 找不到用户相关验证信息");
                                if (jo.containsKey("exceptionMsg")) {
                                    AppUtils.showToast(PatternLockAuthActivity.this, jo.getString("exceptionMsg"));
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("andy", "PatternLockAuthActivity 349 accept: 登录接口异常" + throwable.getMessage());
                        LoginHelper.INSTANCE.doLogout(PatternLockAuthActivity.this);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_locus_pattern);
        mClose = (ImageView) findViewById(R.id.close);
        toastInfo = (TextView) findViewById(R.id.toastInfo);
        errorToast = (TextView) findViewById(R.id.errorToast);
        forgotPasswd = (TextView) findViewById(R.id.forgotPasswd);
        // The presenter and the three views above must exist before dealIntent runs, because it
        // calls mPresenter.isPatternSet and configures mClose, toastInfo and forgotPasswd.
        // mPatternLockView is not used there and can be bound afterwards.
        mPresenter = new PatternLockPresenter();
        mPresenter.attachView(this);
        forgotPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts CODE_CHANGE_FAIL without finishing; the receiver below maps that code to
                // logout.
                mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_CHANGE_FAIL);
            }
        });
        dealIntent(getIntent());
        mPatternLockView = (PatternLockView) findViewById(R.id.locusPatternView);
        // An alpha of 0x7f is 127 of 255, about half opacity; whether the trace line is drawn
        // comes from mPresenter.shouldShowLocusLine.
        mPatternLockView.setOnCompleteListener(this)
                .enableTouch(true)
                .setPatternLineAlpha(0x7f)
                .showLocusLine(mPresenter.shouldShowLocusLine(this));

        // Registered at most once per instance with the app-local LocalBroadcastManager for
        // PatternLockAction.ACTION; onDestroy unregisters it and nulls the field.
        if (mReceiver == null) {
            mReceiver = new PatternLockActionReceiver(this);
            IntentFilter filter = new IntentFilter(PatternLockAction.ACTION);
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mInputPassword = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the screen only in change mode or non-forced identify mode, and unlike the
        // close button it posts no result code. In setting mode, forced or not, and in forced
        // identify mode, returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAuthType == PatternAuthType.AUTH_CHANGEAUTH
                    || (mAuthType == PatternAuthType.AUTH_IDENTIFY && !isForce)) {
                existPattern(false);
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // VerifyHelper is forwarded the pause and resume only while LoginHelper reports the user
        // is in the login process.
        if (LoginHelper.INSTANCE.isInTheLogin()) {
            VerifyHelper.INSTANCE.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginHelper.INSTANCE.isInTheLogin()) {
            VerifyHelper.INSTANCE.onResume(this);
        }
    }

    @Override
    public void onComplete(String password) {
        // Touch is disabled so no new drawing starts while this one is processed; each branch of
        // verifyResult or the checkSign reply decides whether to enable it again.
        mPatternLockView.enableTouch(false);
        verifyResult(password);
    }

    private void dealIntent(Intent intent) {
        // Missing extras default to identify mode without force.
        mAuthType = intent.getIntExtra(KEY_AUTH_TYPE, PatternAuthType.AUTH_IDENTIFY);
        isForce = intent.getBooleanExtra(KEY_FORCE, false);
        // A setting request when a pattern already exists becomes change mode, so the old pattern
        // must be drawn first.
        if (mAuthType == PatternAuthType.AUTH_SETTING && mPresenter.isPatternSet(this)) {
            mAuthType = PatternAuthType.AUTH_CHANGEAUTH;
        }

        // Values other than the three PatternAuthType constants match no case and leave the views
        // as the layout defines them.
        switch (mAuthType) {
            case PatternAuthType.AUTH_SETTING:
                if (isForce) {
                    mClose.setVisibility(View.GONE);
                } else {
                    mClose.setVisibility(View.VISIBLE);
                    mClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing during setting posts CODE_SET_FAIL and finishes without
                            // resetting the error count.
                            mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_SET_FAIL);
                            existPattern(false);
                        }
                    });
                }
                toastInfo.setText(getString(R.string.patternlock_set_new_first));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.INVISIBLE);
                break;
            case PatternAuthType.AUTH_IDENTIFY:
                if (isForce) {
                    mClose.setVisibility(View.GONE);
                } else {
                    mClose.setVisibility(View.VISIBLE);
                    mClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing a non-forced identify posts CODE_AUTH_FAIL, which the
                            // receiver below maps to logout.
                            mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_AUTH_FAIL);
                            existPattern(false);
                        }
                    });
                }
                toastInfo.setText(getString(R.string.patternlock_validate_default_hint));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.VISIBLE);
                break;
            case PatternAuthType.AUTH_CHANGEAUTH:
                // Change mode shows the close button whatever isForce says.
                mClose.setVisibility(View.VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.postResult(PatternLockAuthActivity.this, PatternLockAction.CODE_CHANGE_FAIL);
                        existPattern(false);
                    }
                });
                toastInfo.setText(getString(R.string.patternlock_change_input_old));
                toastInfo.setVisibility(View.VISIBLE);
                forgotPasswd.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Handles one finished drawing according to mAuthType, sets the hint strings, then refreshes
     * both hint views. The exception is identify mode, where the server reply in checkSign does
     * that work.
     */
    private void verifyResult(String password) {
        errToast = "";
        switch (mAuthType) {
            case PatternAuthType.AUTH_SETTING:
                // First drawing: a pattern string shorter than MIN_LOCUS_POINTS (4) characters,
                // such as three, is rejected and mInputCount stays 0. Otherwise it is kept and the
                // hint asks for a second drawing.
                if (mInputCount == 0) {
                    if (password.length() < MIN_LOCUS_POINTS) {
                        errToast = getString(R.string.patternlock_set_too_short);
                        mPatternLockView.markError(CLEAR_LOCUS_TIME);
                    } else {
                        mInputCount++;
                        mInputPassword = password;
                        actionInfo = getString(R.string.patternlock_set_new_second);
                    }
                    // Both outcomes of the first drawing reach this line, which clears the view
                    // and re-enables touch for the next attempt.
                    mPatternLockView.clearPassword(0).enableTouch(true);
                } else {
                    if (password.equals(mInputPassword)) {
                        mPresenter.updateLocusPassword(this, password);
                        mPresenter.postResult(this, PatternLockAction.CODE_SET_SUCC);

                        // Passing true resets the stored error count before finishing.
                        existPattern(true);
                    } else {
                        // A mismatched confirmation restarts the two-step setting from the first
                        // drawing.
                        mInputCount = 0;
                        mInputPassword = null;
                        mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
                        errToast = getString(R.string.patternlock_set_not_match);
                        actionInfo = getString(R.string.patternlock_set_new_first);
                    }
                }
                break;
            case PatternAuthType.AUTH_IDENTIFY:
                // the server response updates the hints itself
                checkSign(password);
                // Returning skips the shared hint refresh below; errToast has already been cleared
                // above.
                return;
            case PatternAuthType.AUTH_CHANGEAUTH:
                if (mPresenter.matchPreviousPassword(this, password)) {
                    mPatternLockView.clearPassword(CLEAR_LOCUS_TIME).enableTouch(true);
                    actionInfo = getString(R.string.patternlock_set_new_first);
                    // After the old pattern matches, switching the mode sends the next onComplete
                    // through the two-step setting branch. mInputCount is still 0 there, since
                    // change mode never raises it.
                    mAuthType = PatternAuthType.AUTH_SETTING;
                } else {
                    mPatternLockView.markError(CLEAR_LOCUS_TIME).enableTouch(true);
                    // The count comes from the presenter and is reset by a successful set or
                    // identify. With MAX_ERROR_TIMES 5, a count of 3 shows 2 tries left, and a
                    // count of 5 posts CODE_CHANGE_FAIL and finishes.
                    int count = mPresenter.increaseErrorNum(this);
                    if (count < MAX_ERROR_TIMES) {
                        errToast = getString(R.string.patternlock_validate_fail_times, MAX_ERROR_TIMES - count);
                    } else {
                        mPresenter.postResult(this, PatternLockAction.CODE_CHANGE_FAIL);
                        onErrorToLogout();
                    }
                }
                break;
        }

        // An empty hint hides its view with INVISIBLE, so the view keeps its layout space and the
        // pattern grid does not shift.
        if (TextUtils.isEmpty(actionInfo)) {
            toastInfo.setVisibility(View.INVISIBLE);
        } else {
            toastInfo.setText(actionInfo);
            toastInfo.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(errToast)) {
            errorToast.setVisibility(View.INVISIBLE);
        } else {
            errorToast.setText(errToast);
            errorToast.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a successful set passes true; closing or backing out leaves the stored error count
     * unchanged.
     */
    private void existPattern(boolean clearErrorNum) {
        if (clearErrorNum) {
            mPresenter.setLocusErrorNum(this, 0);
        }
        this.finish();
    }

    private void onErrorToLogout() {
        // Only finishes the screen; each caller first posts a failure code that the receiver maps
        // to logout.
        this.finish();
    }

    /**
     * Keeps the activity it was created with and uses it as the context for LoginHelper calls.
     */
    public static class PatternLockActionReceiver extends BroadcastReceiver {
        public Activity mActivity;

        public PatternLockActionReceiver(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to CODE_UNKOWN. That code, CODE_SET_SUCC and CODE_SET_FAIL
            // match no case and are ignored.
            int code = intent.getIntExtra(PatternLockAction.KEY, PatternLockAction.CODE_UNKOWN);
            Logger.d("PatternLockAction.KEY: " + code);
            switch (code) {
                case PatternLockAction.CODE_CHANGE_FAIL:
                    LoginHelper.INSTANCE.doLogout(mActivity);
                    break;
                case PatternLockAction.CODE_AUTH_SUCC:
                    LoginHelper.INSTANCE.tokenVerify(mActivity);
                    break;
                case PatternLockAction.CODE_AUTH_FAIL:
                    LoginHelper.INSTANCE.doLogout(mActivity);
                    break;
            }
        }
    }
}
