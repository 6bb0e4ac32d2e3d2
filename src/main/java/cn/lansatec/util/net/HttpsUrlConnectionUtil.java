/*
 * Same POST helpers as HttpUrlConnectionUtil, but the connection must be HTTPS; all the request
 * work is passed to HttpUrlConnectionUtil.post.
 */
package cn.lansatec.util.net;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HttpUrlConnectionUtil over HTTPS, with the platform's certificate checks.
 */
public class HttpsUrlConnectionUtil {

    public static String request(String url, String param) throws Exception {
        return requestWithContentType(url, param, "application/x-www-form-urlencoded");
    }

    public static String requestWithContentType(String url, String param, String contentType) throws Exception {
        // An http URL makes this cast throw ClassCastException before any request is sent.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        return HttpUrlConnectionUtil.post(connection, param, contentType);
    }
}
