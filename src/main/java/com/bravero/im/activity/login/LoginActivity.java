/*
 * Runs a login screen in which the account comes from a plain text field, while the password comes
 * only through a custom secure keyboard whose output is cached in mKeyBoardPassword. Tapping login
 * sends the account, the password and an optional verification code through MtopHelper to one of
 * two login endpoints. doLoginResult then parses the JSON reply: it completes login, routes to
 * device binding, or reveals the verification-code row after failed attempts. A code request
 * starts a 60-second resend countdown, whose disposable is released in onDestroy. A layout
 * listener, added in onResume and removed in onPause, notices the system keyboard and slides the
 * login button up with a 200 ms animation.
 */
package com.bravero.im.activity.login;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.hz.passguard.PassGuardEdit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.activity.TestSettingActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;
import com.bravero.im.view.keyboard.KeyBoard;
import com.bravero.im.view.keyboard.KeyBoardListener;
import com.bravero.im.view.keyboard.PanelParam;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    public EditText mEditUsername;
    public BraveRoPwdEdit mEditPassword;
    public Button mBtnLogin;
    public TextView tv_otherlogin;
    public LinearLayout ll_code;
    public TextView tv_code;
    public EditText et_code;
    /**
     * Reused by the layout listener as the output of getWindowVisibleDisplayFrame, so no Rect is
     * allocated on each layout pass.
     */
    public Rect rect = new Rect();
    /**
     * False until the layout listener first takes its keyboard branch; that first pass only sets
     * this flag, so the button moves only from the second such pass on.
     */
    public boolean mFirstLaunch;
    /**
     * Upward shift budget computed in the layout listener's keyboard branch; showKeyBoard reuses
     * it, so it stays 0 until that branch has run once.
     */
    public int keyBoardHeight;
    /**
     * Last pwdErrCount string from a failed reply; only the exact value "3" reveals the code row.
     */
    public String pwdErrCount;
    /**
     * Password as read from the secure edit's getOutput0 on each key and when the keyboard hides;
     * doLogin sends this value, not the edit's text.
     */
    public String mKeyBoardPassword;
    public TextView hello;
    public TextView tv_setdev;
    /**
     * Held so that onDestroy can stop a countdown that is still running.
     */
    private Disposable mCountDownDisposable;
    private View.OnLayoutChangeListener mLayoutListener;

    @Override
    public int setContentView() {
        // Picks one of two layouts by comparing the current time with a fixed epoch-millisecond
        // cutoff; setHelloContent uses the same cutoff to switch the greeting.
        Date now = new Date();
        if (now.getTime() < 1550592000000L) {
            return R.layout.activity_login2;
        }
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setStatus();
        mEditUsername = findViewById(R.id.edit_login_username);
        mEditPassword = findViewById(R.id.edit_login_password);
        mBtnLogin =  findViewById(R.id.btn_login_execute);
        tv_otherlogin =  findViewById(R.id.tv_otherlogin);
        ll_code = findViewById(R.id.ll_code);
        et_code = findViewById(R.id.et_code);
        tv_code = findViewById(R.id.tv_code);
        tv_otherlogin.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        // Prefills the account kept by LoginHelper, but only when it is non-empty.
        if (!AppUtils.isEmpty(LoginHelper.INSTANCE.getUsername(mContext))) {
            mEditUsername.setText(LoginHelper.INSTANCE.getUsername(mContext));
        }
        hello = findViewById(R.id.tv_hello);
        tv_setdev = findViewById(R.id.tv_setdev);

        // The test-settings entry is made visible and gets a click listener only in debug builds;
        // in other builds it keeps its layout visibility and has no listener.
        if (AppUtils.isDebug(this)) {
            tv_setdev.setVisibility(View.VISIBLE);
            tv_setdev.setOnClickListener(this);
        }
        // Must run after hello is bound, since setHelloContent writes to it.
        setHelloContent();
    }

    /**
     * Before the cutoff it shows one fixed greeting. After it, the local hour falls into the bands
     * [0,6), [6,11), [11,13), [13,17), [17,19) and [19,24), each with its own greeting. For
     * example, 12:30 gives h = 12, which fails h < 11 but passes h < 13, so the midday text is
     * shown.
     */
    private void setHelloContent() {
        Date now = new Date();
        if (now.getTime() < 1550592000000L) { // 2019-02-20
            hello.setText("新年好！");
        } else {
            Calendar calendar = Calendar.getInstance();
            int h = calendar.get(Calendar.HOUR_OF_DAY);
            if (h < 6) {
                hello.setText("凌晨好！");
            } else if (h < 11){
                hello.setText("上午好！");
            } else if (h < 13) {
                hello.setText("中午好！");
            } else if (h < 17){
                hello.setText("下午好！");
            } else if (h < 19) {
                hello.setText("傍晚好！");
            } else {
                hello.setText("晚上好！");
            }
        }
    }

    @Override
    public void initData() {
        // Panel setup for the secure keyboard: at most 20 characters, special characters enabled,
        // a key-order mode taken from PassGuardEdit, and outside touches watched.
        PanelParam panelParam = new PanelParam("abcdefghijklmnopqrstuvwxyz123456");
        panelParam.setNeedSpecial(true);
        mEditPassword.clear();
        panelParam.setReorder(1);
        panelParam.setMaxLen(20);
        panelParam.setNeedSpecial(true);
        panelParam.setReorder(PassGuardEdit.KEY_CHAOS_SWITCH_VIEW);
        panelParam.setWatchOutside(true);
        mEditPassword.setPressed(true);
        mEditPassword.setButtonPress(true);
        mEditPassword.setLongClickable(false);
        // With no input type the system IME does not edit this field, and text arrives only
        // through the custom KeyBoard.
        mEditPassword.setInputType(InputType.TYPE_NULL);
        // Binds the custom keyboard to the password edit. Both input and hide refresh
        // mKeyBoardPassword, while show and hide move the login button up by keyBoardHeight - 250
        // px and back to 0. With keyBoardHeight 700, the button animates to translationY -450.
        KeyBoard.initEdit(mEditPassword, panelParam, new KeyBoardListener() {
            @Override
            public void keyBoardInput(String value, BraveRoPwdEdit edit) {
                mKeyBoardPassword = edit.getOutput0();
            }

            @Override
            public void showKeyBoard(BraveRoPwdEdit edit) {
                int[] edit_location = new int[2];
                mEditPassword.getLocationOnScreen(edit_location);
                int pad = keyBoardHeight - 250;
                translation(mBtnLogin.getTranslationY(), -pad);
            }

            @Override
            public void hideKeyBoard(BraveRoPwdEdit edit) {
                mKeyBoardPassword = edit.getOutput0();
                translation(mBtnLogin.getTranslationY(),0);
            }
        });

        PassGuardEdit.setLicense("RjA1NnZlMitVL3RVclmeNogQO1SreGQYM9JJAxnvJw8nZNmurbM1KRGmRQQrCITCS642XYhVaoV3CtOEMVszoWCLYNmQX839EaRePCClIM1eSI6MBPxsF1d6BUFQD5BlcDaNRCaJMDyAqSDcNUPmYJF6HnDgFtYeZdlMGAmcSMdBAixTU7U4H3iDICd2jXckJxHnMSwewDM6Ev9kCfKcX0imYAu4Vx8moNDHIJylhHWbEuOiIcH4uXVeXlAedx4zoTM5IklpaUVsl2DpTTO0QdQkpl6bn74ihHxzKl1zCuvnQWDcjucaxMPgGs0bIhHovAu0htYxJFA4TbMatc5qt94nj3xybCnuQRwtzGxcvLMmsq8lPgF2");
    }

    @Override
    public void onClick(View v) {
        // The code field is required only while its row is visible, and doLoginResult shows that
        // row after failed logins.
        if (v.getId() ==  R.id.btn_login_execute) {
            String code = et_code.getText().toString().trim();
            if (ll_code.getVisibility() == View.VISIBLE && AppUtils.isEmpty(code)) {
                AppUtils.showToast(mContext, getString(R.string.input_verification_code));
                return;
            }
            // The button is disabled before validation, then re-enabled on each validation failure
            // and in both doLogin callbacks, so a second tap cannot start a parallel request.
            mBtnLogin.setClickable(false);
            String operNo = mEditUsername.getText().toString().trim();

            if (AppUtils.isEmpty(operNo)) {
                AppUtils.showToast(mContext, getString(R.string.toast_account_null));
                mBtnLogin.setClickable(true);
            } else if(AppUtils.isEmpty(mKeyBoardPassword)) {
                AppUtils.showToast(mContext, getString(R.string.toast_pwd_null));
                mBtnLogin.setClickable(true);
                return;
            } else {
                doLogin(operNo,code);
            }
        }
        if (v.getId() == R.id.tv_otherlogin) {
            VerifyHelper.INSTANCE.doVerify(this, true);
        }

        if (v.getId() == R.id.tv_setdev) {
            startActivity(new Intent(this, TestSettingActivity.class));
        }

        if (v.getId() == R.id.tv_code) {
            getVerificationCode();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is routed to onQuitApp instead of the default finish.
        onQuitApp();
    }


    @SuppressLint("CheckResult")
    private void doLogin(final String operNo, String code) {
        // LOGIN_TYPE 0 selects the loginsso endpoint; any other value selects loginNewSSo.
        int type = ConstantHolder.LOGIN_TYPE;
        String url = type == 0 ? "emas.oa.login.loginsso" : "emas.oa.login.loginNewSSo";
        // The account is sent under both username and operno. cid is the value SPHelper holds
        // under sp_client_id, and verifyCode is the trimmed code field, empty unless it was
        // filled.
        MtopHelper.Builder builder = new MtopHelper.Builder(this)
                .url(url)
                .putParam("username", operNo)
                .putParam("operno", operNo)
                .putParam("password", mKeyBoardPassword)
                .putParam("clientVersion", AppUtils.getVersionName(this))
                .putParam("cid", SPHelper.getString(this, "sp_client_id"))
                .putParam("verifyCode", code)
                .putParam("appno", "2001");
        // Both callbacks re-enable the button. The password is handed to LoginHelper on any reply,
        // before the reply is checked for success.
        builder.build().request().subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        mBtnLogin.setClickable(true);
                        LoginHelper.INSTANCE.setPassword(mKeyBoardPassword);
                        doLoginResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        mBtnLogin.setClickable(true);
                    }
                });
    }

    /**
     * Status 0000 completes login with userName, token and the clientEmpInfo object re-serialized
     * to JSON. 0001 shows a too-many-bindings toast. 0002 stores the token, opens BindingActivity
     * with the raw reply and the typed account, and finishes this screen. Any other status does
     * nothing. A missing successed key or a null status throws here and ends in the catch, which
     * shows a generic service-error toast.
     */
    private void doLoginResult(String string) {
        try {
            JSONObject loginResult = JSON.parseObject(string);
            if (loginResult.getBoolean("successed")) {
                String status = loginResult.getString("status");
                switch (status) {
                    case "0000":
                        LoginHelper.INSTANCE.loginSuccess(mActivity, loginResult.getString("userName"),
                                loginResult.getString("token"), loginResult.getJSONObject("clientEmpInfo").toJSONString());
                        break;
                    case "0001":
                        Toast.makeText(mContext,getString(R.string.toast_too_many_bindings),Toast.LENGTH_SHORT).show();
                        break;
                    case "0002":
                        LoginHelper.INSTANCE.putLoginToken(mContext, loginResult.getString("token"));
                        Intent intent = new Intent(mContext, BindingActivity.class);
                        intent.putExtra("login_info", string);
                        intent.putExtra("user_name", mEditUsername.getText().toString().trim());
                        startActivity(intent);
                        finish();
                        break;
                }
            } else {
                // On failure the server message is shown if present. The code row is revealed when
                // pwdErrCount is exactly "3" or when status is 0101010014, and nothing in this
                // method hides it again.
                if (loginResult.containsKey("exceptionMsg")) {
                    Toast.makeText(mContext,loginResult.getString("exceptionMsg"),Toast.LENGTH_SHORT).show();
                }

                if (loginResult.containsKey("pwdErrCount")) {
                    pwdErrCount = loginResult.getString("pwdErrCount");
                    if (!TextUtils.isEmpty(pwdErrCount)) {
                        if (pwdErrCount.equals("3")) {
                            ll_code.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (loginResult.getString("status").equals("0101010014")) {
                    ll_code.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception e) {
            Logger.e(e.getMessage());
            AppUtils.showToast(mContext, "服务异常请稍后再试");
        }
    }

    /**
     * Needs a non-empty account. The code button stays disabled from the request until either the
     * request fails or the countdown completes.
     */
    private void getVerificationCode() {
        String operNo = mEditUsername.getText().toString().trim();
        if (AppUtils.isEmpty(operNo)) {
            AppUtils.showToast(mContext, getString(R.string.toast_account_null));
            return;
        }
        tv_code.setClickable(false);
        MtopHelper.Builder builder = new MtopHelper.Builder(this)
                .url("emas.oa.login.getVerifyCode").putParam("operno", operNo);

        builder.build().request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                Toast.makeText(mContext, R.string.send_verification_code_success, Toast.LENGTH_SHORT).show();
                createDelayed();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                tv_code.setClickable(true);
            }
        });
    }

    /**
     * Emits 0 through 60 at one-second intervals starting immediately (61 items), mapped to 60 -
     * n. The label therefore counts 60, 59, ... 0 on the main thread, and onComplete then restores
     * the label and re-enables the button.
     */
    private void createDelayed() {
        Observable.interval(0, 1,
                TimeUnit.SECONDS).take(61).map(new Function<Long, Long>() {
            @Override
            public Long apply(@NonNull Long aLong) throws Exception {
                return 60 - aLong;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                tv_code.setClickable(false);
            }
        }).subscribe(new Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept for onDestroy, which disposes it so that no further tick reaches tv_code.
                mCountDownDisposable = d;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onNext(Long aLong) {
                tv_code.setText("重新发送(" + aLong + ")");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                tv_code.setText(R.string.get_verification_code);
                tv_code.setClickable(true);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Detects the system keyboard by comparing the layout bottom with the bottom of the
        // visible frame. A gap of 200 px or less counts as no keyboard. The first layout after
        // launch (old bottom 0) takes the keyboard branch, where it only sets mFirstLaunch.
        mLayoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft
                    , int oldTop, int oldRight, int oldBottom) {
                // rect.bottom is the bottom of the visible window area. A system keyboard raises
                // it, so bottom - rect.bottom approximates the keyboard height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                //可见区域底部与布局底部相差不大时,认为系统键盘未弹出
                if (bottom != 0 && oldBottom != 0 && (bottom - rect.bottom) <= 200) {
                    //自定义密码键盘未显示时才复位
                    if (!mEditPassword.isKeyBoardShowing()) {
                        //还原登录按钮到原有位置
                        translation(mBtnLogin.getTranslationY(),0);
                    }
                } else {
                    //系统键盘弹出,计算登录按钮需要上移的距离
                    keyBoardHeight = bottom - rect.bottom - mBtnLogin.getHeight() + 50; //软键盘高度 - 按钮高度 + 50
                    // With bottom 1920, rect.bottom 1100 and a button height of 120,
                    // keyBoardHeight = 820 - 120 + 50 = 750, and the button slides to -(750 - 250)
                    // = -500.
                    if (mFirstLaunch) {
                        int[] edit_location = new int[2];
                        mEditPassword.getLocationOnScreen(edit_location);
                        int pad = keyBoardHeight - 250;
                        translation(mBtnLogin.getTranslationY(), -pad);
                    } else {
                        mFirstLaunch = true;
                    }
                }
            }
        };
        // Each resume adds a fresh listener and onPause removes it, so at most one is attached
        // while the screen is in front.
        getWindow().getDecorView().addOnLayoutChangeListener(mLayoutListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().getDecorView().removeOnLayoutChangeListener(mLayoutListener);
    }

    @Override
    public void onDestroy() {
        // Null until a countdown has started.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Animates the login button's translationY over 200 ms. Callers pass the current translation
     * as the start value, so the motion begins where the button already is.
     */
    private void translation(float from, float to) {
        ObjectAnimator animator =  ObjectAnimator.ofFloat(mBtnLogin,
                "translationY", from, to);
        animator.setDuration(200);
        animator.start();
    }
}
