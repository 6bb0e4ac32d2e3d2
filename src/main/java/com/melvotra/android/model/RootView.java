/*
 * Pairs a window root view with its layout params; the view is held weakly, so getView returns
 * null once it is garbage-collected.
 */
package com.melvotra.android.model;

import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class RootView
{
    public final WindowManager.LayoutParams layoutParams;
    public final WeakReference<View> viewRef;

    public RootView(View view, WindowManager.LayoutParams layoutParams)
    {
        this.viewRef = new WeakReference<View>(view);
        this.layoutParams = layoutParams;
    }

    public View getView() {
        return viewRef.get();
    }

}
