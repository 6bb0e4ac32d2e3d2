// Stand-in for the Weex SDK (not served on Maven Central): a component that holds child components.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /** Keeps the host view's parents from taking the touch events (while a child scrolls). */
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (getHostView() != null) {
            getHostView().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }
}
