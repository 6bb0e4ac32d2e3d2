/*
 * Shows a load-failure screen with an animated GIF and, when the "errorMsg" extra is present, the
 * error code text. As soon as the views are bound it uploads the "errorUrl" and "errorMsg" extras
 * through DetectionLogHelper. The quit button only finishes this screen.
 */
package com.bravero.im.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravero.im.R;
import com.bravero.im.util.networkdetection.DetectionLogHelper;

public class ErrorActivity extends BaseActivity implements View.OnClickListener {


    public TextView tvError;
    public TextView btnQuit;
    public ImageView ivError;

    /**
     * 错误的网页地址
     */
    public String errorUrl;
    /**
     * 错误的网页加载类型
     */
    public String errorType;
    /**
     * 错误信息
     */
    public String errorMsg;

    @Override
    public int setContentView() {
        return R.layout.activity_error;
    }

    @Override
    public void initView() {
        tvError = findViewById(R.id.tv_error);
        btnQuit = findViewById(R.id.btn_quit);
        ivError = findViewById(R.id.iv_error);
        Glide.with(this).asGif().load(R.mipmap.loadingfailure).into(ivError);
        btnQuit.setOnClickListener(this);
        errorUrl = getIntent().getStringExtra("errorUrl");
        errorMsg = getIntent().getStringExtra("errorMsg");
        // Without an "errorMsg" extra, the layout's default text stays.
        if (errorMsg != null) {
            tvError.setText("加载失败，错误码:" + errorMsg);
        }
        // Runs even when either extra is absent, in which case null values are passed.
        DetectionLogHelper.uploadDetectionData(this, errorUrl, errorMsg);//上传错误日志
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_quit) {
            this.finish();
        }
    }
}
