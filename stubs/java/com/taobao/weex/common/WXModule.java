// Stand-in for the Weex SDK (not served on Maven Central): base of the native modules JS calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /** The page that created this module; set by the engine when it creates the module. */
    public WXSDKInstance mWXSDKInstance;
}
