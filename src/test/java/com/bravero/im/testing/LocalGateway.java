package com.bravero.im.testing;

import com.bravero.im.helper.PropertiesHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The servers the app talks to, played on 127.0.0.1 for a test: the Mtop gateway ({@code /gw/<api>/<version>/},
 * answered with {@code {"ret":["SUCCESS::ok"],"data":<data>}}) and plain HTTP paths. The app's settings are
 * pointed at it (mtop_host, contact_url, emas_* URLs ...). Requests without an answer get 404.
 */
public class LocalGateway implements AutoCloseable {

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> apis = new ConcurrentHashMap<>();
    private final Map<String, MockResponse> paths = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public LocalGateway() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath() == null ? "" : request.getPath();
                if (path.startsWith("/gw/")) {
                    String api = path.substring(4, path.indexOf('/', 4));
                    String data = apis.get(api);
                    return data == null ? new MockResponse().setResponseCode(404)
                            : new MockResponse().setBody("{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}");
                }
                for (Map.Entry<String, MockResponse> entry : paths.entrySet()) {
                    if (path.startsWith(entry.getKey())) {
                        return entry.getValue();
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String hostPort = "127.0.0.1:" + server.getPort();
        String base = "http://" + hostPort;
        PropertiesHelper.INSTANCE.mProperties = null;
        java.util.Properties p = new java.util.Properties();
        try (java.io.InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets()
                .open("bravero.oa.config.properties")) {
            p.load(in);
        }
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key);
            p.setProperty(key, value.replace("127.0.0.1:18090", hostPort));
        }
        p.setProperty("mtop_host", hostPort);
        p.setProperty("contact_url", base);
        p.setProperty("contact_url_new", base);
        PropertiesHelper.INSTANCE.mProperties = p;
    }

    /** The gateway answers API {@code api} with {@code dataJson} as its data. */
    public LocalGateway api(String api, String dataJson) {
        apis.put(api, dataJson);
        return this;
    }

    /** Plain HTTP: paths starting with {@code prefix} get {@code response}. */
    public LocalGateway path(String prefix, MockResponse response) {
        paths.put(prefix, response);
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /** Requests received so far, in order. */
    public List<RecordedRequest> requests() {
        return requests;
    }

    /** The first request to the gateway API {@code api}, or null. */
    public RecordedRequest request(String api) {
        for (RecordedRequest r : requests) {
            if (r.getPath() != null && r.getPath().startsWith("/gw/" + api + "/")) {
                return r;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
