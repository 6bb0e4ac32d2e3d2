/*
 * A VideoView that always takes the size its parent offers, rather than adapting to the video's
 * aspect ratio as VideoView normally does.
 */
package com.bravero.im.record;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomerVideoView extends VideoView {

    public CustomerVideoView(Context context) {
        super(context);
    }

    public CustomerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CustomerVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调整view大小
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        // With a desired size of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST
        // specs and 0 for UNSPECIFIED; for example, a 1080 px match_parent width yields 1080.
        setMeasuredDimension(width, height);
    }
}
