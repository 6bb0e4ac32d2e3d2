/*
 * Modal dialog shown while fingerprint authentication runs: it displays a status icon and text,
 * offers a cancel button, and is driven from outside through updatetext. The constructor looks up
 * and resets the views and sets mCreatedView, which tells updatetext that the views exist. Error
 * states are temporary: each one posts ResetTextRunnable on the status text view, which restores
 * the touch prompt after ERROR_TIMEOUT_MILLIS. The cancel button reaches authentication only
 * through the mdfp set by setMdfp.
 */
package com.bravero.im.view.fingerprint;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bravero.im.R;

/*
* 指纹验证等待Dialog
* */
@TargetApi(23)
public class FingerprintDialog extends Dialog {

    /**
     * Delay in milliseconds before an error message reverts to the touch prompt.
     */
    public static final long ERROR_TIMEOUT_MILLIS = 1000;
    public ImageView mIcon;
    public TextView mErrorContent;
    public Button mSecondDialogButton;
    public mdfp mdfp;
    public ResetTextRunnable mResetTextRunnable = new ResetTextRunnable();
    public volatile boolean mCreatedView;

    //判断错误类型
    public void updatetext(int nerrtype,int nerrcount){

        if(nerrtype == 1){
            if(!mCreatedView) {
                return;
            }
            // Drops a pending reset so it cannot overwrite the success state before dismissal.
            mErrorContent.removeCallbacks(mResetTextRunnable);
            mIcon.setImageResource(R.drawable.ic_fingerprint_success);
            mErrorContent.setTextColor(mErrorContent.getResources().getColor(R.color.dark_gray, null));
            mErrorContent.setText(mErrorContent.getResources().getString(R.string.fingerprint_success));
            this.dismiss();
        }else  if(nerrtype == 0){
            if(nerrcount > 0) {
                if (!mCreatedView) {
                    return;
                }
                mIcon.setImageResource(R.drawable.ic_fingerprint_error);
                mErrorContent.setText("尝试次数过多，请稍后尝试");
                mErrorContent.setTextColor(mErrorContent.getResources().getColor(R.color.terra_cotta, null));
                mErrorContent.removeCallbacks(mResetTextRunnable);
                // Removing and then re-posting keeps only one pending reset, so the timer
                // restarts: errors at 0 ms and 500 ms revert the text at 1500 ms, not 1000 ms.
                mErrorContent.postDelayed(mResetTextRunnable, ERROR_TIMEOUT_MILLIS);
            }else{
                if(!mCreatedView) {
                    return;
                }
                mIcon.setImageResource(R.drawable.ic_fingerprint_error);
                mErrorContent.setText("再试一次");
                mErrorContent.setTextColor(mErrorContent.getResources().getColor(R.color.terra_cotta, null));
                mErrorContent.removeCallbacks(mResetTextRunnable);
                mErrorContent.postDelayed(mResetTextRunnable, ERROR_TIMEOUT_MILLIS);
            }

        }else if(nerrtype == 2){

            if (mErrorContent != null) {
                if(!mCreatedView) {
                    return;
                }
                mIcon.setImageResource(R.drawable.ic_fingerprint_error);
                mErrorContent.setText("再试一次");
                mErrorContent.setTextColor(mErrorContent.getResources().getColor(R.color.terra_cotta, null));
                mErrorContent.removeCallbacks(mResetTextRunnable);
                mErrorContent.postDelayed(mResetTextRunnable, ERROR_TIMEOUT_MILLIS);
            }



        }
    }

    
    public void setMdfp(mdfp _mdfp){
        this.mdfp = _mdfp;
    }

    public FingerprintDialog(@NonNull Context context) {
        // setContentView and initViews run here, so the views exist before any caller can use the
        // dialog.
        super(context, android.R.style.Theme_Material_Light_Dialog);
        setContentView(R.layout.fingerprint_dialog_container);
        initViews();
    }

    /*
   * 初始化显示界面
   * */
    public void initViews(){

        mIcon = (ImageView) findViewById(R.id.fingerprint_icon);
        mErrorContent = (TextView) findViewById(R.id.fingerprint_status);
        mSecondDialogButton = (Button) findViewById(R.id.second_dialog_button);
        mSecondDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancels authentication; this button does not dismiss the dialog.
                goToBackup();
            }
        });
        //默认
        resetView();
        mCreatedView = true;

    }


    public final class ResetTextRunnable implements Runnable {

        @RequiresApi(api = 23)
        @Override
        public void run() {
            mErrorContent.setTextColor(mErrorContent.getResources().getColor(R.color.dark_gray, null));
            mErrorContent.setText(R.string.fingerprint_touch);
            mIcon.setImageResource(R.drawable.ic_fingerprint_touch);
        }
    }

    //取消认证
    private void goToBackup() {

        if(mdfp!=null){
            mdfp.cancelauth();
        }
    }
    private void resetView(){
        if (mIcon != null) {
            mIcon.setImageResource(R.drawable.ic_fingerprint_touch);
            mErrorContent.setText(R.string.fingerprint_touch);
            mSecondDialogButton.setText("取消");
        }
    }

    @Override
    public void show(){
        super.show();
        // Runs after super.show so a reopened dialog starts from the touch prompt, not from the
        // last success or error.
        resetView();
    }
}
