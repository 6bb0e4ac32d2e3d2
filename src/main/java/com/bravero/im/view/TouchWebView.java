/*
 * A WebView that tells its parent to stop intercepting at the start of each touch, so the page
 * gets the whole gesture before normal WebView handling.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在滚动布局里的 WebView：按下时不让父布局拦截触摸，页面自己滚动。
 */
public class TouchWebView extends WebView {

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only on DOWN: the request lasts for the rest of the gesture, so one call per gesture is
        // enough.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
