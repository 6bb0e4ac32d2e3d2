// Stand-in for the Mtop SDK's log switch (mtopsdk, not served): keeps the settings the app makes.
package mtopsdk.common.util;

public class TBSdkLog {
    public enum LogEnable { VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable }

    public static volatile boolean tLogEnabled = true;
    public static volatile LogEnable logEnable = LogEnable.InfoEnable;

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    public static void setLogEnable(LogEnable enable) {
        logEnable = enable;
    }
}
