/*
 * Turns a connection type constant into a short name by comparing it in turn with ten constants
 * and falling back to a text that carries the raw number.
 */
package network;

import com.netease.lava.nertc.impl.RtcConnectionType;

/**
 * {@link RtcConnectionType} 常量到名称。
 */
public final class ConnectionTypeNames {

    public static String getConnectionTypeName(int connectionType) {
        // This default is kept when no constant matches; for example, an input of 99 that equals
        // none of them returns "Unknown:99".
        String connectionTypeStr = "Unknown:" + connectionType;
        // The first equal constant wins, so if two constants shared a value, the earlier branch's
        // name would be returned.
        if (connectionType == RtcConnectionType.CONNECTION_ETHERNET) {
            connectionTypeStr = "ETHERNET";
        } else if (connectionType == RtcConnectionType.CONNECTION_WIFI) {
            connectionTypeStr = "WIFI";
        } else if (connectionType == RtcConnectionType.CONNECTION_4G) {
            connectionTypeStr = "4G";
        } else if (connectionType == RtcConnectionType.CONNECTION_3G) {
            connectionTypeStr = "3G";
        } else if (connectionType == RtcConnectionType.CONNECTION_2G) {
            connectionTypeStr = "2G";
        } else if (connectionType == RtcConnectionType.CONNECTION_BLUETOOTH) {
            connectionTypeStr = "BLUETOOTH";
        } else if (connectionType == RtcConnectionType.CONNECTION_5G) {
            connectionTypeStr = "5G";
        } else if (connectionType == RtcConnectionType.CONNECTION_NONE) {
            connectionTypeStr = "NONE";
        } else if (connectionType == RtcConnectionType.CONNECTION_UNKNOWN_CELLULAR) {
            connectionTypeStr = "UNKNOWN_CELLULAR";
        } else if (connectionType == RtcConnectionType.CONNECTION_VPN) {
            connectionTypeStr = "VPN";
        }
        return connectionTypeStr;
    }
}
