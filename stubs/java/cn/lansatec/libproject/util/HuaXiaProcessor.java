package cn.lansatec.libproject.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for a bank's result processor (bank code, not served). It encrypts nothing: the map it
 * returns holds no entries, so callers keep their own values.
 */
public class HuaXiaProcessor {

    public static HashMap<String, String> encrypt(Context context, String publicKey, String data) {
        return new HashMap<>();
    }

    public static String getEncryptedParams(HashMap<String, String> map) {
        return map.get("params");
    }

    public static String getEncryptedWorkKey(HashMap<String, String> map) {
        return map.get("workKey");
    }

    public static String getEncryptedData(HashMap<String, String> map) {
        return map.get("data");
    }
}
