/*
 * Runs ZCache.init under Robolectric against a local MockWebServer that serves both the CDN
 * settings file and the Mtop gateway, and then checks the stored config versions and the installed
 * zip app. The dispatcher set up before each test chooses a reply from the request path, and it
 * reads the shared `settings` field when it builds that reply. Each test starts the server, sets
 * `settings`, picks a ConfigOrigin and calls init. It then waits for the request and for the
 * install to happen, and asserts on ConfigStorage and ConfigManager.getLocalConfig().
 */
package com.taobao.zcache.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.managers.CDNConfigManagerV2;
import com.taobao.zcache.packageapp.zipapp.data.ZipGlobalConfig;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.zipapp.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import mtopsdk.mtop.intf.MtopSetting;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Config update from the CDN (settings.json) and from Mtop, handlers and the zip-app update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZCacheConfigUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the test thread writes this field while the server's dispatch threads read
     * it.
     */
    private volatile String settings;

    @Before
    public void setUp() throws Exception {
        // This is a static field, so it would otherwise keep its value from an earlier test run in
        // the same process.
        BaseConfigManager.lastUpdateTime = 0;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Any path ending in .zip gets a small fixed body, so every URL built by apps()
                // can be downloaded.
                if (path.endsWith(".zip")) {
                    return new MockResponse().setBody("PK-zip");
                }
                // The CDN file and the /gw/ gateway share one reply: the current settings string
                // with a fixed Date header, or a 500 when settings is null (the failure test
                // relies on this).
                if (path.endsWith("settings.json") || path.startsWith("/gw/")) {
                    return settings == null ? new MockResponse().setResponseCode(500)
                            : new MockResponse().setBody(settings).addHeader("Date", "Tue, 15 Nov 1994 08:12:31 GMT");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns a JSON fragment for a single app "home" whose url points back at this server; for
     * example, apps("1.0.1") gives a url ending in /zip/home-1.0.1.zip.
     */
    private String apps(String version) {
        return "\"apps\":{\"home\":{\"v\":\"" + version + "\",\"url\":\"" + server.url("/zip/home-" + version + ".zip") + "\"}}";
    }

    private String version(String key) {
        // A key that was never stored reads as "0", which is the baseline the failure test
        // asserts.
        return ConfigStorage.getString(BaseConfigManager.SPNAME_CONFIG, key, "0");
    }

    private void awaitInstalled(String version) throws Exception {
        // Polls up to 100 times with a 50 ms sleep between tries, so it waits about 5 s before
        // failing.
        for (int i = 0; i < 100; i++) {
            ZipGlobalConfig local = ConfigManager.getLocalConfig();
            if (local != null && local.apps.containsKey("home") && version.equals(local.apps.get("home").v)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("home " + version + " not installed");
    }

    @Test
    public void cdnV2FetchesSettingsFromTheConfiguredHostRunsHandlersAndInstallsZipApps() throws Exception {
        // Uses a fixed address and port because this test configures no host, so the server has to
        // listen where the CDN_V2 request goes.
        server.start(InetAddress.getByName("127.0.0.1"), 18094);
        settings = "{\"success\":true,\"data\":{\"common\":\"3\",\"customs\":\"2\",\"snapshotId\":\"s1\","
                + apps("1.0.1") + ",\"prefixes\":{\"http://127.0.0.1/p/\":\"home\"}}}";
        ZCacheConfigManager.setOrigin(ConfigOrigin.CDN_V2);
        ZCache.init(app, "appkey1", "2.0");

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The path carries the appkey and the app version "2.0" that are passed to init below.
        assertEquals("/api/v1/zcache/5/0-0/m-2.0/appkey1/settings.json", request.getPath());
        awaitInstalled("1.0.1");
        assertEquals("3", version("common"));
        assertEquals("2", version("customs"));
        assertEquals("s1", ConfigManager.getLocalConfig().snapshotId);
        assertTrue(new File(app.getFilesDir(), "zcache/home/1.0.1.zip").exists());
    }

    @Test
    public void mtopOriginAsksTheGatewayAndUpdatesOnlyNewerVersions() throws Exception {
        // Port 0 lets the system choose a free port; the chosen host:port is then given to
        // MtopSetting.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String host = server.getHostName() + ":" + server.getPort();
        MtopSetting.setMtopDomain("INNER", host, host, host);
        // Stores common=7 before init, so the gateway's common of 5 is older and must not replace
        // it.
        app.getSharedPreferences(BaseConfigManager.SPNAME_CONFIG, 0).edit().putString("common", "7").commit();
        settings = "{\"api\":\"com.alibaba.emas.eweex.zcache.gate\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                + "\"data\":{\"common\":\"5\",\"customs\":\"4\"," + apps("2.0.0") + "}}";
        ZCacheConfigManager.setOrigin(ConfigOrigin.MTOP);
        ZCache.init(app, "appkey1", "2.0");

        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath()
                .startsWith("/gw/com.alibaba.emas.eweex.zcache.gate/1.0/"));
        awaitInstalled("2.0.0");
        // common is stored at 7 already, so 5 is no update; customs 4 is.
        assertEquals("7", version("common"));
        assertEquals("4", version("customs"));
    }

    @Test
    public void aFailedSettingsFetchChangesNothing() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 18094);
        // A null settings value makes the dispatcher answer 500.
        settings = null;
        ZCacheConfigManager.setOrigin(ConfigOrigin.CDN_V2);
        ZCache.init(app, "appkey1", "2.0");
        server.takeRequest(5, TimeUnit.SECONDS);
        // Gives background work time to finish before the test asserts that nothing was stored.
        Thread.sleep(300);
        assertEquals("0", version("common"));
        assertNull(ConfigManager.getLocalConfig());
    }
}
