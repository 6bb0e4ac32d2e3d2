/*
 * Times one HTTP GET to a URL and reports the result as text lines through a listener. exec first
 * reports the URL and then measures wall-clock time around the request. On success it reports the
 * status code and the elapsed milliseconds. On any exception it reports the error message and a
 * zero duration instead. The nested PingTask pulls the text inside the first parentheses out of a
 * host string.
 */
package com.bravero.im.util.networkdetection.LDNetDiagnoService;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LDNetHttp {
    /**
     * 匹配Ping返回的ip正则表达式
     */
    public final static String MATCH_PING_IP = "(?<=from ).*(?=: icmp_seq=1 ttl=)";

    public LDNetHttpListener listener;
    public LDNetHttp(LDNetHttpListener listener) {
        this.listener = listener;
    }
    public void exec(String url) {
        HttpURLConnection uRLConnection = null;
        try {
            this.listener.OnNetHttpFinished("HTTP\u57df\u540d:\t" + url);

            // Timing starts before openConnection, so the elapsed time covers connection setup and
            // waiting for the status line, not reading the body.
            long msDate = System.currentTimeMillis();
            uRLConnection = (HttpURLConnection) new URL(url).
                    openConnection();
            uRLConnection.setRequestMethod("GET");
            uRLConnection.setRequestProperty("Accept-Encoding", "gzip, deflate, br, identity");
            int code = uRLConnection.getResponseCode();

            long msDate2 = System.currentTimeMillis();

            // 汇报结果
            this.listener.OnNetHttpFinished("HTTP code:\t" + code);
            this.listener.OnNetHttpFinished("HTTP\u8017\u65f6:\t" + (msDate2 - msDate) + "ms");

        } catch (Exception e) {
            this.listener.OnNetHttpFinished("HTTP code:\t\u5931\u8d25:" + e.getMessage());
            this.listener
                    .OnNetHttpFinished("HTTP\u8017\u65f6:\t0ms");
        } finally {
            // Stays null when URL parsing or openConnection threw.
            if (uRLConnection != null) {
                uRLConnection.disconnect();
            }
        }
    }
    /**
     * ping任务
     */
    public class PingTask {

        public String host;
        /**
         * 匹配ping返回的ip正则表达式
         */
        public static final String MATCH_PING_HOST_IP = "(?<=\\().*?(?=\\))";

        public PingTask(String host) {
            // A null or empty host leaves the host field null.
            if (TextUtils.isEmpty(host)) {
                return;
            }
            this.host = host;
            Pattern pattern = Pattern.compile(MATCH_PING_HOST_IP);
            Matcher matcher = pattern.matcher(host);
            // Without parentheses, host keeps the whole input string.
            if (matcher.find()) {
                this.host = matcher.group();
            }
        }

        public String getHost() {
            return host;
        }
    }

    /**
     * Http探测回调函数
     */
    public interface LDNetHttpListener {

        public void OnNetHttpFinished(String log);
    }
}
