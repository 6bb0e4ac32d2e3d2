package com.bravero.framework.hzfmodulestudio;

import android.net.Uri;

import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.network.HZFNetworkModuleWrapper;
import com.bravero.framework.securityimpl.HZFSecurityModuleWrapper;
import com.bravero.framework.storageimpl.HZFStorageModuleWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块路由：hzbmr://模块/动作，如 hzbmr://storage/readfile。
 * 模块 network、storage、security 分别由对应的 ModuleWrapper 处理。
 */
public class HZFModuleRouter {
    public static final String SCHEME = "hzbmr";
    /**
     * Keys are lower case, which matches createUri lower-casing the host; a lookup by any other
     * case would miss.
     */
    public static final Map<String, HZFModule> modules = new HashMap<>();

    static {
        modules.put("network", new HZFNetworkModuleWrapper());
        modules.put("storage", new HZFStorageModuleWrapper());
        modules.put("security", new HZFSecurityModuleWrapper());
    }

    public final String module;
    public final String action;
    public final Map<String, Object> params = new HashMap<>();

    private HZFModuleRouter(String module, String action) {
        this.module = module;
        this.action = action;
    }

    public static HZFModuleRouter createUri(String uriString) {
        Uri uri = Uri.parse(uriString);
        // The scheme comparison ignores case; a URI without a host, such as "hzbmr:foo", is
        // rejected.
        if (!SCHEME.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            throw new IllegalArgumentException("not a module uri: " + uriString);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        return new HZFModuleRouter(uri.getHost().toLowerCase(), path.startsWith("/") ? path.substring(1) : path);
    }

    public HZFModuleRouter addObject(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Runs the action; the module's result reaches callback (later, for network actions). */
    public void queryByUri(HZFCallback1<Object> callback) {
        HZFModule target = modules.get(module);
        if (target == null) {
            // An unknown module answers null synchronously instead of throwing.
            callback.call(null);
            return;
        }
        target.process(action, params, callback);
    }

    /** Runs the action and returns the result the module gave before returning, else null. */
    public Object queryObjectByUri() {
        final Object[] result = new Object[1];
        // This captures a value only if the module calls back before process returns. With an
        // asynchronous module, result[0] is still null when it is read, and the later callback
        // writes into the discarded array.
        queryByUri(value -> result[0] = value);
        return result[0];
    }
}
