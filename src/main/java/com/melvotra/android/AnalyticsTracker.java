/*
 * Queues analytics records (events, user actions, people updates and APM samples) on one
 * background handler thread, stores them in EventStore tables and uploads them in compressed
 * batches. Each enqueue method on AnalyticsTracker wraps its message in an android.os.Message with
 * a numeric code and passes it to Worker.dispatch. Under a lock, dispatch forwards it to
 * WorkerHandler, whose handleMessage builds JSON enriched with device properties and inserts it
 * into the table for that code. Uploads run when an insert reaches the remote batch size, when a
 * code-2 flush message arrives, or when the periodic flush timer calls AppInsight.flush. There is
 * one tracker per application context, held in INSTANCES. After a hard kill (code 5) or an
 * unhandled runtime exception quits the looper, dispatch drops every later message.
 */
package com.melvotra.android;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melvotra.android.model2.RequestType;
import com.melvotra.android.model2.Response2;
import com.melvotra.android.net.DataSender;
import com.melvotra.android.recording.VideoUploader;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.DeviceUtils;
import com.melvotra.android.util.ExceptionReader;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.OsVersion;
import com.melvotra.android.util.OutputStreamInfo;
import com.melvotra.android.util.ReadError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The enqueue methods only build and post a Message, so storage and batch uploads run on the
 * worker's looper thread. sendEventNow is different: it builds and sends its event on the caller's
 * thread.
 */
public class AnalyticsTracker {

    /**
     * Set once in the constructor from the configured flush interval, falling back to 15 when
     * there is no configuration or the value is zero or negative. scheduleFlush passes it to the
     * timer.
     */
    public final int flushIntervalSeconds;
    /**
     * Created in the constructor. scheduleFlush starts the periodic flush on it and shutdown stops
     * it.
     */
    public ReadError flushTimer;

    /**
     * Static bridge that lets the nested worker classes log through logWithThreadId, which appends
     * the current thread id to each line.
     */
    public static void logMessage(AnalyticsTracker analyticsTracker, String message) {
        analyticsTracker.logWithThreadId(message);
    }

    /**
     * Profile update stored in the PEOPLE table under code 0. Unlike the other message kinds,
     * buildPeopleJson copies its properties to the top level of the stored record instead of
     * merging them into the properties object.
     */
    public static class PeopleMessage extends TrackingMessage {

        public final JSONObject properties;
        /**
         * Written unchanged into the record under $mp_metadata.
         */
        public JSONObject metadata;

        public PeopleMessage(JSONObject properties, final String token, JSONObject metadata) {
            super(token);
            this.properties = properties;
            this.metadata = metadata;
        }

        public JSONObject getProperties() {
            return properties;
        }

        public JSONObject getMetadata() { return metadata; }

        @Override
        public String toString() {
            return properties.toString();
        }
    }

    /**
     * Code 8. handleMessage drops it when the remote config disables APM. Otherwise it goes into
     * the EVENTS table next to ordinary events, keyed by "apm" instead of "event", so it is
     * uploaded as an EVENT request.
     */
    public static class ApmMessage extends TrackingMessage {
        public final JSONObject properties;
        public final JSONObject metadata;
        public final String apmName;

        public ApmMessage(String token, JSONObject properties, JSONObject metadata, String apmName) {
            super(token);
            this.properties = properties;
            this.metadata = metadata;
            this.apmName = apmName;
        }

        /**
         * Static accessors read by buildApmJson when it assembles the record.
         */
        public static JSONObject getProperties(ApmMessage apmMessage) {
            return apmMessage.properties;
        }

        public static String getApmName(ApmMessage apmMessage) {
            return apmMessage.apmName;
        }

        public static JSONObject getMetadata(ApmMessage apmMessage) {
            return apmMessage.metadata;
        }
    }

    /**
     * Code 4, stored in the ACTION table, which sendAllData uploads first.
     */
    public static class ActionMessage extends TrackingMessage {

        public JSONObject properties;
        public String actionName;
        /**
         * Holds the same token that the constructor passes to TrackingMessage. getToken is
         * overridden to return this field, so every token read in the worker sees it.
         */
        public String token2;
        public JSONObject metadata;

        public ActionMessage(String actionName, JSONObject properties, final String token, JSONObject metadata) {
            super(token);
            this.properties = properties;
            this.actionName = actionName;
            this.token2 = token;
            this.metadata = metadata;
        }

        public static String getActionName(ActionMessage actionMessage) {
            return actionMessage.actionName;
        }

        public JSONObject getProperties() {
            return this.properties;
        }

        public JSONObject getMetadata() {
            return metadata;
        }

        @Override
        public String getToken() {
            return this.token2;
        }
    }

