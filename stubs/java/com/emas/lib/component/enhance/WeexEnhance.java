// Stand-in for Alibaba EMAS Weex enhancements (not served): they live in the Weex engine, which is a
// stand-in here, so init does nothing.
package com.emas.lib.component.enhance;

public class WeexEnhance {
    public static void init() {
    }
}
