/*
 * Runs the default-styled liveness check screen on top of a base liveness fragment. onCreateView
 * inflates the layout and calls initViews to wire views and listeners; after that, base-class
 * callbacks for step changes, tip codes, progress ticks, voice prompts, retries and results update
 * the round mask, the tip switcher, the frame animation and the countdown text. Deferred UI work
 * goes through the shared handler with custom codes: 3001 cycles a processing text every 500 ms,
 * 3002 reports a failure and opens the error dialog, and 3004/3005 show and hide the mask image.
 * remainingGroups, countdownVoicePlayed and the inherited finished/resultPageShown/detectSkipped
 * flags make up per-run state that resetLiveState restores when the camera switches, the error
 * dialog restarts, or a broadcast delivers a new action sequence.
 */
package cn.lansatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.Size;
import cn.lansatec.libproject.dialog.LiveTimeOutDialog;
import cn.lansatec.libproject.dialog.OnDialogClickListener;
import cn.lansatec.libproject.entity.ColorInfo;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.live.CwBaseLiveFragment;
import cn.lansatec.libproject.view.RoundMaskView;
import cn.lansatec.util.LoggerUtil;
import cn.lansatec.util.NoDoubleClickListener;
import cn.lansatec.util.VoiceUtil;

import java.util.Locale;

/**
 * 客户端活体Fragment，默认样式
 */
public class CwLiveFragment extends CwBaseLiveFragment {
    /**
     * startPreviewAnim clears this, so the mask's opening animation startAnim(0) runs once per
     * fragment instance and not on every later preview start.
     */
    public boolean firstStart = true;// 用于控制 首次加载动画时机
    /**
     * 超时控件
     */
    public TextView timeOutText;
    /**
     * 动作提示图片
     */
    public ImageView tipsImage;
    /**
     * 动作提示文字
     */
    public TextSwitcher tipsSwitcher;
    public RoundMaskView maskView;
    public ImageView maskImage;// 遮罩图层

    /**
     * Set by setMaxProgress; updateProgressBar compares the remaining time with half of this value
     * to change countdown styling and decide on the reminder voice.
     */
    public int totalTime;// 总时长
    /**
     * Ensures the half-time reminder voice plays at most once per action step; updateStepView and
     * resetLiveState set it back to false.
     */
    public boolean countdownVoicePlayed;

    public AnimationDrawable frameAnimation;
    /**
     * Created and registered in onAttach and unregistered in onDetach; a new instance is made on
     * every attach.
     */
    public LiveAntiBroadcastReceiver antiReceiver;
    public CwLiveUiConfig uiConfig;
    public LiveTimeOutDialog timeOutDialog;
    public LocalBroadcastManager broadcastManager;
    /**
     * 错误弹窗控件
     */
    public TextView dialogTitle, dialogContent, dialogCancel, dialogRestart;
    /**
     * 剩余动作序列个数
     */
    public volatile int remainingGroups;