    /**
     * Code 1, stored in the EVENTS table. sendEventNow also uses it to post a single event without
     * storing it.
     */
    public static class EventMessage extends TrackingMessage {
        public final JSONObject metadata;
        public final JSONObject properties;
        public final String eventName;

        /**
         * Supplies an empty metadata object, so buildEventJson always writes a non-null
         * $mp_metadata for messages built this way.
         */
        public EventMessage(final String eventName, JSONObject properties, final String token) {
            this(eventName, properties, token, false, new JSONObject());
        }

        public String getEventName() {
            return this.eventName;
        }

        public JSONObject getProperties() {
            return properties;
        }
        public JSONObject getMetadata() { return metadata; }

        public EventMessage(final String eventName, JSONObject properties, final String token, boolean z, JSONObject metadata) {
            super(token);
            this.eventName = eventName;
            this.properties = properties;
            this.metadata = metadata;
        }
    }

    /**
     * Removes every stored record of the token; message code 6.
     */
    public static class CleanupMessage extends TrackingMessage {
        public CleanupMessage(String token) {
            super(token);
        }
    }

    /**
     * enqueueFlush sends the token as the message object and immediate as arg1 (1 for true, 0 for
     * false).
     */
    public static class FlushMessage extends TrackingMessage {
        public final boolean immediate;

        public boolean getImmediate() {
            return this.immediate;
        }

        /**
         * Defaults immediate to true.
         */
        public FlushMessage(String token) {
            this(token, true);
        }

        public FlushMessage(String token, boolean immediate) {
            super(token);
            this.immediate = immediate;
        }
    }

    /**
     * Common base for all messages. The token is the key under which records are inserted, pulled,
     * uploaded and deleted in every table.
     */
    public static class TrackingMessage {
        public final String token;

        public TrackingMessage(String token) {
            this.token = token;
        }

        public String getToken() {
            return this.token;
        }
    }

    /**
     * Owns the background HandlerThread and its WorkerHandler. The lock orders dispatch calls from
     * caller threads against the worker thread clearing workerHandler on shutdown. A message is
     * therefore either posted to a live handler or logged and dropped, never sent to a handler
     * that is being torn down.
     */
    public class Worker {
        public final Object lock;
        public WorkerHandler workerHandler;
        /**
         * Filled by the WorkerHandler constructor with the SessionInfo singleton.
         * buildSystemProperties reads display metrics, app version and build number from it.
         */
        public SessionInfo session;

        public static WorkerHandler getWorkerHandler(Worker worker) {
            return worker.workerHandler;
        }

        public static Object getLock(Worker worker) {
            return worker.lock;
        }

        public static SessionInfo getSession(Worker worker) {
            return worker.session;
        }

        /**
         * Used with null by the exception path of handleMessage to mark the worker dead, which
         * makes dispatch drop messages from then on.
         */
        public static WorkerHandler setWorkerHandler(Worker worker, WorkerHandler workerHandler) {
            worker.workerHandler = workerHandler;
            return workerHandler;
        }

        public static SessionInfo setSession(Worker worker, SessionInfo sessionInfo) {
            worker.session = sessionInfo;
            return sessionInfo;
        }

        /**
         * Runs on the worker looper and handles one message at a time in arrival order. database
         * and failureCount are read and written only in handleMessage and the send methods it
         * calls, all on that thread.
         */
        public class WorkerHandler extends Handler {
            /**
             * Opened lazily by the first handled message rather than in the constructor, so the
             * store is created and first purged on the worker thread.
             */
            public EventStore database = null;
            /**
             * Incremented by sendTableData on each failed batch. While it is above zero, the
             * batch-size check in handleMessage stops starting uploads after inserts, but code-2
             * flush messages still call sendAllData.
             */
            public int failureCount;

            /**
             * Static bridge used by sendEventNow to build an event record from outside the handler
             * thread.
             */
            public static JSONObject toEventJson(WorkerHandler workerHandler, EventMessage eventMessage) throws JSONException {
                return workerHandler.buildEventJson(eventMessage);
            }

            /**
             * Binds to the looper of the thread made in createHandler and fills Worker.session
             * before any message can arrive.
             */
            public WorkerHandler(Looper looper) {
                super(looper);
                Worker.this.session = SessionInfo.getInstance();
            }

