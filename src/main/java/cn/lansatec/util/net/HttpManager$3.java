package cn.lansatec.util.net;

import android.os.AsyncTask;

import cn.lansatec.util.LoggerUtil;

import org.json.JSONObject;

public class HttpManager$3 extends AsyncTask<Object, Object, String> {
    public final HttpManager.DataCallBack callBack;
    public final String param;
    public final String url;

    public HttpManager$3(String url, String param, HttpManager.DataCallBack callBack) {
        this.url = url;
        this.param = param;
        this.callBack = callBack;
    }

    @Override
    public String doInBackground(Object... args) {
        String ret = null;
        try {
            if (url.startsWith("https")) {
                ret = HttpsUrlConnectionUtil.request(url, param);
            } else {
                ret = HttpUrlConnectionUtil.request(url, param);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public void onPostExecute(String result) {
        JSONObject j_out;
        try {
            LoggerUtil.debug(HttpManager.getTag(), "--result:" + result);
            // A null or non-JSON body throws here and becomes the network-error message.
            j_out = new JSONObject(result);
        } catch (Exception e) {
            callBack.onError("网络异常,请检查网络!");
            return;
        }
        // optInt returns 0 when "result" is absent, so a body without that field also counts
        // as success.
        if (j_out.optInt("result") == 0) {
            callBack.onSuccess(j_out);
        } else {
            // On failure the raw response body is passed on, not a message.
            callBack.onError(result);
        }
    }
}
