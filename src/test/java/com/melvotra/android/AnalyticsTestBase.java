/*
 * Subclasses get a running collector from setUpAnalytics, call start(builder()) to launch the SDK
 * against it, and then observe results two ways: rows reads the SDK's own SQLite tables, while
 * requestsTo and decode read what was uploaded. recorded merges both, so a record counts whether
 * or not it has been sent yet. waitFor polls while draining the main looper, because the SDK works
 * on background threads and on posted main-thread tasks. resetStatics runs before and after each
 * test, and teardown first stops the event queue and the ANR watchdog so their work does not run
 * into the next test.
 */
package com.melvotra.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.melvotra.android.apm.LaunchInfo;
import com.melvotra.android.net.DataSender;
import com.melvotra.android.network.NetworkHookManager;
import com.melvotra.android.recording.VideoRecorder;
import com.melvotra.android.util.ApplicationHolder;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Shared setup of the analytics tests: a local collector on 127.0.0.1 that answers the config
 * request and the uploads, the SDK's process-wide state reset around each test, and a default
 * uncaught-exception handler, so CrashHandler always chains to it and never ends the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AnalyticsTestBase {
    /**
     * The app token given to the builder; stored events carry it as $token and the cached config's
     * preferences name ends with it.
     */
    public static final String TOKEN = "test-token";
    /**
     * Default remote config. Its updateTime of 1700 is the marker that start waits for. Tests
     * derive variants with String.replace on exact substrings such as "apmEnable":true, so
     * reformatting this text breaks those replacements.
     */
    public static final String CONFIG = "{\"sdkDisable\":false,\"maxOSVersion\":\"\",\"videoEnable\":true,\"uploadPolicy\":2,"
            + "\"imageWidth\":240,\"imageQuality\":50,\"maxRecordTime\":600,\"sensityData\":2,\"apmEnable\":true,\"updateTime\":1700}";

    protected Application app;
    protected MockWebServer server;
    /**
     * Set by the test thread and read by the server's dispatcher thread, hence volatile; a test
     * changes it before start to alter the collector's answer.
     */
    protected volatile String configReply = CONFIG;
    protected volatile String dataReply = "success";
    /**
     * Appended from the dispatcher thread while test code iterates it; a copy-on-write list allows
     * that without ConcurrentModificationException.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * The process-wide default handler before the test, restored in teardown because tests and
     * CrashHandler replace it.
     */
    protected Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUpAnalytics() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler(); // testing.UncaughtExceptionGuard's
        // Reset before anything is built, so state left by an earlier test class does not leak in.
        resetStatics();
        app = RuntimeEnvironment.getApplication();
        // Granted up front so any check the SDK makes for network permissions passes.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String path = request.getPath();
                // Config fetches get configReply; every other path, uploads and the paths
                // NetworkMonitorTest calls included, gets dataReply with the default status 200.
                if (path.startsWith("/dc/appinsight/config")) {
                    return new MockResponse().setBody(configReply);
                }
                return new MockResponse().setBody(dataReply);
            }
        });
        // Port 0 lets the system pick a free port; serverUrl reads the chosen one.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDownAnalytics() throws Exception {
        // The queue and watchdog are stopped before the statics are reset, so their background
        // work does not keep writing after the test or into the next one.
        AppInsightCore core = AppInsightCore.getInstance();
        if (core != null) {
            core.mEventQueue.shutdown();
            if (core.anrTracer != null) {
                core.anrTracer.stop();
            }
        }
        server.shutdown();
        resetStatics();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
    }

    /**
     * Puts the SDK's static fields back to their start values so each test begins like a fresh
     * launch; a static left out here would carry over between tests.
     */
    public static void resetStatics() {
        AppInsight.started = false;
        AppInsight.userId = null;
        AppInsightCore.instance = null;
        AppInsightCore.configuration = null;
        AppInsightCore.isFirstRecord = true;
        AppInsightCore.firstInteraction = true;
        RemoteConfig.instance = null;
        EventQueue.events.clear();
        EventQueue.pendingIdentities.clear();
        EventStore.instances.clear();
        AnalyticsTracker.INSTANCES.clear();
        ApplicationHolder.application = null;
        SessionInfo.instance = null;
        VideoRecorder.instance = null;
        CrashHandler.instance = null;
        ApiSettings.useDataEnvelope = false;
        AppInsightActivityLifecycleCallbacks.notchChecked = false;
        AppInsightActivityLifecycleCallbacks.sessionStartTime = null;
        NetworkHookManager.instance = null;
        LaunchInfo.coldLaunch = null;
        AppState.firstDay = null;
        // A default that is not the local collector; tests that start the SDK expect it to be
        // replaced.
        DataSender.host = "http://collector.example";
        com.melvotra.android.model.WindowMonitor.instance = null;
        com.melvotra.android.model.GestureTracker.instance = null;
        com.melvotra.android.model.HiddenViewFinder.instance = null;
        com.melvotra.android.model.InteractionRecorder.instance = null;
        com.melvotra.android.model.InteractionRecorder.tapTimes = new long[] {0L, 0L};
        com.melvotra.android.model.ScreenTracker.instance = null;
        ScreenDetector.instance = null;
        // A WeakReference to null rather than null, so code calling currentActivity.get() sees no
        // activity instead of hitting a NullPointerException.
        ActivityTracker.currentActivity = new java.lang.ref.WeakReference<>(null);
    }

    /**
     * Valid only once setUpAnalytics has started the server.
     */
    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /**
     * Logging is off; tests may set autoTracking or add to blacklist on the returned builder
     * before passing it to start.
     */
    protected AppInsightConfiguration.Builder builder() {
        return new AppInsightConfiguration.Builder(TOKEN).setServerUrl(serverUrl()).setLogEnabled(false);
    }

    /** Starts the SDK as AppInsightUtils does and waits until the fetched config is cached. */
    protected AppInsightCore start(AppInsightConfiguration.Builder builder) throws Exception {
        AppInsight.startWithConfiguration(builder.build());
        AppInsightCore core = AppInsightCore.getInstance();
        // Seeing updateTime 1700 means the fetched reply has been parsed, so a changed configReply
        // has taken effect before the test goes on.
        waitFor(() -> RemoteConfig.getInstance().getUpdateTime() == 1700L);
        return core;
    }

    /**
     * Matches by path prefix, so paths carrying query strings still match.
     */
    protected List<RecordedRequest> requestsTo(String prefix) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : requests) {
            if (r.getPath().startsWith(prefix)) {
                found.add(r);
            }
        }
        return found;
    }

    /** JSON texts stored in a table of the SDK's database, read through a separate connection. */
    protected List<String> rows(String table) {
        List<String> data = new ArrayList<>();
        File file = app.getDatabasePath("appinsight");
        // No database file means nothing has been stored yet, so an empty list is returned rather
        // than failing to open.
        if (!file.exists()) {
            return data;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // ORDER BY _id returns rows in insertion order, which PeopleTest relies on when it reads
        // rows by index.
        try (Cursor c = db.rawQuery("SELECT data FROM " + table + " ORDER BY _id", null)) {
            while (c.moveToNext()) {
                data.add(c.getString(0));
            }
        } catch (RuntimeException noTableYet) {
            // the worker has not created the tables yet
        } finally {
            // Closed in finally so the connection is released even when the query fails.
            db.close();
        }
        return data;
    }

    /** Records holding text: those still stored in any table and those already uploaded. */
    protected List<String> recorded(String text) throws Exception {
        // A LinkedHashSet collapses identical texts while keeping the order they were first found
        // in.
        java.util.Set<String> found = new java.util.LinkedHashSet<>();
        for (String table : new String[] {"events", "people", "actions"}) {
            found.addAll(rowsContaining(table, text));
        }
        for (RecordedRequest post : requestsTo("/dc/appinsight/data")) {
            org.json.JSONArray batch = decode(post);
            for (int i = 0; i < batch.length(); i++) {
                String record = batch.get(i).toString();
                // JSON text may write / as \/, so slashes are unescaped before matching; a search
                // for /api/orders would otherwise miss.
                if (record.replace("\\/", "/").contains(text)) {
                    found.add(record);
                }
            }
        }
        return new ArrayList<>(found);
    }

    /** The body of an upload: Base64 text of a gzip'd JSON array. */
    protected static org.json.JSONArray decode(RecordedRequest request) throws Exception {
        // The body is cloned before reading so the recorded buffer is not consumed and decode can
        // run again on each waitFor poll; the bytes are Base64-decoded, gunzipped and parsed as
        // one JSON array.
        byte[] gzip = android.util.Base64.decode(request.getBody().clone().readByteArray(), android.util.Base64.DEFAULT);
        try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(gzip))) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new org.json.JSONArray(out.toString("UTF-8"));
        }
    }

    protected List<String> rowsContaining(String table, String text) {
        List<String> found = new ArrayList<>();
        for (String row : rows(table)) {
            if (row.replace("\\/", "/").contains(text)) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Polls every 50 ms for up to 15 s, idling the main looper between checks so tasks the SDK
     * posts there run; on timeout it throws AssertionError so the test fails instead of hanging.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