            @Override
            public void handleMessage(Message message) {
                // First message only: opens the store, then passes each of the three tables a
                // cutoff of now minus the remote expiry. For example, at 1,000,000 ms with an
                // expiry of 600,000 ms the cutoff is 400,000.
                if (this.database == null) {
                    database = AnalyticsTracker.this.getDatabaseHelper(AnalyticsTracker.this.appContext);
                    database.deleteExpiredRecords(System.currentTimeMillis() - RemoteConfig.getInstance().getDataExpiryMillis(), EventStore.TableName.EVENTS);
                    database.deleteExpiredRecords(System.currentTimeMillis() - RemoteConfig.getInstance().getDataExpiryMillis(), EventStore.TableName.PEOPLE);
                    database.deleteExpiredRecords(System.currentTimeMillis() - RemoteConfig.getInstance().getDataExpiryMillis(), EventStore.TableName.ACTION);
                }
                // The -3 sentinel means nothing was inserted, and token stays null for branches
                // that do not set one. Both values feed the batch check after the branches.
                int storedCount = -3;
                String token = null;
                try {
                    // When the remote config disables the SDK, every message is dropped here,
                    // including flush, cleanup and hard kill. The store has still been opened and
                    // purged above.
                    if (RemoteConfig.getInstance().isSdkDisabled()) {
                        Logger2.debug("the sdk is disable");
                        return;
                    } else if (0 == message.what) {
                        PeopleMessage peopleMessage = (PeopleMessage) message.obj;
                        try {
                            JSONObject buildPeopleJson = buildPeopleJson(peopleMessage);
                            AnalyticsTracker.logMessage(AnalyticsTracker.this, "Queuing people record for sending later");
                            AnalyticsTracker.logMessage(AnalyticsTracker.this, "    " + buildPeopleJson.toString());
                            token = peopleMessage.getToken();
                            // If building the JSON throws, the error is logged and storedCount
                            // stays -3, so no upload follows.
                            storedCount = this.database.insertRecord(buildPeopleJson, token, EventStore.TableName.PEOPLE);
                        } catch (JSONException e) {
                            Logger2.warn("Exception tracking action ", e);
                        }
                    } else if (8 == message.what) {

                        // With APM disabled the method returns before storing and before the batch
                        // check.
                        if (!RemoteConfig.getInstance().isApmEnabled()) {
                            Logger2.debug("initConfigure.isEnableAPM is false ,skip exec ENQUEUE_APM");
                            return;
                        }
                        ApmMessage apmMessage = (ApmMessage) message.obj;
                        try {
                            JSONObject buildApmJson = buildApmJson(apmMessage);
                            AnalyticsTracker.logMessage(AnalyticsTracker.this, "Queuing apm record for sending later");
                            AnalyticsTracker.logMessage(AnalyticsTracker.this, buildApmJson.toString());
                            token = apmMessage.getToken();
                            storedCount = this.database.insertRecord(buildApmJson, token, EventStore.TableName.EVENTS);
                        } catch (JSONException e) {
                            Logger2.error("Exception tracking apm ", e);
                        }
                    } else if (4 == message.what) {
                        ActionMessage actionMessage = (ActionMessage) message.obj;
                        try {
                            JSONObject buildActionJson = buildActionJson(actionMessage);
                            Logger2.debug("Queuing action for sending later");
                            Logger2.debug(buildActionJson.toString());
                            token = actionMessage.getToken();
                            storedCount = this.database.insertRecord(buildActionJson, token, EventStore.TableName.ACTION);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger2.warn("Exception tracking action ", e);
                        }
                    } else if (1 == message.what) {
                        Logger2.debug("process enqueue message");
                        EventMessage eventMessage = (EventMessage) message.obj;
                        try {
                            // This branch catches Throwable, wider than the other insert branches.
                            // Any failure while building or inserting an event is logged and that
                            // event is lost.
                            JSONObject buildEventJson = buildEventJson(eventMessage);
                            token = eventMessage.getToken();
                            Logger2.debug("add message to db:" + buildEventJson.toString());
                            storedCount = this.database.insertRecord(buildEventJson, token, EventStore.TableName.EVENTS);
                        } catch (Throwable e) {
                            Logger2.warn("Exception tracking event " + eventMessage.getEventName() + ", error:" + e);
                        }
                    } else if (2 == message.what) {
                        Logger2.debug("process flush queue message");
                        // enqueueFlush puts the token string in obj. This branch uploads every
                        // table for that token at once, whatever the batch size or failureCount.
                        token = (String) message.obj;
                        sendAllData(this.database, token);
                    } else if (6 == message.what) {
                        // Deletes the token's rows from all three tables. storedCount stays -3, so
                        // no upload follows.
                        token = ((TrackingMessage) message.obj).getToken();
                        this.database.deleteRecordsByToken(EventStore.TableName.EVENTS, token);
                        this.database.deleteRecordsByToken(EventStore.TableName.PEOPLE, token);
                        this.database.deleteRecordsByToken(EventStore.TableName.ACTION, token);
                    } else if (5 == message.what) {
                        Logger2.info("melvotra", "Worker received a hard kill. Dumping all events and force-killing. Thread id " + Thread.currentThread().getId());
                        // Under the lock: wipe the store, null the handler so dispatch drops later
                        // messages, then quit the looper. Messages already queued behind this one
                        // are discarded by quit.
                        synchronized (Worker.this.lock) {
                            this.database.resetDatabase();
                            Worker.this.workerHandler = null;
                            Looper.myLooper().quit();
                        }
                    } else if (7 != message.what) {
                        Logger2.error("melvotra", "Unexpected message received by AppInsight worker: " + message);
                    } else {
                        // Code 7: obj is the Integer sequence number from enqueueVideo. It is
                        // uploaded with the current session id, and failures, including a missing
                        // session manager, are only logged.
                        try {
                            ActivityTracker sessionManager = AppInsightCore.getInstance().getSessionManager();
                            int intValue = (Integer) message.obj;
                            VideoUploader.uploadWebp(AnalyticsTracker.this.appContext, sessionManager.getSessionId(), intValue);
                        } catch (Exception e) {
                            Logger2.debug("error upload video to sessionId");
                        }
                    }
                    // Parsed as (storedCount < batch size && storedCount != -2) || failureCount > 0
                    // || token == null. So an insert triggers an upload only when the stored count
                    // reached the batch size or insertRecord returned -2, no send has failed so far,
                    // and a token is known. For example, with a batch size of 40, an insert
                    // returning 40 flushes and one returning 39 waits. Messages that insert nothing
                    // leave storedCount at -3 and always return here.
                    if (storedCount < RemoteConfig.getInstance().getBatchSize() && storedCount != -2 || this.failureCount > 0 || token == null) {
                        if (storedCount > 0) {
                            hasMessages(2, token);
                        }
                        return;
                    }
                    // Uploads every table for this token, not only the one just written to.
                    AnalyticsTracker.logMessage(AnalyticsTracker.this, "Flushing queue due to bulk upload limit (" + storedCount + ") for project " + token);
                    sendAllData(this.database, token);
                } catch (RuntimeException e) {
                    Logger2.error("melvotra", "Worker threw an unhandled exception", e);
                    synchronized (Worker.this.lock) {

                        setWorkerHandler(Worker.this, null);
                        try {
                            Looper.myLooper().quit();
                            Logger2.error("melvotra", "AppInsight will not process any more analytics messages", e);
                        } catch (Exception quitError) {
                            Logger2.error("melvotra", "Could not halt looper", quitError);
                        }
                    }
                }
            }


