package cn.lansatec.util.net;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Sends with the content type given by the caller and hands the callback strings, not JSON.
 */
public class HttpManager$4 extends AsyncTask<Object, Object, String> {
    public final HttpManager.IBISDataCallBack callback;
    public final String contentType;
    public final String param;
    public final String url;

    public HttpManager$4(String url, String param, String contentType, HttpManager.IBISDataCallBack callback) {
        this.url = url;
        this.param = param;
        this.contentType = contentType;
        this.callback = callback;
    }

    @Override
    public String doInBackground(Object... args) {
        String ret = null;
        try {
            if (url.startsWith("https")) {
                ret = HttpsUrlConnectionUtil.requestWithContentType(url, param, contentType);
            } else {
                ret = HttpUrlConnectionUtil.requestWithContentType(url, param, contentType);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            // An unparseable body is passed through as is, and it is null when the request itself
            // failed.
            callback.onError(result);
            return;
        }
        // Success needs code == 1. optString gives "" when "result" is missing, on either
        // branch.
        if (jsonObject.optInt("code") == 1) {
            callback.onSuccess(jsonObject.optString("result"));
        } else {
            callback.onError(jsonObject.optString("result"));
        }
    }
}
