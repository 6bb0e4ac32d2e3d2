/*
 * Covers an activity with a full-screen, touch-absorbing overlay that shows a centered loading
 * GIF, and removes it again. create must run before dismiss, because dismiss works on the
 * mFrameLayout that create adds to the activity's content view.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bravero.im.R;
import com.bravero.im.view.GifView;

@SuppressWarnings("unused")
public class ProgressBarHelper {
    public MyFrameLayout mFrameLayout;

    public void create(Activity activity) {
        mFrameLayout = new MyFrameLayout(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GifView gifView = new GifView(activity);
        gifView.setVisibility(View.VISIBLE);
        gifView.setMovieResource(R.drawable.loading);
        // These 200 by 200 pixel centered params are passed to addView below and replace the
        // match-parent params set on the GifView just before.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(200, 200 );
        gifView.setLayoutParams(params);
        frameLayoutParams.gravity = Gravity.CENTER;
        mFrameLayout.addView(gifView, frameLayoutParams);
        activity.addContentView(mFrameLayout, params);
    }

    /**
     * Expects the overlay to still be attached, because getParent() returns null once it has been
     * removed.
     */
    public void dismiss() {
        mFrameLayout.setVisibility(View.GONE);
        ViewGroup viewGroup = (ViewGroup) mFrameLayout.getParent();
        viewGroup.removeView(mFrameLayout);
    }

    // Full-screen overlay that swallows all touches while loading
    public class MyFrameLayout extends FrameLayout {
        public MyFrameLayout(@NonNull Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
