package cn.lansatec.util.net;

import org.json.JSONObject;

public class HttpManager {

    public final static String TAG = "HttpManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * Gets the "result" field as a plain string, whereas DataCallBack gets the whole parsed
     * object.
     */
    public interface IBISDataCallBack {
        void onSuccess(String result);

        void onError(String message);
    }

    public interface DataCallBack {
        void onSuccess(JSONObject result);

        void onError(String message);
    }
}
