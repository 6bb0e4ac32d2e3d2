package cn.lansatec.util.net;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * doInBackground runs on a worker thread and onPostExecute on the main thread, so callbacks fire
 * on the main thread.
 */
public class HttpManager$1 extends AsyncTask<Object, Object, String> {
    public final HttpManager.DataCallBack callBack;
    public final String param;
    public final String url;

    public HttpManager$1(String url, String param, HttpManager.DataCallBack callBack) {
        this.url = url;
        this.param = param;
        this.callBack = callBack;
    }

    @Override
    public String doInBackground(Object... args) {
        String ret = null;
        try {
            // A case-sensitive prefix check: any URL not starting with lowercase "https" goes over
            // plain HTTP.
            if (url.startsWith("https")) {
                return HttpsUrlConnectionUtil.request(url, param);
            }
            return HttpUrlConnectionUtil.request(url, param);
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject j_out;
        String message;
        int code;
        try {
            if (result == null || result.isEmpty()) {
                callBack.onError("网络异常,请检查网络!");
                return;
            }
            j_out = new JSONObject(result);
            message = j_out.optString("message");
            // getJSONObject throws if "data" is missing or not an object, so that case ends up as
            // the network-error message.
            code = j_out.getJSONObject("data").optInt("code");
        } catch (Exception e) {
            callBack.onError("网络异常,请检查网络!");
            return;
        }
        // Succeeds only when the top-level code is 0 and data.code is 1. Either check failing
        // reports the top-level code and message.
        if (j_out.optInt("code") == 0 && code == 1) {
            callBack.onSuccess(j_out);
        } else {
            callBack.onError("错误码: " + j_out.optInt("code") + ", 错误信息: " + message);
        }
    }
}
