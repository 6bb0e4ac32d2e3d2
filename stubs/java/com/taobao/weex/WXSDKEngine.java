// Stand-in for the Weex SDK (not served on Maven Central): start-up and the registry of native components and
// modules. The registry can be queried, and creates components and modules the way a page would.
package com.taobao.weex;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static volatile boolean initialized;
    private static InitConfig initConfig;
    private static IActivityNavBarSetter activityNavBarSetter;

    /**
     * Only records the config and marks the engine initialized. The SDK's initialize also starts
     * its JavaScript framework and wires up the adapters.
     */
    public static void initialize(Application app, InitConfig config) {
        if (initialized) {
            return;
        }
        initConfig = config;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static InitConfig getInitConfig() {
        return initConfig;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            throw new WXException("component type and class are required");
        }
        COMPONENTS.put(type, clazz);
        return true;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (TextUtils.isEmpty(name) || clazz == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(name, clazz);
        return true;
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : COMPONENTS.get(type);
    }

    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : MODULES.get(name);
    }

    /** Creates the registered component for data's type, with its host view and its attributes set as props. */
    public static WXComponent createComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data)
            throws WXException {
        Class<? extends WXComponent> clazz = getComponentClass(data.getComponentType());
        if (clazz == null) {
            throw new WXException("unknown component " + data.getComponentType());
        }
        try {
            WXComponent component = clazz.getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                    .newInstance(instance, parent, data);
            component.createView();
            component.updateProperties(data.getAttrs());
            return component;
        } catch (ReflectiveOperationException e) {
            throw new WXException("cannot create " + data.getComponentType() + ": " + e);
        }
    }

    /** Creates the registered module for a page. */
    public static WXModule createModule(String name, WXSDKInstance instance) throws WXException {
        Class<? extends WXModule> clazz = getModuleClass(name);
        if (clazz == null) {
            throw new WXException("unknown module " + name);
        }
        try {
            WXModule module = clazz.getConstructor().newInstance();
            module.mWXSDKInstance = instance;
            return module;
        } catch (ReflectiveOperationException e) {
            throw new WXException("cannot create module " + name + ": " + e);
        }
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }
}
