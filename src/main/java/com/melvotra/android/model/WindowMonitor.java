/*
 * Tracks the app's top-level windows and hooks them for interaction recording. refreshWindows
 * reads every root view and its layout params from the framework's global window manager through
 * reflection and records a toast if the last root shows one. It then rebuilds windowHooks so that
 * entry i belongs to root view i, wrapping each window's callback, or hooking the menu items and
 * touch listeners inside popups that have no window. Afterwards it triggers screen detection and
 * records a rotate action when the cached orientation has changed. refreshWindows,
 * removeWindowHook and initWindowManager synchronize on the instance.
 */
package com.melvotra.android.model;

import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvotra.android.ScreenDetector;
import com.melvotra.android.encoder.TimerRegistry;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindowMonitor {
    /**
     * Set by getInstance under the class lock.
     */
    public static WindowMonitor instance;
    /**
     * Framework decor-view classes for this API level; the list is created before the lookups, so
     * a failed lookup leaves it with whatever was found before the failure.
     */
    public ArrayList<Class<?>> decorViewClasses=null;
    /**
     * Message view of the last toast recorded, so refreshes that still see the same toast do not
     * record it again.
     */
    public View lastToastView;
    /**
     * Index-aligned with the root views from the window manager: entry i belongs to root i, and a
     * null entry holds the place of a root whose window could not be found.
     */
    public final ArrayList<WindowHook>windowHooks;

    /**
     * The framework's global window manager, found lazily by initWindowManager and reused by later
     * getRootViews calls.
     */
    public Object windowManagerGlobal;

    /**
     * Starts as portrait, so the first check in any other orientation records a rotation.
     */
    public DeviceOrientation orientation;
    public WindowMonitor() {
        windowHooks=new ArrayList<>();
        orientation= DeviceOrientation.DEV_ORIENT_PORTRAIT;

        TimerRegistry.getInstance().getTimer("SystemEventsListener");
        TimerRegistry.getInstance().getTimer("SystemEventListener-Orientation");
        TimerRegistry.getInstance().getTimer("SystemEventListener-AppFrames");
        TimerRegistry.getInstance().getTimer("SystemEventListener-Windows");

        // Detect decor view classes (may differ between framework versions)
        try {
            decorViewClasses = new ArrayList<Class<?>>();
            // Android N and later, M, and older releases each name the decor view and popup
            // container classes differently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                decorViewClasses
                        .add(Class.forName("com.android.internal.policy.DecorView"));
                decorViewClasses
                        .add(Class.forName("android.widget.PopupWindow$PopupDecorView"));
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                decorViewClasses
                        .add(Class.forName("com.android.internal.policy.PhoneWindow$DecorView"));
                decorViewClasses
                        .add(Class.forName("android.widget.PopupWindow$PopupDecorView"));
            } else {
                decorViewClasses
                        .add(Class.forName("com.android.internal.policy.impl.PhoneWindow$DecorView"));
                decorViewClasses
                        .add(Class.forName("android.widget.PopupWindow$PopupViewContainer"));
            }
        } catch (Throwable e) {
            Logger2.warn("Cannot find decor view class");
        }


    }

    /**
     * Climbs to View itself, reads its private listener-info object and returns that object's
     * touch listener, or null when the listener info is unset. The view must be non-null; the
     * climb ends because View is an ancestor of every view class.
     */
    public static View.OnTouchListener getTouchListener(View view) throws IllegalAccessException {
        Class<?> cls = view.getClass();
        while (cls != View.class) {
            cls = cls.getSuperclass();
        }
        Field[] childfieds = cls.getDeclaredFields();
        for (Field field : childfieds) {
            if ("mListenerInfo".equals(field.getName())) {
                field.setAccessible(true);
                Object value = field.get(view);
                if (value != null) {
                    return (View.OnTouchListener)ApplicationHolder.getFieldValue(field.get(view),"mOnTouchListener");
                }
            }
        }
        return null;
    }
    /**
     * Only views that are shown and visible are handled, and only an existing touch listener is
     * wrapped, and only once; a view without a touch listener keeps none. Reflection failures are
     * printed and swallowed, so one bad view does not stop a hierarchy walk.
     */
    public static void hookTouchListener(View view){
        try {
            if (view.isShown() && view.getVisibility() == View.VISIBLE){
                View.OnTouchListener touchListener=getTouchListener(view);
                if(touchListener!=null) {
                    if(!(touchListener instanceof SafeTouchListener)) {
                        view.setOnTouchListener(new SafeTouchListener(touchListener));
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static WindowMonitor getInstance() {
        // Both blocks take the same reentrant class lock, so concurrent first calls still create
        // exactly one instance.
        synchronized (WindowMonitor.class) {
            synchronized (WindowMonitor.class) {
                if (instance == null) {
                    instance = new WindowMonitor();
                }
            }
            return instance;
        }
    }

    public WindowHook findWindowHook(View view){
        List<WindowHook>windowHooks=getWindowHooks();
        for (WindowHook hook : windowHooks) {
            // Compares by identity and skips null placeholders; the first match wins.
            if(hook!=null && hook.getView()==view){
                return hook;
            }
        }
        return null;
    }


    /**
     * Returns the root views paired by index with their layout params, or null when the global
     * manager has no view collection; failures in initWindowManager propagate to the caller.
     */
    public ArrayList<RootView> getRootViews() throws Exception {
        if (windowManagerGlobal == null) {
            initWindowManager();
        }
        ArrayList<RootView> rootViews=new ArrayList<>();
        Object oViews = ApplicationHolder.getFieldValue(windowManagerGlobal, "mViews");
        Object oParams = ApplicationHolder.getFieldValue(windowManagerGlobal, "mParams");
        if (oViews==null) return null;

        Object[] views=null;
        Object[] params=null;

        // Newer versions keep views and params in lists, older ones in arrays
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            List<View> list = (List<View>) oViews;
            views = list.toArray();
            List<WindowManager.LayoutParams>list_params=(List<WindowManager.LayoutParams>) oParams;
            params = list_params.toArray();
        } else {
            // Reached only on API 17 and 18: below 17, initWindowManager never finds the global
            // manager and throws.
            views = (Object[]) oViews;
            params=(Object[])oParams;
        }

        for(int i = 0; i < views.length; ++i)
        {
            // Process all the roots of windows
            View rootView = (View) views[i];
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) params[i];
            rootViews.add(new RootView(rootView, p));
        }
        return rootViews;
    }
    /**
     * Starts from the context's window service and peels off compatibility wrappers through their
     * private mWindowManager field until it reaches a WindowManagerImpl, then reads that object's
     * mGlobal field. An unrecognised wrapper, or an API level below 17, leaves the global handle
     * unset, and the method then throws.
     */
    public final synchronized void initWindowManager() throws Exception {
        Object windowManager = ApplicationHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
        Class<?> windowManagerImpl = Class.forName("android.view.WindowManagerImpl");
        if (windowManagerImpl == null)
            throw new Exception("Cannot find window manager class");

        // Find the right window manager implementation
        while (windowManager != null && !windowManagerImpl.isInstance(windowManager))
        {
            final String className = windowManager.getClass().getName();
            if (className.equals("android.view.WindowManagerImpl$CompatModeWrapper"))
            {
                // Well, yes we've found a wrapper. Let's uwrap it.
                windowManager = ApplicationHolder.getFieldValue(windowManager,"mWindowManager");
            }
            else
            {
                // Sorry, we cannot unwrap it - the wrapper implementation is unknown
                Logger2.info("Found unknown window manager: %s", className);
                windowManager = null;
                break;
            }
        }

        // Find the singleton instance of the window manager
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(windowManager!=null) {
                windowManagerGlobal = ApplicationHolder.getFieldValue(windowManager, "mGlobal");
            }
        }

        if (windowManagerGlobal == null)
            throw new Exception("Cannot get top-level window manager");
    }

    /**
     * Reads the tracker's orientation, which is at most about 500 ms old, and records a rotate
     * action when it differs from the last value seen; the new value is stored either way, and any
     * failure is only logged.
     */
    public final void checkOrientation() {
        try {
            DeviceOrientation actualOrientation = DisplayHelper.getOrientationTracker().getCurrentOrientation();

            if (actualOrientation != orientation) {
                InteractionRecorder.getInstance().recordAction(ActionType.ACTION_ROTATE,null,null,System.currentTimeMillis());
            }

            orientation = actualOrientation;
        } catch (Throwable e) {
            Logger2.warn("Error detecting orientation changes");
        }
    }

    /**
     * Scans from the highest index down and returns the first non-null entry; returns null when
     * the list is empty or holds only placeholders.
     */
    public WindowHook getTopWindowHook(){
        for (int i = windowHooks.size() - 1; i >= 0; i--)
        {
            WindowHook hook=windowHooks.get(i);
            if(hook!=null){
                return hook;
            }
        }
        return  null;
    }

    /**
     * Reuses the WindowHook already behind the window's TrackingWindowCallback when that hook was
     * built for this same root view, which keeps its captured original callback; otherwise it
     * builds a new hook. The hook is inserted at index i, shifting later entries up, and then
     * installed.
     */
    public final void addWindowHook(int i, Object window, View view) throws Exception {
        // Do not double-wrap a window that is already tracked for this root view
        WindowHook hook = null;
        if (window instanceof Window) {
            Window typedWindow = (Window) window;
            if (typedWindow.getCallback() instanceof TrackingWindowCallback) {
                TrackingWindowCallback windowCallback = (TrackingWindowCallback) typedWindow.getCallback();
                WindowHook window1 = windowCallback.getWindow();
                if (view.equals(window1.getView()))
                    hook = window1;
            }
        }
        if (hook == null) {
            // No wrapped window callback was detected, wrap the window
            hook = new WindowHook(window, view);
        }

        windowHooks.add(i,hook);
        hook.installHook();
    }

    public List<WindowHook> getWindowHooks() {
        // A read-only view over the live list, not a copy, so later refreshes show through it.
        return Collections.unmodifiableList(windowHooks);
    }

    /**
     * Re-reads the root views and rebuilds windowHooks entry by entry until it lines up with them,
     * then runs screen detection and the orientation check. Returns without changes when the
     * global manager exposes no view collection; reflection failures propagate.
     */
    public synchronized void refreshWindows() throws Exception {
        ArrayList<RootView> lRootViews;

        lRootViews = getRootViews();
        if (lRootViews == null) {
            return;
        }

        Object[] rootViewsArray = lRootViews.toArray();
        int viewCount = rootViewsArray.length;
        View[] rootViews = new View[viewCount];

        for (int i = 0; i < rootViewsArray.length; i++){
            rootViews[i]=((RootView)(rootViewsArray[i])).getView();
        }
        // The toast check runs on the fresh roots before any hook changes.
        checkToast(rootViews);

        // The bound is evaluated again on each pass as entries are added and removed. Example:
        // with roots [A] and hooks [hA, hB], i=0 replaces hA; i=1 is past the roots, so index 1 is
        // removed and i steps back to 0; on the next pass i=1 meets max(1,1)=1 and the loop ends
        // with one hook.
        for (int i = 0; i < Math.max(rootViews.length, windowHooks.size()); ++i)
        {
            // Removing the entry and stepping i back examines the same index again, which now
            // holds the next surplus entry.
            if (i >= rootViews.length)
            {
                // Window is gone
                removeWindowHook(i--);
            }
            else
            {
                View rootView = rootViews[i];
                Object window = ViewUtils.getViewWindow(rootView);

                if (window == null) {
                    Logger2.debug(String.format("Cannot get window for root view: %s", rootView.getClass().getName()));
                    // A popup root without a window still gets its menu items and touch listeners
                    // hooked, since it has no callback to wrap.
                    if(Checks.isPopupView(rootView)) {
                        if (rootView instanceof ViewGroup) {
                            hookChildren((ViewGroup) rootView);
                        }
                    }
                    // Inserting rather than replacing shifts any old entry right, and the trailing
                    // removals drop it. Example: with roots [P], where P has no window, and hooks
                    // [hX], i=0 gives [null, hX]; i=1 is past the roots, so hX is removed, leaving
                    // [null].
                    windowHooks.add(i, null);
                }
                else if (i >= windowHooks.size())
                {
                    Logger2.debug(String.format("add root view:%s, window:%s", rootView.getClass().getName(),window.getClass().getName()));
                    addWindowHook(i,window,rootView);
                }
                else
                {
                    // New window in place of the old one
                    removeWindowHook(i);
                    // Each existing slot is rebuilt on every refresh; addWindowHook reuses the
                    // earlier hook when the window still carries its tracking callback for this
                    // view.
                    addWindowHook(i, window, rootView);
                }
            }
        }

        // Runs after the hook list matches the current roots.
        ScreenDetector.getInstance().detectScreen();
        checkOrientation();

    }



    /**
     * Synchronized on the same instance lock as refreshWindows, which the calling thread already
     * holds when it calls this from there.
     */
    public final synchronized void removeWindowHook(int index) throws Exception{
        windowHooks.remove(index);
    }
    /**
     * Looks only at the last root view: a LinearLayout holding a TextView with
     * android.R.id.message is taken as a toast and its text is recorded. The same message view is
     * recorded only once, while a different view instance is recorded again, even with equal text.
     */
    public final void checkToast(Object[] rootViews){
        if (rootViews.length==0) return;
        View lastTop=(View)rootViews[rootViews.length-1];
        if(lastTop instanceof  LinearLayout){

            View viewMsg=lastTop.findViewById(android.R.id.message);
            if (viewMsg!=null && viewMsg instanceof TextView){
                if (lastToastView==viewMsg) return;

                String message = ((TextView) viewMsg).getText().toString();
                InteractionRecorder.getInstance().recordWidgetAction(
                        ActionType.ACTION_TOAST_SHOW
                        , message
                        , ""
                        , null
                        , System.currentTimeMillis()
                        , false);

                lastToastView=viewMsg;


            }
        }

    }

    /**
     * Walks a popup's descendants depth-first. A child whose item data is a MenuItem gets its
     * click listener wrapped. Every non-null child, whatever its type, then goes through
     * hookTouchListener, and child view groups are walked in turn. Reflection errors from the
     * item-data lookup are printed and the walk continues.
     */
    public void hookChildren(View view){
        if(view instanceof ViewGroup){
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                try {
                    Object o=Checks.getItemData(child);
                    if(o!=null) {
                        if(o instanceof MenuItem){
                            Logger2.info("popup", o.toString());
                            hookMenuItem((MenuItem)o);
                        }
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                if(child!=null) {
                    if (child instanceof ViewGroup)
                    {
                        hookTouchListener(child);
                        hookChildren((ViewGroup) child);
                    }
                    else if (child instanceof CompoundButton) {
                        hookTouchListener(child);
                    } else if (child instanceof Button) {
                        hookTouchListener(child);
                    } else if (child instanceof ImageButton) {
                        hookTouchListener(child);
                    }else if(child.getClass().getName().contains("ActionMenuItemView")){
                        hookTouchListener(child);
                    } else if (child instanceof EditText) {
                        hookTouchListener(child);
                    } else if (child instanceof SeekBar) {
                        hookTouchListener(child);
                    } else {
                        hookTouchListener(child);
                    }
                }
            }
        }
    }

    /**
     * Replaces the private "mClickListener" declared on the item's concrete class with one that
     * records a tap and then forwards to the previous listener, if there was one. The wrapper
     * always returns false, whatever the previous listener returned. An item already wrapped is
     * left as it is.
     */
    public static void hookMenuItem(MenuItem menuItem) throws IllegalAccessException {
        Field[] childfieds = menuItem.getClass().getDeclaredFields();
        for(Field field : childfieds ) {
            if ("mClickListener".equals(field.getName())) {
                field.setAccessible(true);
                MenuItem.OnMenuItemClickListener clickListener=(MenuItem.OnMenuItemClickListener)field.get(menuItem);
                // A listener declared in this class is the wrapper from an earlier refresh.
                if (clickListener != null && clickListener.getClass().getEnclosingClass() == WindowMonitor.class) continue;
                ApplicationHolder.setFieldValue(menuItem,"mClickListener", new MenuItem.OnMenuItemClickListener(){
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Logger2.info("popup", "item click:" + item.toString());
                        // The tap is recorded before the call is forwarded, so it is kept even if
                        // the previous listener throws.
                        InteractionRecorder.getInstance().recordWidgetAction(
                                ActionType.ACTION_TAP
                                , item.toString()
                                , ""
                                , null
                                , System.currentTimeMillis()
                                , false);
                        if(clickListener!=null){
                            clickListener.onMenuItemClick(item);
                        }
                        return false;
                    }
                });
            }
        }
    }


}
