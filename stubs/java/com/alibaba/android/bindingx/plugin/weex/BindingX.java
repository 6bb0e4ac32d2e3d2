// Stand-in for BindingX's Weex plug-in (not served on Maven Central): registers its "bindingx" module. The
// expression-binding engine itself is not here; the module has no methods.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class BindingX extends WXModule {
    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", BindingX.class);
    }
}
