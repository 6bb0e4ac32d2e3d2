/*
 * Shows one app-wide, non-cancelable dialog containing the loading GIF, held by the single enum
 * instance. create and dismiss are synchronized and share isLoading and dialog. create does
 * nothing while a dialog is up, so each create must be matched by dismiss before another dialog
 * can appear.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bravero.im.R;
import com.bravero.im.util.Logger;
import com.bravero.im.view.GifView;

/**
 * Description: 自定义的loading
 */
public enum  LoadingHelper {
    INSTANCE;
    /**
     * These fields live in the enum singleton, so they are shared by every activity that uses it.
     */
    public Dialog dialog;
    public boolean isLoading=false;
    public  MyFrameLayout mFrameLayout;

    public synchronized void create(Activity context) {
        // create returns silently for a null or finishing activity, or while a dialog is already
        // showing.
        if (context == null || context.isFinishing()||isLoading) {
            return;
        }
        mFrameLayout = new MyFrameLayout(context);
        FrameLayout.LayoutParams abslp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        GifView gifView = new GifView(context);
        gifView.setVisibility(View.VISIBLE);
        gifView.setMovieResource(R.drawable.loading );
        FrameLayout.LayoutParams FlayoutParams1 = new FrameLayout.LayoutParams(200, 200);
        gifView.setLayoutParams(abslp);
        FlayoutParams1.gravity = Gravity.CENTER;
        dialog = new Dialog(context, R.style.dialog);
        // The dialog content is the GIF view, sized 200 by 200 and centred.
        dialog.setContentView(gifView, FlayoutParams1);
        dialog.setCancelable(false);
        dialog.show();
        isLoading = true;
    }

  public synchronized void  dismiss(Activity context){
        // Clears the loading state and drops the activity-bound views even if the activity is
        // finishing or the dialog is no longer showing.
        if(isLoading){
            if(dialog!=null&&dialog.isShowing()){
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // Errors while dismissing are logged, and the state is reset regardless.
                    Logger.ex(e);
                }
            }
            dialog=null;
            mFrameLayout=null;
            isLoading=false;
        }

  }

    public class  MyFrameLayout extends FrameLayout{

        public MyFrameLayout(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true consumes every touch that reaches this layout.
            return true;
        }
    }
}
