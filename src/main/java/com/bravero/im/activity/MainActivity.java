/*
 * Runs the app's main screen: a bottom bar of up to four tabs, each backed by a fragment whose tag
 * is a script name, shown one at a time inside index_container. initData builds the bar, and
 * initTab reads which tabs are visible from the stored login JSON and picks the first visible tab
 * as mCurrentFragment, which initFragment then shows. A tab click restyles the bar through
 * resetTab, swaps fragments through switchFragment/showFragment, and usually fires a
 * switchHomePage event into the shown page. Broadcast receivers are registered in initData and
 * released in onDestroy. EventBus is registered in onResume and unregistered in onStop, and sticky
 * JsSaveData events drive tab clicks, dialogs, page refreshes and locking of the bar.
 */
package com.bravero.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.LoginInfo;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.StepCounterHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.CheckSafeUtils;
import com.bravero.im.util.FilePreviewHelper;
import com.bravero.im.util.Logger;
import com.bravero.im.util.NavigationBarUtil;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.view.SetFingerprintDialog;
import com.bravero.im.view.contact.ContactHelper;
import com.taobao.update.apk.ApkUpdater;
import com.taobao.update.datasource.UpdateDataSource;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseWeexActivity {

    /**
     * Each receiver field is null while that receiver is not registered; registerBroadcastReceiver
     * creates and registers one only when its field is null, and onDestroy unregisters it and
     * nulls the field again, so each receiver is registered at most once.
     */
    public UpdateBroadcastReceiver mReceiver;
    public UnReadReceiver unReadReceiver;
    public RedPacketBroadcastReceiver redPacketBroadcastReceiver;
    public LivingBroadCastReceiver livingBroadCastReceiver;
    /**
     * Tag of the fragment now shown, such as "home.js". It is null until initTab picks the first
     * visible tab, and it serves both as the FragmentManager tag and as the "currentPage" value
     * sent to the page.
     */
    public String mCurrentFragment = null;
    /**
     * Filled by initPermissons; checkPermissions hands it straight to EasyPermissions, so
     * initPermissons has to run before it.
     */
    public String[] permissons = null;
    public int tbsDownCount = 0;
    public boolean isDownload = false;
    public View navigationView;
    public ImageView iv_0;
    public ImageView iv_1;
    public ImageView iv_2;
    public ImageView iv_3;
    public TextView tv_0;
    public TextView tv_1;
    public TextView tv_2;
    public TextView tv_3;
    public RelativeLayout rl_0;
    public RelativeLayout rl_1;
    public RelativeLayout rl_2;
    public RelativeLayout rl_3;
    public View red0;
    public View red1;
    public View red2;
    public View red3;
    /**
     * Reused map: each WeexRefresh call overwrites its single "currentPage" entry before firing
     * the event.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * Static, so it holds no reference to the activity and only flips the global zoom flag.
     */
    public static class LivingBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra maps 1 to true and 0 (also the default when the extra is missing)
            // to false; any other value, such as 2, matches no case and leaves the flag as it was.
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 0:
                    ConstantHolder.IS_IN_ZOOM = false;
                    break;
                case 1:
                    ConstantHolder.IS_IN_ZOOM = true;
                    break;
            }
            Log.d("rowan", "onReceive: ConstantHolder.IS_IN_ZOOM=====" + ConstantHolder.IS_IN_ZOOM);
        }
    }

    /**
     * Static, so it cannot use this activity; it shows the dialog on whatever activity
     * ActivityHelper reports as top. It does nothing when there is none.
     */
    public static class RedPacketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new instance is built on every broadcast, so the isAdded guard never sees an
            // earlier dialog. The framework (android.app) fragment manager is used because the
            // dialog is of that type.
            android.app.DialogFragment receivedFragment = new RedPacketDialogFragment();
            if (!receivedFragment.isAdded() && ActivityHelper.INSTANCE.getTopActivity() != null) {
                receivedFragment.show(ActivityHelper.INSTANCE.getTopActivity().getFragmentManager(), "RED_PACKET");
            }
        }
    }

    /**
     * Inner, not static, because it writes this activity's badge views. Only red0, red1 and red3
     * are driven here; red2 is left as it is.
     */
    public class UnReadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A count above zero shows the badge. A missing extra defaults to 0 and hides it, so
            // every broadcast sets all three badges at once.
            int unreadHome = intent.getIntExtra("home", 0);
            if (unreadHome > 0) {
                red0.setVisibility(View.VISIBLE);
            } else {
                red0.setVisibility(View.GONE);
            }
            int unreadApp = intent.getIntExtra("work", 0);
            if (unreadApp > 0) {
                red1.setVisibility(View.VISIBLE);
            } else {
                red1.setVisibility(View.GONE);
            }
            int unreadProfile = intent.getIntExtra("mine", 0);
            if (unreadProfile > 0) {
                red3.setVisibility(View.VISIBLE);
            } else {
                red3.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles the update library's broadcast. A true "success" extra shows the restart toast; then
     * the action string picks an extra message: "dynamic" adds a second toast, and "dexpatch" or
     * anything else adds nothing.
     */
    public class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            boolean success = bundle.getBoolean("success", false);
            if (success) {
                AppUtils.showToast(mContext, getString(R.string.update_restart));
            }
            switch (intent.getAction()) {
                case "dynamic":
                    AppUtils.showToast(mContext, getString(R.string.dynamic_deployment));
                    break;
                case "dexpatch":
                    break;
            }
        }
    }

    /**
     * Tells the page in the current tab that the tab changed by firing the global "switchHomePage"
     * event with {currentPage: tag}. Callers run it after switchFragment, so mCurrentFragment
     * already holds the new tag. The person tab's fragment exposes its page through
     * getmWXSDKInstanceBottom, the others through getmWXSDKInstance. If the fragment or its
     * instance is null, nothing is sent.
     */
    private void WeexRefresh() {
        params.put("currentPage", mCurrentFragment);
        if (mCurrentFragment.equals("personalTop.js")) {
            PersonFragment tempFragment = (PersonFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragment);
            if (tempFragment != null) {
                if (tempFragment.getmWXSDKInstanceBottom() != null) {
                    tempFragment.getmWXSDKInstanceBottom().fireGlobalEventCallback("switchHomePage", params);
                }
            }
        } else {
            WeexFragment tempFragment = (WeexFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragment);
            if (tempFragment != null) {
                if (tempFragment.getmWXSDKInstance() != null) {
                    tempFragment.getmWXSDKInstance().fireGlobalEventCallback("switchHomePage", params);
                }
            }
        }
    }

    /**
     * Layout handed to the base class, which inflates it; every findViewById in this class depends
     * on its ids.
     */
    @Override
    public int setContentView() {
        return R.layout.activity_main;
    }

    /**
     * Loads the contact list and organisation data on a new thread, off the main thread. Both
     * download URLs are the configured "contact_url" base plus a fixed path. Any exception is
     * printed and the thread ends without retrying.
     */
    private void initContact() {
        //初始化联系人列表
        final Thread initContacatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String contact_hzar_base_url = PropertiesHelper.INSTANCE.getConfigString(mContext, "contact_url");
                    String contact_download_url = contact_hzar_base_url + "/Harmony/downloaddetail/queryallaa";
                    String organize_download_url = contact_hzar_base_url + "/Harmony/downloaddetail/queryBsoOrgaInfo";
                    ContactHelper.INSTANCE.initContact(getApplicationContext(), contact_download_url, organize_download_url, null);
                    ContactHelper.INSTANCE.queryOrganize("0000000000");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initContacatThread.start();
    }

    /**
     * Puts all four tabs into their unselected look; callers then restyle only the chosen tab. The
     * text colour comes from TAB_TEXT_COLOR_NORMAL when set, else from resources. Color.parseColor
     * throws IllegalArgumentException on a malformed string. Each icon is a configured remote
     * image loaded with Glide, or the bundled drawable when none is configured.
     */
    private void resetTab() {
        int color = getResources().getColor(R.color.oa_color_gray_3);
        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_NORMAL)) {
            color = Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_NORMAL);
        }
        tv_0.setTextColor(color);
        tv_1.setTextColor(color);
        tv_2.setTextColor(color);
        tv_3.setTextColor(color);

        if (TextUtils.isEmpty(ConstantHolder.TAB0_IMAGE_NORMAL)) {
            iv_0.setImageDrawable(getResources().getDrawable(R.drawable.ic_main_tab_0));
        } else {
            Glide.with(this).load(ConstantHolder.TAB0_IMAGE_NORMAL).into(iv_0);
        }

        if (TextUtils.isEmpty(ConstantHolder.TAB1_IMAGE_NORMAL)) {
            iv_1.setImageDrawable(getResources().getDrawable(R.drawable.ic_main_tab_1));
        } else {
            Glide.with(this).load(ConstantHolder.TAB1_IMAGE_NORMAL).into(iv_1);
        }

        if (TextUtils.isEmpty(ConstantHolder.TAB2_IMAGE_NORMAL)) {
            iv_2.setImageDrawable(getResources().getDrawable(R.drawable.ic_main_tab_2));
        } else {
            Glide.with(this).load(ConstantHolder.TAB2_IMAGE_NORMAL).into(iv_2);
        }

        if (TextUtils.isEmpty(ConstantHolder.TAB3_IMAGE_NORMAL)) {
            iv_3.setImageDrawable(getResources().getDrawable(R.drawable.ic_main_tab_3));
        } else {
            Glide.with(this).load(ConstantHolder.TAB3_IMAGE_NORMAL).into(iv_3);
        }
    }

    /**
     * Binds the bar's views first, because resetTab and initTab write to them. It then styles tab
     * 0 as selected and applies the optional toolbar image and bar background from ConstantHolder.
     */
    private void initBottomView() {
        iv_0 = findViewById(R.id.iv_0);
        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);
        tv_0 = findViewById(R.id.tv_0);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        red0 = findViewById(R.id.red_0);
        red1 = findViewById(R.id.red_1);
        red2 = findViewById(R.id.red_2);
        red3 = findViewById(R.id.red_3);
        rl_0 = findViewById(R.id.rl_0);
        rl_1 = findViewById(R.id.rl_1);
        rl_2 = findViewById(R.id.rl_2);
        rl_3 = findViewById(R.id.rl_3);
        navigationView = findViewById(R.id.tab_view);
        ImageView iv_nav = findViewById(R.id.iv_nav);

        resetTab();

        if (!TextUtils.isEmpty(ConstantHolder.TAB0_IMAGE_SELECTED)) {
            Glide.with(this).load(ConstantHolder.TAB0_IMAGE_SELECTED).into(iv_0);
        } else {
            iv_0.setImageResource(R.drawable.ic_main_tab_0_checked);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_SELECTED)) {
            tv_0.setTextColor(Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_SELECTED));
        } else {
            tv_0.setTextColor(getResources().getColor(R.color.oa_color_blue_2));
        }

        if (!TextUtils.isEmpty(ConstantHolder.TOOLBAR_IMAGE)) {
            Glide.with(this).load(ConstantHolder.TOOLBAR_IMAGE).into(iv_nav);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_BACKGROUND_COLOR)) {
            navigationView.setBackgroundColor(Color.parseColor(ConstantHolder.TAB_BACKGROUND_COLOR));
        }

        // Must come last here: it needs rl_0..rl_3 bound, and the mCurrentFragment it picks is
        // what initFragment shows next.
        initTab();
    }

    private void initFragment(Bundle savedInstanceState) {
        // savedInstanceState is not consulted; the tab chosen by initTab is always the one shown.
        showFragment(mCurrentFragment);
    }

    private void initPermissons() {

        // BLUETOOTH_CONNECT became a runtime permission in Android 12 (API S), so it is requested
        // only there and above. Older versions get the same list without it, seven entries in all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissons = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.BLUETOOTH_CONNECT
            };

        } else {
            permissons = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_PHONE_STATE
            };
        }
    }

    private void initTab() {
        try {
            // The stored login JSON holds "bottomLabel", an array of four booleans in tab order:
            // home, approval, contact, mine. On any failure (no JSON, no key, fewer than four
            // entries) the error is logged, flags already set keep their new values, and the rest
            // keep their previous ConstantHolder values.
            String json = SPHelper.getString(this, "sp_login_info");
            JSONObject loginJSONObj = JSON.parseObject(json);
            JSONArray bottomLabel = loginJSONObj.getJSONArray("bottomLabel");
            ConstantHolder.SHOW_HOME = bottomLabel.getBoolean(0);
            ConstantHolder.SHOW_APPROVAL = bottomLabel.getBoolean(1);
            ConstantHolder.SHOW_CONTACT = bottomLabel.getBoolean(2);
            ConstantHolder.SHOW_MINE = bottomLabel.getBoolean(3);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }

        // The first visible tab in this order claims mCurrentFragment, and later tabs leave it
        // alone. Example: [false, true, true, false] hides rl_0 and rl_3 and makes "approval.js"
        // the starting page.
        if (ConstantHolder.SHOW_HOME) {
            rl_0.setVisibility(View.VISIBLE);
            if (mCurrentFragment == null) {
                mCurrentFragment = "home.js";
            }
        } else {
            rl_0.setVisibility(View.GONE);
        }

        if (ConstantHolder.SHOW_APPROVAL) {
            rl_1.setVisibility(View.VISIBLE);
            if (mCurrentFragment == null) {
                mCurrentFragment = "approval.js";
            }
        } else {
            rl_1.setVisibility(View.GONE);
        }

        if (ConstantHolder.SHOW_CONTACT) {
            rl_2.setVisibility(View.VISIBLE);
            if (mCurrentFragment == null) {
                mCurrentFragment = "addressBook.js";
            }
        } else {
            rl_2.setVisibility(View.GONE);
        }

        if (ConstantHolder.SHOW_MINE) {
            rl_3.setVisibility(View.VISIBLE);
            if (mCurrentFragment == null) {
                mCurrentFragment = "personalTop.js";
            }
        } else {
            rl_3.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the window: fills the permission list, makes the status bar transparent, and
     * adjusts the content view for the navigation bar. The emulator and root checks only show a
     * toast; the screen keeps working either way.
     */
    @Override
    public void initView() {
        initPermissons();
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.initTransparentBar(this);
        NavigationBarUtil.assistActivity(findViewById(android.R.id.content));

        if (AppUtils.isSimulator(this)) {
            AppUtils.showToast(this, getString(R.string.virtual_machine_tip));
        }
        if (CheckSafeUtils.isRoot()) {
            AppUtils.showToast(this, getString(R.string.root_tip));
        }

        // Starts the step sensor; onDestroy unregisters it through the same singleton.
        StepCounterHelper.getInstance().initSensor(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //清除其他activity
        ActivityHelper.INSTANCE.finishOtherActivity();

        ApkUpdater apkUpdater = new ApkUpdater();
        // Starts an update check right away. Results come back as the broadcast that
        // UpdateBroadcastReceiver handles once it is registered below.
        UpdateDataSource.getInstance().startUpdate(true, false);

        initBottomView();
        // Must follow initBottomView, because showFragment needs the mCurrentFragment that initTab
        // chose.
        initFragment(savedInstanceState);

        FilePreviewHelper.deleteFile(mContext);
        // 注册广播
        registerBroadcastReceiver();

        checkPermissions();

        showSetFinger();
        if (SPHelper.getInt(mActivity, "env") == 2) {
            AppUtils.showToast(this, "您正在使用星桥容器化环境");
        }

    }

    /**
     * @description 检查安装未知来源应用权限和运行时权限
     */
    private void checkPermissions() {
        // 检查是否允许安装未知来源应用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Since API 26 installing downloaded packages needs the per-app "unknown sources"
            // grant. The dialog offers only a confirm button, which opens that settings page;
            // dismissing it leaves the grant off.
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (!b) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.intall_permission)
                        .setMessage(R.string.install_message)
                        .setPositiveButton(R.string.confirm, (dialogInterface, i) ->
                                toInstallPermissionSettingIntent()
                        ).create().show();
            }
        }

        // The whole list is requested whenever at least one permission is missing; 10000 is the
        // request code the answer comes back with.
        if (!EasyPermissions.hasPermissions(this, permissons)) {//如果没有权限
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.grant_tip),
                    10000,
                    permissons);
        }
    }

    /**
     * 跳转设置安装权限
     */
    private void toInstallPermissionSettingIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The package: URI makes the settings screen open on this app's own toggle; 10001 is
            // its request code.
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            startActivityForResult(intent, 10001);
        }
    }


    /**
     * Sets the reader licence, then starts the engine asynchronously only when it is not loaded
     * yet. Only callback action 7002 is examined: its payload is cast to int, 0 is logged as
     * success and any other value as failure.
     */
    private void initX5Web() {
        TbsFileInterfaceImpl.setLicenseKey(ConstantHolder.TBS_LICENSE_KEY);
        if (!TbsFileInterfaceImpl.isEngineLoaded()) {
            TbsFileInterfaceImpl.initEngineAsync(mActivity, new ITbsReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                    if (7002 == integer) {
                        int result = (int) o;
                        if (result == 0) {
                            Log.i("rowan", "文件预览服务初始化----成功");
                        } else {
                            Log.i("rowan", "文件预览服务初始化----失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * The update and unread receivers use context-wide registerReceiver, while the red packet and
     * living receivers use LocalBroadcastManager. Senders must use the matching mechanism, since a
     * local broadcast never reaches a context receiver and the other way round. onDestroy must
     * unregister each through the same path.
     */
    private void registerBroadcastReceiver() {

        //注册更新广播
        if (mReceiver == null) {
            mReceiver = new UpdateBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.taobao.update.UpdateBroadcast");
            registerReceiver(mReceiver, intentFilter);
        }

        //注册APP消息未读动态广播
        if (unReadReceiver == null) {
            unReadReceiver = new UnReadReceiver();
            IntentFilter intentFilter = new IntentFilter("SHOW_RED_POINT");
            registerReceiver(unReadReceiver, intentFilter);
        }

        //注册红包广播
        if (redPacketBroadcastReceiver == null) {
            redPacketBroadcastReceiver = new RedPacketBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("RED_PACKET");
            LocalBroadcastManager.getInstance(this).registerReceiver(redPacketBroadcastReceiver, intentFilter);
        }

        if (livingBroadCastReceiver == null) {
            livingBroadCastReceiver = new LivingBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter("living");
            LocalBroadcastManager.getInstance(this).registerReceiver(livingBroadCastReceiver, intentFilter);
        }
    }

    /**
     * 根据fragmentTag来显示相应的fragment
     *
     * @param fragmentTag
     */
    private void switchFragment(String fragmentTag) {
        // Does nothing when the tab is already current, so clicking the active tab does not run a
        // transaction again.
        if (!fragmentTag.equals(mCurrentFragment)) {
            showFragment(fragmentTag);
        }
    }

    /**
     * Sticky and on the main thread: an event posted while unregistered (after onStop) is
     * delivered on the next register in onResume. The key picks the action. "indexPage" with "0"
     * to "3" calls performClick on that tab's layout, and other values click nothing. "RED_PACKET"
     * shows the dialog as the receiver above does. "contactUpdated" refreshes the address book
     * page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onSetBottomClickableEvent(JsSaveData saveData) {
        //0为home主页；1为approval待办；2为addressBook通讯录；3为personalTop我的；
        if (saveData.getKey().equals("indexPage")) {
            String indexPage = saveData.getValue();
            switch (indexPage) {
                case "0":
                    rl_0.performClick();
                    break;
                case "1":
                    rl_1.performClick();
                    break;
                case "2":
                    rl_2.performClick();
                    break;
                case "3":
                    rl_3.performClick();
                    break;
            }
            // A refresh event is posted for every index except "3", the person tab. It carries the
            // current page's URL when a fragment with that tag exists, and has no currentUrl extra
            // otherwise.
            if (!indexPage.equals("3")) {
                Intent intent = new Intent("REFRESH_WEEX_VIEW");
                WeexFragment tempFragment = (WeexFragment) getSupportFragmentManager().findFragmentByTag(mCurrentFragment);
                if (tempFragment != null) {
                    intent.putExtra("currentUrl", tempFragment.getWeexUrl());
                }
                EventBus.getDefault().post(intent);
            }
        } else if (saveData.getKey().equals("RED_PACKET")) {
            android.app.DialogFragment receivedFragment = new RedPacketDialogFragment();
            if (!receivedFragment.isAdded() && ActivityHelper.INSTANCE.getTopActivity() != null) {
                receivedFragment.show(ActivityHelper.INSTANCE.getTopActivity().getFragmentManager(), "RED_PACKET");
            }
        } else if (saveData.getKey().equals("contactUpdated")) {
            Intent intent = new Intent("REFRESH_WEEX_VIEW");
            WeexFragment tempFragment = (WeexFragment) getSupportFragmentManager().findFragmentByTag("addressBook.js");
            if (tempFragment != null) {
                intent.putExtra("currentUrl", tempFragment.getWeexUrl());
            }
            EventBus.getDefault().post(intent);
        } else {
            // Any other key: a value of "0" makes the bar unclickable and lays a translucent dark
            // foreground over it. The value is checked before the key, so a SHOW_AI_ROBOT event
            // with value "0" dims the bar instead of showing the floating view. setForeground on a
            // plain View needs API 23, which the NewApi suppression covers.
            if (saveData.getValue() != null && saveData.getValue().equals("0")) {
                navigationView.setClickable(false);
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1A000000"));
                navigationView.setForeground(colorDrawable);
            } else if (saveData.getKey().equals(ConstantHolder.SHOW_AI_ROBOT)) {
                showFloatView();
            } else {
                navigationView.setClickable(true);
                navigationView.setForeground(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        // Removing the sticky copy after handling stops the same event from being delivered again
        // on every later onResume re-register.
        EventBus.getDefault().removeStickyEvent(saveData);

    }

    @Override
    public void onResume() {
        super.onResume();


        // Guarded because onResume runs many times and EventBus rejects a second register of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A pending offline push message is used once: the push screen opens and the field is
        // cleared, so the next resume does not open it again.
        if (!TextUtils.isEmpty(ConstantHolder.OFFLINE_MSG)) {
            Log.i("TAG", "toPushActivity--------------");
            toPushActivity(ConstantHolder.OFFLINE_MSG);
            ConstantHolder.OFFLINE_MSG = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregistering here stops delivery while the screen is stopped; sticky events posted
        // meanwhile are kept and delivered after the next onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered through the same manager it was registered with, then
        // nulled.
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (unReadReceiver != null) {
            this.unregisterReceiver(unReadReceiver);
            unReadReceiver = null;
        }
        if (redPacketBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(redPacketBroadcastReceiver);
            redPacketBroadcastReceiver = null;
        }
        if (livingBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(livingBroadCastReceiver);
            livingBroadCastReceiver = null;
        }

        // Stops the sensor started in initView.
        StepCounterHelper.getInstance().unRegister();

        EventBus.getDefault().unregister(this);

    }

    /**
     * 显示不同的fragment
     */
    private void showFragment(String mCurrentFragment) {
        // The parameter shadows the field on purpose; the field is updated only after the
        // transaction is built.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = getFragmentInstance(mCurrentFragment);
        // getFragmentInstance returns the existing tagged instance when there is one, so this is
        // true exactly when the tag is already in the manager. That fragment is shown rather than
        // added twice.
        if (fm.findFragmentByTag(mCurrentFragment) != null && fm.findFragmentByTag(mCurrentFragment) == fragment) {
            ft.show(fragment);
        } else {
            ft.add(R.id.index_container, fragment, mCurrentFragment);
        }
        // commit runs asynchronously, so a fragment just added is not in this list yet; the loop
        // hides only fragments already present whose tag differs.
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fm2 : fragments) {
            if (fm2 != null && !fm2.getTag().equals(mCurrentFragment)) {
                ft.hide(fm2);
            }
        }
        ft.commit();
        // Set last, so WeexRefresh and later switchFragment calls see the new tag.
        this.mCurrentFragment = mCurrentFragment;
    }

    /**
     * 弹出指纹设置
     */
    private void showSetFinger() {
        // A stored setSign of "1" opens the fingerprint setup dialog. It cannot be cancelled, so
        // the user has to finish it.
        LoginInfo loginInfo = LoginHelper.INSTANCE.getLoginInfo(MainActivity.this);
        if (loginInfo != null) {
            String setSign = loginInfo.getSetSign();
            if (!TextUtils.isEmpty(setSign) && setSign.equals("1")) {
                DialogFragment mSetFingerprintDialog = new SetFingerprintDialog();
                mSetFingerprintDialog.setCancelable(false);
                mSetFingerprintDialog.show(getSupportFragmentManager(), "set_finger");
            }
        }
    }

    /**
     * 获取fragment
     */
    private Fragment getFragmentInstance(String fragmentTag) {
        // Existing instances are reused by tag, so a hidden tab keeps its state. Only
        // "personalTop.js" gets a PersonFragment; every other tag becomes a WeexFragment created
        // from that tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment == null) {
            if ("personalTop.js".equals(fragmentTag)) {
                fragment = new PersonFragment();
            } else if ("addressBook.js".equals(fragmentTag)) {
                fragment = WeexFragment.newInstance(fragmentTag);
            } else {
                fragment = WeexFragment.newInstance(fragmentTag);
            }

        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Back does not pop fragments or switch tabs; it always goes to onQuitApp.
        onQuitApp();
    }

    //跳转到通知消息详情界面
    private void toPushActivity(String msg) {
        // The intent is built from the top activity but started from this one, carrying the raw
        // message in "pushMsg".
        Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), PushPendingActivity.class);
        intent.putExtra("pushMsg", msg);
        startActivity(intent);
    }

    /**
     * Each tab handler runs the same steps: reset all tabs, style this tab as selected, switch
     * fragments, then tell the page about the switch.
     */
    public void clicktab0(View view) {
        resetTab();
        if (!TextUtils.isEmpty(ConstantHolder.TAB0_IMAGE_SELECTED)) {
            Glide.with(this).load(ConstantHolder.TAB0_IMAGE_SELECTED).into(iv_0);
        } else {
            iv_0.setImageResource(R.drawable.ic_main_tab_0_checked);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_SELECTED)) {
            tv_0.setTextColor(Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_SELECTED));
        } else {
            tv_0.setTextColor(getResources().getColor(R.color.oa_color_blue_2));
        }
        switchFragment("home.js");
        WeexRefresh();
    }

    public void clicktab1(View view) {
        resetTab();
        if (!TextUtils.isEmpty(ConstantHolder.TAB1_IMAGE_SELECTED)) {
            Glide.with(this).load(ConstantHolder.TAB1_IMAGE_SELECTED).into(iv_1);
        } else {
            iv_1.setImageResource(R.drawable.ic_main_tab_1_checked);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_SELECTED)) {
            tv_1.setTextColor(Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_SELECTED));
        } else {
            tv_1.setTextColor(getResources().getColor(R.color.oa_color_blue_2));
        }
        switchFragment("approval.js");
        WeexRefresh();

    }

    public void clicktab2(View view) {
        resetTab();
        if (!TextUtils.isEmpty(ConstantHolder.TAB2_IMAGE_SELECTED)) {
            Glide.with(this).load(ConstantHolder.TAB2_IMAGE_SELECTED).into(iv_2);
        } else {
            iv_2.setImageResource(R.drawable.ic_main_tab_2_checked);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_SELECTED)) {
            tv_2.setTextColor(Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_SELECTED));
        } else {
            tv_2.setTextColor(getResources().getColor(R.color.oa_color_blue_2));
        }
        // Unlike the other three tabs, the contact tab sends no switchHomePage event after
        // switching.
        switchFragment("addressBook.js");
    }

    public void clicktab3(View view) {
        resetTab();
        if (!TextUtils.isEmpty(ConstantHolder.TAB3_IMAGE_SELECTED)) {
            Glide.with(this).load(ConstantHolder.TAB3_IMAGE_SELECTED).into(iv_3);
        } else {
            iv_3.setImageResource(R.drawable.ic_main_tab_3_checked);
        }

        if (!TextUtils.isEmpty(ConstantHolder.TAB_TEXT_COLOR_SELECTED)) {
            tv_3.setTextColor(Color.parseColor(ConstantHolder.TAB_TEXT_COLOR_SELECTED));
        } else {
            tv_3.setTextColor(getResources().getColor(R.color.oa_color_blue_2));
        }
        switchFragment("personalTop.js");
        // Runs after switchFragment, so WeexRefresh finds the PersonFragment by the new tag and
        // uses its bottom instance.
        WeexRefresh();
    }

}
