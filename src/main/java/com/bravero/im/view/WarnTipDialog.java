/*
 * Builds the dialog's view in code: a title, the content text and a row of two equal-width buttons
 * with cancel on the left, all with 16 dp padding. The fields keep the title and buttons so that
 * setTitle and the button setters can change them after construction.
 */
package com.bravero.im.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、内容、确定和取消。取消只关闭对话框，确定交给 setBtnOkLinstener 的监听。
 */
public class WarnTipDialog extends Dialog {

    private final TextView mTitle;
    private final Button mOk;
    private final Button mCancel;

    public WarnTipDialog(Context context, String content) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        layout.addView(mTitle);
        TextView message = new TextView(context);
        message.setTextColor(0xFF333333);
        message.setPadding(0, padding, 0, padding);
        message.setText(content);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        mCancel = new Button(context);
        mCancel.setText("取消");
        // cancel() also dismisses the dialog, and first fires any cancel listener set on it.
        mCancel.setOnClickListener(v -> cancel());
        mOk = new Button(context);
        mOk.setText("确定");
        // By default OK only dismisses; setBtnOkLinstener replaces this action.
        mOk.setOnClickListener(v -> dismiss());
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Overridden so the title goes into the TextView in the layout rather than the window's title.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setBtn_ok(String text) {
        mOk.setText(text);
    }

    public void setBtn_cancel(String text) {
        mCancel.setText(text);
    }

    public void setBtnOkLinstener(DialogInterface.OnClickListener listener) {
        // This replaces the dismissing action, so the dialog stays open unless the listener
        // dismisses it; the listener receives this dialog and BUTTON_POSITIVE.
        mOk.setOnClickListener(v -> listener.onClick(this, DialogInterface.BUTTON_POSITIVE));
    }
}
