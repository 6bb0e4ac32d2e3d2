// Stand-in for Alibaba EMAS network (anetwork, not served): network switches.
package anetwork.channel.config;

public class NetworkConfigCenter {
    private static volatile boolean sslEnabled = true;

    public static void setSSLEnabled(boolean enabled) {
        sslEnabled = enabled;
    }

    public static boolean isSSLEnabled() {
        return sslEnabled;
    }
}
