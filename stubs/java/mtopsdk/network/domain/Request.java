// Stand-in for the Mtop SDK's HTTP request (mtopsdk, not served): URL, method, headers, body and
// the timeouts the Mtop builder was given.
package mtopsdk.network.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    public String url;
    public String method = "GET";
    public Map<String, String> headers = new LinkedHashMap<>();
    public RequestBody body;
    public int connectTimeoutMills;
    public int readTimeoutMills;

    /** Header lookup ignoring case, as HTTP header names are. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public String toString() {
        return "Request[" + method + " " + url + ", headers=" + headers + "]";
    }
}
