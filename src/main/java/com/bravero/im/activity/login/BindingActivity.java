/*
 * Drives the device-binding screen reached during login. On start it fills the phone field from
 * the passed login result and immediately requests a verification code, then a 60-second countdown
 * keeps the code link disabled until a code may be sent again. When the user submits the code and
 * a device alias, it posts them, with the device model and the stored client id, to a binding
 * endpoint. On success it hands the username, the earlier token and the returned employee info to
 * LoginHelper. mTextCode and mBtnExecute are disabled while their requests are in flight and
 * turned back on when each request ends.
 */
package com.bravero.im.activity.login;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.bravero.im.R;
import com.bravero.im.activity.BaseActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class BindingActivity extends BaseActivity implements View.OnClickListener{

    public Button mBtnExecute;
    public EditText mEditCode;
    public EditText mEditName;
    /**
     * Parsed from the login_info extra; its token is reused for the final login and its mobile
     * fills mEditPhone.
     */
    public LoginResult mLoginResult;
    public EditText mEditPhone;
    public TextView mTextCode;
    /**
     * Taken from the user_name extra and sent as both username and operno in each request.
     */
    public String mUsername;
    /**
     * Handle of the running countdown, kept so onDestroy can stop it; it is set only once a code
     * request has succeeded.
     */
    private Disposable mDelayDisposable;

    /**
     * 倒计时
     */
    @SuppressLint("CheckResult")
    private void createDelayed() {
        /* 倒计时60秒 */
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        // interval starts at 0 with no delay and take(61) stops after 61 ticks, so
                        // aLong runs 0..60 and the label counts 60 down to 0; e.g. the third tick,
                        // aLong = 2, shows 58.
                        return (60 - aLong);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Disabling happens at subscription, before the first tick, so the link
                        // cannot be tapped at any point in the countdown.
                        mTextCode.setClickable(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel the timer and its view updates.
                        mDelayDisposable = d;

                    }
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onNext(Long aLong) {
                        mTextCode.setText("重新发送(" + aLong + ")");
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {
                        // After the final tick (0) the original label returns and the link becomes
                        // tappable again.
                        mTextCode.setText(R.string.get_verification_code);
                        mTextCode.setClickable(true);
                    }
                });
    }

    /**
     * 获取验证码
     */
    @SuppressLint("CheckResult")
    private void getVerificationCode() {
        // Disabled up front so repeated taps do not fire duplicate requests; only the error path
        // re-enables it directly, while on success the countdown keeps it disabled and re-enables
        // it when it completes.
        mTextCode.setClickable(false);
        MtopHelper mtopHelper = new MtopHelper.Builder(this)
                .url("emas.oa.login.message")
                .putParam("username", mUsername)
                .putParam("operno", mUsername)
                .build();

        Observable<String> observable = mtopHelper.request();

        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                Toast.makeText(mContext, R.string.send_verification_code_success, Toast.LENGTH_SHORT).show();
                createDelayed();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mTextCode.setClickable(true);
            }
        });
    }

    /**
     * 设备绑定
     */
    @SuppressLint("CheckResult")
    private void doDeviceBinding() {
        String code = mEditCode.getText().toString().trim();
        // Both fields are trimmed first, so whitespace-only input counts as empty and stops here
        // with a prompt before any request is made.
        if (AppUtils.isEmpty(code)) {
            Toast.makeText(this, R.string.input_verification_code, Toast.LENGTH_SHORT).show();
            return;
        }

        String name = mEditName.getText().toString().trim();
        if (AppUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.input_name, Toast.LENGTH_SHORT).show();
            return;
        }

        // Blocks repeat submissions until the response or error arrives; both subscribe callbacks
        // turn it back on.
        mBtnExecute.setClickable(false);

        // LOGIN_TYPE 0 selects checkmessage; any other value selects checkmessageunDevice, with
        // the same parameters.
        String url = ConstantHolder.LOGIN_TYPE == 0 ? "emas.oa.login.checkmessage" : "emas.oa.login.checkmessageunDevice";

        // jixing carries the device model from Build.MODEL, bieming the alias the user typed, and
        // cid the client id stored under sp_client_id.
        MtopHelper mtopHelper = new MtopHelper.Builder(this)
                .url(url)
                .putParam("username", mUsername)
                .putParam("operno", mUsername)
                .putParam("captcha", code)
                .putParam("jixing", Build.MODEL)
                .putParam("bieming", name)
                .putParam("cid", SPHelper.getString(this, "sp_client_id"))
                .build();
        Observable<String> observable = mtopHelper.request();
        observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Re-enabled before parsing so the button works again even if the body cannot be
                // parsed.
                mBtnExecute.setClickable(true);
                try {
                    BindingDevice login = JSON.parseObject(s, BindingDevice.class);
                    if (login.isSuccessed()) {
                        // The token comes from the login result passed in, not from this response;
                        // the returned employee info is re-serialised to a JSON string for
                        // LoginHelper.
                        LoginHelper.INSTANCE.loginSuccess(mActivity, mUsername, mLoginResult.getToken(), JSON.toJSONString(login.getClientEmpInfo()));
                        SPHelper.putBoolean(mContext, "sp_is_phone_changed", true);
                    } else {
                        Toast.makeText(mContext, R.string.binding_fail, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors are only logged; the user sees no message in that case.
                    Logger.e(e.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                try {
                    mBtnExecute.setClickable(true);
                } catch (Exception exception) {
                    Logger.e(exception.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back, whether from the system key or from img_binding_back, goes to onQuitApp instead of
        // the default finish.
        onQuitApp();
    }

    @Override
    public void onDestroy() {
        // Null until a code request has succeeded; disposing stops the timer from touching views
        // after the activity is gone.
        if (mDelayDisposable != null) {
            mDelayDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        String user = getIntent().getStringExtra("login_info");
        mUsername = getIntent().getStringExtra("user_name");
        // An empty or absent login_info yields a blank LoginResult so later getter calls have an
        // object; a parse failure is only logged.
        if (!AppUtils.isEmpty(user)) {
            try {
                mLoginResult = JSON.parseObject(user, LoginResult.class);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        } else {
            mLoginResult = new LoginResult();
        }
        // Relies on initView having bound the views; the first code request is sent as soon as the
        // screen loads, without a tap.
        mEditPhone.setText(mLoginResult.getMobile());
        getVerificationCode();
    }

    @Override
    public void initView() {
        setStatus();

        mTextCode = findViewById(R.id.text_binding_code);
        mBtnExecute = findViewById(R.id.btn_binding_execute);

        // Both clickable views share this activity's onClick, which dispatches by view id.
        mTextCode.setOnClickListener(this);
        mBtnExecute.setOnClickListener(this);

        mEditCode = findViewById(R.id.edit_binding_code);
        mEditName = findViewById(R.id.edit_binding_name);
        mEditPhone = findViewById(R.id.edit_binding_phone);

        findViewById(R.id.img_binding_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.text_binding_code) {
            getVerificationCode();
        } else if (view.getId() == R.id.btn_binding_execute) {
            doDeviceBinding();
        } else if (view.getId() == R.id.img_binding_back) {
            onBackPressed();
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_binding;
    }
}
