/*
 * Wraps one tracked window, either a Window or a PopupWindow, together with its root view, and
 * holds both weakly. The constructor captures what the target had before hooking: its
 * Window.Callback, or the popup's private touch interceptor read by reflection. installHook then
 * swaps in a TrackingWindowCallback or a TapTouchListener built around this hook, and recordTouch
 * passes touches on to the gesture tracker.
 */
package com.melvotra.android.model;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.melvotra.android.util.ApplicationHolder;

import java.lang.ref.WeakReference;

public class WindowHook {
    public WeakReference targetRef;
    public WeakReference viewRef;
    public Window.Callback originalCallback;
    public View.OnTouchListener originalTouchListener;
    public WindowHook(Object target, View view) throws Exception {
        targetRef = new WeakReference(target);
        viewRef=new WeakReference(view);
        if (target!=null){
            if (target instanceof Window) {
                originalCallback = ((Window) target).getCallback();
            } else if (target instanceof PopupWindow) {
                originalTouchListener=(View.OnTouchListener) ApplicationHolder.getFieldValue(target, "mTouchInterceptor");
            }
        }
    }

    public View getView(){
        return (View)viewRef.get();
    }

    public Window getWindow(){
        Object type = targetRef.get();
        if (type instanceof Window) {
            return (Window) type;
        }
        return null;
    }

    public void installHook(){
        Object type = targetRef.get();
        if(type instanceof Window) {
            Window window = (Window) type;
            // Checks the callback captured at construction, not the window's current one, so a
            // window that already had a tracking callback when this hook was built is left alone.
            if (!(getOriginalCallback() instanceof TrackingWindowCallback)) {
                window.setCallback(new TrackingWindowCallback(this));
            }
        }else if (type instanceof PopupWindow){
            if(!(originalTouchListener instanceof TapTouchListener)){
                ((PopupWindow) type).setTouchInterceptor(new TapTouchListener(this));
            }
        }


    }

    public Window.Callback getOriginalCallback() {
        return originalCallback;
    }

    public boolean isWindowTarget() {
        Object target=targetRef.get();
        // True only for a Window still referenced whose captured callback ViewUtils classifies as
        // an alert dialog.
        return target instanceof Window &&
                ViewUtils.isAlertDialog(getOriginalCallback());
    }
    public Object getTarget(){
        return targetRef.get();
    }

    public void recordTouch(MotionEvent event){
        // getView may return null after collection, and the tracker then receives that null.
        GestureTracker.getInstance().feedTouchEvent(event, getView());
    }

    public void setOriginalCallback(Window.Callback originalCallback) {
        this.originalCallback = originalCallback;
    }
}
