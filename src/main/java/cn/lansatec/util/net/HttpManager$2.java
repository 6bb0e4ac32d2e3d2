package cn.lansatec.util.net;

import android.os.AsyncTask;

import cn.lansatec.util.LoggerUtil;

import org.json.JSONObject;

/**
 * Posts with an application/json content type and accepts any body that parses as a JSON object,
 * without checking any code field.
 */
public class HttpManager$2 extends AsyncTask<Object, Object, String> {
    public final HttpManager.DataCallBack callBack;
    public final String param;
    public final String url;

    public HttpManager$2(String url, String param, HttpManager.DataCallBack callBack) {
        this.url = url;
        this.param = param;
        this.callBack = callBack;
    }

    @Override
    public String doInBackground(Object... args) {
        String ret = null;
        try {
            if (url.startsWith("https")) {
                ret = HttpsUrlConnectionUtil.requestWithContentType(url, param, "application/json");
            } else {
                ret = HttpUrlConnectionUtil.requestWithContentType(url, param, "application/json");
            }
        } catch (Exception e) {
            // The exception leaves ret null, which onPostExecute turns into the network-error
            // callback.
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject j_out;
        try {
            // Logged before the null check, so a null result is logged too.
            LoggerUtil.error("--result", result);
            if (result == null || result.isEmpty()) {
                callBack.onError("网络异常,请检查网络!");
                return;
            }
            j_out = new JSONObject(result);
        } catch (Exception e) {
            callBack.onError("网络异常,请检查网络!");
            return;
        }
        callBack.onSuccess(j_out);
    }
}
