// Stand-in for the Mtop SDK's response (mtopsdk, not served). The gateway replies with JSON
// {"api":..., "v":..., "ret":["CODE::message"], "data":{...}}; parseJsonByte splits "ret" into the
// return code and message and keeps "data". A request that got no HTTP reply carries
// responseCode -1 and the return code ANDROID_SYS_NETWORK_ERROR.
package mtopsdk.mtop.domain;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";
    public static final String NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";

    public String api;
    public String v;
    public int responseCode;
    public byte[] bytedata;
    public Map<String, List<String>> headerFields;
    public String retCode;
    public String retMsg = "";
    public String mappingCode;
    public String dataBody;
    public JSONObject dataJsonObject;
    public boolean parsed;

    public MtopResponse(String api, String v, int responseCode, byte[] bytedata, Map<String, List<String>> headerFields) {
        this.api = api;
        this.v = v;
        this.responseCode = responseCode;
        this.bytedata = bytedata;
        this.headerFields = headerFields;
    }

    /** Parses the reply once; later calls do nothing. */
    public void parseJsonByte() {
        if (parsed) {
            return;
        }
        parsed = true;
        if (responseCode < 0) {
            retCode = NETWORK_ERROR;
            retMsg = "网络错误";
            return;
        }
        try {
            JSONObject root = new JSONObject(new String(bytedata == null ? new byte[0] : bytedata, StandardCharsets.UTF_8));
            JSONArray ret = root.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.optString(0) : "";
            int sep = first.indexOf("::");
            retCode = sep >= 0 ? first.substring(0, sep) : first;
            retMsg = sep >= 0 ? first.substring(sep + 2) : "";
            mappingCode = root.has("mappingCode") ? root.optString("mappingCode") : null;
            dataJsonObject = root.optJSONObject("data");
            if (dataJsonObject != null) {
                dataBody = dataJsonObject.toString();
            }
        } catch (Exception e) {
            // A reply that is not a JSON object, an empty body included, gets the parse error code
            // with the HTTP status as message; a JSON reply without a "ret" array gets an empty
            // return code instead.
            retCode = PARSE_ERROR;
            retMsg = "HTTP " + responseCode;
        }
    }

    public boolean isApiSuccess() {
        parseJsonByte();
        return SUCCESS.equals(retCode);
    }

    public boolean isNetworkError() {
        return responseCode < 0;
    }

    public String getRetCode() {
        parseJsonByte();
        return retCode;
    }

    public String getRetMsg() {
        parseJsonByte();
        return retMsg;
    }

    public String getMappingCode() {
        parseJsonByte();
        return mappingCode;
    }

    /** The "data" object as JSON text, or null when the reply has none. */
    public String getDataBody() {
        parseJsonByte();
        return dataBody;
    }

    public JSONObject getDataJsonObject() {
        parseJsonByte();
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    @Override
    public String toString() {
        parseJsonByte();
        return "MtopResponse[api=" + api + ", v=" + v + ", responseCode=" + responseCode + ", retCode=" + retCode
                + ", retMsg=" + retMsg + ", data=" + dataBody + "]";
    }
}
