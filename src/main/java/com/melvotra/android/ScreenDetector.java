/*
 * Works out what the user is looking at from the topmost hooked window, and records it as a screen
 * name and type. detectScreen gets the top WindowHook from WindowMonitor and classifies it as
 * menu, popup, form or regular. It then sends menus to detectMenu and popups to detectPopup, and
 * names form and regular screens after the latest tracked activity. Every path goes through
 * updateScreen, which compares the candidate with the stored name and type held by the shared
 * singleton. Only a change is reported to ScreenTracker, so repeated detection of the same screen
 * adds nothing.
 */
package com.melvotra.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvotra.android.model.ScreenTracker;
import com.melvotra.android.model.ScreenType;
import com.melvotra.android.model.ViewUtils;
import com.melvotra.android.model.WindowHook;
import com.melvotra.android.model.WindowMonitor;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.ScreenNameUtils;
import com.melvotra.android.util.StringUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScreenDetector {

    /**
     * Lazily created by getInstance; the fields below are shared by every caller of that single
     * instance.
     */
    public static ScreenDetector instance;
    /**
     * Set only by updateScreen; null until the first update, and getScreenTypeOrdinal then reports
     * 0.
     */
    public ScreenType screenType;
    public String screenName;

    /**
     * Weak reference to the source last passed to updateScreen, so the detector does not keep that
     * object alive; while it is null every update counts as a change.
     */
    public WeakReference<Object> sourceRef;

    /**
     * Activity screen name last passed to addScreenInfo; starts empty so the first activity name
     * is always treated as new.
     */
    public String lastScreenName = "";

    /**
     * Both synchronized blocks lock the same monitor, which is reentrant, so they act as a single
     * lock around the lazy creation.
     */
    public static ScreenDetector getInstance() {
        synchronized (ScreenDetector.class) {
            synchronized (ScreenDetector.class) {
                if (instance == null) {
                    instance = new ScreenDetector();
                }
            }
        }

        return instance;
    }

    /**
     * Builds a name from the text of every non-empty TextView in the visible list rows; for
     * example, rows "Copy" and "Paste" give "Menu(Copy,Paste)".
     */
    public final void detectMenu(final WindowHook windowHook) throws Exception {

        View decorView = windowHook.getView();
        Rect visibleActionBarRect = ViewUtils.getScreenBounds(decorView);
        List<AbsListView> absListViews = ViewUtils.findViewsByClass(decorView, AbsListView.class);

        View menuRefView = ViewUtils.firstVisibleView(absListViews);

        // With no visible list view there is nothing to name, so the stored screen is left
        // unchanged.
        if (menuRefView == null) {

            Logger2.debug("Ignoring menu detection because can't find any visible list view");

            return;
        }

        List<String> menuButtonTitles = new ArrayList<>();

        for (View view : absListViews) {
            // Hidden or zero-sized lists are skipped so their stale rows do not leak into the menu
            // name.
            if (!ViewUtils.isVisibleOnScreen(view)
                    || view.getWidth() <= 0
                    || view.getHeight() <= 0) {

                continue;
            }
            AbsListView absListView = (AbsListView) view;
            // AbsListView children are only the rows currently attached, so off-screen menu items
            // are not included.
            for (int i = 0; i < absListView.getChildCount(); i++) {
                List<TextView> textViews = ViewUtils.findViewsByClass(absListView.getChildAt(i),
                        TextView.class);
                for (TextView textView : textViews) {
                    String menuButtonTitle = textView.getText().toString();
                    if (!TextUtils.isEmpty(menuButtonTitle)) {
                        menuButtonTitles.add(menuButtonTitle);
                    }
                }
            }
        }

        StringBuilder menuTitle = new StringBuilder(menuButtonTitles.size() * 50);

        for (String title : menuButtonTitles) {

            menuTitle.append(title);

            menuTitle.append(",");
        }
        // Drops the trailing comma; if no titles were found the name becomes "Menu()".
        if (menuTitle.length() > 0) {
            menuTitle.setLength(menuTitle.length() - 1);
        }

        String menuName = String.format("Menu(%s)", menuTitle.toString());
        // Tracking happens only on a change, so detecting the same menu repeatedly records it
        // once.
        boolean screenUpdated = updateScreen(windowHook, menuName, ScreenType.SCREEN_MENU,
                visibleActionBarRect);
        if (screenUpdated) {
            ScreenTracker.getInstance().trackScreen(menuName,
                    0L, ScreenType.SCREEN_MENU, menuButtonTitles, visibleActionBarRect);
        }
    }

    public int getScreenTypeOrdinal() {
        if (screenType == null) {
            return 0;
        }
        return screenType.ordinal();
    }


    public void detectScreen() throws Exception {

        WindowHook windowHook = WindowMonitor.getInstance().getTopWindowHook();
        if (windowHook == null) {

            Logger2.warn("Cannot detect top most window");

            return;
        }

        ScreenType screenType = classifyScreen(windowHook);
        switch (screenType) {
            case SCREEN_MENU:
                detectMenu(windowHook);
                break;
            case SCREEN_POPUP:
                detectPopup(windowHook);
                break;
            case SCREEN_FORM:
            case SCREEN_REGULAR:
            // Form and regular screens are named after the latest activity, with no bounds rect.
            default: {
                Activity latestActivity = ActivityTracker.getLatestActivity();
                if (latestActivity != null) {
                    String screenName = ScreenNameUtils.getScreenName(latestActivity);
                    boolean screenUpdated = updateScreen(windowHook, screenName, screenType, null);
                    if (screenUpdated) {
                        // updateScreen also fires on a type change or after a menu or popup, so
                        // this second check stops re-adding an activity. For example, activity A,
                        // then a menu, then A again gives updateScreen true, but lastScreenName is
                        // still A, so A is skipped.
                        boolean isNewActivityScreen = isNewScreenName(screenName);


                        if (isNewActivityScreen) {

                            Logger2.debug("isNewActivityScreen screenName is:" + screenName);

                            // Recorded before addScreenInfo, so the next detection of the same
                            // activity is filtered even if tracking throws.
                            lastScreenName = screenName;
                            ScreenTracker.getInstance().addScreenInfo(screenName, ActivityTracker.getScreenTime(screenName), screenType, null, null, ActivityTracker.getScreenExtra(screenName), false, false);
                        }
                    }
                }
            }
            break;
        }
    }

    public String getLastScreenName() {
        return lastScreenName;
    }

    /**
     * The name is the dialog title, read by reflection through the mAlert and mTitle fields,
     * followed by the text of android.R.id.message. The visible button labels are tracked
     * alongside it.
     */
    public final void detectPopup(WindowHook windowHook) throws Exception {

        Window.Callback callback = windowHook.getOriginalCallback();
        if (windowHook.isWindowTarget() && ViewUtils.isAlertDialog(callback)) {
            View decorView = windowHook.getView();
            List<Button> buttons = ViewUtils.findViewsByClass(decorView, Button.class);

            Object alertController = ApplicationHolder.getFieldValue(callback, "mAlert");
            Object titleObject = ApplicationHolder.getFieldValue(alertController, "mTitle");
            String title = "";
            // The instanceof test already rejects null; non-text titles leave the title empty.
            if (titleObject != null && titleObject instanceof CharSequence) {
                title = titleObject.toString();
            }

            Object target = windowHook.getTarget();

            if (target instanceof Window) {
                Window dialogFrame = (Window) target;
                TextView message = (TextView) dialogFrame.findViewById(android.R.id.message);
                String messageStr = "";
                if (message != null) {
                    messageStr = message.getText().toString();
                }

                List<String> buttonList = new ArrayList<String>();
                for (Button b : buttons) {
                    // Only buttons that are shown and have a real size are listed, matching what
                    // the user can tap.
                    if (b == null || !b.isShown()
                            || b.getWidth() <= 0
                            || b.getHeight() <= 0) {
                        continue;
                    }

                    String bt = b.getText().toString();
                    buttonList.add(bt);
                }

                Rect visibleActionBarRect = ViewUtils.getScreenBounds(windowHook.getView());
                // Title and message are joined with no separator: "Delete" and "Are you sure?"
                // give "DeleteAre you sure?".
                String screenName = title + messageStr;

                boolean screenUpdated = updateScreen(windowHook, screenName,
                        ScreenType.SCREEN_POPUP, visibleActionBarRect);

                if (screenUpdated) {
                    ScreenTracker.getInstance().trackScreen(screenName,
                            0L, ScreenType.SCREEN_POPUP, buttonList, visibleActionBarRect);

                    Logger2.debugf("Found new auto screen: %s", screenName);
                }
            }
        } else {
            Logger2.debug("Ignoring popup detection because not a valid dialog");
        }
    }

    /**
     * Menu targets and PopupWindow targets count as menus, and a Window is judged by its callback.
     * A null hook or any other target is regular.
     */
    public final ScreenType classifyScreen(WindowHook windowHook) {

        if (windowHook == null) {
            return ScreenType.SCREEN_REGULAR;
        }

        Object target = windowHook.getTarget();
        if (target instanceof Menu) {
            return ScreenType.SCREEN_MENU;
        } else if (target instanceof Window) {
            Window.Callback callback = windowHook.getOriginalCallback();
            // Activities and alert dialogs are recognised directly; other callbacks may be
            // AppCompat wrappers. The unwrapped callback is stored back so later reads such as
            // detectPopup see the real one.
            if (!(callback instanceof Activity)
                    && !ViewUtils.isAlertDialog(callback)) {
                // unwrap AppCompat's WindowCallbackWrapper to reach the wrapped callback
                callback = unwrapCallback(callback);
                windowHook.setOriginalCallback(callback);
            }
            return determineScreenType(callback, windowHook.getView());
        } else if (target instanceof PopupWindow) {

            return ScreenType.SCREEN_MENU;
        } else {
            return ScreenType.SCREEN_REGULAR;
        }
    }

    /**
     * Never returns null: an unset name gives an empty string, and anything else passes through
     * StringUtils.normalize.
     */
    public String getScreenName() {
        return screenName == null ? "" : StringUtils.normalize(screenName);
    }

    public final boolean updateScreen(Object source,
                                      String screenName,
                                      ScreenType screenType,
                                      Rect rect) {

        String currentScreenName = this.screenName;

        // A change is any of: no stored name, no stored source, a different name or a different
        // type. A null candidate name is stored as null, so the following call always counts as a
        // change.
        boolean screenUpdated = currentScreenName == null
                || sourceRef == null
                || !currentScreenName.equals(screenName)
                || this.screenType != screenType;

        if (screenUpdated) {
            sourceRef = new WeakReference<>(source);
            this.screenName = screenName;
            this.screenType = screenType;
            if (rect != null) {
                int left = rect.left;
                int top = rect.top;
            }
        }

        return screenUpdated;
    }

    /**
     * Returns false only when both names are non-null and equal; a null argument is always new.
     */
    public final boolean isNewScreenName(String screenName) {
        if (screenName != null && lastScreenName != null && screenName.equals(lastScreenName)) {
            return false;
        }
        return true;
    }

    /**
     * An activity is a form when it has more than 2 visible EditTexts and 1 to 4 visible Buttons:
     * 3 fields with 2 buttons is a form, 3 fields with 5 buttons is regular. Time and date pickers
     * count as regular. Other alert dialogs are menus when they show a list and popups otherwise.
     * Anything else is regular.
     */
    public final ScreenType determineScreenType(Window.Callback callback, View decorView) {
        if (callback instanceof Activity) {
            if (ViewUtils.countVisibleViews(decorView, EditText.class) > 2) {
                int buttonCount = ViewUtils.countVisibleViews(decorView, Button.class);
                if (buttonCount > 0 && buttonCount < 5) {
                    return ScreenType.SCREEN_FORM;
                }
            }
        } else if (ViewUtils.isAlertDialog(callback)) {
            if (callback instanceof TimePickerDialog
                    || callback instanceof DatePickerDialog) {
                return ScreenType.SCREEN_REGULAR;
            }
            if (ViewUtils.countVisibleViews(decorView, AbsListView.class) > 0) {
                return ScreenType.SCREEN_MENU;
            } else {
                return ScreenType.SCREEN_POPUP;
            }
        }
        return ScreenType.SCREEN_REGULAR;
    }

    public final Window.Callback unwrapCallback(Window.Callback callback) {
        try {
            // If the AppCompat class cannot be loaded, the exception is swallowed and the callback
            // comes back unchanged.
            Class<?> windowCallbackWrapperType = Class.forName("androidx.appcompat.view.WindowCallbackWrapper");

            if (windowCallbackWrapperType.isInstance(callback)) {
                Class<?> classType = windowCallbackWrapperType;
                // Searches for mWrapped starting at the wrapper class and moving to each
                // superclass until Object, returning the first field that can be read.
                while (classType != Object.class && classType != null) {
                    try {
                        Field field = classType.getDeclaredField("mWrapped");
                        field.setAccessible(true);

                        return (Window.Callback) field.get(callback);
                    } catch (Exception ignore) {
                        classType = classType.getSuperclass();
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return callback;
    }
}
