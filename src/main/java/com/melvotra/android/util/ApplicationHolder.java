/*
 * Keeps the Application in a static field, set directly or found through ActivityThread's
 * currentApplication the first time it is asked for; getContext and other SDK singletons depend on
 * it. The field helpers walk the class hierarchy with findField, make the field accessible, and
 * turn any failure into null, a default or false instead of an exception. findMethod returns
 * declared methods, also non-public ones, optionally searching superclasses.
 */
package com.melvotra.android.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds the running Application by itself (ActivityThread.currentApplication) and holds the
 * reflection helpers the SDK uses on framework objects.
 */
public final class ApplicationHolder {

    /**
     * Read and filled under getApplication's lock, but setApplication writes it without that lock.
     */
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    @SuppressLint("PrivateApi")
    public static synchronized Application getApplication() {
        // A failed lookup leaves the field null, so the reflection is tried again on the next
        // call.
        if (application == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method current = activityThread.getMethod("currentApplication");
                // currentApplication is static, hence the null receiver; it can give null when no
                // application is bound yet.
                application = (Application) current.invoke(null);
            } catch (Throwable t) {
                Logger2.warn("cannot find the application: " + t);
            }
        }
        return application;
    }

    public static Context getContext() {
        Application app = getApplication();
        return app == null ? null : app.getApplicationContext();
    }

    /**
     * The field is looked up on the object's class and its superclasses. Any failure gives null.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        return getFieldValue(obj, fieldName, null);
    }

    public static Object getFieldValue(Object obj, String fieldName, Object defaultValue) {
        try {
            // A field that holds null also gives the default, so it cannot be told apart from a
            // missing field.
            Object value = readField(obj, fieldName);
            return value == null ? defaultValue : value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static Object readField(Object obj, String fieldName) throws IllegalAccessException {
        // A null object gives a null class, so findField returns null and this returns null
        // without throwing.
        Field field = findField(obj == null ? null : obj.getClass(), fieldName);
        return field == null ? null : field.get(obj);
    }

    public static boolean setFieldValue(Object obj, String fieldName, Object value) {
        try {
            // A null object throws here and is caught below, so the result is false.
            Field field = findField(obj.getClass(), fieldName);
            if (field == null) {
                return false;
            }
            field.set(obj, value);
            return true;
        } catch (Throwable t) {
            Logger2.debug("setFieldValue " + fieldName + " failed: " + t);
            return false;
        }
    }

    public static Field findField(Class<?> cls, String fieldName) {
        // Goes from the object's class upward; the nearest declaration wins, so a subclass field
        // hides one of the same name higher up.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            } catch (RuntimeException inaccessible) {
                return null;
            }
        }
        return null;
    }

    /**
     * Finds a method on cls (or, with searchSuper, its superclasses); obj's class is used when cls
     * is null.
     */
    public static Method findMethod(Object obj, Class<?> cls, String name, Class<?>[] args, boolean searchSuper)
            throws NoSuchMethodException {
        // getDeclaredMethod sees non-public methods of one class only; the result is not made
        // accessible, so invoking a non-public one is up to the caller.
        Class<?> c = cls != null ? cls : obj.getClass();
        while (c != null) {
            try {
                return c.getDeclaredMethod(name, args);
            } catch (NoSuchMethodException e) {
                // Without searchSuper, the first class's own exception is rethrown.
                if (!searchSuper) {
                    throw e;
                }
                c = c.getSuperclass();
            }
        }
        // Reached only after every superclass was tried with searchSuper set.
        throw new NoSuchMethodException(name);
    }
}
