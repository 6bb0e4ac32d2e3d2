/*
 * Hosts one Weex page inside an Android activity: onCreate picks the page address from the
 * intent's weex_url extra, its bundleUrl extra or its data URI, and loadWeexURL builds a fresh
 * WXSDKInstance in a RenderContainer and renders that address. Lifecycle callbacks are forwarded
 * to the instance and to a WXAnalyzerDelegate, and start, resume, pause, stop and restart also
 * fire a global event carrying the URL so the script can react. Render callbacks put the rendered
 * view into mWeexContainer or, for most errors, show an error panel whose reload button rebuilds
 * the instance. A global layout listener reports keyboard height to the script, and an EventBus
 * subscriber reloads the page on request.
 */
package com.bravero.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

public class WeexActivity extends BaseWeexActivity implements IWXRenderListener, WXSDKInstance.NestedInstanceInterceptor, View.OnClickListener {

  public static final String TAG = "WeexActivity";
  /**
   * The live Weex instance; loadWeexURL and the reload button replace it, so handlers always act
   * on the page currently shown.
   */
  public WXSDKInstance mWXSDKInstance;
  public ViewGroup mWeexContainer;
  /**
   * Page address from the intent; wherever mWeexURL is null and this is set, its string form is
   * used as the page URL instead.
   */
  public Uri data;
  /**
   * Last exception message received in onException.
   */
  public String errorMsg;
  public String mWeexURL;
  public RelativeLayout rlError;
  public TextView tvError, btnReload, btnQuit;
  public ImageView ivError;
  public WXAnalyzerDelegate mWxAnalyzerDelegate;
  /**
   * Kept in a field so onDestroy can remove the same listener object that onCreate added.
   */
  public ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;


  public WXSDKInstance getmWXSDKInstance() {
    return mWXSDKInstance;
  }


  public ViewGroup getmWeexContainer() {
    return mWeexContainer;
  }


