/*
 * Resolves and memoizes reflective handles to Okio classes and methods inside one package, so each
 * member is looked up once per package. Each getter loads its class by Class.forName on
 * "<package>.<ClassName>" and stores the result in a field. A missing class or member throws
 * ClassNotFoundException, NoSuchFieldException or NoSuchMethodException. Buffer-based getters
 * serve packages whose RealBufferedSource has request(long), and OkBuffer-based getters serve the
 * others.
 */
package com.melvotra.android.network;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.MessageFormat;

public class OkioReflectionCache {

    /**
     * The Okio package prefix passed to Class.forName, for example "okio".
     */
    public String packageName;

    public Class<?> bufferedSourceClass;
    public Class<?> bufferClass;
    public Field thisOuterField;
    public Method bufferSizeMethod;
    public Method bufferMethod;
    public Method requireMethod;
    public Method readStringMethod;
    public Method bufferCloneMethod;
    public Method okBufferReadBytesMethod;
    public Method okBufferSizeMethod;
    public Method okBufferCloneMethod;
    public Class<?> okBufferClass;
    public Method requestMethod;
    /**
     * Set once request(long) is found absent, so later calls return null without repeating the
     * lookup.
     */
    public boolean requestMethodMissing;

    public OkioReflectionCache(String packageName){
        this.packageName = packageName;
    }

    /**
     * this$0 is the field through which the inner class RealBufferedSource$1 refers to its
     * enclosing instance. It is not public, so setAccessible is required.
     */
    public Field getThisOuterField() throws ClassNotFoundException, NoSuchFieldException {

        if (thisOuterField == null) {
            // MessageFormat puts the package into {0}; "okio" gives okio.RealBufferedSource$1.
            Class<?> innerCls = Class.forName(MessageFormat.format("{0}.RealBufferedSource$1", packageName));
            thisOuterField = innerCls.getDeclaredField("this$0");
            thisOuterField.setAccessible(true);
        }

        return thisOuterField;
    }

    /**
     * Returns null instead of throwing when request(long) is absent, which readBodyReflectively
     * uses to choose the require path. ClassNotFoundException still propagates.
     */
    public Method getRequestMethod() throws ClassNotFoundException {
        if (requestMethodMissing) {
            return null;
        }

        try {
            if (requestMethod == null) {
                Class<?> bufferSourceClass = getBufferedSourceClass();
                // getMethod finds public methods only, including inherited ones.
                requestMethod = bufferSourceClass.getMethod("request", long.class);
            }
        } catch (NoSuchMethodException ex) {
            requestMethodMissing = true;
            return null;
        }

        return requestMethod;
    }

    public Method getBufferMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (bufferMethod == null) {
            Class<?> bufferSourceClass = getBufferedSourceClass();
            bufferMethod = bufferSourceClass.getMethod("buffer");
        }

        return bufferMethod;
    }

    public Method getRequireMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (requireMethod == null) {
            Class<?> bufferSourceClass = getBufferedSourceClass();
            requireMethod = bufferSourceClass.getMethod("require", long.class);
        }

        return requireMethod;
    }

    public Method getReadStringMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (readStringMethod == null) {
            Class<?> bufferClass = getBufferClass();
            readStringMethod = bufferClass.getMethod("readString", Charset.class);
        }

        return readStringMethod;
    }

    public Method getBufferCloneMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (bufferCloneMethod == null) {
            Class<?> bufferClass = getBufferClass();
            bufferCloneMethod = bufferClass.getMethod("clone");
        }

        return bufferCloneMethod;
    }

    public Method getBufferSizeMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (bufferSizeMethod == null) {
            Class<?> bufferClass = getBufferClass();
            bufferSizeMethod = bufferClass.getMethod("size");
        }

        return bufferSizeMethod;
    }

    public Method getReadBytesMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (okBufferReadBytesMethod == null) {
            Class<?> bufferClass = getOkBufferClass();
            // getDeclaredMethod finds only methods declared on OkBuffer itself, including
            // non-public ones, which is why setAccessible follows.
            okBufferReadBytesMethod = bufferClass.getDeclaredMethod("readBytes", long.class);
            okBufferReadBytesMethod.setAccessible(true);
        }

        return okBufferReadBytesMethod;
    }

    public Method getOkBufferCloneMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (okBufferCloneMethod == null) {
            Class<?> bufferClass = getOkBufferClass();
            okBufferCloneMethod = bufferClass.getMethod("clone");
        }

        return okBufferCloneMethod;
    }

    public Method getOkBufferSizeMethod() throws ClassNotFoundException, NoSuchMethodException {
        if (okBufferSizeMethod == null) {
            Class<?> bufferClass = getOkBufferClass();
            okBufferSizeMethod = bufferClass.getMethod("size");
        }

        return okBufferSizeMethod;
    }

    /**
     * Loaded once per instance; the Buffer and OkBuffer getters below follow the same pattern.
     */
    public final Class<?> getBufferedSourceClass() throws ClassNotFoundException {
        if (bufferedSourceClass == null) {
            bufferedSourceClass = Class.forName(MessageFormat.format("{0}.RealBufferedSource", packageName));
        }

        return bufferedSourceClass;
    }

    public final Class<?> getBufferClass() throws ClassNotFoundException {
        if (bufferClass == null) {
            bufferClass = Class.forName(MessageFormat.format("{0}.Buffer", packageName));
        }

        return bufferClass;
    }

    public final Class<?> getOkBufferClass() throws ClassNotFoundException {
        if (okBufferClass == null) {
            okBufferClass = Class.forName(MessageFormat.format("{0}.OkBuffer", packageName));
        }

        return okBufferClass;
    }
}
