/*
 * Runs the launch screen. onCreate records analytics, sets up the update components and WeChat,
 * and clears a stored email cookie. It then either checks for splash ads or asks for storage and
 * notification permissions. The ad download callbacks lead either to an AdFragment showing the
 * image list or to chooseLoginType; a permission denial goes straight to chooseLoginType.
 * chooseLoginType picks a pad login page, verification or the login bundle, and its startJump
 * flag, together with the ad failure status, makes onResume run the ad check again.
 */
package com.bravero.im.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bravero.im.R;
import com.bravero.im.emas.EmasInit;
import com.bravero.im.helper.AdDownload;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppStatusManager;
import com.taobao.update.adapter.UpdateAdapter;
import com.taobao.update.common.Config;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.datasource.UpdateDataSource;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements AdDownload.DownloadAdCallback,
        EasyPermissions.PermissionCallbacks {
    public AdDownload adDownload;
    public String[] pers = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};
    public boolean SHOW_PUSH = true;
    /**
     * Set at the start of chooseLoginType; while true, every onResume re-runs the ad check.
     */
    public boolean startJump = false;

    /**
     * On a device whose Build.MODEL is contained in DEVICE_MODEL, and with a pad login URL set,
     * opens that URL in Weex and finishes the splash. Otherwise, a stored login leads to
     * verification and no stored login leads to the login bundle. On those two paths the splash is
     * not finished here.
     */
    private void chooseLoginType() {
        startJump = true;
        String model = Build.MODEL;
        if (ConstantHolder.DEVICE_MODEL != null && ConstantHolder.DEVICE_MODEL.contains(model) && ConstantHolder.PAD_LOGIN_URL != null) {
            Uri uri = Uri.parse(ConstantHolder.PAD_LOGIN_URL);
            Intent intent = new Intent(this, WeexActivity.class);
            intent.putExtra("url", uri);
            intent.setData(uri);
            intent.setAction("com.taobao.android.intent.action.WEEX");
            startActivity(intent);
            finish();
            return;
        }
        if (LoginHelper.INSTANCE.isLogined(mContext)) {
            VerifyHelper.INSTANCE.doVerify(mActivity, false);
        } else {
            LoginHelper.INSTANCE.switchLoginBundle(mActivity);
        }
    }

    private void initUpdate() {
        Config config =  new Config();
        // The update group is the configured EMAS app key with "@android" appended. The same group
        // and ttid feed both UpdateDataSource and UpdateRuntime, which take the application held
        // by EmasInit rather than this activity.
        config.group = PropertiesHelper.INSTANCE.getConfigString(this, "emas_app_key") + "@android";
        config.ttid = "1001@BraveRoOA_Android_6.0.67.0";
        config.isOutApk = false;
        config.appName = "杭易联";
        UpdateAdapter mListener = new UpdateAdapter();
        UpdateDataSource.getInstance().init(EmasInit.mApplication, config.group, config.ttid, config.isOutApk, mListener);
        UpdateRuntime.init(EmasInit.mApplication, config.ttid, config.appName, config.group);
    }

    /**
     * An empty list goes straight to the login choice. Otherwise, commitAllowingStateLoss lets the
     * fragment be added even if the callback arrives after the activity state was saved.
     */
    private void setSplashView(ArrayList imgUrl) {
        if (imgUrl.size() == 0) {
            chooseLoginType();
        } else {
            AdFragment adFragment = new AdFragment(imgUrl);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.ad_container, adFragment, "adFragment").commitAllowingStateLoss();
        }
    }

    @Override
    public void downloadFail(ArrayList imgUrl) {
        // A failed download that still reports images shows them, just as a success does; only an
        // empty list skips to the login choice.
        if (imgUrl.size() > 0) {
            setSplashView(imgUrl);
        } else {
            chooseLoginType();
        }
    }

    @Override
    public void downloadSuccess(ArrayList imgUrl) {
        setSplashView(imgUrl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Logged before super.onCreate, so launches that are finished early below are still
        // counted.
        AppInsightUtils.addEvent(this, "hyl_app_splash_create");
        super.onCreate(savedInstanceState);
        AppStatusManager.getInstance().setAppStatus(1);
        // 如果启动的activity处于非栈顶的位置
                // 不会再次创建这个activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 桌面图标启动
        if (Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED == getIntent().getFlags()) {
            SHOW_PUSH = false;
        }
        setContentView(R.layout.activity_splash);
        initUpdate();
        // 将COOKIE置空
        SPHelper.putString(this, "sp_email_cookie", null);
        //注册WeChat
        WechatHelper.INSTANCE.init(mContext);
        adDownload = new AdDownload(this);
        adDownload.setmCallback(this);
        // 检查权限
        if (EasyPermissions.hasPermissions(this, pers)) {
            adDownload.checkAd3();
        } else {
            // 请求权限
            EasyPermissions.requestPermissions(this,
                    getString(R.string.grant_tip), 10000, pers);
        }
        initPush();
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        chooseLoginType();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A partial grant also reaches onPermissionsDenied, which handles the jump.
        if (EasyPermissions.hasPermissions(this, pers)) {
            adDownload.checkAd3();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on any resume after a failed ad download, or after chooseLoginType has run.
        if (adDownload.failStatus() || startJump) {
            adDownload.checkAd3();
        }
        AppInsightUtils.addEvent(this, "hyl_app_splash_resume");
    }

    private void initPush() {
    }
}
