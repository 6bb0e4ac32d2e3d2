/*
 * request and requestWithContentType open a connection from the URL and hand it to post. post sets
 * timeouts and the content type, writes the body as UTF-8, checks the status and reads the whole
 * reply. Its finally block disconnects on every path, including thrown exceptions.
 */
package cn.lansatec.util.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a body and returns the response body, or null on an HTTP error status.
 */
public class HttpUrlConnectionUtil {

    /**
     * Used for both the connect and read timeouts, in milliseconds.
     */
    public static final int TIMEOUT = 15000;

    public static String request(String url, String param) throws Exception {
        return requestWithContentType(url, param, "application/x-www-form-urlencoded");
    }

    public static String requestWithContentType(String url, String param, String contentType) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return post(connection, param, contentType);
    }

    /**
     * Takes a connection that is not yet connected, so the HTTPS helper reuses this same code.
     */
    public static String post(HttpURLConnection connection, String param, String contentType) throws Exception {
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // The charset is appended to the type given, e.g. application/json;charset=UTF-8.
            connection.setRequestProperty("Content-Type", contentType + ";charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // A null body is sent as an empty one.
            out.write((param == null ? "" : param).getBytes("UTF-8"));
            out.close();
            // Any status below 400 is read as success.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
