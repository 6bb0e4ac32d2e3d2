// Stand-in for the push SDK's client (not served): the push server's address (from the app's settings).
package com.brinomex.privates.core.api;

public class Address {
    private String defaultIp;
    private int defaultPort;
    private String defaultReportUrl;

    public Address setDefaultIp(String ip) {
        defaultIp = ip;
        return this;
    }

    public Address setDefaultPort(int port) {
        defaultPort = port;
        return this;
    }

    public Address setDefaultReportUrl(String reportUrl) {
        defaultReportUrl = reportUrl;
        return this;
    }

    public String getDefaultIp() {
        return defaultIp;
    }

    public int getDefaultPort() {
        return defaultPort;
    }

    public String getDefaultReportUrl() {
        return defaultReportUrl;
    }
}
