/*
 * Holds one fastjson JSONObject of parameters, which stays null until setDataList is called.
 */
package com.bravero.im.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * Weex 页面打开原生页面时传入的请求数据（weex_data），dataList 为业务参数。
 */
public class WeexRequest {
    private JSONObject dataList;

    public JSONObject getDataList() {
        return dataList;
    }

    public void setDataList(JSONObject dataList) {
        this.dataList = dataList;
    }
}
