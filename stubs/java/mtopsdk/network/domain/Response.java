// Stand-in for the Mtop SDK's HTTP response (mtopsdk, not served), made through its Builder.
package mtopsdk.network.domain;

import java.util.List;
import java.util.Map;

public class Response {
    public Request request;
    public int code;
    public String message;
    public Map<String, List<String>> headers;
    public ResponseBody body;
    public NetworkStats stat;

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Map<String, List<String>> headers() {
        return headers;
    }

    public ResponseBody body() {
        return body;
    }

    @Override
    public String toString() {
        return "Response[code=" + code + ", message=" + message + ", headers=" + headers + "]";
    }

    public static class Builder {
        /**
         * build() returns this one object each time, so later setter calls change a Response
         * already built.
         */
        public final Response response = new Response();

        public Builder request(Request request) {
            response.request = request;
            return this;
        }

        public Builder code(int code) {
            response.code = code;
            return this;
        }

        public Builder message(String message) {
            response.message = message;
            return this;
        }

        public Builder headers(Map<String, List<String>> headers) {
            response.headers = headers;
            return this;
        }

        public Builder body(ResponseBody body) {
            response.body = body;
            return this;
        }

        public Builder stat(NetworkStats stat) {
            response.stat = stat;
            return this;
        }

        public Response build() {
            return response;
        }
    }
}
