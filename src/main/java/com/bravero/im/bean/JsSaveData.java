/*
 * Plain holder of a string key and value with getters and setters; both stay null until they are
 * set.
 */
package com.bravero.im.bean;

/**
 * 页面之间通过 EventBus 传递的键值：key 表示事件（RED_PACKET、contactUpdated、setLiveWeb 等），value 为数据。
 */
public class JsSaveData {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
