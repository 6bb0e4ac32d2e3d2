/*
 * Opens HTTP connections for posting data. Each connection is set up to send a body, has a connect
 * timeout, and declares a JSON content type with gzip content encoding.
 */
package com.melvotra.android.net;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * 负责打开底层通信连接，此处我们使用的是Http连接
 */
public class ConnectionFactory {

    /**
     * 打开一个Http连接
     * <p>
     * byteSize 要发送的数据的大小[字节]
     */
    public HttpURLConnection openConnection2(String url, int byteSize) throws Exception {

        // 参数校验
        if (url == null || byteSize < 0) {
            // Rejects a null url or a negative size before any connection object is created.
            throw new RuntimeException("error");
        }

        HttpURLConnection connection = createConnection(url);

        // 配置Http连接
        configureConnection(connection);

        setJsonHeaders(connection);

        return connection;
    }

    /**
     * 规定了数据发送到服务器的Http请求头中的Content-Type字段和Content-Encoding字段
     */
    public final void setJsonHeaders(HttpURLConnection connection) {
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Content-Encoding", "gzip");
    }

    /**
     * 配置Http连接的参数
     */
    public final void configureConnection(HttpURLConnection connection) {
        // Converts 5 seconds to 5000 ms.
        int timeOut = (int) TimeUnit.MILLISECONDS.convert(5, TimeUnit.SECONDS);

        // Enables writing a request body, which getOutputStream requires.
        connection.setDoOutput(true);
        connection.setConnectTimeout(timeOut);
    }

    public final HttpURLConnection createConnection(String url) throws Exception {
        return (HttpURLConnection) new URL(url).openConnection();
    }

}
