package com.melvotra.android.model;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Framework classes that the window hooks test views against, looked up once by perform().
 */
public final class Checks {
    /** Class of a window's decor view; Void until found, so isInstance is false. */
    public static Class<?> decorViewClass = Void.class;
    /** Class of a PopupWindow's decor view. */
    public static Class<?> popupDecorViewClass = Void.class;

    public static synchronized void perform() {
        decorViewClass = find(Void.class, "com.android.internal.policy.DecorView", "com.android.internal.policy.PhoneWindow$DecorView");
        popupDecorViewClass = find(Void.class, "android.widget.PopupWindow$PopupDecorView", "android.widget.PopupWindow$PopupViewContainer");
    }

    public static Class<?> find(Class<?> fallback, String... names) {
        for (String name : names) {
            try {
                return Class.forName(name);
            } catch (Throwable ignored) {
            }
        }
        return fallback;
    }

    public static boolean isPopupView(View view) {
        return view != null && (popupDecorViewClass.isInstance(view) || view.getClass().getName().startsWith("android.widget.PopupWindow"));
    }

    /**
     * The item a menu row shows (its getItemData(), e.g. a MenuItem), or null for other views.
     */
    public static Object getItemData(View view) throws InvocationTargetException, IllegalAccessException {
        if (view == null) {
            return null;
        }
        Method method;
        try {
            method = view.getClass().getMethod("getItemData");
        } catch (NoSuchMethodException e) {
            return null;
        }
        return method.invoke(view);
    }
}
