/*
 * Gives every screen a shared lifecycle. onCreate forces portrait and sends the user to
 * SplashActivity when AppStatusManager reports -1. It then inflates the layout id from the
 * subclass's setContentView(), registers the screen with ActivityHelper and runs setStatus,
 * initView, initData() and initData(Bundle) in that order. A floating robot view is created,
 * updated or removed according to two ConstantHolder flags, and a global layout listener moves it
 * above the soft keyboard. The mIsFirstBackEvent flag drives the two-press exit in onQuitApp and
 * also silences the background toast in onStop, while permission denials go through
 * EasyPermissions and end in a settings dialog.
 */
package com.bravero.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.view.GifView;
import com.bravero.im.view.RobotFloatView;
import com.bravero.im.view.WaitDialog;
import com.valvoria.titlebarlib.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * @description: Activity基类
 */
public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    //返回退出
    public boolean mIsFirstBackEvent;
    /**
     * Set in onCreate to the application context rather than the activity. It is used for toasts
     * and the screen-height lookup.
     */
    public Context mContext;
    /**
     * Stays null until onCreate gets past the splash redirect. The loading-dialog methods check it
     * before touching any window.
     */
    public Activity mActivity;
    /**
     * Null whenever the robot view is not shown. showFloatView only creates a new one while this
     * is null, and onResume resets it to null when the flags turn off.
     */
    public RobotFloatView robotFloatView;
    /**
     * Built on the first showLoadingDialog call and reused by later calls.
     */
    public Dialog loadingDialog;
    /**
     * Kept in a field so that onResume and onDestroy can remove the same listener instance that
     * showFloatView registered.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardShowListener;

    public WaitDialog dialog = null;



    /**
     * Creates the WaitDialog lazily, so repeated calls return one shared instance until onDestroy
     * clears the field.
     */
    public WaitDialog getDialog() {
        if (dialog == null) {
            dialog = new WaitDialog(BaseActivity.this);
        }
        return dialog;
    }



    /**
     * Subclasses return a layout resource id here. The default 0 makes onCreate skip inflation,
     * and the subclass must then set its own content.
     */
    public int setContentView() {
        return 0;
    }

    public void initView() { }

    public void initData() { }

    /**
     * Receives the saved state and runs right after the no-argument initData(), so an override of
     * either one is called.
     */
    public void initData(Bundle savedInstanceState) { }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //<解决8.0透明主题 oncreate方法不能设置屏幕方向问题>
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && AppUtils.isTranslucentOrFloating(this)) {
            // On API 26 with a translucent or floating theme, AppUtils.fixOrientation takes over
            // instead of the fixed portrait request. This runs before super.onCreate, like the
            // portrait request in the other branch.
            AppUtils.fixOrientation(this);
        } else {
            //独立 竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //</解决8.0透明主题 oncreate方法不能设置屏幕方向问题>
        super.onCreate(savedInstanceState);
        // SplashActivity is exempt from the status check; otherwise it would start itself again
        // and finish in a loop.
        if (!getLocalClassName().contains("activity.SplashActivity")) {
            // When the status is -1 the screen hands over to SplashActivity and returns early.
            // That skips the layout, the registration and every init hook, so this instance never
            // builds its views.
            if (AppStatusManager.getInstance().getAppStatus() == -1) {
                startActivity(new Intent(this, SplashActivity.class));
                this.finish();
                return;
            }
        }

        // Configures the shared WaitDialog as an indeterminate-off spinner before any subclass
        // hook can show it.
        dialog = getDialog();
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//进度条风格
        dialog.setIndeterminate(false);

        // The override is called once to test for 0 and again to get the id, so it should return
        // the same value on both calls.
        if (setContentView() != 0) {
            setContentView(setContentView());
        }
        // Screens whose local class name contains "WeexActivity" are not registered here.
        // onDestroy skips their removal in the same way, which keeps add and remove paired.
        if (!getLocalClassName().contains("WeexActivity")) {
            ActivityHelper.INSTANCE.addActivity(getLocalClassName(), this);
        }
        // mContext and mActivity are assigned before the hooks run, so initView and initData can
        // use them.
        mContext = getApplicationContext();
        mActivity = this;
        setStatus();
        initView();
        initData();
        initData(savedInstanceState);
        // Runs after the init hooks, so a moveUpCallback set during initView or initData reaches
        // the robot view of a WeexActivity.
        showFloatView();
    }


    public void hideLoadingDialog() {
        // Dismisses only while the activity is not finishing and the dialog is actually showing;
        // otherwise the call does nothing.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }


    public void killAppProcess() {
        // Walks the running process list and kills every pid other than its own. It then kills its
        // own pid, and System.exit is the last step.
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            int pid = appProcess.pid;
            if (pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onDestroy() {
        // The dialog is cancelled and the field cleared only while the dialog is showing. A hidden
        // dialog stays referenced until the activity goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }

        if (robotFloatView != null) {
            robotFloatView.dismiss();
            // Removes the keyboard listener together with the robot view, so no layout callback
            // reaches a dismissed view.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardShowListener);
        }
        if (!this.getLocalClassName().contains("WeexActivity")) {
            ActivityHelper.INSTANCE.removeActivity(this);
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // A second call while the dialog is visible returns at once, so only one loading dialog is
        // ever on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (mActivity != null && !mActivity.isFinishing()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            final GifView gifView = new GifView(mActivity);
            gifView.setVisibility(View.VISIBLE);
            gifView.setMovieResource(R.drawable.loading_gif);
            // These 200-by-200 centered params are the ones passed to setContentView. The
            // MATCH_PARENT params set on the GifView are replaced when the view is added to the
            // dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
            gifView.setLayoutParams(layoutParams);
            params.gravity = Gravity.CENTER;
            // The dialog is built once, around the first GifView. Later calls only show it again.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(mActivity, R.style.dialog);
                loadingDialog.setContentView(gifView, params);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (robotFloatView != null) {
            // With both flags on, an existing robot view is shown if hidden or refreshed if
            // visible. With either flag off it is dismissed and nulled, so a later resume with the
            // flags on builds a fresh one through showFloatView.
            if (ConstantHolder.AI_ROBOT_AUTHORITY && ConstantHolder.AI_ROBOT_SHOW_STATUS) {
                if (!robotFloatView.isShow()) {
                    robotFloatView.show();
                } else {
                    robotFloatView.update();
                }
            } else {
                robotFloatView.dismiss();
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardShowListener);
                robotFloatView = null;
            }
        } else {
            showFloatView();
        }
        // VerifyHelper gets resume and pause calls only while LoginHelper reports a login in
        // progress.
        if (LoginHelper.INSTANCE.isInTheLogin()) {    // 是否在登录过程中
            VerifyHelper.INSTANCE.onResume(mActivity);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LoginHelper.INSTANCE.isInTheLogin()) {
            VerifyHelper.INSTANCE.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When AppUtils.checkActivity fails, a background tip is shown, unless mIsFirstBackEvent
        // is set. That flag is set during the two seconds after a first back press, so leaving by
        // the second press shows no extra toast.
        if (!AppUtils.checkActivity(mContext)) {
            if (!mIsFirstBackEvent) {
                AppUtils.showToast(mContext, getString(R.string.run_background_tip));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than from newConfig and then
        // passed to the robot view.
        int nowScreenRotation = getResources().getConfiguration().orientation;
        if (robotFloatView != null) {
            robotFloatView.configurationChanged(nowScreenRotation);
        }
    }

    /**
     * Read only by showFloatView and only for WeexActivity. It must be set before showFloatView
     * creates the view, for example in initView, or it has no effect on that view.
     */
    public RobotFloatView.moveUpCallback moveUpCallback;

    public void setMoveUpCallback(RobotFloatView.moveUpCallback moveUpCallback) {
        this.moveUpCallback = moveUpCallback;
    }

    /**
     * Called in onCreate before initView; a subclass can override it to style the status bar
     * differently.
     */
    public void setStatus() {
        StatusBarUtils.initTransparentBar(this);
    }


    @SuppressLint("CheckResult")
    public void onQuitApp() {
        // No exit handling at all while ConstantHolder.IS_IN_ZOOM is set.
        if (ConstantHolder.IS_IN_ZOOM) {
            return;
        }
        // First press: the flag is set, a hint is shown and a 2-second RxJava timer clears the
        // flag. A press at t=0 and another at t=1.5s logs out, finishes every registered activity
        // and then this one. A press at t=3s only shows the hint again.
        if (!mIsFirstBackEvent) {
            mIsFirstBackEvent = true;
            Toast.makeText(this, R.string.press_again_exit_app, Toast.LENGTH_SHORT).show();
            Observable.timer(2L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    mIsFirstBackEvent = false;
                }
            });
        } else {
            LoginHelper.INSTANCE.logout(this);
            ActivityHelper.INSTANCE.finishAllActivity();
            finish();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // EasyPermissions then calls back into onPermissionsGranted or onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //会回调onPermissionsDenied onPermissionsGranted 方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Turns the denied permissions into a list of group labels, each followed by a 、 separator,
     * and shows a settings dialog every time this callback runs.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //判断是否有永久拒绝，因为if要求是只要权限组内有一个权限没有允许
        //所以还要拆开详细判断，有不严谨的地方，先定位sd读取，然后再用实际场景
        //来区分具体内容
        StringBuilder stringBuilder = new StringBuilder();
        // Coarse and fine location share one label, and so do the read and write storage
        // permissions, so each group is added at most once.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            stringBuilder.append("定位、");
        }
        if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            stringBuilder.append("读写手机存储、");
        }
        if (perms.contains(Manifest.permission.CAMERA)) {
            stringBuilder.append("相机、");
        }
        if (perms.contains(Manifest.permission.RECORD_AUDIO)) {
            stringBuilder.append("录音、");
        }
        if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
            stringBuilder.append("获取手机状态、");
        }
        if (perms.contains(Manifest.permission.BLUETOOTH_CONNECT)) {
            stringBuilder.append("附近设备、");
        }
        // Stays empty when no listed permission was denied, and the title then consists only of
        // its fixed suffix.
        String permissionName = "";
        if (stringBuilder.length() > 0) {
            // Drops the trailing separator. For example, CAMERA plus RECORD_AUDIO builds "相机、录音、",
            // which becomes "相机、录音".
            permissionName = stringBuilder.substring(0, stringBuilder.length() - 1).toString();
        }
        AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
        builder.setTitle(permissionName + "权限已经被您拒绝");
        builder.setRationale("如果不打开权限则可能无法正常使用部分功能,点击确定去打开权限");
        // The settings dialog reports its result under request code 1001.
        builder.setRequestCode(1001);
        final AppSettingsDialog someDialog = builder.build();
        someDialog.show();
    }

    public void showFloatView() {
        // Creates the robot view only when both flags are on and none exists yet, so repeated
        // calls do not stack views.
        if (ConstantHolder.AI_ROBOT_AUTHORITY && ConstantHolder.AI_ROBOT_SHOW_STATUS && robotFloatView == null) {
            // Simple class names of screens that never get the robot view.
            List<String> arrList = new ArrayList<>();
            arrList.add("SplashActivity");
            arrList.add("WeexDialogActivity");
            arrList.add("LoginActivity");
            arrList.add("BindingActivity");
            arrList.add("fingerprintActivity");
            arrList.add("PatternLockAuthActivity2");
            arrList.add("TestSettingActivity");
            arrList.add("FaceIdResultActivity");
            if (!arrList.contains(this.getClass().getSimpleName())) {
                // The page URL comes from the "weex_url" extra, falling back to the intent's data
                // URI when the extra is missing.
                String weexUrl = getIntent().getStringExtra("weex_url");
                if (weexUrl == null && getIntent().getData() != null) {
                    weexUrl = getIntent().getData().toString();
                }
                // A WeexActivity whose URL contains one of these path fragments gets no robot
                // view.
                if (this.getClass().getSimpleName().equals("WeexActivity")
                        && weexUrl != null
                        && (weexUrl.contains("braveRoOA-5050/problemFeedback.js") ||
                        weexUrl.contains("braveRoOA-5050/managementPage.js") ||
                        weexUrl.contains("braveRoOA-5050/pendingNotice.js") ||
                        weexUrl.contains("braveRoOA-0958/"))) {
                    return;
                }

                robotFloatView = new RobotFloatView(BaseActivity.this);
                // Only a WeexActivity passes its page URL and the stored moveUpCallback on to the
                // view.
                if (this.getClass().getSimpleName().equals("WeexActivity")) {
                    robotFloatView.setWeexUrl(weexUrl);
                    robotFloatView.setmMoveUpCallback(moveUpCallback);
                }
                robotFloatView.show();

                // 监听软键盘弹出，按键盘高度调整悬浮窗位置
                keyboardShowListener = () -> {
                    try {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                        int screenHeight = ScreenUtils.getScreenHeight(mContext);
                        // The keyboard height is the screen height minus the visible frame's
                        // height. Anything over a third of the screen counts as a keyboard. For
                        // example, with a 2400 px screen and a 1500 px frame the difference is
                        // 900, which is over 800, so showKeyBoard(900) is called; a 2300 px frame
                        // gives 100 and so showKeyBoard(0).
                        int keyboardHeight = screenHeight - (r.bottom - r.top);
                        boolean visible = keyboardHeight > screenHeight / 3;
                        if (visible) {
                            robotFloatView.showKeyBoard(keyboardHeight);
                        } else {
                            robotFloatView.showKeyBoard(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                };
                // Registered on the decor view. onResume and onDestroy remove it through the
                // stored keyboardShowListener field.
                getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardShowListener);

            }
        }
    }
}