            /**
             * Does nothing while the device is offline, leaving records stored for a later flush.
             * If the session has ended, it first uploads that session's videos (only when the SDK
             * is not running) and any pending videos. It then sends ACTION, PEOPLE and EVENTS for
             * the token in that order. Exceptions are caught here, so they never reach the
             * shutdown path in handleMessage.
             */
            public final void sendAllData(EventStore eventStore, String token) {
                if(DeviceUtils.isConnected(AnalyticsTracker.this.appContext)){
                    try {
                        AppInsightCore instance = AppInsightCore.getInstance();
                        if (instance == null) {
                            Logger2.warn("instance == null, skip");
                            return;
                        }
                        ActivityTracker sessionManager = instance.getSessionManager();
                        if (sessionManager != null && sessionManager.isSessionEnded()) {
                            Logger2.debug("session end");

                            Logger2.debug("video stopped");
                            Logger2.debug("count:" + 0);
                            Logger2.debug("sendAllData uploadVideoWithSessionId:" + sessionManager.getSessionId());
                            if (!AppInsight.isSdkRunning()) {
                                VideoUploader.uploadSessionVideos(AnalyticsTracker.this.appContext, sessionManager.getSessionId());
                            }
                            Logger2.debug("sendAllData uploadVideos drop currentSession:" + sessionManager.getSessionId());
                            VideoUploader.uploadPendingVideos(AnalyticsTracker.this.appContext, sessionManager.getSessionId());
                        } else {
                            Logger2.debug("app in foreground");
                        }
                        // The sum of records sent from all three tables. It is also zero when the
                        // first batch of every non-empty table failed to send.
                        int sentCount = sendTableData(new DataSender(), eventStore, token, EventStore.TableName.ACTION, RequestType.ACTION);
                        sentCount += sendTableData(new DataSender(), eventStore, token, EventStore.TableName.PEOPLE, RequestType.PEOPLE) + sendTableData(new DataSender(), eventStore, token, EventStore.TableName.EVENTS, RequestType.EVENT);
                        if(sentCount==0){
                            // When nothing was sent, a "$ae_tick_tock" event is tracked at once
                            // through the core instance.
                            AppInsightCore.getInstance().trackAtOnce("$ae_tick_tock",null,true);
                        }
                    } catch (Exception e) {
                        Logger2.warn("upload event exception: " + e.getMessage(), e);
                        e.printStackTrace();
                    }
                }else{
                    Logger2.debug("device is not connected to the internet.");
                }

            }

