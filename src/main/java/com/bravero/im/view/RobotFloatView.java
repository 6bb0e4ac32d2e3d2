/*
 * Shows a draggable floating robot button in its own window, added to the activity's
 * WindowManager, with a delete strip that slides up from the bottom-left while the button is
 * dragged. Touches flow from touchListener through the down, move and up handlers: a short, still
 * tap opens the robot page, a drag moves the window, and a release over the delete strip asks to
 * disable the button for this run. Both logo layouts share one set of layout params, so swapping
 * to the pop-up layout keeps the position. A ten-second idle timer tucks the button half off the
 * right edge. The tucked offset persists in ConstantHolder, and the last y in preferences. show()
 * must add the windows before position updates take effect, and dismiss() removes them.
 */
package com.bravero.im.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravero.im.R;
import com.bravero.im.activity.WeexDialogActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;

import java.net.URLEncoder;

/**
 * Owns the windows it adds; updates are skipped unless isShow is set, because only attached views
 * can have their layout updated.
 */
public class RobotFloatView {
  public static final String LOCATION_Y = "robotY";
  public Activity mActivity;
  public CountDownTimer mFloatingTimer;
  public CountDownTimer mHideTimer;
  public int mScreenHeight;
  public int mScreenWidth;
  public int mDefaultLocation = 0;
  public View deleteView;
  public View logoView;
  public ImageView ivDelete;
  public ImageView robotView;
  /**
   * Gravity is TOP|END, so x counts leftward from the right edge and y downward from the top;
   * logoView and logoView2 both use this instance.
   */
  public WindowManager.LayoutParams wmParams;
  public WindowManager.LayoutParams deleteWmParams;
  public WindowManager wManager;
  public float mXInScreen;
  public float mYInScreen;
  /**
   * Raw screen position of the last ACTION_DOWN, kept to tell a tap from a drag on release.
   */
  public float mXDownInScreen;
  public float mYDownInScreen;
  public View logoView2;
  public ImageView robotView2;
  public RelativeLayout rlPopWindow;
  public TextView tvPopWindow;
  public ImageView ivClosePopWindow;
  public TextView tvPopWindowConfirm;
  public LinearLayout llRobotDelete;
  public TextView tvDelete;
  public String weexUrl = "";
  public String todoUrl = "";
  public moveUpCallback mMoveUpCallback;
  /**
   * Despite the name, this holds the button's y from before the keyboard lifted it; 0 means
   * nothing is saved.
   */
  public int oldKeyBoardHeight = 0;
  public long touchTime = 0;
  public boolean isShowTextPopWindow = false;
  public boolean isShow = false;
  public boolean isApplicationDialog = false;

  public RobotFloatView(Activity mActivity) {
    this.mActivity = mActivity;
    initFloatWindow();
    initTimer();
    initFloatView();
  }

  /**
   * Cancels both timers so the button neither tucks away nor drops the pop-up mid-gesture, and
   * brings a tucked, half-transparent button back to full opacity.
   */
  private void floatEventDown(MotionEvent event) {
    mHideTimer.cancel();
    if (mFloatingTimer != null) {
      mFloatingTimer.cancel();
    }
    mXDownInScreen = event.getRawX();
    mYDownInScreen = event.getRawY();
    mXInScreen = event.getRawX();
    mYInScreen = event.getRawY();

    if (robotView.getAlpha() < 1f) {
      robotView.setAlpha(1f);
    }
  }


