// Stand-in for the Weex SDK (not served on Maven Central): the key-value storage of Weex pages.
package com.taobao.weex.appfram.storage;

import java.util.Map;

public interface IWXStorageAdapter {
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> data);
    }

    void setItem(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);
}
