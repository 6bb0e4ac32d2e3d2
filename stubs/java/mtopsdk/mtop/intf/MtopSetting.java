// Stand-in for the Mtop SDK's per-instance settings (mtopsdk, not served): gateway domains per
// environment, signer, app version, switches and the Call.Factory that carries the requests.
package mtopsdk.mtop.intf;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.network.Call;
import mtopsdk.security.LocalInnerSignImpl;

public class MtopSetting {
    public static final Map<String, MtopSetting> settings = new HashMap<>();

    public final Map<EnvModeEnum, String> domains = new EnumMap<>(EnvModeEnum.class);
    public final Map<String, Boolean> properties = new HashMap<>();
    public volatile LocalInnerSignImpl signImpl;
    public volatile String appVersion;
    public volatile Call.Factory callFactory;

    public static synchronized MtopSetting of(String instanceId) {
        MtopSetting s = settings.get(instanceId);
        if (s == null) {
            s = new MtopSetting();
            settings.put(instanceId, s);
        }
        return s;
    }

    public static void setMtopDomain(String instanceId, String onlineDomain, String dailyDomain, String preDomain) {
        MtopSetting s = of(instanceId);
        s.domains.put(EnvModeEnum.ONLINE, onlineDomain);
        s.domains.put(EnvModeEnum.TEST, dailyDomain);
        s.domains.put(EnvModeEnum.PREPARE, preDomain);
    }

    public static void setISignImpl(String instanceId, LocalInnerSignImpl sign) {
        of(instanceId).signImpl = sign;
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        of(instanceId).appVersion = appVersion;
    }

    public static void setEnableProperty(String instanceId, String key, boolean enable) {
        of(instanceId).properties.put(key, enable);
    }

    /** Requests of this instance go through factory; without one they go through plain OkHttp. */
    public static void setCallFactoryImpl(String instanceId, Call.Factory factory) {
        of(instanceId).callFactory = factory;
    }
}
