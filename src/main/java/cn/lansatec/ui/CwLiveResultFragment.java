/*
 * Shows the outcome of a liveness detection run. onCreateView reads "result_code" and "best_face"
 * from the arguments, treats only code 618 as success, inflates the matching layout and passes it
 * to setupResultView, which wires that layout's button and sound. The pass button reports 722 and
 * finishes the activity. The retry button reports 720, relaunches the start page through
 * Builder.startLive and finishes. Back reports 722 or 721. mediaPlayer and animatorSet are shared
 * by setup, the click handlers and onDestroyView, which releases the player and ends a running
 * animation.
 */
package cn.lansatec.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.LiveStartActivityLandscape;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.base.CwBaseFragment;
import cn.lansatec.libproject.callback.ResultPageCallback;
import cn.lansatec.libproject.view.RoundImageView;
import cn.lansatec.util.NoDoubleClickListener;

/**
 * 检测结果页
 */

public class CwLiveResultFragment extends CwBaseFragment {

    /**
     * Created in setupResultView for the outcome sound. The click handlers and onDestroyView each
     * stop, release and null it, and their null checks keep it from being released twice.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set in onCreateView from resultCode == 618 and read by onBackPressed to choose between 722
     * and 721.
     */
    public boolean isSuccess;
    /**
     * Detection code from the arguments; sendResult passes it as the second argument of onResult,
     * next to the action code.
     */
    public int resultCode;
    /**
     * Encoded image bytes from the "best_face" argument, shown only when Builder.pendingData is
     * null.
     */
    public byte[] bestFace;

    /**
     * Held as a field so onDestroyView can end the check animation if it is still running.
     */
    public AnimatorSet animatorSet;

    /**
     * 初始化检测结果，成功或失败
     */
    public final void setupResultView(boolean isSucccess, View view) {
        if (isSucccess) {  //检测成功
            View passView = view.findViewById(R.id.cw_live_result_pass);
            int themeColor = Builder.getLiveConfig().getCwBaseUiConfig().getThemeColor();
            // A theme color of -1 is treated as unset and leaves the layout's own background.
            if (-1 != themeColor) {
                passView.setBackgroundColor(themeColor);
            }
            passView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Releasing here keeps the sound from outliving the page, and setting the
                    // field to null makes onDestroyView skip a second release.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    Activity activity = getActivity();
                    if (null == activity) {
                        return;
                    }
                    sendResult(722);
                    activity.finish();
                }
            });

            RoundImageView mFaceImageView = (RoundImageView) view.findViewById(R.id.cw_live_success_imageview);
            View mFaceMaskView = view.findViewById(R.id.cw_live_success_mask);
            ViewGroup.LayoutParams layoutParams = mFaceMaskView.getLayoutParams();
            ViewGroup.LayoutParams params = mFaceImageView.getLayoutParams();
            // The face image is set 50 px smaller than the mask in each direction, e.g. a 300 by
            // 300 mask gives a 250 by 250 image, so a band of the mask shows around it.
            params.width = layoutParams.width - 50;
            params.height = layoutParams.height - 50;
            mFaceImageView.setLayoutParams(params);

            // Image data in Builder.pendingData takes precedence over the bytes passed in the
            // arguments.
            byte[] face = Builder.pendingData;
            if (face == null) {
                face = bestFace;
            }
            if (null != face) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(face, 0, face.length);
                // decodeByteArray returns null for bytes it can't decode; then, as with no data at
                // all, a plain white drawable fills the view.
                if (null != bitmap) {
                    mFaceImageView.setImageBitmap(bitmap);
                } else {
                    mFaceImageView.setImageDrawable(getResources().getDrawable(R.color.cw_white));
                }
            } else {
                mFaceImageView.setImageDrawable(getResources().getDrawable(R.color.cw_white));
            }

            View mCheckView = view.findViewById(R.id.cw_live_success_view);
            animatorSet = new AnimatorSet();
            ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mCheckView, "scaleX", 0, 1).setDuration(1500);
            ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mCheckView, "scaleY", 0, 1).setDuration(1500);
            // The interpolator set on the AnimatorSet applies to both children, so X and Y scale
            // from 0 to 1 together over 1500 ms with a bounce.
            animatorSet.setInterpolator(new BounceInterpolator());
            animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
            animatorSet.start();

            // The sound is only prepared here; the shared check at the end of the method starts it
            // if sound is enabled.
            mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_success);


        } else {   //检测失败
            View retryView = view.findViewById(R.id.cw_live_restart);
            int themeColor = Builder.getLiveConfig().getCwBaseUiConfig().getThemeColor();
            if (-1 != themeColor) {
                retryView.setBackgroundColor(themeColor);
            }
            retryView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    Activity activity = getActivity();
                    if (null == activity) {
                        return;
                    }
                    sendResult(720);
                    // The config's landscape flag chooses the portrait or landscape start activity
                    // for the new attempt.
                    Builder.startLive(activity, Builder.getLiveConfig().isLandscape() ? LiveStartActivityLandscape.class : LiveStartActivity.class);
                    activity.finish();
                }
            });
            Bundle args = getArguments();
            resultCode = args.getInt("result_code");
            // Codes 703, 706 and 713 get their own sound; every other failure code, including 0
            // when the key is missing, uses the generic failure sound.
            switch (resultCode) {
                default:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed);
                    break;

                case 703: //检测超时
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_failed_timeout);
                    break;

                case 706: //比对失败
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_verfy_fail);
                    break;

                case 713:
                    mediaPlayer = MediaPlayer.create(getContext(), R.raw.lansatec_net_fail);
                    break;

            }
            int color1 = getResources().getColor(R.color.cw_black);
            ImageView mFinishView = view.findViewById(R.id.cw_live_back);
            mFinishView.setColorFilter(color1, PorterDuff.Mode.SRC_ATOP);
            mFinishView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Here isSuccess is false, so back reports 721.
                    onBackPressed();
                }
            });
        }
        // Both branches assign mediaPlayer before this point, so one start call covers success and
        // failure.
        if (Builder.getLiveConfig().isPlaySound()) {
            mediaPlayer.start();
        }
    }

    /**
     * 返回结果给外部调用者
     *
     * @param code
     */

    public final void sendResult(int code) {
        ResultPageCallback resultPageCallback = Builder.getLiveConfig().getResultPageCallback();
        // Without a configured callback the result is dropped silently.
        if (null == resultPageCallback) {
            return;
        }
        resultPageCallback.onResult(code, resultCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back on a success page counts as 722, like the pass button; on failure it is 721.
        sendResult(isSuccess ? 722 : 721);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        resultCode = args.getInt("result_code");
        bestFace = args.getByteArray("best_face");
        // Only 618 selects the success layout; e.g. 703 inflates the failure layout and plays the
        // timeout sound.
        isSuccess = resultCode == 618;
        View view = inflater.inflate(isSuccess ? R.layout.cw_fragment_live_result_success : R.layout.cw_fragment_live_result_fail, container, false);
        setupResultView(isSuccess, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released here too, since the view can be destroyed without either button being pressed.
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // end() jumps the animation to its final values instead of leaving it running on a
        // destroyed view.
        if (null != animatorSet && animatorSet.isRunning()) {
            animatorSet.end();
        }
    }
}
