// Stand-in for the Mtop SDK's request builder (mtopsdk, not served). It sends one request to the
// gateway over HTTP:
//   <http|https>://<custom domain, else the instance's domain for its environment>/gw/<api>/<version>/
// with the query parameters added here; the data JSON goes in the query ("data=") for GET and
// HEAD, as a form field "data" for POST/PATCH, or as the raw JSON body when setContentType(1).
// Headers: x-appkey, x-t (millis), x-ttid, x-app-ver and, with a signer set through MtopSetting,
// x-sign = sign(appKey + "&" + t + "&" + api + "&" + version + "&" + data). The reply is parsed by
// MtopResponse. Protocol defaults to http.
package mtopsdk.mtop.intf;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.network.Call;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.RequestBody;
import mtopsdk.network.domain.Response;
import mtopsdk.network.impl.HttpCallFactory;

public class MtopBuilder {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtop-request");
        t.setDaemon(true);
        return t;
    });

    public final Mtop mtop;
    public final MtopRequest request;
    public final String ttid;
    public String customDomain;
    public ProtocolEnum protocol = ProtocolEnum.HTTP;
    public MethodEnum method = MethodEnum.POST;
    /**
     * Stored only; buildRequest puts it into neither the URL, headers nor body, so in this stub it
     * changes nothing sent.
     */
    public int requestProtocolVersion;
    public int contentType;
    public int retryTime;
    public int connectTimeoutMs = 15000;
    public int socketTimeoutMs = 15000;
    public final Map<String, String> queryParameters = new LinkedHashMap<>();
    public final List<MtopCallback.MtopFinishListener> listeners = new ArrayList<>();

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop;
        this.request = request;
        this.ttid = ttid;
    }

    public MtopBuilder setCustomDomain(String domain) {
        customDomain = domain;
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        this.protocol = protocol;
        return this;
    }

    public MtopBuilder setRequestProrocolVersion(int version) {
        requestProtocolVersion = version;
        return this;
    }

    public MtopBuilder setContentType(int type) {
        contentType = type;
        return this;
    }

    public MtopBuilder retryTime(int times) {
        retryTime = times;
        return this;
    }

    public MtopBuilder reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int ms) {
        connectTimeoutMs = ms;
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int ms) {
        socketTimeoutMs = ms;
        return this;
    }

    public MtopBuilder addHttpQueryParameter(String key, String value) {
        queryParameters.put(key, value);
        return this;
    }

    public MtopBuilder addListener(MtopCallback.MtopFinishListener listener) {
        listeners.add(listener);
        return this;
    }

    /** Sends on a background thread; the listeners get the response there. */
    public void asyncRequest() {
        EXECUTOR.execute(() -> {
            MtopResponse response = syncRequest();
            for (MtopCallback.MtopFinishListener l : listeners) {
                // Each listener gets its own event wrapping the same response, and the context
                // argument is always null here.
                l.onFinished(new MtopFinishEvent(response), null);
            }
        });
    }

    /** Sends now, trying again up to retryTime times while no HTTP reply comes. */
    public MtopResponse syncRequest() {
        MtopResponse response = send();
        // Only no-reply results (code -1) are retried; any HTTP status, even 500, ends the loop.
        // With retryTime 2, at most three sends happen.
        for (int i = 0; i < retryTime && response.isNetworkError(); i++) {
            response = send();
        }
        return response;
    }

    public MtopResponse send() {
        String api = request.getApiName();
        String version = request.getVersion();
        MtopSetting setting = MtopSetting.of(mtop.instanceId);
        String domain = customDomain != null && !customDomain.isEmpty() ? customDomain : setting.domains.get(mtop.envMode);
        // With no custom domain and none set for the instance's environment, nothing is sent and
        // the result looks like a network error (code -1).
        if (domain == null || domain.isEmpty()) {
            return new MtopResponse(api, version, -1, null, null);
        }
        try {
            Request req = buildRequest(setting, domain);
            Call.Factory factory = setting.callFactory != null ? setting.callFactory : HttpCallFactory.INSTANCE;
            Response resp = factory.newCall(req).execute();
            byte[] bytes = resp.body() != null ? resp.body().getBytes() : null;
            MtopResponse response = new MtopResponse(api, version, resp.code() < 0 ? -1 : resp.code(), bytes, resp.headers());
            response.parseJsonByte();
            return response;
        } catch (Exception e) {
            return new MtopResponse(api, version, -1, null, null);
        }
    }

    public Request buildRequest(MtopSetting setting, String domain) throws Exception {
        String data = request.getData() == null ? "{}" : request.getData();
        StringBuilder url = new StringBuilder(protocol.getProtocol()).append(domain)
                .append("/gw/").append(request.getApiName()).append('/').append(request.getVersion()).append('/');
        Map<String, String> query = new LinkedHashMap<>(queryParameters);
        boolean bodyless = method == MethodEnum.GET || method == MethodEnum.HEAD;
        if (bodyless) {
            query.put("data", data);
        }
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            sep = '&';
        }
        Request req = new Request();
        req.url = url.toString();
        req.method = method.name();
        req.connectTimeoutMills = connectTimeoutMs;
        req.readTimeoutMills = socketTimeoutMs;
        String t = String.valueOf(System.currentTimeMillis());
        String appKey = setting.signImpl != null ? setting.signImpl.getAppKey() : "";
        req.setHeader("x-appkey", appKey);
        req.setHeader("x-t", t);
        req.setHeader("x-ttid", ttid == null ? "" : ttid);
        req.setHeader("x-app-ver", setting.appVersion == null ? "" : setting.appVersion);
        if (setting.signImpl != null) {
            req.setHeader("x-sign", setting.signImpl.sign(appKey + "&" + t + "&" + request.getApiName() + "&"
                    + request.getVersion() + "&" + data));
        }
        if (!bodyless) {
            req.body = contentType == 1
                    ? new RequestBody("application/json;charset=UTF-8", data.getBytes(StandardCharsets.UTF_8))
                    : new RequestBody("application/x-www-form-urlencoded;charset=UTF-8",
                            ("data=" + enc(data)).getBytes(StandardCharsets.UTF_8));
        }
        return req;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
