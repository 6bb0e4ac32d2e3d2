/*
 * Process-wide holder that hands objects between components by string key, keeping each only
 * through a WeakReference so it can be collected if nothing else holds it; setData must come
 * before getData, and a read removes the entry, so each stored value can be taken once.
 */
package com.bravero.im.helper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 维护用于大数据共享的对象
 */
public class BigDataHolder {

    /**
     * Values are weak references, so a caller must keep its own strong reference until the
     * receiver has called getData.
     */
    public Map<String, WeakReference> dataList = new HashMap<>();

    public static volatile BigDataHolder instance;

    public static BigDataHolder getInstance() {
        if (null == instance) {
            synchronized (BigDataHolder.class) {
                if (null == instance) {
                    instance = new BigDataHolder();
                }
            }
        }
        return instance;
    }

    public boolean containKey(String key) {
        return dataList.containsKey(key);
    }

    public Object getData(String key) {

        // 取得对象
        WeakReference reference = dataList.get(key);

        if (reference == null) {
            return null;
        }

        // Returns null if the referent was already collected; the key is removed in that case too.
        Object objData = reference.get();
        dataList.remove(key);

        return objData;
    }

    public void setData(String key, Object data) {
        // 封装对象
        WeakReference reference = new WeakReference(data);
        dataList.put(key, reference);
    }
}