  /**
   * 判断是否是需要通知JS当前页面加载的信息
   */
  private boolean isBackNotifyPage(String url) {
    // Matches when url contains any of the fixed fragments, e.g. ".../meetingList.js?id=1" matches
    // by substring, or when HZFConfig holds a non-empty string keyed by the whole url. Callers
    // check that the url is non-empty before calling, since contains would throw on null.
    List<String> notifyPage = new ArrayList<String>();
    notifyPage.add("grade/doExercises");
    notifyPage.add("doExercisesClassTest");
    notifyPage.add("doTaskTest");
    notifyPage.add("doBreakTest");
    notifyPage.add("scanLoginSubmit.js");
    notifyPage.add("meetingList.js");
    for (int i = 0; i < notifyPage.size(); i++) {
      if (url.contains(notifyPage.get(i))) {
        return true;
      }
    }
    if (!TextUtils.isEmpty(HZFConfig.getInstance().getString(url, ""))) {
      return true;
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // && binds tighter than ||, so this reads as (mWeexURL non-empty and a notify page) or (data
    // non-empty and a notify page); when true the back press goes to the script as a global event
    // and the activity does not finish here.
    if (!TextUtils.isEmpty(mWeexURL) && isBackNotifyPage(mWeexURL) || (data != null && !TextUtils.isEmpty(data.toString()) && isBackNotifyPage(data.toString()))) {
      Map<String, Object> options = new HashMap<>();
      options.put("url", mWeexURL == null && data != null ? data.toString() : mWeexURL);
      mWXSDKInstance.fireGlobalEventCallback("onBackPressed", options);
    } else {
      // While SHOW_LOADING_GIF is set, back presses on other pages are swallowed entirely.
      if (ConstantHolder.SHOW_LOADING_GIF) {
        return;
      }
      // The commandoIndex.js page closes through ActivityHelper's finishWeexActivity; any other
      // page is popped from ActivityHelper and then finished by the default handler.
      if (!AppUtils.isEmpty(mWeexURL) && mWeexURL.contains("commandoIndex.js")) {
        ActivityHelper.INSTANCE.finishWeexActivity();
      } else {
        ActivityHelper.INSTANCE.pop(null);
        super.onBackPressed();
      }
    }
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_reload:
        rlError.setVisibility(View.GONE);
        // reload
        if (mWXSDKInstance != null) {
          // Destroying and detaching the render listener stops the old instance from calling back
          // into this activity; setting the field to null keeps loadWeexURL from destroying it a
          // second time.
          mWXSDKInstance.destroy();
          mWXSDKInstance.registerRenderListener(null);
          mWXSDKInstance = null;
        }
        loadWeexURL(mWeexURL == null && data != null ? data.toString() : mWeexURL, null);
        break;
      case R.id.btn_quit:
        finish();
        break;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The lambda reads mWXSDKInstance when it runs, so it reaches whichever instance is current at
    // that moment.
    setMoveUpCallback(() -> mWXSDKInstance.fireGlobalEventCallback("robotMoveUp", new HashMap<>()));
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weex);
    // With the fullScreen extra, the root view stops fitting system windows and NavigationBarUtil
    // adjusts the content view; otherwise only the transparent bar is applied.
    if (getIntent().getBooleanExtra("fullScreen", false)) {
      StatusBarUtils.setRootViewFitsSystemWindows(this, false);
      StatusBarUtils.initTransparentBar(this);
      NavigationBarUtil.assistActivity(findViewById(android.R.id.content));
    } else {
      StatusBarUtils.initTransparentBar(this);
    }
    rlError = (RelativeLayout) findViewById(R.id.rl_error);
    tvError = (TextView) findViewById(R.id.tv_error);
    btnReload = (TextView) findViewById(R.id.btn_reload);
    ivError = (ImageView) findViewById(R.id.iv_error);
    // The animated failure image is loaded once here and stays hidden inside rlError until
    // onException shows the panel.
    Glide.with(this).asGif().load(R.mipmap.loadingfailure).into(ivError);
    btnReload.setOnClickListener(this);
    btnQuit = (TextView) findViewById(R.id.btn_quit);
    btnQuit.setOnClickListener(this);


    mWeexContainer = (ViewGroup) findViewById(R.id.container);

    //trick way to change surfaceview format
    getWindow().setFormat(PixelFormat.TRANSLUCENT);

    data = getIntent().getData();
    Bundle bundle = getIntent().getExtras();
    // With neither a data URI nor extras, a built-in sample URI is used so there is always
    // something to render.
    if (data == null && bundle == null) {
      data = Uri.parse("http://h5.m.taobao.com?_wx_tpl=http://g.tbcdn.cn/weex/weex-tc/0.1.2/build/TC__Home.js?weex-samples");
    }
    // A bundleUrl extra overrides the data URI, with "?weex-samples" appended: bundleUrl "a/b.js"
    // becomes "a/b.js?weex-samples".
    if (bundle != null) {
      String bundleUrl = bundle.getString("bundleUrl");
      if (bundleUrl != null) {
        data = Uri.parse(bundleUrl + "?weex-samples");
      }
    }
    mWeexURL = getIntent().getStringExtra("weex_url");
    Logger.d("onCreate: " + mWeexURL);
    // "HelloWorld.js" is read from the app's assets and rendered directly rather than fetched by
    // URL.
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

      mWXSDKInstance.render("HelloWorld", WXFileUtils.loadAsset("HelloWorld.js", this),
          null, null, WXRenderStrategy.APPEND_ASYNC);

    } else {
      loadWeexURL(mWeexURL == null && data != null ? data.toString() : mWeexURL, null);
    }
    // Both branches above have assigned mWXSDKInstance before this call.
    mWXSDKInstance.onActivityCreate();

    mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
    mWxAnalyzerDelegate.onCreate();