  /**
   * Returns true for every event so the image keeps receiving MOVE and UP after DOWN; it is
   * attached only to the main logo image, not to the pop-up layout's.
   */
  public View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          touchTime = System.currentTimeMillis();
          floatEventDown(event);
          break;
        case MotionEvent.ACTION_MOVE:
          floatEventMove(event);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          floatEventUp();
          break;
      }

      return true;
    }
  };

  /**
   * Nothing moves until the finger leaves a square of a quarter of the logo width (integer
   * division, e.g. 160 px wide gives 40 px), so small jitters stay taps.
   */
  private void floatEventMove(MotionEvent event) {
    mXInScreen = event.getRawX();
    mYInScreen = event.getRawY();
    Logger.i("floatEventMove--" + mXInScreen + " " + mYInScreen);
    if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 4 || Math
        .abs(mYInScreen - mYDownInScreen) > logoView.getWidth() / 4) {
      // With END gravity, x is the distance from the right edge: on a 1080 px screen a finger at
      // 900 gives x = 180; y puts the button one logo height above the finger.
      wmParams.x = (int) (mScreenWidth - mXInScreen);
      wmParams.y = (int) (mYInScreen - logoView.getHeight());

      // 靠近右边缘时直接贴边隐藏
      if (mScreenWidth - mXInScreen < 30) {
        moveRight();
      } else {
        updateViewPosition();
      }

      if (llRobotDelete.getVisibility() != View.VISIBLE) {
        showDeleteView();
      }

      // 拖拽到删除按钮，触发删除按钮放大动画
      if (llRobotDelete.getVisibility() == View.VISIBLE &&
          mXInScreen < llRobotDelete.getWidth() + 500 && mYInScreen > mScreenHeight - llRobotDelete
          .getHeight() - 500) {
        if (!deleteAnim) {
          deleteAnim = true;
          scaleView(llRobotDelete, 1.2f, 500);
        }
      } else {
        if (deleteAnim) {
          deleteAnim = false;
          scaleView(llRobotDelete, 1f, 500);
        }
      }

      // 拖拽客服机器人到删除按钮，停留
      if (llRobotDelete.getVisibility() == View.VISIBLE &&
          mXInScreen < llRobotDelete.getWidth() * 1.2 && mYInScreen > mScreenHeight - llRobotDelete
          .getHeight() * 1.5) {
        // vibrated limits the buzz to one per entry into the zone and also marks that the strip's
        // look must be reset on leaving.
        if (!vibrated) {
          // 获取系统震动服务
          Vibrator vib = (Vibrator) mActivity.getSystemService(Service.VIBRATOR_SERVICE);
          if (vib != null) {
            vibrated = true;
            vib.vibrate(100);
          }
        }

        llRobotDelete.setBackgroundResource(R.drawable.bg_robot_delete2);
        tvDelete.setText("松手即可关闭");
      } else {
        if (vibrated) {
          vibrated = false;
          llRobotDelete.setBackgroundResource(R.drawable.bg_robot_delete);
          tvDelete.setText("拖动到此关闭");
        }
      }
    }
  }

  public boolean deleteAnim = false;
  public boolean vibrated = false;

  /**
   * Restarts the full ten-second idle countdown, since the finger is off the button.
   */
  private void floatEventUp() {
    mHideTimer.start();

    // 拖拽到删除按钮，关闭
    if (llRobotDelete.getVisibility() == View.VISIBLE &&
        mXInScreen < llRobotDelete.getWidth() * 1.2 && mYInScreen > mScreenHeight - llRobotDelete
        .getHeight() * 1.5) {
      // The dialog is built once and reused; confirming removes the windows and clears the global
      // show flag, while cancelling leaves the button where it was dropped.
      if (warnTipDialog == null) {
        String msg =
            "仅本次禁用，隐藏直到下次启动杭易联，如需全局禁用，你可以到“AI助手-悬浮设置”禁用AI悬浮球";
        warnTipDialog = new WarnTipDialog(mActivity, msg);
        warnTipDialog.setTitle("仅本次禁用AI悬浮球");
        warnTipDialog.setBtn_ok("禁用");
        warnTipDialog.setBtn_cancel("取消");
        warnTipDialog.setBtnOkLinstener((dialog, which) -> {
          // 确定
          dialog.dismiss();
          dismiss();
          ConstantHolder.AI_ROBOT_SHOW_STATUS = false;
        });
      }
      warnTipDialog.show();
    }

    // Runs on every release, tap or drag: the strip shrinks almost instantly and slides off
    // screen, the y is saved, and x animates back to 0 so the button re-docks to the right edge.
    scaleView(llRobotDelete, 1f, 10);
    deleteAnim = false;
    hideDeleteView();

    saveSetting(LOCATION_Y, wmParams.y);
    ValueAnimator valueAnimator = ValueAnimator.ofInt(wmParams.x, 0);
    // Updating the layout can throw if the window is removed while the animation runs, so the
    // animation cancels itself instead of crashing.
    valueAnimator.addUpdateListener(animation -> {
      try {
        wmParams.x = (int) animation.getAnimatedValue();
        updateViewPosition();
      } catch (Exception e) {
        animation.cancel();
      }
    });
    valueAnimator.start();

    // Uses a fifth of width and height, smaller than the move threshold, so a small drag that
    // never moved the window still counts as a drag, not a tap.
    if (Math.abs(mXInScreen - mXDownInScreen) > logoView.getWidth() / 5
        || Math.abs(mYInScreen - mYDownInScreen) > logoView.getHeight() / 5) {
      if (mMoveUpCallback != null) {
        mMoveUpCallback.moveUp();
      }
    } else {
      // A tap also needs to be shorter than 500 ms from ACTION_DOWN; a long still press does
      // nothing beyond re-docking.
      if (System.currentTimeMillis() - touchTime < 500)
        openMenu();
    }
  }

  private void openMenu() {
    logoViewClick(logoView);
  }

  private View getDeleteView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.layout_robot_delete, null);
    llRobotDelete = (LinearLayout) view.findViewById(R.id.ll_robot_delete);
    tvDelete = (TextView) view.findViewById(R.id.tv_delete);
    ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

    return view;
  }

  public View getLogoView(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.layout_menu_logo, null);
    ImageView ivLogo = (ImageView) view.findViewById(R.id.logo);
    logoView = view;
    robotView = ivLogo;
    ivLogo.setOnTouchListener(touchListener);
    return view;
  }

  /**
   * Second copy of the logo layout holding the text bubble; it replaces logoView on screen while a
   * pop-up message is shown.
   */
  public View getLogoView2(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.layout_menu_logo, null);
    ImageView ivLogo = (ImageView) view.findViewById(R.id.logo);
    robotView2 = ivLogo;
    logoView2 = view;
    tvPopWindow = (TextView) view.findViewById(R.id.tv_pop_window);
    rlPopWindow = (RelativeLayout) view.findViewById(R.id.rl_pop_window);
    ivClosePopWindow = (ImageView) view.findViewById(R.id.iv_close_pop_window);
    ivClosePopWindow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideTextPopWindow();
      }
    });
    tvPopWindowConfirm = (TextView) view.findViewById(R.id.tv_pop_window_confirm);
    return view;
  }

  /**
   * Reads from the same "floatLogo" preferences that saveSetting writes; any failure falls back to
   * the default.
   */
  private int getSetting(String key, int defaultValue) {
    try {
      SharedPreferences sharedata = mActivity.getSharedPreferences("floatLogo", Context.MODE_PRIVATE);
      return sharedata.getInt(key, defaultValue);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defaultValue;
  }

  private void initFloatView() {
    LayoutInflater inflater = LayoutInflater.from(mActivity);
    logoView = getLogoView(inflater);
    logoView2 = getLogoView2(inflater);
    deleteView = getDeleteView(inflater);
  }

  private void initFloatWindow() {
    wmParams = new WindowManager.LayoutParams();
    // The Activity branch adds windows with TYPE_APPLICATION through the activity's own
    // WindowManager, so the button belongs to that activity's window.
    if (mActivity instanceof Activity) {
      wManager = mActivity.getWindowManager();
      wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
      isApplicationDialog = true;
    } else {
      wManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
      } else {
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
      }
      isApplicationDialog = false;
    }
    mScreenWidth = AppUtils.getDisplayWidth(mActivity);
    mScreenHeight = AppUtils.getDisplayHeight(mActivity);
    int dialogHeight = AppUtils.getDisplayHeight(mActivity);
    wmParams.format = PixelFormat.RGBA_8888;
    // NOT_FOCUSABLE plus NOT_TOUCH_MODAL lets touches outside the button and typing reach the
    // activity underneath.
    wmParams.gravity = Gravity.TOP | Gravity.END;
    wmParams.flags =
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    wmParams.x = 0;
    wmParams.y = dialogHeight - AppUtils.dip2px(mActivity, 260);
    // A saved y of exactly 0 can't be told apart from "nothing saved", so it falls back to 260 dp
    // above the screen bottom.
    if (getSetting(LOCATION_Y, mDefaultLocation) != 0) {
      wmParams.y = getSetting(LOCATION_Y, mDefaultLocation);
    }
    wmParams.alpha = 1.0f;
    wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    deleteWmParams = new WindowManager.LayoutParams();
    deleteWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    deleteWmParams.format = PixelFormat.TRANSLUCENT;
    deleteWmParams.gravity = Gravity.BOTTOM | Gravity.START;
    deleteWmParams.flags =
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    deleteWmParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    // With BOTTOM gravity, y = -800 pushes the 800 px tall strip fully below the screen;
    // showDeleteView slides it up by setting y to 0.
    deleteWmParams.height = 800;
    deleteWmParams.x = 0;
    deleteWmParams.y = -800;
  }

  /**
   * mHideTimer结束后，缩到屏幕一边
   */
  private void initTimer() {
    // Ticks are ignored; only onFinish matters, after ten seconds with no touch. Calling start()
    // again restarts the full ten seconds.
    mHideTimer = new CountDownTimer(10 * 1000, 10) {

      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        moveRight();
      }
    };
  }

  /**
   * First normalises width to the short side and height to the long side, then rescales x and y
   * into the new orientation, e.g. short 1080 and long 2340 turning portrait maps y = 500 to 500 /
   * 1080 × 2340 ≈ 1083; any other value keeps portrait sizes without rescaling.
   */
  public void configurationChanged(int configuration) {
    int shortSide = Math.min(mScreenWidth, mScreenHeight);
    int longSide = Math.max(mScreenWidth, mScreenHeight);
    mScreenWidth = shortSide;
    mScreenHeight = longSide;
    if (configuration == Configuration.ORIENTATION_PORTRAIT) {
      wmParams.x = (int) ((float) wmParams.x / mScreenHeight * mScreenWidth);
      wmParams.y = (int) ((float) wmParams.y / mScreenWidth * mScreenHeight);
    } else if (configuration == Configuration.ORIENTATION_LANDSCAPE) {
      wmParams.x = (int) ((float) wmParams.x / mScreenWidth * mScreenHeight);
      wmParams.y = (int) ((float) wmParams.y / mScreenHeight * mScreenWidth);
      mScreenWidth = longSide;
      mScreenHeight = shortSide;
    }

    updateViewPosition();
  }

  public Activity getContext() {
    return mActivity;
  }

  public String getWeexUrl() {
    return weexUrl;
  }

  public void logoViewClick(View view) {
    Intent intent = new Intent(getContext(), WeexDialogActivity.class);
    // weexUrl is already percent-encoded by setWeexUrl, so it can sit as a query value of the
    // robot URL.
    intent.putExtra("weex_url", String.format("%s?url=%s", ConstantHolder.AI_ROBOT_URL, weexUrl));
    getContext().startActivity(intent);

  }

  /**
   * 向右隐藏
   */
  public void moveRight() {
    // A negative x from the right edge pushes the view past it: a 120 px image gets x = -60,
    // leaving half visible.
    wmParams.x = -robotView.getWidth() / 2;
    updateViewPosition();
    robotView.setAlpha(0.5f);

    // Stored globally so show() and update() restore the tucked state for later windows.
    ConstantHolder.AI_ROBOT_FLOAT_RIGHT = -robotView.getWidth() / 2;
  }

  public void dismiss() {
    try {
      isShow = false;
      mHideTimer.cancel();
      if (mFloatingTimer != null) {
        mFloatingTimer.cancel();
      }
      // Only one logo layout is attached at a time, chosen by isShowTextPopWindow, so that flag
      // decides which view to remove.
      wManager.removeViewImmediate(isShowTextPopWindow ? logoView2 : logoView);
      isShowTextPopWindow = false;
      wManager.removeViewImmediate(deleteView);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void saveSetting(String key, int value) {
    try {
      SharedPreferences.Editor sharedata = mActivity.getSharedPreferences("floatLogo", Context.MODE_PRIVATE)
          .edit();
      sharedata.putInt(key, value);
      // apply() queues the write asynchronously instead of blocking the touch thread.
      sharedata.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setWeexUrl(String weexUrl) {
    try {
      // Encodes as UTF-8, e.g. "a b&c" becomes "a+b%26c"; if encoding fails the raw string is
      // kept.
      this.weexUrl = URLEncoder.encode(weexUrl, "UTF-8");
    } catch (Exception ee) {
      this.weexUrl = weexUrl;
    }
  }

  private void showTextPopWindow() {
    if (isShowTextPopWindow) {
      return;
    }

    isShowTextPopWindow = true;
    tvPopWindow.setVisibility(View.VISIBLE);
    // Adds the pop-up layout before removing the plain one, with the same params, so the button
    // never disappears during the swap.
    wManager.addView(logoView2, wmParams);
    wManager.removeView(logoView);
  }

  private void hideTextPopWindow() {
    if (!isShowTextPopWindow) {
      return;
    }

    isShowTextPopWindow = false;
    wManager.addView(logoView, wmParams);
    wManager.removeView(logoView2);
  }

  /**
   * TEXT类型： 显示一句话 JUMP类型： 显示一句话和跳转文字 CLOSE_ROBOT类型： 一键关闭
   */
  public void setTextPopWindow(String type, String content, float countTime,
      View.OnClickListener onClickListener, View.OnClickListener onClickListener2) {
    tvPopWindowConfirm.setVisibility(View.GONE);
    ivClosePopWindow.setVisibility(View.VISIBLE);

    // type must not be null. JUMP appends a space and a four-character link text, then colors
    // those last four characters blue.
    if (type.equals("JUMP")) {
      String contentTemp = content + " " + "立即前往";
      SpannableStringBuilder spanText = new SpannableStringBuilder(contentTemp);
      spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#2A7AFF")), contentTemp.length() - 4,
          contentTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvPopWindow.setText(spanText);
    } else if (type.equals("CLOSE_ROBOT")) {
      tvPopWindowConfirm.setVisibility(View.VISIBLE);
      ivClosePopWindow.setVisibility(View.GONE);
      tvPopWindow.setText(content);
    } else {
      tvPopWindow.setText(content);
    }

    tvPopWindow.setOnClickListener((view) -> {
      hideTextPopWindow();
      if (onClickListener != null) {
        onClickListener.onClick(view);
      }
    });

    tvPopWindowConfirm.setOnClickListener((view) -> {
      hideTextPopWindow();
      if (onClickListener2 != null) {
        onClickListener2.onClick(view);
      }
    });

    rlPopWindow.setVisibility(View.VISIBLE);
    // Cancels a timer from an earlier message so it can't hide this one early; floatEventDown also
    // cancels it, so touching the button keeps the message open.
    if (mFloatingTimer != null) {
      mFloatingTimer.cancel();
      mFloatingTimer = null;
    }
    // The cast happens before multiplying, so fractions are dropped: 2.5 s becomes 2000 ms, and
    // 0.5 s becomes 0, hiding the bubble almost at once.
    final long time = (long) countTime * 1000;
    mFloatingTimer = new CountDownTimer(time, time) {
      @Override
      public void onTick(long millisUntilFinished) {

      }

      @Override
      public void onFinish() {
        mFloatingTimer = null;
        hideTextPopWindow();
      }
    }.start();

    // If a bubble is already showing this returns at once, but the text, listeners and timer set
    // above still take effect.
    showTextPopWindow();
  }

  public boolean isApplicationDialog() {
    return isApplicationDialog;
  }

  public void setmMoveUpCallback(moveUpCallback mMoveUpCallback) {
    this.mMoveUpCallback = mMoveUpCallback;
  }

  public boolean isShow() {
    return isShow;
  }

  /**
   * isShow is set first so position updates made while attaching are not skipped; errors such as
   * adding an attached view twice are only logged.
   */
  public void show() {
    try {
      isShow = true;
      if (ConstantHolder.AI_ROBOT_FLOAT_RIGHT != 0) {
        wmParams.x = ConstantHolder.AI_ROBOT_FLOAT_RIGHT;
        robotView.setAlpha(0.5f);
      }

      // The delete window is added, then immediately moved off screen, so it exists for later
      // updates without being visible.
      wManager.addView(deleteView, deleteWmParams);
      hideDeleteView();
      if (wManager != null && wmParams != null && logoView != null) {
        wManager.addView(logoView, wmParams);
      }

      if (mHideTimer != null) {
        mHideTimer.start();
      } else {
        initTimer();
        mHideTimer.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Skipped when not shown, since updating a view that isn't attached throws; the pop-up flag
   * picks which logo layout is on screen.
   */
  private void updateViewPosition() {
    if (!isShow) {
      return;
    }
    if (isShowTextPopWindow) {
      wManager.updateViewLayout(logoView2, wmParams);
    } else {
      wManager.updateViewLayout(logoView, wmParams);
    }
  }

  private void scaleView(View view, float scale, int intervalTime) {
    // Pivot at the bottom-left corner makes the strip grow up and to the right from the corner it
    // is docked to.
    view.setPivotX(0);
    view.setPivotY(view.getHeight());
    if (scale > 1) {
      tvDelete.setVisibility(View.VISIBLE);
      ivDelete.setImageResource(R.mipmap.ic_delete_robot_open);
    } else {
      tvDelete.setVisibility(View.GONE);
      ivDelete.setImageResource(R.mipmap.ic_delete_robot);
    }
    view.animate().scaleX(scale).scaleY(scale).setDuration(intervalTime).start();
  }

  /**
   * 拖拽效果判断，拖动到底部，显示删除按钮
   */
  private void showDeleteView() {
    llRobotDelete.setVisibility(View.VISIBLE);
    deleteWmParams.y = 0;
    wManager.updateViewLayout(deleteView, deleteWmParams);
  }

  /**
   * 隐藏删除按钮
   */
  private void hideDeleteView() {
    llRobotDelete.setVisibility(View.GONE);
    deleteWmParams.y = -800;
    wManager.updateViewLayout(deleteView, deleteWmParams);
  }

  public void showKeyBoard(int height) {
    if (height > 0) {
      // disY is the space from the button's top to the screen bottom. For example, a 2000 px
      // screen, y = 1700 and an 800 px keyboard give 300 < 800, so y 1700 is saved and y becomes
      // 2000 − 800 − logo height.
      int disY = mScreenHeight - wmParams.y;

      // The zero check keeps a second keyboard report from overwriting the saved y with the
      // already lifted one.
      if (disY < height && oldKeyBoardHeight == 0) {
        oldKeyBoardHeight = wmParams.y;
        wmParams.y = mScreenHeight - height - logoView.getHeight();
        updateViewPosition();
        return;
      }
    }

    // A height of 0 means the keyboard closed, and the saved y is restored; other heights just
    // refresh the position.
    if (height == 0 && oldKeyBoardHeight > 0) {
      wmParams.y = oldKeyBoardHeight;
      oldKeyBoardHeight = 0;
    }

    updateViewPosition();
  }

  /**
   * Re-applies the saved y and tucked offset to windows attached by an earlier show() and restarts
   * the idle timer; unlike show(), it adds no views.
   */
  public void update() {
    try {
      isShow = true;

      wmParams.x = 0;
      if (getSetting(LOCATION_Y, mDefaultLocation) != 0) {
        wmParams.y = getSetting(LOCATION_Y, mDefaultLocation);
      }

      if (ConstantHolder.AI_ROBOT_FLOAT_RIGHT != 0) {
        wmParams.x = ConstantHolder.AI_ROBOT_FLOAT_RIGHT;
        robotView.setAlpha(0.5f);
      }

      updateViewPosition();

      if (mHideTimer != null) {
        mHideTimer.start();
      } else {
        initTimer();
        mHideTimer.start();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called on a release judged a drag, after the re-dock animation has started.
   */
  public interface moveUpCallback {
    void moveUp();
  }

  /**
   * Built lazily on the first release over the delete zone and reused after that.
   */
  public WarnTipDialog warnTipDialog;
}
