// Stand-in for the Weex SDK (not served on Maven Central): base of native components. It holds the page, the
// host view made by initComponentHostView, sets @WXComponentProp props, calls @JSMethod methods by name and
// sends events to the page.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXLogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    /** Makes the host view once. */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.mRef;
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public void fireEvent(String type) {
        fireEvent(type, new HashMap<>());
    }

    public void fireEvent(String type, Map<String, Object> params) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params);
    }

    /** Sets each prop through the method marked @WXComponentProp with its name; unknown props are ignored. */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> prop : props.entrySet()) {
            for (Method m : getClass().getMethods()) {
                WXComponentProp ann = m.getAnnotation(WXComponentProp.class);
                if (ann != null && ann.name().equals(prop.getKey()) && m.getParameterTypes().length == 1) {
                    call(m, prop.getValue());
                    break;
                }
            }
        }
    }

    /** Calls the @JSMethod method of that name, as a page's script would. */
    public void invokeMethod(String name, Object... args) {
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(JSMethod.class)
                    && m.getParameterTypes().length == args.length) {
                call(m, args);
                return;
            }
        }
        WXLogUtils.e("no @JSMethod " + name + " on " + getClass().getName());
    }

    private void call(Method m, Object... args) {
        Class<?>[] types = m.getParameterTypes();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = convert(args[i], types[i]);
        }
        try {
            m.invoke(this, values);
        } catch (ReflectiveOperationException e) {
            WXLogUtils.e(m.getName() + ": " + e.getCause());
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String s = String.valueOf(value);
        if (type == String.class) {
            return s;
        }
        if (type == Double.class || type == double.class) {
            return Double.valueOf(s);
        }
        if (type == Float.class || type == float.class) {
            return Float.valueOf(s);
        }
        if (type == Integer.class || type == int.class) {
            return (int) Double.parseDouble(s);
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(s);
        }
        return value;
    }
}
