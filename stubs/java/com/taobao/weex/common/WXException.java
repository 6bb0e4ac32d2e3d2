// Stand-in for the Weex SDK (not served on Maven Central): the registration error.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
