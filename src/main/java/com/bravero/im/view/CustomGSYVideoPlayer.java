/*
 * Extends the standard video player with a playback speed picker taken from its own layout. init
 * finds the speed label and its option panel and makes this player the click listener for all four
 * controls. onClick first lets the base player handle the view. Tapping the label then shows the
 * panel, and tapping an option sets that speed, hides the panel and changes the label.
 */
package com.bravero.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.im.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class CustomGSYVideoPlayer extends StandardGSYVideoPlayer {

    public TextView tvSpeed;
    public LinearLayout llSpeed;

    public CustomGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomGSYVideoPlayer(Context context) {
        super(context);
    }

    public CustomGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // The layout must contain tv_speed, layout_speed and the three speed ids, or init fails
        // when it sets their listeners.
        return R.layout.custom_video_standard;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        tvSpeed = findViewById(R.id.tv_speed);
        llSpeed = findViewById(R.id.layout_speed);
        //绑定监听器
        tvSpeed.setOnClickListener(this);
        findViewById(R.id.speed_1).setOnClickListener(this);
        findViewById(R.id.speed_1_5).setOnClickListener(this);
        findViewById(R.id.speed_2).setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Called first, so the base player still handles its own controls.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_speed) {
            //点击了倍速按钮，显示倍速选择布局
            llSpeed.setVisibility(View.VISIBLE);
        } else if (i == R.id.speed_1) {
            //点击了1.0播放倍速选项
            setSpeed(1f);
            llSpeed.setVisibility(View.GONE);
            // At 1x the label goes back to its default text and shows no speed value.
            tvSpeed.setText("倍速");
        } else if (i == R.id.speed_1_5) {
            //点击了1.5播放倍速选项
            setSpeed(1.5f);
            llSpeed.setVisibility(View.GONE);
            tvSpeed.setText("1.5X");
        } else if (i == R.id.speed_2) {
            //点击了2.0播放倍速选项
            setSpeed(2f);
            llSpeed.setVisibility(View.GONE);
            tvSpeed.setText("2X");
        }
    }
}
