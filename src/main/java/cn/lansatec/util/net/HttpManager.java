/*
 * Sends a url and parameter string on an AsyncTask background thread, then parses the reply in
 * onPostExecute and passes it to a callback. The HTTPS or plain helper is chosen by whether the
 * url starts with "https". The four task types differ in content type and in their success test.
 * RequestTask needs top-level code 0 and data.code 1, JsonRequestTask accepts any parseable JSON
 * object, ResultRequestTask needs result 0, and ContentTypeRequestTask needs code 1 and hands back
 * the result string. A failed background call yields null, which every task ends up reporting
 * through onError.
 */
package cn.lansatec.util.net;

import android.os.AsyncTask;

import cn.lansatec.util.LoggerUtil;

import org.json.JSONObject;

public class HttpManager {

    public final static String TAG = "HttpManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * Gets the reply's "result" field as a string, while DataCallBack below gets the whole parsed
     * JSONObject.
     */
    public interface IBISDataCallBack {
        void onSuccess(String result);

        void onError(String message);
    }

    public interface DataCallBack {
        void onSuccess(JSONObject result);

        void onError(String message);
    }

    public static class RequestTask extends AsyncTask<Object, Object, String> {
        public final DataCallBack callBack;
        public final String param;
        public final String url;

        public RequestTask(String url, String param, DataCallBack callBack) {
            this.url = url;
            this.param = param;
            this.callBack = callBack;
        }

        @Override
        public String doInBackground(Object... args) {
            String ret = null;
            try {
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
                // A null or empty reply gets the fixed network-error message, with no parsing
                // attempted.
                if (result == null || result.isEmpty()) {
                    callBack.onError("网络异常,请检查网络!");
                    return;
                }
                j_out = new JSONObject(result);
                message = j_out.optString("message");
                // getJSONObject throws when "data" is missing or not an object, so such replies
                // are reported as network errors, not server errors; a missing data.code reads as
                // 0.
                code = j_out.getJSONObject("data").optInt("code");
            } catch (Exception e) {
                callBack.onError("网络异常,请检查网络!");
                return;
            }
            // E.g. {"code":0,"data":{"code":1}} succeeds, while
            // {"code":0,"data":{"code":0},"message":"m"} goes to onError with code 0 and message
            // "m".
            if (j_out.optInt("code") == 0 && code == 1) {
                callBack.onSuccess(j_out);
            } else {
                callBack.onError("错误码: " + j_out.optInt("code") + ", 错误信息: " + message);
            }
        }
    }

    public static class JsonRequestTask extends AsyncTask<Object, Object, String> {
        public final DataCallBack callBack;
        public final String param;
        public final String url;

        public JsonRequestTask(String url, String param, DataCallBack callBack) {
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
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void onPostExecute(String result) {
            JSONObject j_out;
            try {
                // Logs the raw reply, even when null, before any check.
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
            // No code field is checked, so any JSON object counts as success.
            callBack.onSuccess(j_out);
        }
    }

    public static class ResultRequestTask extends AsyncTask<Object, Object, String> {
        public final DataCallBack callBack;
        public final String param;
        public final String url;

        public ResultRequestTask(String url, String param, DataCallBack callBack) {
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
                // There is no null check here; a null or non-JSON reply fails to parse and lands
                // in the catch.
                LoggerUtil.debug(getTag(), "--result:" + result);
                j_out = new JSONObject(result);
            } catch (Exception e) {
                callBack.onError("网络异常,请检查网络!");
                return;
            }
            // A missing "result" reads as 0 through optInt, so such an object counts as success;
            // on failure the whole raw reply text is passed on.
            if (j_out.optInt("result") == 0) {
                callBack.onSuccess(j_out);
            } else {
                callBack.onError(result);
            }
        }
    }

    public static class ContentTypeRequestTask extends AsyncTask<Object, Object, String> {
        public final IBISDataCallBack callback;
        public final String contentType;
        public final String param;
        public final String url;

        public ContentTypeRequestTask(String url, String param, String contentType, IBISDataCallBack callback) {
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
                // On a parse failure the raw reply, possibly null, is passed on instead of a fixed
                // message.
                callback.onError(result);
                return;
            }
            // Only code 1 counts as success; either way the "result" field goes to the callback as
            // a string, or "" when absent.
            if (jsonObject.optInt("code") == 1) {
                callback.onSuccess(jsonObject.optString("result"));
            } else {
                callback.onError(jsonObject.optString("result"));
            }
        }
    }
}
