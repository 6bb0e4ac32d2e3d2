/*
 * Sends GET and POST requests to URLs built from the static host and appPath and turns the
 * response text into a Response2. Errors are logged rather than thrown, and the empty-string parse
 * result is returned in their place. setHost changes the base for every later URL.
 */
package com.melvotra.android.net;

import com.melvotra.android.AppSettings;
import com.melvotra.android.model2.Response2;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StreamUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DataSender {

    public static String host = "http://collector.example";
    public static String appPath = "/dc/appinsight";

    public ConnectionFactory connectionFactory = new ConnectionFactory();

    public static String getBaseUrl() {
        return host + appPath;
    }

    public static void setHost(String newHost) {
        host = newHost;
    }

    public Response2 sendGet(String path, Map<String, String> params) throws Exception {
        String url = buildUrl(path, params);
        return sendGetRequest(url);
    }

    public Response2 sendPost(String path, String body, byte dcLogType) throws Exception {
        Logger2.info("sendDataPost content:" + body);
        // Encoded with the platform default charset; a null body becomes an empty array.
        byte[] bytes = toBytes(body);

        OutputStream outputStream = null;
        InputStream inputStream = null;

        try {
            Map<String, String> params = new HashMap<>();
            // A millisecond timestamp is added as the only query parameter.
            params.put("time", String.valueOf(System.currentTimeMillis()));
            String url = buildUrl(path, params);

            HttpURLConnection connection = connectionFactory.openConnection2(url, bytes.length);

            outputStream = connection.getOutputStream();

            // writeBody also closes the stream, before the response is read.
            writeBody(outputStream, bytes, dcLogType);

            inputStream = connection.getInputStream();

            String data = StreamUtils.readString(inputStream);

            connection.disconnect();

            return parsePostResult(data);

        } catch (Throwable t) {
            Logger2.warn("send data post error!" + t.getMessage());
        } finally {

            if (outputStream != null) {
                outputStream.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }
        }
        // Reached after a failure; parsing an empty string yields a Response2 with no code set.
        return parsePostResult("");
    }


    /**
     * Opens the given string directly as a URL.
     */
    public final Response2 sendGetRequest(String path) throws Exception {
        InputStream inputStream = null;
        try {
            Logger2.debug("sendDataGet path:" + path);

            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            inputStream = connection.getInputStream();

            String data = StreamUtils.readString(inputStream);
            Logger2.debug("sendDataGet response: " + data);

            connection.disconnect();

            return parseGetResult(data);

        } catch (Throwable t) {
            Logger2.info("error sendDataGet data", t);
        } finally {

            if (inputStream != null) {
                inputStream.close();
            }
        }

        return parseGetResult("");
    }

    public final Response2 parsePostResult(String res) {
        Response2 response = new Response2();

        if (res == null) {
            return response;
        }

        try {
            // Code 200 is set only when the whole body equals "success", ignoring case; any other
            // text leaves the response unset.
            if (res.equalsIgnoreCase("success")) {
                response.setCode(200);
                response.setMessage(res);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return response;
    }

    public final Response2 parseGetResult(String res) {
        Response2 response = new Response2();

        if (res == null) {
            return response;
        }

        try {
            // Code 200 is set whenever the body contains "sdkDisable" anywhere.
            if (res.contains("sdkDisable")) {
                response.setCode(200);
                response.setMessage(res);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return response;
    }

    public final byte[] toBytes(String str) {
        try {
            if (str != null) {
                return str.getBytes();
            }
            return new byte[0];
        } catch (Throwable e) {
            return new byte[0];
        }
    }

    /**
     * 拼接路径
     */
    public String buildUrl(String subpath, Map<String, String> params) {

        // Joins entries as key=value with "&" between them but not after the last, in map
        // iteration order and without encoding. Example: path "log", {a=1, b=2} → base +
        // "/log?a=1&b=2". An empty map produces no "?".
        StringBuilder param = new StringBuilder();
        int size = params.size();
        int idx = 1;
        for (Map.Entry<String, String> entry : params.entrySet()) {

            param.append(entry.getKey());

            param.append("=");

            param.append(entry.getValue());

            if (idx != size) {
                param.append("&");
            }
            idx++;
        }

        if (param.length() > 0) {
            // 如果有参数则需要分隔参数
            return getBaseUrl() + "/" + subpath + "?" + param;

        } else {
            // 没有参数直接返回路径
            return getBaseUrl() + "/" + subpath;
        }

    }

    /**
     * 获取视频路径地址
     */
    public static String buildReplayUrl(String sessionId, String replayId) {
        // The AppSettings flag decides whether sessionId appears in the query; replayType=1 is
        // always present.
        if (AppSettings.omitSessionId) {
            return getBaseUrl() + "/" + replayId + "?replayType=1";
        } else {
            return getBaseUrl() + "/" + replayId + "?sessionId=" + sessionId + "&replayType=1";
        }
    }

    /**
     * 将数据写入网络IO流之中。
     */
    public final void writeBody(OutputStream outputStream, byte[] body, byte dcLogType) throws Exception {
        outputStream.write(body);
        outputStream.flush();
        outputStream.close();
    }

}
