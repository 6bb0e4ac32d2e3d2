/*
 * Shows a six-character password entry with a custom keyboard and six dot views, and logs in as
 * soon as the sixth character is typed. initView collects the dots in order along with the edit
 * field, and initData attaches the keyboard through nativeNumber. The keyboard listener moves
 * mEditIndex and the dots together and calls doLogin when the count reaches six. doLogin sends the
 * username, password and stored client id; on a wrong password, a parse error or a request error
 * it clears the field, hides all dots and zeroes mEditIndex together, so the three stay in step.
 * Back and the close button both log out instead of just closing.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.util.Logger;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;
import com.bravero.im.view.keyboard.KeyBoard;
import com.bravero.im.view.keyboard.KeyBoardListener;
import com.bravero.im.view.keyboard.PanelParam;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Dots in display order; dot i is visible once i+1 characters have been entered.
     */
    public List<View> mPointList;
    public BraveRoPwdEdit mBraveRoPwdEdit;
    /**
     * Number of keys typed. It can go past 6 when keys are pressed after the sixth, so backspace
     * hides a dot only once the count falls back below 6.
     */
    public int mEditIndex;

    @Override
    public void initView() {
        setStatus();
        mPointList = new ArrayList<>();
        mPointList.add(findViewById(R.id.img_password_point_0));
        mPointList.add(findViewById(R.id.img_password_point_1));
        mPointList.add(findViewById(R.id.img_password_point_2));
        mPointList.add(findViewById(R.id.img_password_point_3));
        mPointList.add(findViewById(R.id.img_password_point_4));
        mPointList.add(findViewById(R.id.img_password_point_5));
        mBraveRoPwdEdit = findViewById(R.id.edit_password_0);
        findViewById(R.id.img_fingerprint_close).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_password;
    }

    @Override
    public void initData() {
        nativeNumber();
    }

    @Override
    public void onBackPressed() {
        LoginHelper.INSTANCE.doLogout(this);
    }

    @Override
    public void onClick(View v) {
        LoginHelper.INSTANCE.doLogout(this);
    }

    private void nativeNumber() {
        PanelParam param = new PanelParam("abcdefghijklmnopqrstuvwxyz123456");
        param.setNeedSpecial(true);
        param.setReorder(1);
        KeyBoard.initEdit(mBraveRoPwdEdit, param, new KeyBoardListener() {
            @Override
            public void keyBoardInput(String event, BraveRoPwdEdit bankPwdEdit) {
                // Trace: after 7 keys mEditIndex is 7; the first backspace makes it 6 and hides
                // nothing, and the second makes it 5 and hides dot 5.
                if ("backspace".equals(event)) {
                    if (mEditIndex > 0) {
                        mEditIndex--;
                        if (mEditIndex < 6) {
                            mPointList.get(mEditIndex).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    if (mEditIndex < 6) {
                        // Post-increment shows the dot at the old index. For example, old index 5
                        // shows dot 5, the index becomes 6, and login starts with the field's
                        // getOutput0() value as the password.
                        mPointList.get(mEditIndex++).setVisibility(View.VISIBLE);
                        if (mEditIndex == 6) {
                            //登录
                            doLogin(bankPwdEdit.getOutput0());
                        }
                    } else {
                        // Keys beyond six show no dot but are counted, so that backspace has to
                        // undo them first.
                        mEditIndex++;
                    }
                }
            }

            @Override
            public void showKeyBoard(BraveRoPwdEdit bankPwdEdit) {
                Logger.i("showKeyBoard");
            }

            @Override
            public void hideKeyBoard(BraveRoPwdEdit bankPwdEdit) {
                Logger.i("hideKeyBoard, length=" + bankPwdEdit.getOutput3());
            }
        });
    }

    @SuppressLint("CheckResult")
    private void doLogin(String password) {
        // Sends the saved username, the typed password and the client id kept in SPHelper under
        // sp_client_id. The loading dialog is turned off.
        new MtopHelper.Builder(this)
                .url("emas.oa.login.loginsso")
                .putParam("username", LoginHelper.INSTANCE.getUsername(this))
                .putParam("password", password)
                .putParam("cid", SPHelper.getString(this, "sp_client_id"))
                .showLoading(false)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        try {
                            JSONObject jsonObject = JSON.parseObject(s);
                            //登录成功
                            if (jsonObject.getBoolean("successed")) {
                                // Status "0000" stores the session and the setting way "01".
                                // "0001" and "0002" show a toast and log out. Any other status
                                // does nothing, which leaves the dots filled. A missing successed
                                // flag or status throws here and is handled by the catch like a
                                // parse error.
                                switch (jsonObject.getString("status")) {
                                    case "0000": //正常
                                        //将登陆成功后的 登录类型保存在本地
                                        LoginHelper.INSTANCE.loginSuccess(mActivity, jsonObject.getString("userName"), jsonObject.getString("token"), jsonObject.getJSONObject("clientEmpInfo").toJSONString());
                                        LoginHelper.INSTANCE.setSettingWay(mActivity, "01");
                                        break;
                                    case "0001":
                                        Toast.makeText(mContext, R.string.toast_too_many_bindings, Toast.LENGTH_SHORT).show();
                                        LoginHelper.INSTANCE.doLogout(mActivity);
                                        break;
                                    case "0002": //重新登陆
                                        Toast.makeText(mContext, R.string.toast_unbind_relogin, Toast.LENGTH_SHORT).show();
                                        LoginHelper.INSTANCE.doLogout(mActivity);
                                        break;
                                }
                            } else {
                                //固定成密码错误
                                if ("0003".equals(jsonObject.getString("exceptionCode"))) {
                                    Toast.makeText(mContext, jsonObject.getString("exceptionMsg"), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, R.string.toast_wrong_pwd, Toast.LENGTH_SHORT).show();
                                }
                                mBraveRoPwdEdit.clear();
                                for (int i = 0; i < 6; i++) {
                                    mPointList.get(i).setVisibility(View.INVISIBLE);
                                }
                                mEditIndex = 0;
                            }
                        } catch (Exception e) {
                            // Unparseable responses reset the field, the dots and the index just
                            // like a wrong password, but show no toast.
                            Logger.e("json解析异常");
                            mBraveRoPwdEdit.clear();
                            for (int i = 0; i < 6; i++) {
                                mPointList.get(i).setVisibility(View.INVISIBLE);
                            }
                            mEditIndex = 0;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors reset the input the same way, with no message to the
                        // user.
                        mBraveRoPwdEdit.clear();
                        for (int i = 0; i < 6; i++) {
                            mPointList.get(i).setVisibility(View.INVISIBLE);
                        }
                        mEditIndex = 0;
                    }
                });
    }
}
