/*
 * A ProgressDialog that neither back nor an outside touch can cancel, so it stays up until
 * dismissed; setText replaces the message.
 */
package com.bravero.im.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待框：转圈加一行文字（如“正在压缩 50%”）。
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMessage("加载中");
    }

    public void setText(String text) {
        setMessage(text);
    }
}
