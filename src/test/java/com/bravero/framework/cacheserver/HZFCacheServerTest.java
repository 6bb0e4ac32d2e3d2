/*
 * Exercises HZFCacheServer against a MockWebServer. Its dispatcher answers each path with "body of
 * <path>", or with a 500 while the failing counter is positive. setUp resets the shared
 * singleton's client, sandbox, async mode and error bookkeeping. tearDown restores the static
 * timing values that tests lower, so one test's settings do not carry into the next. The get
 * helper turns the callback API into a blocking call by idling the main looper until an answer
 * arrives. awaitCached waits until the sandbox holds the served bytes and isBGAsync reports false.
 */
package com.bravero.framework.cacheserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravero.framework.MainLooperWait;
import com.bravero.framework.network.ClientUtil;
import com.bravero.framework.prefetch.HZFPrefetch;
import com.bravero.framework.storageimpl.HZFFileUtil;
import com.bravero.framework.storageimpl.sandbox.HZFSandBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The cache server with its melt-down and prefetch, against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HZFCacheServerTest {
    MockWebServer server;
    HZFCacheServer cs;
    /**
     * Volatile because the dispatcher decrements it on the server's thread while the test thread
     * sets it.
     */
    volatile int failing;

    @Before
    public void setUp() throws Exception {
        ClientUtil.getInstance().setClient(new OkHttpClient());
        HZFSandBox.sandBox = null;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                if (failing > 0) {
                    failing--;
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody("body of " + r.getPath());
            }
        });
        // Port 0 lets the system pick a free loopback port, which url() reads back through
        // server.url.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        HZFCacheServer.init(RuntimeEnvironment.getApplication(), false);
        cs = HZFCacheServer.getInstance();
        cs.disableAsync();
        // The error count and the time of the last error live on the singleton, so they would
        // otherwise carry over from earlier tests.
        cs.errorCount.set(0);
        cs.lastErrorTime = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // These restore the defaults lowered by the melt-down test, in milliseconds.
        HZFCacheServer.CACHE_FRESH_TIME = 300000;
        HZFCacheServer.ERROR_SESSION_MS = 3000;
        HZFCacheServer.COUNT_DOWN_MS = 180000;
        // A no-op callback is set after each test, because the melt-down test registers its own
        // list.
        cs.watchMeltDown(b -> {
        });
    }

    String url(String path) {
        return server.url(path).toString();
    }

    /** get(url) and wait for its answer: the body, or null on failure */
    String get(String path) throws Exception {
        // A one-element array lets the lambda store the answer. "FAILED" tells a failure apart
        // from null, which means no answer yet.
        Object[] res = new Object[1];
        cs.get(url(path), (ok, stream) -> res[0] = ok ? read(stream) : "FAILED");
        MainLooperWait.until(() -> res[0] != null);
        return "FAILED".equals(res[0]) ? null : (String) res[0];
    }

    static String read(InputStream in) {
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // A failed read also yields the marker, so get() reports it as null.
            return "FAILED";
        }
    }

    void awaitCached(String path) {
        // Compares the sandbox copy, read through HZFFileUtil.readFile with true, to the body the
        // dispatcher serves. It also waits for cs.isBGAsync() to turn false.
        MainLooperWait.until(() -> Arrays.equals(("body of " + path).getBytes(),
                HZFFileUtil.readFile(path, true)) && !cs.isBGAsync());
    }

    @Test
    public void downloadsStoresAndServesAFreshCopyFromTheSandbox() throws Exception {
        assertEquals("body of /app.js", get("/app.js"));
        awaitCached("/app.js");
        assertEquals("body of /app.js", get("/app.js"));
        // The first get downloads and the second is answered from the stored copy, so the server
        // sees one request.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void onlyListedTypesAreCached() throws Exception {
        assertEquals("body of /s.css", get("/s.css"));
        assertEquals("body of /s.css", get("/s.css"));
        // .css is expected to be left uncached, so both gets reach the server.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void aChangedCacheFileFailsTheMd5CheckAndIsFetchedAgain() throws Exception {
        get("/i.png");
        awaitCached("/i.png");
        // Overwriting the cached copy makes it disagree with the stored checksum, so the next get
        // must download again and the count becomes 2.
        assertTrue(HZFFileUtil.writeFile("/i.png", true, "tampered".getBytes()));
        assertEquals("body of /i.png", get("/i.png"));
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void threeCountedErrorsMeltDownAndServeStaleCopiesWithoutNetwork() throws Exception {
        List<Boolean> watch = Collections.synchronizedList(new ArrayList<>());
        cs.watchMeltDown(watch::add);
        get("/c.js");
        awaitCached("/c.js");
        // A freshness time of 0 makes the cached /c.js stale. The get during melt-down then shows
        // that a stale copy is served without the network.
        HZFCacheServer.CACHE_FRESH_TIME = 0;
        // a burst inside the error session counts once
        failing = 3;
        // Three 500s in quick succession, while ERROR_SESSION_MS is still 3000, are expected to
        // count as one error, so melt-down has not started yet.
        for (int i = 0; i < 3; i++) {
            assertEquals(null, get("/x.js"));
        }
        assertFalse(cs.isMeltDown());
        // A session of 0 makes each error count alone: one from the burst plus two more gives the
        // three that trigger melt-down.
        HZFCacheServer.ERROR_SESSION_MS = 0;
        // A 3-second melt-down lets the recovery event arrive well inside MainLooperWait's
        // 10-second limit.
        HZFCacheServer.COUNT_DOWN_MS = 3000;
        failing = 2;
        assertEquals(null, get("/x.js"));
        assertEquals(null, get("/x.js"));
        assertTrue(cs.isMeltDown());
        assertEquals(Collections.singletonList(true), watch);
        int requests = server.getRequestCount();
        assertEquals("body of /c.js", get("/c.js"));
        // The stale copy is served during melt-down and the server's request count stays the same.
        assertEquals(requests, server.getRequestCount());
        // After COUNT_DOWN_MS the watcher receives false and melt-down ends.
        MainLooperWait.until(() -> watch.size() == 2);
        assertEquals(false, watch.get(1));
        assertFalse(cs.isMeltDown());
    }

    @Test
    public void prefetchFetchesTheMostCountedUrls() throws Exception {
        HZFPrefetch p = HZFPrefetch.getInstance();
        p.count("/a.js", url("/a.js"));
        p.count("/b.js", url("/b.js"));
        p.count("/b.js", url("/b.js"));
        p.count("/c.js", url("/c.js"));
        // /b.js is counted twice and the others once, so it ranks first. prefetch(1) then fetches
        // only /b.js, which makes exactly one request.
        assertEquals(url("/b.js"), p.topUrls(2).get(0));
        p.prefetch(1);
        awaitCached("/b.js");
        assertEquals(1, server.getRequestCount());
        assertEquals("/b.js", server.takeRequest().getPath());
    }
}
