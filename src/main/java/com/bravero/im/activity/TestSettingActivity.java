/*
 * Provides a test settings screen that switches between two login types and picks one of three
 * server environments. The SSO switch and the environment group write each change to SPHelper
 * straight away. The switch is also mirrored into ConstantHolder.LOGIN_TYPE, and the environment
 * choice sets or removes HZVerify in HZFConfig. Both the complete button and the back key call
 * complete, which moves on to verification or the login bundle and closes the screen.
 */
package com.bravero.im.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.util.AppUtils;

public class TestSettingActivity extends BaseActivity implements View.OnClickListener {

    public Switch sso;

    @Override
    public int setContentView() {
        return R.layout.activity_test_setting;
    }

    @Override
    public void initView() {
        sso = findViewById(R.id.sw_sso);
        RadioGroup rgEnv = findViewById(R.id.rg_env);
        Button btnComplete = findViewById(R.id.btn_setting_complete);

        sso.setOnClickListener(this);
        btnComplete.setOnClickListener(this);

        // LOGIN_TYPE is reset from the stored switch value each time the screen opens: true gives
        // 0 and false gives 1.
        if (SPHelper.getBoolean(this, "old_sso")) {
            ConstantHolder.LOGIN_TYPE = 0;
            sso.setChecked(true);
        } else {
            ConstantHolder.LOGIN_TYPE = 1;
            sso.setChecked(false);
        }

        // A stored env other than 0, 1 or 2 checks no button from code, leaving the group as the
        // layout defines it.
        switch (SPHelper.getInt(this, "env")) {
            case 0:
                ((RadioButton) findViewById(R.id.rb_test)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.rb_check)).setChecked(true);
                break;
            case 2:
                ((RadioButton) findViewById(R.id.rb_docker)).setChecked(true);
                break;
            default:
        }

        rgEnv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_test:
                        SPHelper.putInt(TestSettingActivity.this, "env", 0);
                        // Only env 1 stores HZVerify as "YES" and commits it; env 0 and env 2
                        // remove the key.
                        HZFConfig.getInstance().remove("HZVerify");
                        break;
                    case R.id.rb_check:
                        SPHelper.putInt(TestSettingActivity.this, "env", 1);
                        HZFConfig.getInstance().putString("HZVerify", "YES").commit();
                        break;
                    case R.id.rb_docker:
                        SPHelper.putInt(TestSettingActivity.this, "env", 2);
                        HZFConfig.getInstance().remove("HZVerify");
                        break;
                    default:
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        complete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_complete:
                complete();
                break;
            case R.id.sw_sso:
                // A Switch toggles before its click listener runs, so isChecked already holds the
                // new value.
                boolean isSSO = sso.isChecked();
                SPHelper.putBoolean(this, "old_sso", isSSO);
                ConstantHolder.LOGIN_TYPE = isSSO ? 0 : 1;
                AppUtils.showToast(this, isSSO ?
                        "登录密码6个0" :
                        "登录密码9个0");
                break;
        }

    }


    /**
     * Any exit handled here, by button or by back key, continues to verification when a login is
     * stored and to the login bundle otherwise, then finishes this screen.
     */
    private void complete() {
        if (LoginHelper.INSTANCE.isLogined(mContext)) {
            VerifyHelper.INSTANCE.doVerify(mActivity, false);
        } else {
            LoginHelper.INSTANCE.switchLoginBundle(mActivity);
        }
        this.finish();
    }

}
