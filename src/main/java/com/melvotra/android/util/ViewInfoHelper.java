package com.melvotra.android.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvotra.android.model.ViewNode;

/**
 * What a tapped view shows, and which navigation widgets count as one tap target.
 */
public final class ViewInfoHelper {

    public static boolean isBottomNavigationItem(View view) {
        return view != null && view.getClass().getName().contains("BottomNavigationItemView");
    }

    public static boolean isNavigationView(View view) {
        if (view == null) {
            return false;
        }
        String name = view.getClass().getName();
        return name.contains("NavigationMenuItemView") || name.endsWith(".NavigationView");
    }

    /**
     * The tab a TabLayout tab view stands for, or null for other views.
     */
    public static Object getTabObject(View view) {
        if (view == null || !view.getClass().getName().endsWith("TabLayout$TabView")) {
            return null;
        }
        return ApplicationHolder.getFieldValue(view, "tab");
    }

    /**
     * Content is the view's text, else its content description, else the first text inside it;
     * type is the view's simple class name.
     */
    public static ViewNode getElementInfo(View view) {
        if (view == null) {
            return new ViewNode("", "");
        }
        String content = textOf(view);
        return new ViewNode(content == null ? "" : content, view.getClass().getSimpleName());
    }

    public static String textOf(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                return text.toString();
            }
        }
        CharSequence description = view.getContentDescription();
        if (description != null && description.length() > 0) {
            return description.toString();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String childText = textOf(group.getChildAt(i));
                if (childText != null) {
                    return childText;
                }
            }
        }
        return null;
    }
}
