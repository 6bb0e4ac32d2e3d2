/*
 * Finds Flutter rendering views in an Android view hierarchy and remembers them through static
 * weak references, so the tracker never keeps a view alive; clearReferences drops all three. The
 * remaining helpers use reflection to test whether Flutter classes can be loaded and to read a
 * field, declared or inherited, from an object.
 */
package com.melvotra.android.recording;

import android.view.View;
import android.view.ViewGroup;

import com.melvotra.android.util.Logger2;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.view.FlutterView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class FlutterViewTracker {
    public static WeakReference flutterViewRef;
    public static WeakReference flutterSurfaceRef;
    public static WeakReference flutterTextureRef;

    public FlutterViewTracker() {
    }

    /**
     * Depth-first: ViewGroups, including the root, are only descended into and never tested, while
     * leaf views are tested against all three types. A later match overwrites an earlier one, so
     * each reference ends on the last match in traversal order, and a reference is left unchanged
     * when no view of its type is found.
     */
    public static void scanViews(ViewGroup view) {
        for(int i = 0; i < view.getChildCount(); ++i) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                scanViews((ViewGroup)child);
            } else if (child != null) {
                Logger2.debug("FlutterViewProcess view is " + child.getClass().getName());
                if (child instanceof FlutterView) {
                    flutterViewRef = new WeakReference(child);
                }

                if (child instanceof FlutterSurfaceView) {
                    flutterSurfaceRef = new WeakReference(child);
                }

                if (child instanceof FlutterTextureView) {
                    flutterTextureRef = new WeakReference(child);
                }
            }
        }

    }

    public static boolean hasFlutterClasses() {
        return classExists("io.flutter.app.FlutterApplication") || classExists("io.flutter.embedding.android.FlutterView") || classExists("io.flutter.embedding.engine.FlutterJNI");
    }

    public static void clearReferences() {
        flutterSurfaceRef = null;
        flutterViewRef = null;
        flutterTextureRef = null;
    }

    /**
     * Returns null on any exception, including when findField finds nothing and returns null, or
     * when object is null.
     */
    public static Object getFieldValue(String fieldName, Object object) {
        try {
            Field field = findField(fieldName, object.getClass());
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            Logger2.debug("BugInsight", "error getFieldValue in flutter:", e);
            return null;
        }
    }

    // "flutterRenderer" also matches any field whose type is FlutterRenderer
    public static Field findField(String name, Class clazz) {
        // Walks from clazz up its superclasses, stopping before Object; within each class a name
        // match is checked before the renderer-type match, so the first qualifying field found
        // wins.
        Object target;
        for(target = clazz; target != Object.class; target = ((Class)target).getSuperclass()) {
            Field[] fields = ((Class)target).getDeclaredFields();

            for(int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                if (name.equals(field.getName())) {
                    return field;
                }

                if (name.equals("flutterRenderer") && field.getType().getName().equalsIgnoreCase(FlutterRenderer.class.getName())) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Class.forName also initializes the class when it is found.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
