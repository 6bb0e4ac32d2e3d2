/*
 * Base type for the modules the router looks up by name; each one handles an action name with a
 * parameter map and reports through the callback.
 */
package com.bravero.framework.hzfmodulestudio;

import com.bravero.framework.common.types.HZFCallback1;

import java.util.Map;

/**
 * 模块：按动作名处理参数，结果交给callback
 */
public abstract class HZFModule {
    public abstract void process(String action, Map<String, Object> params, HZFCallback1<Object> callback);
}
