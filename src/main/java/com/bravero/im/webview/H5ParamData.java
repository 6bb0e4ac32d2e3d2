/*
 * Holds one request from a page in a WebView and sends results back by evaluating JavaScript on
 * the activity's UI thread. getParam parses the raw parameter string with fastjson.
 * sendSuccessResult and sendFailResult build a JSON object and pass it through callback to the
 * page's nativeCallJs with the stored event id. fireEvent calls nativeFireEvent for events that
 * carry no event id.
 */
package com.bravero.im.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class H5ParamData {
    public Activity activity;
    public WebView webview;
    public String eventId;
    public String paramString;

    public H5ParamData(Activity activity,WebView webview,String eventId,String paramString){
        this.activity = activity;
        this.webview = webview;
        this.eventId = eventId;
        this.paramString = paramString;
    }

    public void fireEvent(String eventName,JSONObject param) {
        // evaluateJavascript must run on the UI thread.
        this.activity.runOnUiThread(() -> this.webview.evaluateJavascript("javascript:nativeFireEvent('" + eventName + "'," + param.toString() + ");",null));

    }

    /**
     * Returns true once the script is posted, because evaluation happens later on the UI thread; a
     * failing script still yields true.
     */
    private boolean callback(JSONObject param) {
        try {
            this.activity.runOnUiThread(() -> this.webview.evaluateJavascript("javascript:nativeCallJs(" + param.toString() + ",'" + this.eventId + "',false);",null));

            return true;
        }
        catch (Exception ignored) {

        }
        return false;
    }

    public String getEventId() {
        return this.eventId;
    }

    /**
     * Returns null when paramString cannot be parsed as JSON.
     */
    public JSONObject getParam() {
        try {
            return JSON.parseObject(this.paramString);
        }
        catch (Exception ignored) {
            return null;
        }
    }

    /**
     * For example, code 2 with "busy" sends {"error":2,"errorMessage":"busy"}; the delivery result
     * is discarded.
     */
    public void sendFailResult(int errorCode,String errorMessage) {
        JSONObject json = new JSONObject();
        json.put("error", errorCode);
        json.put("errorMessage", errorMessage);
        this.callback(json);
    }

    /**
     * Changes the caller's object itself, so {"name":"a"} becomes {"name":"a","error":0} before it
     * is sent.
     */
    public boolean sendSuccessResult(JSONObject param) {
        param.put("error", 0);
        return this.callback(param);
    }

    public boolean sendSuccessResult() {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return this.sendSuccessResult(json);
    }
}