            /**
             * pullRecords returns the batch id, the JSON payload and the record count as a string,
             * or null. The loop sends one batch at a time and deletes it only after success. It
             * stops on the first failure, on a null or zero pull, or once more than 80 records
             * have gone out in this call. For example, with batches of 50 it sends 50, continues,
             * sends 100 and stops, returning 100 and leaving the rest for the next flush.
             */
            public final int sendTableData(DataSender dataSender, EventStore eventStore, String token, EventStore.TableName tableName, RequestType requestType) {
                Logger2.debug("send data " + token + ",table is " + tableName.getTableName());
                String[] pullRecords = eventStore.pullRecords(tableName, token);
                Integer recordCount = 0;
                if (pullRecords != null) {
                    // A non-numeric count makes Integer.valueOf throw NumberFormatException, which
                    // is caught in sendAllData.
                    recordCount = Integer.valueOf(pullRecords[2]);
                }
                if (recordCount == 0) {
                    return 0;
                }
                int count = 0;
                while (pullRecords != null && recordCount > 0) {
                    String batchId = pullRecords[0];
                    String payload = pullRecords[1];
                    byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
                    // The payload is encoded as UTF-8, passed through ExceptionReader.compress and
                    // then OutputStreamInfo.encode. The resulting bytes become a String in the
                    // platform default charset before posting.
                    String compressed = new String(OutputStreamInfo.encode(ExceptionReader.compress(bytes)));
                    boolean sent;
                    try {
                        Logger2.debug("send content:" + payload);
                        Response2 response = dataSender.sendPost("data", compressed, requestType.getCode());
                        Logger2.debug("send data the response is " + response);
                        // A batch counts as sent only when there is a response and it reports
                        // success. A null response, any exception and OutOfMemoryError all count
                        // as failure.
                        sent = response != null && response.isSuccess();
                    } catch (OutOfMemoryError e) {
                        Logger2.error("Out of memory:", e.getMessage());
                        sent = false;
                    } catch (Exception e) {
                        Logger2.error("other exception:", e.getMessage());
                        sent = false;
                    }
                    // On failure, pending code-2 messages for this token are removed and
                    // failureCount rises. The loop stops without calling deleteSentRecords, so the
                    // unsent batch stays stored.
                    if (!sent) {
                        Logger2.debug("send data failed");
                        removeMessages(2, token);
                        this.failureCount++;
                        break;
                    }
                    Logger2.debug("Not retrying this batch of events, deleting them from DB.");
                    eventStore.deleteSentRecords(batchId, tableName, token);
                    // The count is added only after deletion, so the 80-record limit applies to
                    // records that were both sent and removed.
                    count += recordCount.intValue();
                    if (count > 80) {
                        break;
                    }
                    // If this pull returns null, recordCount keeps its old value, but the loop
                    // still ends because pullRecords is null.
                    pullRecords = eventStore.pullRecords(tableName, token);
                    if (pullRecords != null) {
                        recordCount = Integer.valueOf(pullRecords[2]);
                    }
                }
                return count;
            }

            /**
             * Builds a fresh object for each record. The callers then add the token and the
             * message properties on top, so a caller key such as "$os" replaces the device value.
             */
            public final JSONObject buildSystemProperties() throws JSONException {
                JSONObject properties = new JSONObject();
                properties.put("$mp_lib", OsVersion.getName());
                RemoteConfig.getInstance();
                properties.put("$lib_version", "2.1.0.14");
                properties.put("$os", OsVersion.getName());
                properties.put("$os_version", OsVersion.getVersion());
                String network = "";
                String packageName = "";
                if (AnalyticsTracker.this.appContext != null) {
                    packageName = AnalyticsTracker.this.appContext.getPackageName();
                }
                properties.put("$package_name", packageName);
                // A null AppState.firstDay is reported as false.
                Boolean firstDay = AppState.firstDay;
                properties.put("$is_first_day",
                        firstDay == null ? false : firstDay.booleanValue());

                // Any Build field that is null is reported as "UNKNOWN". The same applies to brand
                // and model below.
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer == null) {
                    manufacturer = "UNKNOWN";
                }
                properties.put("$manufacturer", manufacturer);


                String brand = Build.BRAND;
                if (brand == null) {
                    brand = "UNKNOWN";
                }
                properties.put("$brand", brand);

