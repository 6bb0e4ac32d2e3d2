// Stand-in for the Weex SDK (not served on Maven Central): requested image quality.
package com.taobao.weex.dom;

public enum WXImageQuality {
    LOW, NORMAL, HIGH, ORIGINAL, AUTO
}
