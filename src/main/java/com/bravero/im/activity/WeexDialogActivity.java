/*
 * Hosts one Weex page in a translucent window stretched to screen width and anchored to the
 * bottom, and passes Android lifecycle, back-key and keyboard changes into the page as global
 * events. onCreate resolves the page address from the "weex_url" extra, or else from the intent
 * data URI or a "bundleUrl" extra; the same "weex_url first, then data" choice is repeated in the
 * reload, refresh, back, error and analytics paths. loadWeexURL destroys any previous
 * WXSDKInstance, builds a fresh RenderContainer and instance, and renders asynchronously. The
 * render callbacks then either place the page view in mWeexContainer or show the error panel.
 * onCreate registers with EventBus so other code can force a reload, and onDestroy unregisters.
 */
package com.bravero.im.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.util.NavigationBarUtil;
import com.bravero.im.util.StatusBarUtils;
import com.bravero.im.util.networkdetection.DetectionLogHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXFileUtils;
import com.valvoria.titlebarlib.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexDialogActivity extends  BaseWeexActivity implements IWXRenderListener, WXSDKInstance.NestedInstanceInterceptor, View.OnClickListener  {
    public static final String TAG = "WeexActivity";
    /**
     * Value of the "weex_url" extra; when it is null, every path falls back to data.toString().
     */
    public String mWeexURL;
    public ViewGroup mWeexContainer;
    public WXSDKInstance mWXSDKInstance;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;
    public RelativeLayout rlError;
    public TextView tvError;
    public TextView btnReload;
    public TextView btnQuit;
    /**
     * Intent data URI, replaced in onCreate by a "bundleUrl" extra with "?weex-samples" appended,
     * or set to a fixed sample URL when the intent has neither data nor extras.
     */
    public Uri data;
    /**
     * Last message received by onException; it is only written here.
     */
    public String errorMsg;
    public ImageView ivError;

    private boolean isBackNotifyPage(String mWeexURL) {
        List<String> exercisePageList = new ArrayList<>();
        exercisePageList.add("grade/doExercises");
        exercisePageList.add("doExercisesClassTest");
        exercisePageList.add("doTaskTest");
        exercisePageList.add("doBreakTest");
        exercisePageList.add("scanLoginSubmit.js");
        exercisePageList.add("meetingList.js");

        for (int i = 0; i < exercisePageList.size(); i++) {
            if (mWeexURL.contains(exercisePageList.get(i))) {
                return true;
            }
        }
        // The config lookup marks pages that contain none of the fixed fragments; a missing entry
        // returns the "" default and leaves the result false.
        if (!TextUtils.isEmpty(HZFConfig.getInstance().getString(mWeexURL, ""))) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the current page: the old instance is destroyed first so that only one instance
     * renders into the container. The new instance is wired as render listener and nested
     * interceptor before rendering, so its callbacks reach this activity. Each load also records a
     * "weexActivity" analytics event with the URL.
     */
    private void loadWeexURL(String weexUrl, String jsonInitData) {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
        }
        mWeexContainer.removeAllViews();
        RenderContainer renderContainer = new RenderContainer(this);
        mWeexContainer.addView(renderContainer);

        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.setNestedInstanceInterceptor(this);

        Map<String,Object> options = new HashMap<>();
        options.put("bundleUrl",weexUrl);
        mWXSDKInstance.setTrackComponent(true);
        // The URL serves as both page name and bundle URL; with APPEND_ASYNC the view arrives
        // later through onViewCreated rather than on return.
        mWXSDKInstance.renderByUrl(weexUrl, weexUrl, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);

        Map<String,Object> weexParams=new ArrayMap<>();
        weexParams.put("weexUrl",weexUrl);
        AppInsightUtils.addEvent(this,"weexActivity",weexParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWeexView(Intent intent){
        String action = intent.getAction();
        String currentUrl = intent.getStringExtra("currentUrl");
        if(currentUrl != null){
            // A page opened by its data URI has no weex_url: its name comes from the URI, as in loadWeexURL.
            String url = mWeexURL == null && data != null ? data.toString() : mWeexURL;
            // A URL without "/" makes lastIndexOf return -1, so the whole URL is compared.
            String currentCode = url.substring(url.lastIndexOf("/") + 1);
            if(!currentCode.equals(currentUrl)){
                return;
            }
        }
        // Only the exact action "REFRESH_WEEX_VIEW" reloads; a matching intent with any other
        // action does nothing.
        if(action != null && action.equals("REFRESH_WEEX_VIEW")){
            loadWeexURL( mWeexURL == null && data != null ? data.toString() : mWeexURL,null);
        }
    }


    public WXSDKInstance getmWXSDKInstance() {
        return mWXSDKInstance;
    }

    public ViewGroup getmWeexContainer() {
        return mWeexContainer;
    }


    /**
     * When neither mWeexURL nor the data URI is a back-notify page, back is handled natively. It
     * is ignored while ConstantHolder.SHOW_LOADING_GIF is set, goes through finishWeexActivity for
     * "commandoIndex.js", and otherwise pops ActivityHelper and finishes.
     */
    @Override
    public void onBackPressed() {
        // The empty check short-circuits, so isBackNotifyPage never receives a null mWeexURL.
        if (TextUtils.isEmpty(mWeexURL)||!isBackNotifyPage(mWeexURL)){
            if(data == null || TextUtils.isEmpty(data.toString()) || !isBackNotifyPage(data.toString())){
                if (ConstantHolder.SHOW_LOADING_GIF) {
                    return;
                }
                if(!AppUtils.isEmpty(mWeexURL)&&mWeexURL.contains("commandoIndex.js")) {
                    ActivityHelper.INSTANCE.finishWeexActivity();
                }else {
                    ActivityHelper.INSTANCE.pop(null);
                    super.onBackPressed();
                }
                return;
            }
        }

        // Pages that handle back themselves are notified instead of being closed
        Map<String, Object> options = new HashMap<>();
        options.put("url", mWeexURL == null && data != null ? data.toString() : mWeexURL);
        // The activity is not finished on this path; the page receives "onBackPressed" with its
        // URL.
        mWXSDKInstance.fireGlobalEventCallback("onBackPressed", options);
    }

    /**
     * Nested instances get no extra setup.
     */
    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {

    }

    /**
     * The analyzer may substitute its own view for the page view. When the view is the
     * RenderContainer that loadWeexURL already attached, it has a parent and stays where it is. A
     * parentless view replaces whatever the container holds, since adding a view that already has
     * a parent would throw.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (mWxAnalyzerDelegate != null) {
            View analyzerView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
            if (analyzerView != null) {
                view = analyzerView;
            }
        }
        if (view.getParent() == null) {
            mWeexContainer.removeAllViews();
            mWeexContainer.addView(view);
        }
        mWeexContainer.requestLayout();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
        Log.i("TAG","onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    /**
     * Logs the failure, forwards it to the analyzer, and records a "weexError" analytics event
     * with the resolved URL, code and message, whatever the code.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.d("devlog", "WeexActivity onException: " + msg+",errCode=" + errCode);
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onException(instance, errCode, msg);
        }
    	Map<String,Object> map=new ArrayMap<>();
    	map.put("url",mWeexURL==null && data != null?data.toString():mWeexURL);
    	map.put("errCode",errCode);
    	map.put("errorMsg",msg);
    	AppInsightUtils.addEvent(this,"weexError",map);
        this.errorMsg = msg;

        // Error codes -2013 and -9801 do not show the error page
        if (!errCode.equals("-2013") && !errCode.equals("-9801")) {
            // The panel stays visible until Reload hides it or Quit finishes the activity.
            rlError.setVisibility(View.VISIBLE);
            tvError.setText("加载失败，错误码:" + errCode);
            // The detail string joins code and message with "-", e.g. "-1002" and "timeout" give
            // "-1002-timeout".
            DetectionLogHelper.uploadDetectionData(mActivity, mWeexURL == null && data != null ? data.toString() : mWeexURL, errCode+"-"+msg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Weex modules that asked for a permission receive the result through the instance.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The analyzer gets first claim on key-up and consumes the event by returning true.
        if (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
        Map<String, Object> options = new HashMap<>();
        // These lifecycle events send mWeexURL alone, so a page opened through its data URI
        // receives a null url. mWXSDKInstance is used unchecked here; onCreate always creates it
        // before returning.
        options.put("url",mWeexURL);
        mWXSDKInstance.fireGlobalEventCallback("onStart", options);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
        Map<String, Object> options = new HashMap<>();
        options.put("url",mWeexURL);

        Log.d("WeexActivity","weexActivity open: mWeexURL="+mWeexURL);
        mWXSDKInstance.fireGlobalEventCallback("onResume", options);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
        Map<String, Object> options = new HashMap<>();
        options.put("url",mWeexURL);
        mWXSDKInstance.fireGlobalEventCallback("onPause", options);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
        Map<String, Object> options = new HashMap<>();
        options.put("url",mWeexURL);
        mWXSDKInstance.fireGlobalEventCallback("onStop", options);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Map<String,Object> options = new HashMap<>();
        options.put("url",mWeexURL);
        // onRestart runs before onStart, so a page coming back from stopped gets "becomActive"
        // ahead of "onStart".
        mWXSDKInstance.fireGlobalEventCallback("becomActive",options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is cleared after super.onDestroy; the instance is then torn down through
        // onActivityDestroy.
        mWeexContainer = null;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        hideLoadingDialog();
        // Unregistering balances the registration in onCreate, so refresh events no longer reach
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_quit:
                finish();
                break;
            case R.id.btn_reload:
                rlError.setVisibility(View.GONE);
                // The listener is detached so that callbacks from the destroyed instance no longer
                // reach this activity. With the field set to null, loadWeexURL skips its own
                // destroy step.
                if (mWXSDKInstance != null) {
                    mWXSDKInstance.destroy();
                    mWXSDKInstance.registerRenderListener(null);
                    mWXSDKInstance = null;
                }
                loadWeexURL( mWeexURL == null && data != null ? data.toString() : mWeexURL,null);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The transparent style is applied before super.onCreate and setContentView so that the
        // window is created with it.
        getTheme().applyStyle(R.style.transparentTheme,true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weex);
        if(getIntent().getBooleanExtra("fullScreen",false)){
            StatusBarUtils.setRootViewFitsSystemWindows(this,false);
            StatusBarUtils.initTransparentBar(this);
            NavigationBarUtil.assistActivity(findViewById(android.R.id.content));
        }else {
            StatusBarUtils.initTransparentBar(this);//初始化透明状态栏
        }
        // FLAG_FULLSCREEN is set whether or not the "fullScreen" extra is given; that extra only
        // changes status-bar and navigation-bar handling.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rlError = findViewById(R.id.rl_error);
        tvError = findViewById(R.id.tv_error);
        btnReload = findViewById(R.id.btn_reload);
        ivError=findViewById(R.id.iv_error);
        Glide.with(this).asGif().load(R.mipmap.loadingfailure).into(ivError);
        btnReload.setOnClickListener(this);
        btnQuit = findViewById(R.id.btn_quit);
        btnQuit.setOnClickListener(this);

        mWeexContainer = (ViewGroup) findViewById(R.id.container);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        data = getIntent().getData();
        Bundle bundle=getIntent().getExtras();
        if (data == null && bundle == null) {
            data = Uri.parse("http://h5.m.taobao.com?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.2/build/TC__Home.js?weex-samples");
        }
        if (bundle != null) {
            String url = bundle.getString("bundleUrl");
            if (url != null) {
                data = Uri.parse(url + "?weex-samples");
            }
        }

        mWeexURL = getIntent().getStringExtra("weex_url");
        Logger.d("onCreate: "+mWeexURL);
        // "HelloWorld.js" is rendered from the bundled asset rather than by URL, bypassing
        // loadWeexURL, so no container clearing and no analytics event occur.
        if (mWeexURL != null && mWeexURL.equals("HelloWorld.js")) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.destroy();
            }
            RenderContainer renderContainer = new RenderContainer(this);
            mWeexContainer.addView(renderContainer);

            mWXSDKInstance = new WXSDKInstance(this);
            mWXSDKInstance.setRenderContainer(renderContainer);
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.setNestedInstanceInterceptor(this);
            mWXSDKInstance.render("HelloWorld",
                    WXFileUtils.loadAsset("HelloWorld.js", this),
                    null, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            loadWeexURL( mWeexURL == null && data != null ? data.toString() : mWeexURL,null);
        }

        // Both branches above have created mWXSDKInstance, so this call cannot meet a null field.
        mWXSDKInstance.onActivityCreate();
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();
        String url = mWeexURL == null && data != null ? data.toString() : mWeexURL;
        // The activity is registered with ActivityHelper under the same resolved URL that the
        // other paths use.
        ActivityHelper.INSTANCE.addActivity(url,this);
        EventBus.getDefault().register(this);
        // Runs on every layout pass of the decor view, so a page can receive repeated appear or
        // disappear events with the same height.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int wholeScreenActualHeight = ScreenUtils.getScreenHeight(mContext);
                // The difference counts everything outside the visible frame, bars included, not
                // only the keyboard. Example: screen 2400 and visible frame 1500 give 900, and 900
                // > 800 fires "keyBoardAppear" with 900; a frame of 2300 gives 100 and fires
                // "keyBoardDisAppear" with 0.
                int bottomNavBarHeight = wholeScreenActualHeight - (rect.bottom - rect.top);
                // More than a third of the screen covered means the soft keyboard is shown
                boolean keyboardShown = bottomNavBarHeight > (wholeScreenActualHeight / 3);
                if (keyboardShown) {
                    Map<String, Object> options = new HashMap<>();
                    options.put("keyBoardHeight", bottomNavBarHeight);
                    mWXSDKInstance.fireGlobalEventCallback("keyBoardAppear", options);
                } else {
                    Map<String, Object> options = new HashMap<>();
                    options.put("keyBoardHeight", 0);
                    mWXSDKInstance.fireGlobalEventCallback("keyBoardDisAppear", options);
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        setHeight();
    }

    /**
     * Only the width is changed; the height keeps the window's current value, and bottom gravity
     * places the window along the lower edge of the screen.
     */
    public void setHeight(){
        Window dialogWindow = getWindow();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = d.widthPixels; // 宽度设置为屏幕宽度
        dialogWindow.setAttributes(p);

        // 设置位置
        dialogWindow.setGravity(Gravity.BOTTOM);
    }


}
