/*
 * Static helpers for walking and measuring a view hierarchy. They collect views by class or class
 * name, count and pick views shown on screen, compute on-screen bounds, hit-test a screen point
 * and judge whether a view reacts to input. collectMatchingViews does the tree walk that
 * findViewsByClass and countVisibleViews build on, and getScreenBounds supplies the rectangles
 * ViewPositionComparator compares. Window and listener lookups read private framework fields by
 * reflection.
 */
package com.melvotra.android.model;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.ViewInfoHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewUtils {
    /**
     * Scratch buffer reused by every getScreenBounds call; each call overwrites its contents.
     */
    public static final int[] ROOT_LOCATION = new int[2];


    /**
     * Walks the tree depth first. A matching view is added and not descended into, so matches
     * nested inside a matched group are not collected.
     */
    public static <T> void collectMatchingViews(View root, List<Object> filters, List<T> dest) {
        if (root != null) {
            if (matchesAnyClassOrName(root, filters)) {
                dest.add(( T) root);
            } else if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup)root;
                int childCount = group.getChildCount();

                for(int i = 0; i < childCount; ++i) {
                    collectMatchingViews(group.getChildAt(i), filters, dest);
                }
            }
        }

    }

    public static List findViewsByClass(View root, Class<?> type) {
        ArrayList filters = new ArrayList(1);
        ArrayList result = new ArrayList();
        filters.add(type);
        collectMatchingViews(root, filters, result);
        return result;
    }


    /**
     * For a decor view it reads the private mWindow field. For a popup decor view it reads this$0,
     * the outer instance held by an inner class. Other views, and lookups that fail, give null.
     */
    public static Object getViewWindow(View view) {
        Object result = null;

        try {
            if(Checks.decorViewClass.isInstance(view)) {
                Field windowField = Checks.decorViewClass.getDeclaredField("mWindow");
                windowField.setAccessible(true);
                Window window = (Window)windowField.get(view);
                result = window;
            } else if(Checks.popupDecorViewClass.isInstance(view)) {
                result = ApplicationHolder.getFieldValue(view, "this$0", (Object)null);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True when the view is enabled, clickable and has a listener, or when it can scroll in any
     * direction or is a scroll container. Despite their names, isClickAble holds isEnabled and
     * isInputButton holds isClickable.
     */
    public static boolean isInteractive(View v) {
        if(v != null) {
            boolean isClickAble = v.isEnabled();
            boolean isInputButton = v.isClickable();
            boolean isScrollableDown = v.canScrollVertically(1);
            boolean isScrollableUp = v.canScrollVertically(-1);
            boolean isScrollableLeft = v.canScrollHorizontally(-1);
            boolean isScrollableRight = v.canScrollHorizontally(1);
            boolean isScrollContainer = v.isScrollContainer();
            boolean hasClickListener = false;

            try {
                // Below API 16 hasClickListener stays false, so only the scroll checks can make a
                // view interactive.
                if(Build.VERSION.SDK_INT >= 16) {
                    if (v instanceof CompoundButton) {
                        // Check boxes and seek bars are judged by their change listeners, which
                        // are read by reflection, instead of by click listeners.
                        hasClickListener = ApplicationHolder.readField(v, "mOnCheckedChangeListener") != null;
                    } else if (v instanceof SeekBar) {
                        hasClickListener = ApplicationHolder.readField(v, "mOnSeekBarChangeListener") != null;
                    } else {
                        hasClickListener = v.hasOnClickListeners();
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if(isClickAble && isInputButton && hasClickListener) {
                return true;
            } else if(isScrollableUp || isScrollableDown || isScrollableLeft || isScrollableRight || isScrollContainer) {
                return true;
            }
        }

        return false;
    }

    public static boolean isVisibleOnScreen(View view) {
        if(view == null) {
            return false;
        } else if(!view.isShown()) {
            return false;
        } else {
            Rect examineRect = new Rect();
            view.getGlobalVisibleRect(examineRect);
            // Screen size comes from the application context's display metrics.
            Resources resources = ApplicationHolder.getContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Rect screenRect = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Example: a visible rect of (0, 1900, 100, 2000) on a 1080 by 1920 screen overlaps,
            // so the result is true; a rect wholly below 1920 gives false.
            return examineRect.intersect(screenRect);
        }
    }

    /**
     * Counts shown instances among those collectMatchingViews finds, so instances nested inside
     * another instance are not counted.
     */
    public static int countVisibleViews(View parent, Class<?> viewType) {
        List views = findViewsByClass(parent, viewType);
        int count = 0;
        if(views != null && !views.isEmpty()) {
            Iterator iterator = views.iterator();

            while(iterator.hasNext()) {
                View view = (View)iterator.next();
                if(view.isShown()) {
                    ++count;
                }
            }
        }

        return count;
    }

    /**
     * Class filters match subclasses through isInstance. String filters match only the view's
     * exact fully qualified class name, ignoring case.
     */
    public static boolean matchesAnyClassOrName(View view, List<Object> filters) {
        Iterator iterator = filters.iterator();

        while(iterator.hasNext()) {
            Object filter = iterator.next();
            if(filter instanceof Class) {
                if(((Class)filter).isInstance(view)) {
                    return true;
                }
            } else if(filter instanceof String && filter.toString().equalsIgnoreCase(view.getClass().getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first view in list order that intersects the screen and has a non-zero width and
     * height, or null.
     */
    public static <T extends  View> T firstVisibleView(List<T> views) {
        if(views != null && !views.isEmpty()) {
            Iterator iterator = views.iterator();

            while(iterator.hasNext()) {
                View view = (View)iterator.next();
                if(isVisibleOnScreen(view) && view.getWidth() > 0 && view.getHeight() > 0) {
                    return ( T)view;
                }
            }
        }

        return null;
    }

    /**
     * Offsets the global visible rect by the root view's position on screen. Example: a visible
     * rect (0, 100, 200, 300) with the root at (0, 50) gives (0, 150, 200, 350). A null view gives
     * an empty rect.
     */
    public static Rect getScreenBounds(View view) {
        Rect rect = new Rect();
        if(view != null) {
            view.getGlobalVisibleRect(rect);

            View rootView = view.getRootView();
            rootView.getLocationOnScreen(ROOT_LOCATION);
            rect.offset(ROOT_LOCATION[0], ROOT_LOCATION[1]);
        }

        return rect;
    }

    public static boolean isAlertDialog(Window.Callback callback) {
        // Matches framework AlertDialog subclasses, but the AndroidX and support dialogs only by
        // their exact class names.
        if(callback != null && (callback instanceof AlertDialog || callback.getClass().getName().equalsIgnoreCase("androidx.appcompat.app.AlertDialog") || callback.getClass().getName().equalsIgnoreCase("android.support.v7.app.AlertDialog"))) {
            return true;
        }

        return false;
    }

    /**
     * Returns the deepest view containing the screen point, or null. Bottom navigation items, tab
     * views, navigation views and spinners are returned whole, without searching their children. A
     * child hit is returned even when it lies outside its parent's bounds.
     */
    public static View findViewAt(View view, float x, float y) {
        if(view == null) {
            return null;
        } else {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left  =location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();

            if(view instanceof ViewGroup && !ViewInfoHelper.isBottomNavigationItem(view) && ViewInfoHelper.getTabObject(view) == null && !ViewInfoHelper.isNavigationView(view)  && !(view instanceof Spinner)) {
                ViewGroup group = (ViewGroup)view;
                int childCount = group.getChildCount();

                // Children are checked from the topmost one down
                if(childCount > 0) {
                    for(int i = childCount - 1; i >= 0; --i) {
                        View child = findViewAt(group.getChildAt(i), x, y);
                        if(child != null) {
                            return child;
                        }
                    }
                }
            }

            // Edges are exclusive. Example: a view at left 100 with width 50 misses at x 100 and x
            // 150 and hits at x 101.
            if(left >= x || top >= y || right <= x || bottom <= y) {
                return null;
            }

            return view;
        }
    }
}
