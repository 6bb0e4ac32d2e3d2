// Stand-in for the Weex SDK (not served on Maven Central): a component's ref, type and attributes from the page.
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData {
    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final Map<String, Object> attrs = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public String getComponentType() {
        return mComponentType;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
