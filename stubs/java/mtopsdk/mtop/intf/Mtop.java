// Stand-in for the Mtop SDK's gateway client (mtopsdk, not served). One Mtop per instance id
// holds the context, ttid and environment; build() makes an MtopBuilder that sends the request
// over HTTP to the gateway (see MtopBuilder).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class Mtop {
    public static final Map<String, Mtop> instances = new HashMap<>();

    public final String instanceId;
    public Context context;
    public volatile String ttid;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(String instanceId, Context context) {
        this.instanceId = instanceId;
        this.context = context;
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static synchronized Mtop instance(String instanceId, Context context, String ttid) {
        Mtop mtop = instances.get(instanceId);
        if (mtop == null) {
            mtop = new Mtop(instanceId, context == null ? null : context.getApplicationContext());
            instances.put(instanceId, mtop);
        }
        if (ttid != null && !ttid.isEmpty()) {
            mtop.ttid = ttid;
        }
        return mtop;
    }

    public Mtop switchEnvMode(EnvModeEnum mode) {
        envMode = mode;
        return this;
    }

    public Mtop registerTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid != null ? ttid : this.ttid);
    }
}
