/*
 * Builds a Dialog whose content is an indeterminate ProgressBar tinted blue, on a transparent
 * window background so only the spinner shows.
 */
package com.bravero.im.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 网络请求时的等待框（蓝色转圈），调用方可以 setContentView 换成自己的内容。
 */
public class BlueWaitingDialog extends Dialog {

    public BlueWaitingDialog(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(0xFF1E88E5));
        setContentView(progressBar);
        // The window can be null, so it is checked before its background is changed.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