    // Registers this activity in ActivityHelper under its page URL, derived with the same
    // weex_url-then-data fallback used elsewhere.
    ActivityHelper.INSTANCE.addActivity(mWeexURL == null && data != null ? data.toString() : mWeexURL, this);

    // Required for onRefreshWeexView to receive posted intents; paired with unregister in
    // onDestroy.
    EventBus.getDefault().register(this);

    // Keyboard height is the screen height minus the visible frame height, counted as shown above
    // a third of the screen: screen 2400 and frame 0..1500 gives 900 > 800, so keyBoardAppear with
    // 900; frame 0..2200 gives 200, so keyBoardDisAppear with 0. It fires on every global layout,
    // so the script can get repeated events.
    mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        Rect r = new Rect();
        //获取当前界面可视部分
        WeexActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //获取屏幕的高度
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        //此处就是用来获取键盘的高度的
        int keyBoardHeight = screenHeight - (r.bottom - r.top);

        boolean isKeyBoardAppear = keyBoardHeight > screenHeight / 3;
        if (isKeyBoardAppear) {
          Map<String, Object> params = new HashMap<>();
          params.put("keyBoardHeight", keyBoardHeight);
          mWXSDKInstance.fireGlobalEventCallback("keyBoardAppear", params);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("keyBoardHeight", 0);
          mWXSDKInstance.fireGlobalEventCallback("keyBoardDisAppear", params);
        }
      }
    };
    getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);

  }

  /**
   * Tears down the old instance and its views, then wires a new instance with this activity as
   * render listener and nested interceptor, and renders asynchronously using URL as both page name
   * and bundle URL. jsonInitData is passed through as initial data; every caller here passes null.
   */
  private void loadWeexURL(String URL, String jsonInitData) {
    if (mWXSDKInstance != null) {
      mWXSDKInstance.destroy();
    }
    // Clearing the container leaves only the new RenderContainer in it.
    mWeexContainer.removeAllViews();
    RenderContainer renderContainer = new RenderContainer(this);
    mWeexContainer.addView(renderContainer);
    mWXSDKInstance = new WXSDKInstance(this);
    mWXSDKInstance.setRenderContainer(renderContainer);
    mWXSDKInstance.registerRenderListener(this);
    mWXSDKInstance.setNestedInstanceInterceptor(this);


    Map<String, Object> options = new HashMap<>();
    options.put("bundleUrl", URL);
    //open component json api
    mWXSDKInstance.setTrackComponent(true);
    // The "bundleUrl" option repeats URL for the page's own use.
    mWXSDKInstance.renderByUrl(URL, URL, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    Map<String, Object> logMap = new ArrayMap<>();
    logMap.put("weexUrl", URL);
    // Each load is recorded as a "weexActivity" analytics event with its URL.
    AppInsightUtils.addEvent(this, "weexActivity", logMap);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mWeexContainer = null;
    if (mWXSDKInstance != null) {
      // The instance and analyzer are told of destruction before the keyboard listener and
      // EventBus registration are removed.
      mWXSDKInstance.onActivityDestroy();
    }
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onDestroy();
    }
    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
    hideLoadingDialog();

    EventBus.getDefault().unregister(this);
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
    options.put("url", mWeexURL);
    // The event carries mWeexURL only, which is null for a page opened by its data URI.
    mWXSDKInstance.fireGlobalEventCallback("onPause", options);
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
    options.put("url", mWeexURL);
    Log.d("WeexActivity", "weexActivity open: mWeexURL=" + mWeexURL);
    mWXSDKInstance.fireGlobalEventCallback("onResume", options);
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
    options.put("url", mWeexURL);
    mWXSDKInstance.fireGlobalEventCallback("onStart", options);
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
    options.put("url", mWeexURL);
    mWXSDKInstance.fireGlobalEventCallback("onStop", options);
  }

  @Override
  public void onRestart() {
    super.onRestart();
    Map<String, Object> options = new HashMap<>();
    options.put("url", mWeexURL);
    // A restart after a stop is reported to the script under the event name "becomActive".
    mWXSDKInstance.fireGlobalEventCallback("becomActive", options);
  }


  @Override
  public void onViewCreated(WXSDKInstance instance, View view) {
    // The analyzer delegate may wrap the rendered view; the wrapper is used when it returns one.
    View wrappedView = null;
    if (mWxAnalyzerDelegate != null) {
      wrappedView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
    }
    if (wrappedView != null) {
      view = wrappedView;
    }
    // Only a view without a parent is placed, replacing whatever the container held; either way
    // the container is laid out again.
    if (view.getParent() == null) {
      mWeexContainer.removeAllViews();
      mWeexContainer.addView(view);
    }
    mWeexContainer.requestLayout();
  }

  @Override
  public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    // Success is only forwarded to the analyzer and logged; the error panel is not hidden here.
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onWeexRenderSuccess(instance);
    }
    Log.i("TAG", "onRenderSuccess");
  }

  @Override
  public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

  }

  @Override
  public void onException(WXSDKInstance instance, String errCode, String msg) {
    Log.d("jordan", "WeexActivity onException: " + msg + ",errCode=" + errCode);
    if (mWxAnalyzerDelegate != null) {
      mWxAnalyzerDelegate.onException(instance, errCode, msg);
    }
    //上报异常信息
    Map<String, Object> logMap = new ArrayMap<>();
    // Every exception is reported to analytics with the page URL, code and message, whatever the
    // code.
    logMap.put("url", mWeexURL == null && data != null ? data.toString() : mWeexURL);
    logMap.put("errCode", errCode);
    logMap.put("errorMsg", msg);
    AppInsightUtils.addEvent(this, "weexError", logMap);
    errorMsg = msg;
    // Codes "-2013" and "-9801" stop after reporting; any other code shows the panel with its code
    // and uploads detection data tagged "code-message", e.g. "E1-timeout".
    if (!errCode.equals("-2013") && !errCode.equals("-9801")) {
      rlError.setVisibility(View.VISIBLE);
      tvError.setText("加载失败，错误码:" + errCode);
      Activity activity = this.mActivity;
      DetectionLogHelper.uploadDetectionData(activity, mWeexURL == null && data != null ? data.toString() : mWeexURL, errCode + "-" + msg);
    }
  }

  @Override
  public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {

  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    // The delegate gets the key first; if it does not consume it, the result of the default
    // handling is returned.
    if (mWxAnalyzerDelegate != null && mWxAnalyzerDelegate.onKeyUp(keyCode, event)) {
      return true;
    } else if (super.onKeyUp(keyCode, event)) {
      return true;
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets the Weex instance pass permission results on to its modules.
    if (mWXSDKInstance != null) {
      mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Receives every Intent posted on EventBus, on the main thread. With a currentUrl extra, only
   * the page whose URL ends in that name after the last "/" reacts: ".../pages/chat.js" matches
   * "chat.js", but ".../chat.js?x=1" does not. Without it, every open WeexActivity reacts.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefreshWeexView(Intent intent) {
    String action = intent.getAction();
    String currentUrl = intent.getStringExtra("currentUrl");
    if (currentUrl != null) {
      // A page opened by its data URI has no weex_url: its name comes from the URI, as in loadWeexURL.
      String url = mWeexURL == null && data != null ? data.toString() : mWeexURL;
      if (!url
          .substring(url.lastIndexOf("/") + 1)
          .equals(currentUrl)) {
        return;
      }
    }
    // Only the "REFRESH_WEEX_VIEW" action reloads; any other action is ignored.
    if (action != null) {
      if (action.equals("REFRESH_WEEX_VIEW")) {
        loadWeexURL(mWeexURL == null && data != null ? data.toString() : mWeexURL, null);
      }
    }
  }

}
