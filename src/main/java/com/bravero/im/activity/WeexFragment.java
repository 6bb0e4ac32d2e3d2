/*
 * Hosts one Weex page inside a fragment, rendered from a configured base URL joined with the path
 * passed to newInstance. onCreateView wires the views and calls initWeexInstance, which builds a
 * fresh render container, SDK instance and analyzer delegate and starts rendering. onException
 * retries by rebuilding the instance up to five times, then shows an error panel whose reload and
 * quit buttons lead back to onClick. Lifecycle calls are forwarded to the instance and the
 * delegate. onPause and onResume measure time away, and an absence over ten minutes posts an
 * EventBus intent that onRefreshWeexView turns into a rebuild for the matching URL.
 */
package com.bravero.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.util.AppInsightUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.util.networkdetection.DetectionLogHelper;
import com.bravero.im.view.LoadingErrorFramelayout;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeexFragment extends Fragment implements IWXRenderListener, View.OnClickListener {

    public WXSDKInstance mWXSDKInstance;
    public String baseUrl;
    public String weexUrl;
    public RenderContainer renderContainer;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;
    public long mStartTime;
    /**
     * Ten minutes in milliseconds (10 * 60 * 1000 = 600000); onResume compares the time since the
     * last pause against it.
     */
    public static final long DELAY_TIME = 10 * 60 * 1000;

    public FrameLayout mWeexContainer;
    public LoadingErrorFramelayout errorFramelayout;

    /**
     * Consecutive rebuilds triggered by onException; it is reset to 0 on a successful render, on
     * reload and after giving up, so each new failure streak gets the full retry budget.
     */
    public int errorCount = 0;
    public RelativeLayout rlError;
    public TextView btnReload, tvError, btnQuit;
    public ImageView ivError;

    /**
     * Needs mWeexContainer, baseUrl and weexUrl already set by onCreateView. It only replaces the
     * mWXSDKInstance reference, so callers that hold a live instance destroy it and detach its
     * listener first, as onException, onClick and onRefreshWeexView do.
     */
    private void initWeexInstance() {
        if (mWeexContainer.getChildCount() > 0) {
            mWeexContainer.removeAllViews();
            renderContainer = null;
        }

        renderContainer = new RenderContainer(getActivity());
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // software rendering on API 26 and below
            renderContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mWXSDKInstance = new WXSDKInstance(getActivity());
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);
        mWXSDKInstance.onActivityCreate();
        mWeexContainer.addView(renderContainer);
        // The previous delegate is destroyed before it is replaced, so repeated rebuilds leave a
        // single live delegate.
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(getContext());
        mWxAnalyzerDelegate.onCreate();
        // The URL is plain concatenation with no separator added: base "b/" and path "p.js" give
        // "b/p.js".
        renderPageByURL(mWXSDKInstance, baseUrl + weexUrl, null);
    }

    /**
     * Stores the page path under "weex_url", the key onCreateView reads back; the path is appended
     * to the configured base URL, not used on its own.
     */
    public static WeexFragment newInstance(String url) {
        WeexFragment weexFragment = new WeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString("weex_url", url);
        weexFragment.setArguments(bundle);
        return weexFragment;
    }


    /**
     * The URL serves as both page name and bundle URL and is repeated in options under
     * "bundleUrl". APPEND_ASYNC renders asynchronously, and results arrive through this fragment's
     * IWXRenderListener callbacks.
     */
    private void renderPageByURL(WXSDKInstance instance, String url, String jscontext) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        instance.setTrackComponent(true);
        instance.renderByUrl(url, url, options, jscontext, WXRenderStrategy.APPEND_ASYNC);
    }

    public String getWeexUrl() {
        return weexUrl;
    }

    public WXSDKInstance getmWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_weex, container, false);
        mWeexContainer = rootView.findViewById(R.id.frame_weex_container);

        rlError = rootView.findViewById(R.id.rl_error);
        btnReload = rootView.findViewById(R.id.btn_reload);
        ivError = rootView.findViewById(R.id.iv_error);
        // The failure GIF is loaded once, while the error panel is still hidden, so it is ready
        // when onException shows the panel.
        Glide.with(getActivity()).asGif().load(R.mipmap.loadingfailure).into(ivError);
        btnReload.setOnClickListener(this);
        tvError = rootView.findViewById(R.id.tv_error);
        btnQuit = rootView.findViewById(R.id.btn_quit);
        btnQuit.setOnClickListener(this);

        baseUrl = PropertiesHelper.INSTANCE.getConfigString(getContext(), "emas_base_url");
        // Arguments are read without a null check, so the fragment has to be created through
        // newInstance.
        weexUrl = getArguments().getString("weex_url");
        initWeexInstance();
        // The navigator hook is set through the static WXSDKEngine method rather than on this
        // instance, so each call here replaces the one set before it.
        WXSDKEngine.setActivityNavBarSetter(new IActivityNavBarSetter() {

            @Override
            public boolean push(String params) {
                // params is JSON holding "url" and "fullScreen"; the new WeexActivity is started
                // from the top activity tracked by ActivityHelper, not from this fragment's host.
                // true is returned even when params is empty, no top activity exists or parsing
                // fails, and parse errors are only logged.
                if (!AppUtils.isEmpty(params)) {
                    try {
                        Activity topActivity = ActivityHelper.INSTANCE.getTopActivity();
                        if(topActivity != null){
                            Intent intent = new Intent(topActivity, WeexActivity.class);
                            intent.putExtra("weex_url", JSON.parseObject(params).getString("url"));
                            intent.putExtra("fullScreen",JSON.parseObject(params).getBoolean("fullScreen"));
                            topActivity.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        Logger.ex(e);
                    }
                }
                return true;
            }

            @Override
            public boolean pop(String params) {
                Logger.d("NavigatorAdapter pop param: " + params);
                // params is only logged; the pop itself is delegated to ActivityHelper with no
                // argument.
                ActivityHelper.INSTANCE.pop(null);
                return true;
            }

            // This and the remaining nav bar callbacks return false, leaving those operations
            // unhandled.
            @Override
            public boolean clearNavBarRightItem(String s) {
                return false;
            }

            @Override
            public boolean clearNavBarLeftItem(String s) {
                return false;
            }

            @Override
            public boolean clearNavBarMoreItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarRightItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarLeftItem(String s) {
                return false;
            }

            @Override
            public boolean setNavBarTitle(String s) {
                return false;
            }

            @Override
            public boolean setNavBarMoreItem(String s) {
                return false;
            }
        });
        // Registers onRefreshWeexView with the default bus; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View viewX = null;
        if (mWxAnalyzerDelegate != null) {
            viewX = mWxAnalyzerDelegate.onWeexViewCreated(mWXSDKInstance, view);
        }
        if (viewX != null) {
            view = viewX;
        }
        if (view.getParent() == null) {
            mWeexContainer.removeAllViews();
            mWeexContainer.addView(view);
        }
        mWeexContainer.requestLayout();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (errorFramelayout != null) {
            mWeexContainer.removeView(errorFramelayout);
        }
        rlError.setVisibility(View.GONE);
        errorCount = 0;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (errorFramelayout != null) {
            mWeexContainer.removeView(errorFramelayout);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Exceptions with these two codes neither count toward the retry limit nor trigger a
        // rebuild.
        if (errCode.equals("-2013") || errCode.equals("-9801")) return;

        // With errorCount from 0 to 4 each exception destroys and rebuilds the instance, so five
        // rebuilds happen and the sixth consecutive exception reaches the else branch.
        if (errorCount < 5) {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.destroy();
                // The listener is detached after destroy so late callbacks from the old instance
                // no longer reach this fragment.
                mWXSDKInstance.registerRenderListener(null);
                mWXSDKInstance = null;
            }
            initWeexInstance();
            errorCount++;
        } else {
            // Once retries run out, the URL, error code and message are sent as an analytics
            // event, the code is shown on the error panel and detection data is uploaded; the
            // counter is reset so the next streak starts from zero.
            ArrayMap arrayMap = new ArrayMap();
            arrayMap.put("url", weexUrl);
            arrayMap.put("errCode", errCode);
            arrayMap.put("errorMsg", msg);
            AppInsightUtils.addEvent(getActivity(), "weexError", arrayMap);
            rlError.setVisibility(View.VISIBLE);
            errorCount = 0;
            tvError.setText("加载失败，错误码:" + errCode);
            DetectionLogHelper.uploadDetectionData(getActivity(), weexUrl, errCode + "-" + msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Reload hides the panel, resets the counter and rebuilds the page the same way as a
        // retry; quit finishes the host activity.
        switch (v.getId()) {
            case R.id.btn_reload:
                rlError.setVisibility(View.GONE);
                errorCount = 0;
                if (mWXSDKInstance != null) {
                    mWXSDKInstance.destroy();
                    mWXSDKInstance.registerRenderListener(null);
                    mWXSDKInstance = null;
                }
                initWeexInstance();
                break;
            case R.id.btn_quit:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
        EventBus.getDefault().unregister(this);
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
        // mStartTime stays 0 until the first onPause, so the first resume never refreshes. Paused
        // at t and resumed at t + 600001 ms, the fragment posts the intent and moves mStartTime to
        // now.
        long currentTime = System.currentTimeMillis();
        if (mStartTime > 0) {
            if (currentTime - mStartTime > DELAY_TIME) {
                mStartTime = currentTime;
                Intent intent = new Intent("REFRESH_WEEX_VIEW");
                intent.putExtra("currentUrl", weexUrl);
                // The intent goes to every registered WeexFragment; only those whose weexUrl
                // matches currentUrl, this one included, rebuild.
                EventBus.getDefault().post(intent);
            }
        }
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
        // Pause time is what onResume measures the absence from.
        mStartTime = System.currentTimeMillis();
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
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWeexView(Intent refreshIntent) {
        String action = refreshIntent.getAction();
        String currentUrl = refreshIntent.getStringExtra("currentUrl");
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(currentUrl) && currentUrl.equals(weexUrl)) {
            if (action.equals("REFRESH_WEEX_VIEW")) {
                if (mWXSDKInstance != null) {
                    mWXSDKInstance.destroy();
                    mWXSDKInstance.registerRenderListener(null);
                    mWXSDKInstance = null;
                }
                initWeexInstance();
                Log.d("andy", "WEEXFRAGMENT onRefreshWeexView: " + currentUrl);
            }
        }
    }
}
