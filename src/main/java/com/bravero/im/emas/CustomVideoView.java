/*
 * A VideoView that fills whatever space its parent offers instead of keeping the video's aspect
 * ratio, and reports each start and pause to one optional listener set through
 * setPlayPauseListener.
 */
package com.bravero.im.emas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public PlayPauseListener mListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 可以根据具体需求获取视频的宽和长
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // getDefaultSize(0, spec) returns the spec size for EXACTLY or AT_MOST, so a 1080 px
        // AT_MOST width measures as 1080; an UNSPECIFIED spec yields 0.
        setMeasuredDimension(width, height);
    }

    @Override
    public void start() {
        super.start();
        // The listener fires after super.start() whether or not playback actually began, and is
        // skipped when none is set.
        if(mListener != null){
            mListener.onPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if(mListener != null){
            mListener.onPause();
        }
    }

    public interface PlayPauseListener{
        void  onPlay();
        void onPause();
    }

    public void setPlayPauseListener(PlayPauseListener listener){
        this.mListener = listener;
    }
}
