// Stand-in for the Mtop SDK's data helper (mtopsdk, not served): a map of parameters as the JSON
// text an MtopRequest carries.
package mtopsdk.mtop.util;

import org.json.JSONObject;

import java.util.Map;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> params) {
        return params == null ? "{}" : new JSONObject(params).toString();
    }
}
