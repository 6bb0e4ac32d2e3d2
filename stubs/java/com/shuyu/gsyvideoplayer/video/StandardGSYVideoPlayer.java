// Stand-in for GSYVideoPlayer (not served): the player view with its controls. It inflates
// getLayoutId() (or builds plain controls), finds the library's view ids (start, loading, thumb,
// title, back, fullscreen, lock_screen, surface_container) by name, shows the state in them, and
// goes full screen by moving itself over the activity's content.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class StandardGSYVideoPlayer extends GSYVideoView implements View.OnClickListener {

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected LockClickListener mLockClickListener;

    private View thumbImageView;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private boolean hidStatusBar;
    private boolean hidActionBar;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Returns 0, so init builds plain controls in code. The library instead returns its own
     * standard player layout resource.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    protected void init(Context context) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        float dp = getResources().getDisplayMetrics().density;
        ViewGroup surfaceContainer = find("surface_container");
        addTextureView(surfaceContainer != null ? surfaceContainer : this);
        mThumbImageViewLayout = find("thumb");
        mTitleTextView = find("title");
        if (mTitleTextView == null) {
            mTitleTextView = new TextView(context);
            mTitleTextView.setTextColor(0xFFFFFFFF);
            addView(mTitleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        mBackButton = find("back");
        if (mBackButton == null) {
            mBackButton = plainButton(context, (int) (40 * dp), Gravity.TOP | Gravity.START);
        }
        mFullscreenButton = find("fullscreen");
        if (mFullscreenButton == null) {
            mFullscreenButton = plainButton(context, (int) (40 * dp), Gravity.BOTTOM | Gravity.END);
        }
        mLoadingProgressBar = find("loading");
        if (mLoadingProgressBar == null) {
            mLoadingProgressBar = new ENDownloadView(context, null);
            addView(mLoadingProgressBar, new LayoutParams((int) (28 * dp), (int) (28 * dp), Gravity.CENTER));
        }
        mStartButton = find("start");
        if (mStartButton == null) {
            mStartButton = new ENPlayView(context, null);
            addView(mStartButton, new LayoutParams((int) (60 * dp), (int) (60 * dp), Gravity.CENTER));
        }
        mLockScreen = find("lock_screen");
        mStartButton.setOnClickListener(this);
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
        }
        updateStateUi(mCurrentState);
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setAlpha(mLockCurScreen ? 1f : 0.5f);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        }
    }

    @Override
    public void setUp(String url, boolean cacheWithPlay, String title) {
        super.setUp(url, cacheWithPlay, title);
        mTitleTextView.setText(title);
    }

    /** Shown over the video until it plays. */
    public void setThumbImageView(View view) {
        ViewGroup holder = mThumbImageViewLayout != null ? mThumbImageViewLayout : this;
        if (thumbImageView != null) {
            holder.removeView(thumbImageView);
        }
        thumbImageView = view;
        if (view != null) {
            holder.addView(view, holder == this ? 1 : 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        updateStateUi(mCurrentState);
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    /** The player that shows the video now; full screen moves this same view. */
    public GSYVideoView getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Covers the activity's content with this player, hiding the action and status bars if asked. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar,
                                                        boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || mIfCurrentIsFullscreen || !(getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hidActionBar = actionBar && setActionBarShown(activity, false);
        mIfCurrentIsFullscreen = true;
        if (mLockScreen != null) {
            mLockScreen.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        }
        return this;
    }

    /** Puts the player back where it was and reports onQuitFullscreen. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen || normalParent == null) {
            return;
        }
        Activity activity = activityOf(getContext());
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
        normalParent = null;
        if (activity != null && hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (activity != null && hidActionBar) {
            setActionBarShown(activity, true);
        }
        mIfCurrentIsFullscreen = false;
        mLockCurScreen = false;
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Landscape goes full screen, portrait comes back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig,
                                       OrientationUtils orientationUtils, boolean hideActionBar,
                                       boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mIfCurrentIsFullscreen) {
            clearFullscreenLayout();
        }
    }

    @Override
    protected void updateStateUi(int state) {
        if (mStartButton == null) {
            return;
        }
        mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        mStartButton.setVisibility(state == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        if (mStartButton instanceof ENPlayView) {
            if (state == CURRENT_STATE_PLAYING) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        }
        if (thumbImageView != null) {
            boolean playing = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
            thumbImageView.setVisibility(playing ? GONE : VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private ImageView plainButton(Context context, int size, int gravity) {
        ImageView button = new ImageView(context);
        button.setImageDrawable(new ColorDrawable(0x80FFFFFF));
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    private static boolean setActionBarShown(Activity activity, boolean shown) {
        if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar =
                    ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (shown) bar.show(); else bar.hide();
                return true;
            }
        }
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (shown) bar.show(); else bar.hide();
            return true;
        }
        return false;
    }

    public static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