                String model = Build.MODEL;
                if (model == null) {
                    model = "UNKNOWN";
                }
                properties.put("$model", model);
                // Battery level, app id and screen dpi are added only when AppSettings.enabled is
                // set. $app_id is empty when no Application is held.
                if (AppSettings.enabled) {
                    Application application = ApplicationHolder.getApplication();
                    properties.put("$battery_level", DeviceUtils.getBatteryLevel(application));
                    properties.put("$app_id", application == null ? "" : application.getPackageName());
                    properties.put("$screen_dpi", Worker.getSession(Worker.this).getDisplayMetrics().densityDpi);
                }
                try {
                    // API 17 and above uses getRealSize, the full display including system
                    // decorations. API 13 to 16 uses getSize. Older versions use getWidth and
                    // getHeight. The rotation and raw sizes go to DeviceUtils to get width and
                    // height.
                    Display defaultDisplay = ((WindowManager) AnalyticsTracker.this.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    int rotation = defaultDisplay.getRotation();
                    Point point = new Point();
                    int x;
                    int y;
                    if (Build.VERSION.SDK_INT >= 17) {
                        defaultDisplay.getRealSize(point);
                        x = point.x;
                        y = point.y;
                    } else if (Build.VERSION.SDK_INT >= 13) {
                        defaultDisplay.getSize(point);
                        x = point.x;
                        y = point.y;
                    } else {
                        x = defaultDisplay.getWidth();
                        y = defaultDisplay.getHeight();
                    }
                    properties.put("$screen_width", DeviceUtils.getScreenWidth(rotation, x, y));
                    properties.put("$screen_height", DeviceUtils.getScreenHeight(rotation, x, y));
                } catch (Exception unused) {
                    // On any exception, resource DisplayMetrics are used instead. If resources are
                    // null, no screen size keys are written.
                    if (AnalyticsTracker.this.appContext.getResources() != null) {
                        DisplayMetrics displayMetrics = AnalyticsTracker.this.appContext.getResources().getDisplayMetrics();
                        properties.put("$screen_width", displayMetrics.widthPixels);
                        properties.put("$screen_height", displayMetrics.heightPixels);
                    }
                }
                String appVersion = Worker.getSession(Worker.this).getAppVersion();
                if (appVersion != null) {
                    properties.put("$app_version", appVersion);
                } else {
                    properties.put("$app_version", "unknown");
                }
                // The build number is written as a string under two keys, and both become
                // "unknown" when it is missing.
                Integer buildNumber = Worker.getSession(Worker.this).getBuildNumber();
                if (buildNumber != null) {
                    properties.put("$app_release", "" + buildNumber);
                    properties.put("$app_build_number", "" + buildNumber);
                } else {
                    properties.put("$app_release", "unknown");
                    properties.put("$app_build_number", "unknown");
                }
                String carrier = DeviceUtils.getCarrier(AnalyticsTracker.this.appContext);
                if (carrier != null) {
                    properties.put("$carrier", carrier);
                } else {
                    properties.put("$carrier", "unknown");
                }
                // A missing network type is written as an empty string, while a missing carrier
                // becomes "unknown".
                String networkType = DeviceUtils.getNetworkType(AnalyticsTracker.this.appContext);
                if (networkType != null) {
                    network = networkType;
                }
                properties.put("$network", network);
                // Written as the string "1" or "0", not as a boolean.
                properties.put("$wifi", DeviceUtils.isWifiConnected(ApplicationHolder.getApplication()) ? "1" : "0");
                return properties;
            }

            /**
             * Produces {"apm", "properties", "$mp_metadata"}. Caller properties are merged into
             * the system properties and overwrite matching keys.
             */
            public final JSONObject buildApmJson(ApmMessage apmMessage) throws JSONException {
                JSONObject apmJson = new JSONObject();
                JSONObject properties = ApmMessage.getProperties(apmMessage);
                JSONObject systemProperties = buildSystemProperties();
                systemProperties.put("$token", apmMessage.getToken());
                if (properties != null) {
                    Iterator<String> it = properties.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        systemProperties.put(next, properties.get(next));
                    }
                }
                apmJson.put("apm", ApmMessage.getApmName(apmMessage));
                apmJson.put("properties", systemProperties);
                apmJson.put("$mp_metadata", ApmMessage.getMetadata(apmMessage));
                return apmJson;

            }

            /**
             * Caller keys go to the top level, and properties holds only device fields plus the
             * token. For example, {"$name":"x"} becomes
             * {"$name":"x","properties":{...,"$token":t},"$mp_metadata":m}. A caller key named
             * "properties" is replaced, because it is written after the loop.
             */
            public final JSONObject buildPeopleJson(PeopleMessage peopleMessage) throws JSONException {
                JSONObject peopleJson = new JSONObject();
                JSONObject properties = peopleMessage.getProperties();
                JSONObject systemProperties = buildSystemProperties();
                systemProperties.put("$token", peopleMessage.getToken());
                if (properties != null) {
                    Iterator<String> it = properties.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        peopleJson.put(next, properties.get(next));
                    }
                }
                peopleJson.put("properties", systemProperties);
                peopleJson.put("$mp_metadata", peopleMessage.getMetadata());
                return peopleJson;
            }