    /**
     * Toggles facing between 0 and 1 in both config and cameraView so the two agree, then resets
     * the run so detection starts again from the first action group on the new camera.
     */
    public NoDoubleClickListener switchCameraListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            if (config.getFacing() == 0) {
                config.facing(1);
                cameraView.setFacing(1);
            } else {
                config.facing(0);
                cameraView.setFacing(0);
            }
            resetLiveState();
        }
    };

    @Override
    public void onPause2() {
        super.onPause2();
        VoiceUtil.stop();
    }

    /**
     * 展示动作提示
     */
    public void showActionTip() {

        // Only head-left (2) and head-right (4) pass arrow flags, left for 2 and right for 4;
        // codes 32 and 64 share the up/down text, and any code not listed leaves the current tip
        // unchanged.
        switch (getCurrentActionCode()) {
            case 2:
                maskView.setTipsMessage(getString(R.string.cw_live_action_head_left),true, false);
                break;
            case 4:
                maskView.setTipsMessage(getString(R.string.cw_live_action_head_right), false, true);
                break;
            case 8:  // 眨眼动作
                maskView.setTipsMessage(getString(R.string.cw_live_action_blink_eye), false, false);
                break;
            case 16: // 张嘴动作
                maskView.setTipsMessage(getString(R.string.cw_live_action_open_mouth), false, false);
                break;
            case 32:
                maskView.setTipsMessage(getString(R.string.cw_live_action_head_up_down), false, false);
                break;
            case 64:
                maskView.setTipsMessage(getString(R.string.cw_live_action_head_up_down), false, false);
                break;
            case 256:
                maskView.setTipsMessage(getString(R.string.cw_live_action_head_shake), false, false);
                break;
            case 1024:
                maskView.setTipsMessage(getString(R.string.cw_live_action_phone_forward_backward), false, false);
                break;
        }

    }

    /**
     * 重置活体初始状态
     */
    public final void resetLiveState() {
        // 3001 reschedules itself every 500 ms, so removing it is the only way to stop the
        // processing-text loop; without this it would keep overwriting the tips after a restart.
        handler.removeMessages(3001);// 重置动作提示文字
        handler.sendEmptyMessage(3005);// 隐藏mask图片

        // Restoring the configured group count makes canRetry count failures from zero again in
        // the new run.
        remainingGroups = config.getActionGroupCount();
        countdownVoicePlayed = false;
        finished = false;
        resultPageShown = false;
        // detectSkipped is cleared only after restartActionDetect returns; startTipsVoice checks
        // it to keep prompts silent.
        restartActionDetect();
        detectSkipped = false;
    }

    /**
     * 处理自定义发送的 message
     */
    @Override
    public void handleOtherMessage(Message msg) {
        super.handleOtherMessage(msg);

        switch (msg.what) {
            case 3001: {
                // The countdown is hidden while the processing text is cycling.
                timeOutText.setVisibility(View.GONE);
                // arg1 counts ticks, and modulo 3 rotates three texts: arg1 values 0, 1, 2, 3 show
                // process_1, process_2, process_3, then process_1 again.
                int times = msg.arg1 % 3;

                int resId;
                if (times == 0) {
                    resId = R.string.cw_live_tips_process_1;
                } else if (times == 1) {
                    resId = R.string.cw_live_tips_process_2;
                } else {
                    resId = R.string.cw_live_tips_process_3;
                }
                tipsSwitcher.setCurrentText(getString(resId));

                // Posts a copy with arg1 one higher after 500 ms, which keeps the loop going until
                // resetLiveState or dismissHackDialog removes pending 3001 messages.
                Message newMsg = handler.obtainMessage(3001, ++msg.arg1, 0);
                handler.sendMessageDelayed(newMsg, 500);

                break;
            }
            case 3002: {
                // canRetry posts this message with the error code in arg1 and the frame error code
                // in arg2; listeners are notified before the dialog is built.
                int resultCode = msg.arg1;

                notifyDetectFail(resultCode, msg.arg2);

                showErrorDialog(resultCode);
                break;
            }
            case 3004:
                // The mask image is shown only when config allows it, but 3005 hides it
                // unconditionally.
                if (config.isShowMaskImage()) {
                    maskImage.setVisibility(View.VISIBLE);
                }
                break;
            case 3005:
                maskImage.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化UI
     *
     * @param view 创建的view
     */
    public final void initViews(View view) {
        // Must run before any callback touches the view fields; onCreateView calls it before the
        // base onCreateView for that reason.
        remainingGroups = config.getActionGroupCount();
        // The cast requires the config's UI config to be a CwLiveUiConfig; its colors and sizes
        // are read throughout this class.
        uiConfig = (CwLiveUiConfig) config.getCwBaseUiConfig();

        if (null != uiConfig) {
            view.setBackgroundColor(uiConfig.getTitleColor());
        }

        View actionbar = view.findViewById(R.id.cw_live_action_bar);
        cameraView = (CwCameraView) view.findViewById(R.id.cw_live_preview_view);
        maskView = (RoundMaskView) view.findViewById(R.id.cw_live_mask_view);
        maskView.setTextVerticalRatio(0.55f);
        timeOutText = (TextView) view.findViewById(R.id.cw_live_time_out);
        tipsImage = (ImageView) view.findViewById(R.id.cw_live_tips_imageview);
        tipsSwitcher = (TextSwitcher) view.findViewById(R.id.cw_live_tips_textswitcher);
        maskImage = (ImageView) view.findViewById(R.id.iv_mask);

        // 设置遮罩图片
        int maskImageId = R.drawable.cw_live_mask_face; // 默认的静态图片
        int customMaskId = config.getMaskImageResourceId();
        // Only a positive resource id replaces the default mask drawable; zero or a negative value
        // keeps cw_live_mask_face.
        if (customMaskId > 0) {
            maskImageId = customMaskId;
        }
        maskImage.setImageResource(maskImageId);

        // 设置相机切换图标
        int iconColor = getResources().getColor(R.color.cw_black);
        ImageView camera_switch_icon = (ImageView) view.findViewById(R.id.cw_live_camera_switch);
        // Tinted here regardless of VersionUtil; tintActionBar applies the same black filter again
        // when it runs.
        camera_switch_icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        // 隐藏头部actionBar
        if (uiConfig.enabled) {
            // With uiConfig.enabled the action bar is shown and the standalone back button hidden,
            // otherwise the reverse; both share backListener, so exactly one back control is
            // visible.
            view.findViewById(R.id.cw_live_back).setVisibility(View.INVISIBLE);
            actionbar.setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.cw_live_back).setVisibility(View.VISIBLE);
            actionbar.setVisibility(View.INVISIBLE);
        }

        // 切换摄像头按钮
        if (Camera.getNumberOfCameras() >= 2 && config.isShowSwitchCamera()) {
            // The switch button appears only when the device reports at least two cameras and
            // config enables it; otherwise it stays INVISIBLE and gets no listener.
            view.findViewById(R.id.cw_live_camera_switch).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cw_live_camera_switch).setOnClickListener(switchCameraListener);
        } else {
            view.findViewById(R.id.cw_live_camera_switch).setVisibility(View.INVISIBLE);
        }


        // 动作提示文字
        tipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // The factory builds both children of the TextSwitcher, each single-line and
                // centered, with size and color taken from uiConfig.
                TextView text = new TextView(getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getTitleSize());
                text.setTextColor(uiConfig.getBackgroundColor());
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                text.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return text;
            }
        });

        // 超时弹窗
        timeOutDialog = new LiveTimeOutDialog(getContext(), R.layout.cw_dialog_live_time_out);
        dialogTitle = (TextView) timeOutDialog.getContentView().findViewById(R.id.cw_live_dialog_title);
        dialogContent = (TextView) timeOutDialog.getContentView().findViewById(R.id.cw_live_dialog_content);
        // Cancel and restart are looked up through the content view's root, which is the dialog's
        // content tree.
        dialogCancel = (TextView) dialogContent.getRootView().findViewById(R.id.cw_live_cancel);
        dialogRestart = (TextView) dialogContent.getRootView().findViewById(R.id.cw_live_restart);

        // 弹窗按钮颜色
        int themeColor = Builder.getLiveConfig().getCwBaseUiConfig().getThemeColor();
        // -1 means no theme color, so the restart button keeps the background from its layout.
        if (-1 != themeColor) dialogRestart.setBackgroundColor(themeColor);

        // 圆环提示
        maskView.setRoundColor(uiConfig.getTitleColor());

        // 返回
        NoDoubleClickListener backListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onBackPressed();
            }
        };
        view.findViewById(R.id.cw_live_back).setOnClickListener(backListener);
        actionbar.findViewById(R.id.cw_action_bar_left_image).setOnClickListener(backListener);

        // 声音开关
        final ImageView voiceView = (ImageView) actionbar.findViewById(R.id.cw_action_bar_right_image);
        voiceView.setImageResource(config.isPlaySound() ? R.drawable.cw_live_voice_open : R.drawable.cw_live_voice_close);
        voiceView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Flips the sound flag first, then reads it back to choose the icon; turning sound
                // off also stops any prompt that is playing.
                config.playSound(!config.isPlaySound());

                if (config.isPlaySound()) {
                    voiceView.setImageResource(R.drawable.cw_live_voice_open);
                } else {
                    voiceView.setImageResource(R.drawable.cw_live_voice_close);
                    // 关闭声音，使播放声音立刻结束
                    VoiceUtil.stop();
                }
            }
        });

        //判断外面是否传入控制摄像头方向的参数
        int facing = config.getFacing();
        // Only facing 0 is pushed to the camera view here; for any other value cameraView keeps
        // its own facing.
        if (facing == 0) {
            cameraView.setFacing(facing);
        }

        // Icons are tinted only when VersionUtil.needIconTint returns true.
        if (VersionUtil.needIconTint()) {
            tintActionBar(actionbar,view);
        }
    }

    /**
     * 图标染色
     */
    public final void tintActionBar(View actionbar,View view) {
        // Applies the same black filter to the back and voice icons, the action bar title text,
        // the standalone back button and the camera switch icon.
        int iconColor = getResources().getColor(R.color.cw_black);
        ImageView back = (ImageView) actionbar.findViewById(R.id.cw_action_bar_left_image);
        back.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        ImageView voice = (ImageView) actionbar.findViewById(R.id.cw_action_bar_right_image);
        voice.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        TextView title = (TextView) actionbar.findViewById(R.id.cw_action_bar_title);
        title.setTextColor(iconColor);

        ImageView back2 = (ImageView) view.findViewById(R.id.cw_live_back);
        back2.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        ImageView camera_switch_icon = (ImageView) view.findViewById(R.id.cw_live_camera_switch);
        camera_switch_icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void adjustPreviewView(Size previewSize, Point previewViewSize, int screenMode) {
        super.adjustPreviewView(previewSize, previewViewSize, screenMode);
        //获取RelativeLayout.LayoutParams，根据图像来计算显示区域的大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
        // previewViewSize is modified in place. Landscape: y is divided by 1.5 unless a page width
        // is set; e.g. 1920x1080 gives y=720, width=min(1920,720)*7/10=504, and a 640x480 preview
        // yields a 672x504 box.
        if (screenMode == Configuration.ORIENTATION_LANDSCAPE) {
            if (config.getPageWidth() == 0) {
                previewViewSize.y = (int) (previewViewSize.y / 1.5);
            } else {
                previewViewSize.y = config.getPageWidth();
            }

            int width = Math.min(previewViewSize.x, previewViewSize.y) * 7 / 10;

            layoutParams.width = (int) (1.0 * width * previewSize.getWidth() / previewSize.getHeight());
            layoutParams.height = width;
        } else {
            // Portrait: wide screens shrink x, halving it above ratio 0.8 and dividing it by 1.1
            // above 0.6. A 1080x1920 screen (ratio 0.5625) is unchanged, giving width 756 and, for
            // a 640x480 preview, height 1008.
            if (config.getPageWidth() == 0) {
                double ratio = previewViewSize.x * 1.0 / previewViewSize.y;

                if (ratio > 0.8) {
                    previewViewSize.x = previewViewSize.x / 2;
                } else if (ratio > 0.6) {
                    previewViewSize.x = (int) (previewViewSize.x / 1.1);
                }
            } else {
                // In portrait a configured page width replaces x, while in landscape it replaces
                // y.
                previewViewSize.x = config.getPageWidth();
            }

            int width = Math.min(previewViewSize.x, previewViewSize.y) * 7 / 10;

            layoutParams.width = width;
            layoutParams.height = (int) (1.0 * width * previewSize.getWidth() / previewSize.getHeight());
        }
        cameraView.setLayoutParams(layoutParams);
        // The same LayoutParams object is given to the camera view, the mask view and the mask
        // image, so all three share one box.
        maskView.setLayoutParams(layoutParams);
        cameraView.setRoundPreviewMask(R.drawable.cw_live_round_mask, R.color.cw_black, null);
        //设置遮罩大小
        maskImage.setLayoutParams(layoutParams);
    }

    /**
     * 隐藏倒计时
     */
    @Override
    public void hideCountDown(int visibility) {
        super.hideCountDown(visibility);
        // Besides the base behavior, the countdown text takes the requested visibility.
        timeOutText.setVisibility(visibility);
    }

    /**
     * 是否需要重试
     */
    @Override
    public boolean canRetry(int errorCode, int frameErrorCode) {
        // With one action group, a failure finishes unless it goes to the dialog. With several
        // groups, each failure uses up one group and detection continues. Retry is requested only when the count
        // reaches zero; with 3 groups, the first two failures return false and the third returns
        // true.
        boolean needRetry = false;
        if (config.getActionGroupCount() == 1) {
            // A timeout with the timeout dialog on, or an intercepted code with the error dialog
            // on, goes to the dialog (3002) instead of finishing.
            boolean showDialog = false;
            if (errorCode == 703) { // 总时长超时
                showDialog = config.isShowTimeoutDialog();
            }
            if (config.isErrorDialog()) {
                showDialog |= config.getInterceptErrorCode().contains(errorCode);
            }
            if (showDialog) {
                // Returning false keeps the base from finishing; the dialog's restart button later
                // calls resetLiveState.
                handler.obtainMessage(3002, errorCode, frameErrorCode).sendToTarget();
                return false;
            }
            return true;
        }
        // Cleared so voice prompts resume for the next action group.
        detectSkipped = false;
        // For code 705 the detector is not restarted here; every other code restarts action
        // detection before the group count is reduced.
        if (errorCode != 705) {
            restartActionDetect();
        }
        // 第一组动作超时/hack时，不弹框提示，继续做下面的动作序列
        if (--remainingGroups == 0) {
            needRetry = true;
        }
        return needRetry;
    }

    /**
     * 根据输入的参数设置背景
     */
    @Override
    public void setBackgroundByIndex(int index) {
        super.setBackgroundByIndex(index);
        // index selects an entry in colorInfos; that entry's default color drives the ring, and
        // together with its low-version color it sets the camera view mask.
        maskView.setRoundColor(colorInfos.get(index).getDefaultColor());
        cameraView.setLowAndroidVersionMask(colorInfos.get(index).getLowVersionColor(),
                colorInfos.get(index).getDefaultColor());
    }

    @Override
    public void setMaxProgress(int progress) {
        super.setMaxProgress(progress);
        // Stores the maximum so updateProgressBar can find the halfway point.
        this.totalTime = progress;
    }

    /**
     * 更新tips
     *
     * @param tipId 提示id
     * @param arg   附加参数
     */
    @Override
    public void updateTipsView(int tipId, int arg) {
        super.updateTipsView(tipId, arg);

        int resId;
        switch (tipId) {
            // Tip 0 restores the current action's prompt: with arrows off the message is cleared,
            // and during preparatory action 1 it is left as is.
            case 0:
                if (!config.isShowArrow()) {
                    maskView.setTipsMessage("");
                    return;
                }

                if (getCurrentActionCode() != 1) {
                    showActionTip();
                }

                return;
            // Tip 1 clears the message.
            case 1:
                maskView.setTipsMessage("");
                return;
            case 10:
            case 15:
            case 16:
                resId = R.string.cw_live_tips_occlusion;
                break;
            case 21:
                resId = R.string.cw_live_tips_needs_head_right;
                break;
            case 22:
                resId = R.string.cw_live_tips_needs_head_left;
                break;
            case 24:
                resId = R.string.cw_live_tips_needs_head_up;
                break;
            case 23:
                resId = R.string.cw_live_tips_needs_head_down;
                break;
            case 4:
            case 8:
            case 9:
                resId = R.string.cw_live_tips_not_center;
                break;
            case 3:
                resId = R.string.cw_live_tips_too_close;
                break;
            case 2:
                resId = R.string.cw_live_tips_too_far;
                break;
            case 6:
                resId = R.string.cw_live_tips_too_dark;
                break;
            case 7:
                resId = R.string.cw_live_tips_too_bright;
                break;
            case 5:
                resId = R.string.cw_live_tips_not_stable;
                break;
            case 701:
                resId = R.string.cw_live_tips_muliple_face;
                break;
            // Unknown tip codes return without changing the mask, so the last message stays
            // visible.
            default:
                return;
        }
        maskView.setTipsMessage(getString(resId));
    }

    /**
     * 弹出结果页面
     *
     * @see LiveResultActivity 默认定制的 结果页面
     */
    @Override
    public void startResultPage(int result) {
        super.startResultPage(result);
        Activity activity = getActivity();
        // If the fragment is no longer attached, nothing is shown or finished.
        if (null == activity) {
            return;
        }

        // 618 is treated as success; each branch finishes the activity without a result page when
        // config disables the page for that outcome.
        if (result == 618 && !config.isShowSuccessResultPage()) {
            activity.finish();
            return;
        } else if (result != 618 && !config.isShowFailResultPage()) {
            activity.finish();
            return;
        }
        // The result activity is started and this activity is finished, so the result page
        // replaces the liveness screen.
        LiveResultActivity.start2LiveFrontResultActivity(activity, result,config.isFrontHack(),  getResultBytes());
        activity.finish();
    }

    /**
     * 开始语音提示
     */
    @Override
    public void startTipsVoice(int promptCode) {
        super.startTipsVoice(promptCode);

        // With sound off, or after detection has been skipped, no prompt plays for any code.
        if (!config.isPlaySound() || detectSkipped) {
            return;
        }

        int audioId;
        switch (promptCode) {
            case 1:
                audioId = R.raw.lansatec_main;
                break;
            case 2:
                audioId = R.raw.lansatec_live_left;
                break;
            case 4:
                audioId = R.raw.lansatec_live_right;
                break;
            case 8:
                audioId = R.raw.lansatec_live_eye;
                break;
            case 16:
                audioId = R.raw.lansatec_live_mouth;
                break;
            case 32:
            case 64:
                audioId = R.raw.lansatec_live_up_down;
                break;
            case 256:
                audioId =R.raw.lansatec_live_shake;
                break;
            // Code 6 plays the "good" sound only after a real action step and only when config
            // asks for a voice on completed actions.
            case 6:
                if (getCurrentActionCode() == 1) { // 预备动作无需提示
                    return;
                }

                if (!config.isActionDonePlayVoice()) { // 动作完成提示
                    return;
                }
                audioId = R.raw.lansatec_good;
                break;

            case 1024:
                audioId = R.raw.lansatec_live_forward_backward;
                break;
            // Unlisted prompt codes stay silent.
            default:
                return;
        }
        VoiceUtil.play(getContext(), audioId);
    }

    @Override
    public void dismissHackDialog() {
        super.dismissHackDialog();

        // Undoes what showHackDialog started: resets the mask animation, hides the mask image and
        // stops the processing-text loop.
        maskView.reset();
        handler.sendEmptyMessage(3005);
        handler.removeMessages(3001);
    }

    @Override
    public void updateProgressBar(int time) {
        super.updateProgressBar(time);
        // upperHalf stays true while time > totalTime/2 using integer division; with totalTime 15
        // the threshold is 7, so 8 is upper and 7 switches to the lower-half style.
        boolean upperHalf = true;
        if (time <= totalTime / 2) {
            upperHalf = false;
            timeOutText.setTextColor(uiConfig.getButtonColor());
            timeOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getSubtitleSize());

        } else {
            timeOutText.setTextColor(uiConfig.getButtonTextColor());
            timeOutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, uiConfig.getButtonTextSize());
        }
        // Locale.CHINA fixes number formatting; 7 renders as "7S".
        timeOutText.setText(String.format(Locale.CHINA, "%dS", time));

        int actionCode = getCurrentActionCode();
        // No reminder voice during preparatory steps 1 and 512 or while more than half the time
        // remains.
        if (actionCode == 1 || actionCode == 512
                || upperHalf) {
            return;
        }

        if (countdownVoicePlayed || !config.isPlaySound()) {
            return;
        }

        // The flag is set before the audio is chosen, so for head shake (256) the one reminder
        // slot is used up even though nothing plays.
        countdownVoicePlayed = true;
        int audioId;
        if (actionCode == 16) {
            audioId = R.raw.lansatec_open_widely;
        } else if(actionCode==256){
            return;
        } else {
            audioId = R.raw.lansatec_again;
        }
        VoiceUtil.play(getContext(), audioId);

    }

    @Override
    public void updateStepView(int actionCode) {
        super.updateStepView(actionCode);
        // Returns after the base update if the fragment is detached, since getString and resources
        // need a context.
        if (null == getContext()) {
            return;
        }

        //重置倒计时语音标记
        countdownVoicePlayed = false;

        //在不是显示提示箭头的情况下，maskview设置为空
        if (!config.isShowArrow()) {
            maskView.setTipsMessage("");
        }

        // Each action sets the switcher text, an animated hint drawable and, when arrows are on,
        // the mask message; arrows are passed only for left (2) and right (4).
        switch (actionCode) {
            case 1:
                tipsImage.setImageResource(R.drawable.cw_live_head_default);
                tipsSwitcher.setText(getString(R.string.cw_live_action_ready));

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                break;
            case 2:
                tipsSwitcher.setText(getString(R.string.cw_live_action_head_left));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_head_left_anim);

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_head_left),true, false);
                else
                    maskView.setTipsMessage("");
                break;
            case 4:
                tipsSwitcher.setText(getString(R.string.cw_live_action_head_right));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_head_right_anim);

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_head_right), false, true);
                else
                    maskView.setTipsMessage("");

                break;
            case 8:
                tipsSwitcher.setText(getString(R.string.cw_live_action_blink_eye));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_eye_anim);

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_blink_eye));
                else
                    maskView.setTipsMessage("");

                break;
            case 16:
                tipsSwitcher.setText(getString(R.string.cw_live_action_open_mouth));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_mouth_anim);

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_open_mouth));
                else
                    maskView.setTipsMessage("");
                break;
            case 32:
                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_head_up_down));
                else
                    maskView.setTipsMessage("");

                tipsSwitcher.setText(getString(R.string.cw_live_action_head_up_down));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_head_up_down_anim);
                break;
            case 256:

                tipsSwitcher.setText(getString(R.string.cw_live_action_head_shake));
                tipsImage.setVisibility(View.VISIBLE);
                tipsImage.setImageResource(R.drawable.cw_live_head_shake_anim);

                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_action_head_shake), false, false);
                else
                    maskView.setTipsMessage("");
                break;
            case 512:
                if (config.isShowArrow())
                    maskView.setTipsMessage(getString(R.string.cw_live_tips_not_center));
                // Step 512 sets the ready text without the switch animation, shows the default
                // head image and hands off to startFlashLive.
                tipsSwitcher.setCurrentText(getString(R.string.cw_live_action_ready));
                tipsImage.setImageResource(R.drawable.cw_live_head_default);
                startFlashLive();
                break;
            case 1024:
                    if (config.isShowArrow()){
                        maskView.setTipsMessage(getString(R.string.cw_live_action_phone_forward_backward));
                    }else{
                        maskView.setTipsMessage("");
                    }
                    tipsSwitcher.setText(getString(R.string.cw_live_action_phone_forward_backward));
                    tipsImage.setVisibility(View.VISIBLE);
                    tipsImage.setImageResource(R.drawable.cw_live_head_forward_backward_anim);
                break;
            default:
                break;
        }
        // Stops the previous animation, then casts the new hint drawable; if that drawable is not
        // an AnimationDrawable the failure is ignored and frameAnimation keeps the previous,
        // already stopped animation.
        try {
            if (null != frameAnimation && frameAnimation.isRunning())
                frameAnimation.stop();

            frameAnimation = (AnimationDrawable) tipsImage.getDrawable();
            frameAnimation.start();
        } catch (Exception ignored) {
        }
    }

    public final void showErrorDialog(final int code) {
        // Returns early while the dialog is already showing, so repeated 3002 messages neither
        // rebind the listener nor change the text.
        if (timeOutDialog.isShowing()) {
            return;
        }

        // Every code keeps the generic failure title except 703, which uses the timeout title.
        int title_id = R.string.cw_live_result_fail;
        int msg2;
        switch (code) {
            case 703: // 总时长超时
                title_id = R.string.cw_live_tips_dialog_timeout;
                msg2 = R.string.cw_live_tips_dialog_tips;
                break;
            case 707:
            case 708:
                msg2 = R.string.cw_live_result_fail;
                break;
            case 714:
                msg2 = R.string.cw_live_tips_initerr;
                break;
            case 702: // 换脸
                msg2 = R.string.cw_live_tips_change_face;
                break;
            case 704:
            case 735:
            case 736:
            case 737:
            case 748:
            case 749:
            case 750:
            case 751:
            case 752:
            case 753:
                msg2 = R.string.cw_live_tips_action_not_standard_2;
                break;
            case 700:
                msg2 = R.string.cw_live_tips_no_face;
                break;
            case 705:
                msg2 = R.string.cw_live_tips_action_restart_live;
                break;
            default:
                msg2 = R.string.cw_live_tips_dialog_tips;
                break;
        }

        dialogTitle.setText(title_id);
        dialogContent.setText(msg2);
        timeOutDialog.setListener(new OnDialogClickListener() {
            @Override
            public void onDialogClick(Dialog dialog, int resId) {
                // Built with the original code; the retry path replaces it with 744 before passing
                // it to the callback.
                ErrorInfo errorInfo = new ErrorInfo(code);
                if (resId == R.id.cw_live_cancel) {
                    // Cancel stops detection and reports 743 to the front detect callback; it does
                    // not dismiss the dialog itself.
                    stopActionDetect();
                    if (config.getFrontDetectCallback() != null) {
                        config.getFrontDetectCallback().onLivenessCancel(743);
                    }
                } else if (resId == R.id.cw_live_restart) {
                    if (code != 714) {// 初始化失败时不关闭弹窗
                        dialog.dismiss();
                    }
                    if (config.getErrorDialogRetryCallback() != null) {
                        errorInfo.setCode(744);
                        config.getErrorDialogRetryCallback().onRetry(errorInfo);
                    }
                    // Restart always resets the run, even for 714 where the dialog stays open.
                    resetLiveState();// 重启活体检测
                }
            }
        });
        // Shown only while the hosting activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing())
            timeOutDialog.showWithAnimation(1);
    }

    /**
     * 颜色配置替换默认的颜色
     */
    @Override
    public ColorInfo createDefaultColor() {
        // Default palette: a white ring color, a three-element zero array and the white round mask
        // drawable.
        return new ColorInfo(
                Color.parseColor("#ffffff"),
                new int[]{0, 0, 0},
                R.drawable.cw_live_round_mask_white
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with the unregister in onDetach, so broadcasts reach the
        // fragment only while it is attached.
        broadcastManager = LocalBroadcastManager.getInstance(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.broadcast.live.anti");
        antiReceiver=new LiveAntiBroadcastReceiver();
        broadcastManager.registerReceiver(antiReceiver,filter);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // backgroundView is inflated and initViews runs before the base onCreateView, so base code
        // that uses the views finds them ready.
        reportSpoofLevel(1.0f);
        backgroundView = inflater.inflate(R.layout.cw_fragment_live, container, false);
        initViews(backgroundView);
        super.onCreateView(inflater, container, savedInstanceState);
        return backgroundView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the hint animation and closes the error dialog so neither outlives the view.
        if (null != frameAnimation && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        if (timeOutDialog != null && timeOutDialog.isShowing())
            timeOutDialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (broadcastManager != null && antiReceiver != null) {
            broadcastManager.unregisterReceiver(antiReceiver);
        }
    }

    @Override
    public void showHackDialog() {
        super.showHackDialog();
        // Stops the hint animation, starts mask animation 2, queues the processing-text loop from
        // arg1 0 after 500 ms and shows the mask image right away.
        if (null != frameAnimation && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
        maskView.startAnim(2);

        Message message = handler.obtainMessage(3001, 0, 0);
        handler.sendMessageDelayed(message, 500);
        handler.obtainMessage(3004, 0, 0).sendToTarget();


    }

    @Override
    public void onActionsComplete() {
        // Starts mask animation 1 without calling the base implementation.
        maskView.startAnim(1);
    }

    @Override
    public void startPreviewAnim() {
        super.startPreviewAnim();
        if (firstStart) {// 开始就要调用
            firstStart = false;
            maskView.startAnim(0);
        }
    }

    /**
     * Inner receiver that uses the fragment's config: the "actions" extra becomes the new platform
     * action sequence, then resetLiveState restarts detection with it.
     */
    public class LiveAntiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String platformAction = intent.getStringExtra("actions");
            LoggerUtil.debug("CwLiveFragment.onReceive 接收到广播结果：  " + platformAction);
            // The sequence is stored before the reset, so restartActionDetect works with the new
            // actions.
            config.platformActionSequence(platformAction);
            resetLiveState();
        }
    }
}
