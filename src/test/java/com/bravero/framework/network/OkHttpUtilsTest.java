/*
 * Tests the OkHttpUtils builder API: get, form, JSON, string and multipart posts. It also covers
 * typed parsing, file download with MD5 and progress, cancelling by tag, timeouts, the HTTP cache
 * with custom DNS, and websockets tracked in HZFWebSocketPool. Each test gets a fresh loopback
 * MockWebServer. The shared ClientUtil client is replaced before and after each test, so settings
 * one test changes do not reach the next. Results arrive through the Result callback, which
 * records whether it ran on the main thread and is awaited by idling the main looper.
 */
package com.bravero.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Pair;

import com.bravero.framework.MainLooperWait;
import com.bravero.framework.network.websocket.HZFIWebSocket;
import com.bravero.framework.network.websocket.HZFIWebSocketListener;
import com.bravero.framework.network.websocket.HZFWSResponse;
import com.bravero.framework.network.websocket.HZFWebSocketPool;
import com.bravero.framework.storageimpl.HZFRegularFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** OkHttpUtils requests against a local server, and websockets through HZFWebSocketPool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    MockWebServer server;

    /** Collects one result; records whether it arrived on the main thread. */
    static class Result extends NetworkCallback {
        /**
         * The callback sets these fields, and the test reads them after await. done is the flag
         * await polls.
         */
        Object data;
        int code;
        String message;
        String eStr;
        boolean done;
        boolean onMain;

        /**
         * The type goes to NetworkCallback. With null the tests receive the body text, and with
         * Bean.class they receive a parsed Bean.
         */
        Result(java.lang.reflect.Type type) {
            super(type);
        }

        @Override
        public void onSuccess(Object d) {
            data = d;
            finish();
        }

        @Override
        public void onFail(int c, String m, String e) {
            code = c;
            message = m;
            eStr = e;
            finish();
        }

        void finish() {
            // Comparing loopers lets tests assert that results are delivered on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        Result await() {
            // Delivery is posted to the main looper, so waiting must idle that looper instead of
            // simply blocking.
            MainLooperWait.until(() -> done);
            return this;
        }
    }

    /**
     * Target of typed parsing: {"name":"n","n":3} fills name with "n" and n with 3.
     */
    public static class Bean {
        public String name;
        public int n;
    }

    @Before
    public void setUp() throws Exception {
        // A new client per test, because cacheAndDns and cancelByTagAndTimeouts change the shared
        // one.
        ClientUtil.getInstance().setClient(new OkHttpClient());
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ClientUtil.getInstance().setClient(new OkHttpClient());
    }

    String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void requestsCarryTheirParamsHeadersAndBodies() throws Exception {
        // Five replies, one per request below, served in order.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setBody("ok" + i));
        }
        Result get = run(OkHttpUtils.get().setUrl(url("/g")).addParams("a", "1").addHeader("X-H", "v"), new Result(null));
        assertEquals("ok0", get.data);
        assertTrue(get.onMain);
        RecordedRequest r = server.takeRequest();
        // GET params are appended to the query string.
        assertEquals("/g?a=1", r.getPath());
        assertEquals("v", r.getHeader("X-H"));

        run(OkHttpUtils.postForm().setUrl(url("/f")).addParams("k", "v w"), new Result(null));
        r = server.takeRequest();
        assertEquals("POST", r.getMethod());
        // Form encoding turns the space in "v w" into %20.
        assertEquals("k=v%20w", r.getBody().readUtf8());

        run(OkHttpUtils.postJSON("{\"x\":1}").setUrl(url("/j")), new Result(null));
        r = server.takeRequest();
        // postJSON sends its string unchanged with a JSON content type.
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"x\":1}", r.getBody().readUtf8());

        run(OkHttpUtils.postString("txt").setUrl(url("/s")), new Result(null));
        assertEquals("txt", server.takeRequest().getBody().readUtf8());

        File up = tmp.newFile("up.txt");
        Files.write(up.toPath(), "FILEDATA".getBytes());
        // The "file" param is taken as a path and sent as a multipart file part carrying its file
        // name. "who" travels as an ordinary part.
        run(OkHttpUtils.postFile().setUrl(url("/u")).addParams("file", up.getPath()).addParams("who", "me"), new Result(null));
        String body = server.takeRequest().getBody().readUtf8();
        assertTrue(body.contains("filename=\"up.txt\"") && body.contains("FILEDATA") && body.contains("me"));
    }

    @Test
    public void typedParsingAndFailures() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"name\":\"n\",\"n\":3}"));
        // Three replies: valid JSON, text that is not JSON for a typed callback, and a 404.
        server.enqueue(new MockResponse().setBody("not json"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        Bean bean = (Bean) run(OkHttpUtils.get().setUrl(url("/b")), new Result(Bean.class)).data;
        assertEquals(3, bean.n);
        Result bad = run(OkHttpUtils.get().setUrl(url("/b")), new Result(Bean.class));
        // A parse failure reports code -2 with the raw body in eStr. An HTTP error reports its
        // status and its body.
        assertEquals(-2, bad.code);
        assertEquals("not json", bad.eStr);
        Result missing = run(OkHttpUtils.get().setUrl(url("/m")), new Result(null));
        assertEquals(404, missing.code);
        assertEquals("gone", missing.eStr);

        // headers are delivered before the result when asked for
        server.enqueue(new MockResponse().setHeader("X-Reply", "r").setBody("h"));
        List<String> order = new ArrayList<>();
        // needHeaders returning true makes httpHeaders run before onSuccess. The "x-reply" lookup
        // shows that header names arrive lower-cased.
        run(OkHttpUtils.get().setUrl(url("/h")), new Result(null) {
            @Override
            public boolean needHeaders() {
                return true;
            }

            @Override
            public void httpHeaders(java.util.Map<String, List<String>> headers) {
                order.add("headers " + headers.get("x-reply"));
            }

            @Override
            public void onSuccess(Object d) {
                order.add("success " + d);
                super.onSuccess(d);
            }
        });
        assertEquals(java.util.Arrays.asList("headers [r]", "success h"), order);
    }

    /**
     * Starts the call and waits for the callback, then returns the same Result for assertions.
     */
    static Result run(RequestCall call, Result result) {
        call.execute(result);
        return result.await();
    }

    @Test
    public void getFileWithMd5AndProgress() throws Exception {
        // 40,000 bytes from a fixed seed, so the data and its MD5 are the same on every run.
        byte[] data = new byte[40000];
        new java.util.Random(2).nextBytes(data);
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(data)));
        File out = new File(tmp.getRoot(), "dl/f.bin");
        List<Integer> pct = Collections.synchronizedList(new ArrayList<>());
        Object[] res = new Object[2];
        // With true, the callback gets a Pair of the absolute path and the body's MD5, and the
        // last progress value is 100.
        OkHttpUtils.getFile(url("/file"), new HZFRegularFile(out.getPath()), true, (ok, pair) -> {
            res[0] = ok;
            res[1] = pair;
        }, pct::add);
        MainLooperWait.until(() -> res[0] != null);
        assertEquals(true, res[0]);
        Pair<String, String> pair = (Pair<String, String>) res[1];
        assertEquals(out.getAbsolutePath(), pair.first);
        assertEquals(com.bravero.framework.securityimpl.HZFSecUtil.md5(data), pair.second);
        assertEquals(100, (int) pct.get(pct.size() - 1));
        assertTrue(java.util.Arrays.equals(data, Files.readAllBytes(out.toPath())));

        server.enqueue(new MockResponse().setResponseCode(500));
        Object[] fail = new Object[1];
        // The overload without MD5 or progress reports a 500 reply as false.
        OkHttpUtils.getFile(url("/file"), new HZFRegularFile(out.getPath()), (ok, msg) -> fail[0] = ok);
        MainLooperWait.until(() -> fail[0] != null);
        assertEquals(false, fail[0]);
    }

    @Test
    public void cancelByTagAndTimeouts() throws Exception {
        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(3, TimeUnit.SECONDS));
        Result cancelled = new Result(null);
        OkHttpUtils.get().setUrl(url("/slow")).setTag("T1").execute(cancelled);
        // takeRequest blocks until the request reaches the server, so the cancel hits a call in
        // flight. A cancelled call reports code -1.
        server.takeRequest();
        OkHttpUtils.cancel("T1");
        assertEquals(-1, cancelled.await().code);

        server.enqueue(new MockResponse().setBody("late").setHeadersDelay(2, TimeUnit.SECONDS));
        Result perCall = new Result(null);
        long t0 = System.currentTimeMillis();
        // A 300 ms read timeout on this call beats the 2-second header delay, so it fails with -1
        // well under 1.9 s.
        OkHttpUtils.get().setUrl(url("/slow")).readTimeOut(300).execute(perCall);
        assertEquals(-1, perCall.await().code);
        assertTrue(System.currentTimeMillis() - t0 < 1900);

        // setGlobalTimeout takes seconds: 7 becomes 7000 ms for both the read and the connect
        // timeout.
        OkHttpUtils.setGlobalTimeout(7);
        assertEquals(7000, ClientUtil.getInstance().getClient().readTimeoutMillis());
        assertEquals(7000, ClientUtil.getInstance().getClient().connectTimeoutMillis());
    }

    @Test
    public void cacheAndDns() throws Exception {
        // max-age=600 lets the cache set here answer the second get, so the server sees only one
        // request.
        server.enqueue(new MockResponse().setBody("cached").setHeader("Cache-Control", "max-age=600"));
        OkHttpUtils.setCache(RuntimeEnvironment.getApplication());
        // The custom DNS maps hzf.test to loopback and passes other hosts to the system resolver.
        // The Host header still carries the name and port.
        OkHttpUtils.setDns(host -> host.equals("hzf.test")
                ? Collections.singletonList(InetAddress.getByName("127.0.0.1")) : okhttp3.Dns.SYSTEM.lookup(host));
        String u = "http://hzf.test:" + server.getPort() + "/c";
        assertEquals("cached", run(OkHttpUtils.get().setUrl(u), new Result(null)).data);
        assertEquals("cached", run(OkHttpUtils.get().setUrl(u), new Result(null)).data);
        assertEquals(1, server.getRequestCount());
        assertEquals("hzf.test:" + server.getPort(), server.takeRequest().getHeader("Host"));
    }

    @Test
    public void webSocketSendsReceivesAndForceCloses() throws Exception {
        // The server upgrades to a websocket and echoes each text message prefixed with "echo:".
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                ws.send("echo:" + text);
            }
        }));
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // onOpen sends "hi", so the echo proves traffic in both directions. Open reports 101, the
        // switching-protocols status.
        HZFIWebSocket ws = OkHttpUtils.createWebSocket("ws://127.0.0.1:" + server.getPort() + "/ws", new HZFIWebSocketListener() {
            public void onOpen(HZFIWebSocket s, HZFWSResponse r) {
                events.add("open " + r.getCode());
                s.send("hi");
            }

            public void onMessage(HZFIWebSocket s, String m) {
                events.add(m);
            }

            public void onMessage(HZFIWebSocket s, byte[] b) {
            }

            public void onClosing(HZFIWebSocket s, int c, String r) {
            }

            public void onClosed(HZFIWebSocket s, int c, String r) {
            }

            public void onFailure(HZFIWebSocket s, HZFWSResponse r) {
                events.add("failure");
            }
        });
        MainLooperWait.until(() -> events.contains("echo:hi"));
        assertEquals("open 101", events.get(0));
        // Open sockets are held in HZFWebSocketPool.sockets. forceClose is expected to end in
        // onFailure and to remove the socket from the pool.
        assertTrue(HZFWebSocketPool.sockets.contains(ws));
        ws.forceClose();
        MainLooperWait.until(() -> events.contains("failure"));
        assertTrue(!HZFWebSocketPool.sockets.contains(ws));
    }
}