            /**
             * Produces {"event", "properties", "$mp_metadata"}. Caller properties overwrite device
             * fields with the same key.
             */
            public final JSONObject buildEventJson(EventMessage eventMessage) throws JSONException {
                JSONObject eventJson = new JSONObject();
                JSONObject properties = eventMessage.getProperties();
                JSONObject systemProperties = buildSystemProperties();
                systemProperties.put("$token", eventMessage.getToken());
                if (properties != null) {
                    Iterator<String> it = properties.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        systemProperties.put(next, properties.get(next));
                    }
                }
                eventJson.put("event", eventMessage.getEventName());
                eventJson.put("properties", systemProperties);
                eventJson.put("$mp_metadata", eventMessage.getMetadata());
                return eventJson;
            }

            /**
             * Produces {"action", "properties", "$mp_metadata"}. Caller properties overwrite
             * device fields with the same key.
             */
            public final JSONObject buildActionJson(ActionMessage actionMessage) throws JSONException {
                JSONObject actionJson = new JSONObject();
                JSONObject properties = actionMessage.getProperties();
                JSONObject systemProperties = buildSystemProperties();
                systemProperties.put("$token", actionMessage.getToken());
                if (properties != null) {
                    Iterator<String> it = properties.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        systemProperties.put(next, properties.get(next));
                    }
                }
                actionJson.put("action", ActionMessage.getActionName(actionMessage));
                actionJson.put("properties", systemProperties);
                actionJson.put("$mp_metadata", actionMessage.getMetadata());
                return actionJson;
            }

            /**
             * Posts a JSON array as one EVENT request with the same compress and encode steps as
             * sendTableData. It does not touch the store or failureCount, does not retry, and only
             * logs errors.
             */
            public void sendEventBatch(JSONArray batch) {
                try {
                    Logger2.debug("send session:" + batch.toString());
                    DataSender dataSender = new DataSender();
                    String content = batch.toString();
                    String compressed = new String(OutputStreamInfo.encode(ExceptionReader.compress(content.getBytes(StandardCharsets.UTF_8))));
                    try {
                        Logger2.debug("send content:" + content);
                        Response2 response = dataSender.sendPost("data", compressed, RequestType.EVENT.getCode());
                        Logger2.debug("send data the response is " + response);
                        if (response != null) {
                            response.isSuccess();
                        }
                    } catch (OutOfMemoryError e) {
                        Logger2.error("Out of memory:", e.getMessage());
                    } catch (Exception e) {
                        Logger2.error("other exception:", e.getMessage());
                    }

                } catch (Exception e) {
                    Logger2.debug(e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        public Worker() {
            this.lock = new Object();
            // The handler, and with it the worker thread, is created as soon as the tracker builds
            // its Worker.
            this.workerHandler = (WorkerHandler) createHandler();
        }

        /**
         * The thread is started before getLooper, which waits until the new thread has prepared
         * its looper.
         */
        public Handler createHandler() {
            // Background priority, so analytics work does not compete with the UI thread.
            HandlerThread handlerThread = new HandlerThread("com.appinsight.android.AnalyticsWorker", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();
            return new WorkerHandler(handlerThread.getLooper());
        }

        /**
         * Runs on the caller's thread. Holding the lock keeps the null check and sendMessage
         * together against a concurrent shutdown on the worker thread.
         */
        public void dispatch(Message message) {
            synchronized (Worker.this.lock) {
                if (this.workerHandler == null) {
                    AnalyticsTracker.logMessage(AnalyticsTracker.this, "Dead appinsight worker dropping a message: " + message.what);
                } else {
                    Logger2.debug("send message:" + message.toString());
                    this.workerHandler.sendMessage(message);
                }
            }
        }
    }

    public static final String PLATFORM_VALUE = "Android";
    public static final String UNKNOWN_VALUE = "UNKNOWN";
    /**
     * Maps each application context to its tracker. getInstance synchronizes on the map itself.
     */
    public static final Map<Context, AnalyticsTracker> INSTANCES = new HashMap<>();

    public final Context appContext;
    public final Worker worker;

    public static final String IS_FIRST_DAY_KEY = "$is_first_day";
    public static final String REPLAY_TYPE_KEY = "replay_type";
    public static final String IS_FIRST_SCREEN_KEY = "$is_first_screen";
    public static final String OS_KEY = "$os";
    public static final String SCREEN_WIDTH_KEY = "$screen_width";
    public static final String SCREEN_HEIGHT_KEY = "$screen_height";
    public static final String DISTINCT_ID_KEY = "$distinct_id";
    public static final String PAGE_STACK_KEY = "page_stack";
    public static final String DEVICE_KEY = "$device";

    public static final String PACKAGE_NAME_KEY = "$package_name";

    /**
     * Always keys on the held Application's application context, so all callers share one tracker
     * and one worker thread. Creating it under the map lock stops two concurrent first calls from
     * each building a worker.
     */
    public static AnalyticsTracker getInstance() {

        Application application = ApplicationHolder.getApplication();
        Context appContext = application.getApplicationContext();
        AnalyticsTracker instance;
        synchronized (INSTANCES) {
            instance = INSTANCES.get(appContext);
            if (instance == null) {
                instance = new AnalyticsTracker(appContext);
                INSTANCES.put(appContext, instance);
            }
        }
        return instance;
    }


    /**
     * On each tick the timer calls AppInsight.flush, starting after flushIntervalSeconds. The
     * third argument is passed through to the timer as is.
     */
    public void scheduleFlush() {
        this.flushTimer.schedule(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("flush happened in timer");
                AppInsight.flush();
            }
        }, this.flushIntervalSeconds, 5);
    }

    public void shutdown() {
        this.flushTimer.stop();
    }

    /**
     * The worker, and so its thread, is created before the flush interval is read from
     * configuration.
     */
    public AnalyticsTracker(Context context) {
        this.appContext = context;
        this.worker = createWorker();

        this.flushTimer = new ReadError();

        AppInsightConfiguration appInsightConfiguration = AppInsightCore.getConfiguration();
        int flushInterval = appInsightConfiguration == null ? 15 : appInsightConfiguration.getFlushInterval();
        // For example, a configured interval of 0 or -5 becomes 15, and 30 stays 30.
        this.flushIntervalSeconds = flushInterval > 0 ? flushInterval : 15;
    }

    public Worker createWorker() {
        return new Worker();
    }

    /**
     * Skips the store and the worker queue: the event JSON is built and posted on the calling
     * thread. Nothing happens when the worker is dead, that is, when its handler is null. Any
     * Throwable is logged and the event is not retried.
     */
    public void sendEventNow(EventMessage eventMessage) {
        try {
            if (this.worker != null && Worker.getWorkerHandler(this.worker) != null) {
                if (eventMessage != null) {
                    JSONObject eventJson = Worker.WorkerHandler.toEventJson(Worker.getWorkerHandler(this.worker), eventMessage);
                    Logger2.debug("send message now");
                    Worker.getWorkerHandler(this.worker).sendEventBatch(new JSONArray().put(eventJson));
                }
            }
        } catch (Throwable e) {
            Logger2.warn("Exception tracking event " + eventMessage.getEventName() + e);
        }
    }

    /**
     * Message.obtain takes a message from the platform pool. Code 1 routes it to the event branch.
     */
    public void enqueueEvent(EventMessage eventMessage) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = eventMessage;
        this.worker.dispatch(message);
    }

    /**
     * Code 4 routes it to the action branch, which stores into the ACTION table.
     */
    public void enqueueAction(ActionMessage actionMessage) {
        Logger2.debug("send action message, actionname:" + ActionMessage.getActionName(actionMessage));
        Message message = Message.obtain();
        message.what = 4;
        message.obj = actionMessage;
        this.worker.dispatch(message);
    }

    /**
     * seq is autoboxed to Integer, which the code-7 branch unboxes.
     */
    public void enqueueVideo(int seq) {
        Logger2.debug("send video message");
        Message message = Message.obtain();
        message.what = 7;
        message.obj = seq;
        this.worker.dispatch(message);
    }

    /**
     * Code 0 routes it to the people branch.
     */
    public void enqueuePeople(PeopleMessage peopleMessage) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = peopleMessage;
        this.worker.dispatch(message);
    }

    /**
     * Code 8 routes it to the APM branch, which checks the remote APM switch first.
     */
    public void enqueueApm(ApmMessage apmMessage) {
        Message message = Message.obtain();
        message.what = 8;
        message.obj = apmMessage;
        this.worker.dispatch(message);
    }

    /**
     * Code 2. Only the token string travels in obj, and arg1 carries immediate as 1 or 0.
     */
    public void enqueueFlush(FlushMessage flushMessage) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = flushMessage.getToken();
        message.arg1 = flushMessage.getImmediate() ? 1 : 0;
        Logger2.debug("send flush queue message");
        this.worker.dispatch(message);

    }

    /**
     * Code 6. Any TrackingMessage works, since the branch reads only its token.
     */
    public void enqueueCleanup(TrackingMessage trackingMessage) {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = trackingMessage;
        this.worker.dispatch(message);
    }

    /**
     * Called by WorkerHandler on its first message to get the store it keeps for all later
     * messages.
     */
    public EventStore getDatabaseHelper(Context context) {
        return EventStore.getInstance(context);
    }

    /**
     * For example, "Queuing apm record for sending later" is logged as "Queuing apm record for
     * sending later (Thread 57)" when called on thread 57.
     */
    public final void logWithThreadId(String message) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append(" (Thread ");
        sb.append(Thread.currentThread().getId());
        sb.append(")");
        Logger2.debug(sb.toString());
    }
}
