/*
 * Holds one SDK instance per process that turns app activity into queued analytics records and
 * drives session-replay recording. createInstance builds the instance once. The constructor loads
 * the stored remote config and runs initialize(), then starts a background fetch that may run
 * initialize() again; the moduleInitialized flag makes only the first run with the SDK enabled do
 * any work. Event, action, APM and people calls each build a JSONObject carrying super properties,
 * the distinct id and the user id, then hand it to the shared AnalyticsTracker queue. onForeground
 * and onBackground open and close sessions and move replayState through START, PAUSE and STOP.
 */
package com.melvotra.android;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.melvotra.android.model.ActionType;
import com.melvotra.android.model.Checks;
import com.melvotra.android.model.InteractionRecorder;
import com.melvotra.android.network.NetworkEventsCollector;
import com.melvotra.android.recording.CaptureLoop;
import com.melvotra.android.recording.RecordingController;
import com.melvotra.android.recording.VideoRecorder;
import com.melvotra.android.recording.VideoUploader;
import com.melvotra.android.request.RequestClient;
import com.melvotra.android.response.HttpResponse;
import com.melvotra.android.util.ApplicationHolder;
import com.melvotra.android.util.BackgroundExecutor;
import com.melvotra.android.util.OsVersion;
import com.melvotra.android.util.ScreenSizes;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInsightCore {

    /**
     * Written to the log by createInstance each time it is called with a non-empty token.
     */
    public static final String VERSION = "2.1.0.14";

    /**
     * Static, so it is shared by the whole process. onForeground clears it the first time it
     * starts a recording. Later foregrounds only restart recording through the branch for a return
     * from background.
     */
    public static  boolean isFirstRecord =true;

    /**
     * Callback for withInstance. It is invoked synchronously, and only when an instance already
     * exists.
     */
    public interface InstanceListener{
        void onInstanceReady(AppInsightCore instance);
    }


    /**
     * Static and set through setConfiguration. initialize copies its render type from here.
     * onForeground and onBackground call methods on it without a null check, so it must be set
     * before those callbacks run.
     */
    public static  AppInsightConfiguration configuration;
    public static AppInsightCore instance = null; 
    /**
     * Chooses how fillRenderFrame captures a frame. Unless initialize finds a configuration to
     * copy from, the one-second mode stays in place.
     */
    public RenderType renderType = RenderType.RENDER_TYPE_ONE_SECOND;
    /**
     * Wall-clock milliseconds of the last pauseRecording. stopRecording uses it to add the paused
     * span to pausedDuration.
     */
    public long replayPauseTime = 0;
    /**
     * Assigned only by recordActionInternal, for a tap interaction recorded with tracking set to
     * false.
     */
    public TimedEvent tapInteraction = null;
    /**
     * Static. When it is non-null, trackEvent and trackAtOnce add its latitude and longitude to
     * every event they build.
     */
    public static android.location.Location location = null;

    public static void setConfiguration(AppInsightConfiguration  configuration) {
        AppInsightCore.configuration = configuration;
    }

    public TimedEvent getTapInteraction() {
        return tapInteraction;
    }
    public RenderType getRenderType() {
        return renderType;
    }

    /**
     * Only returns the static field, which is null until setConfiguration is called. The throws
     * clause is a declaration only.
     */
    public static AppInsightConfiguration getConfiguration() throws NullPointerException {
        return configuration;
    }

    public static AppInsightCore getInstance() {
        return instance;
    }

    /**
     * When no instance has been created yet, the listener is dropped without being called.
     */
    public static void withInstance(InstanceListener listener) {
        AppInsightCore instance = AppInsightCore.getInstance();
        if (instance != null) {
            listener.onInstanceReady(instance);
        }
    }

    /**
     * Synchronized, so two threads calling at once still build only one instance. A null or empty
     * token returns null and creates nothing. Once an instance exists, a later token is not
     * compared with it and the existing instance is returned.
     */
    public static synchronized AppInsightCore createInstance(String token , boolean autoStartSDK) {
        if (TextUtils.isEmpty(token)) {
            com.melvotra.android.util.Logger2.info("token is empty, please check token");
            return null;
        }
        com.melvotra.android.util.Logger2.info("begin to run AppInsight Version:" + VERSION);
        if (instance == null) {
            instance = new AppInsightCore(token, autoStartSDK);
        }
        com.melvotra.android.recording.VideoRecorder.getInstance();
        return instance;
    }

    /**
     * Order matters here. Storage comes first because loadLocalConfig and the timed-event map read
     * from it. The stored config is applied before initialize(), so a stored disabled flag stops
     * initialization on a later launch.
     */
    public AppInsightCore(String token, boolean isAutoStart) {
        mToken = token;
        this.people = new PeopleRecorder();
        this.videoRecorder = new RecordingController();
        this.autoStart = isAutoStart;
        mStorage = createStorage(mToken);
        loadLocalConfig();
        mEventTimes = mStorage.getTimeEvents();
        mEventQueue = getEventQueue();
        initialize();
        // Fetched once every field is set: the fetch thread may call initialize() itself.
        fetchConfig(mToken);

    }

    /**
     * Any failure is logged and swallowed, leaving RemoteConfig with the instance it already had.
     */
    public final void loadLocalConfig() {
        try {
            RemoteConfig localConfig = mStorage.loadRemoteConfig();
            if (localConfig != null) {
                com.melvotra.android.util.Logger2.debug("local config is load");
                RemoteConfig.setInstance(localConfig);
            } else {
                com.melvotra.android.util.Logger2.debug("local config is not exist, user default config");
            }
        } catch (Exception e) {
            com.melvotra.android.util.Logger2.notice("load config from local failed: " + e.getMessage());
        }
    }

    /**
     * Each call starts a new thread. It sends the token, platform "0" and the current config's
     * updateTime to the "config" endpoint. On HTTP 200 it parses the body, unwraps "data" when the
     * envelope setting is on, installs the result and runs initialize() if the SDK is enabled.
     * Every Throwable is caught and logged on that thread.
     */
    public final void fetchConfig(final String token) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.melvotra.android.util.Logger2.info("start get configuration from token:" + token);
                    RequestClient client = new RequestClient();
                    Map params = new HashMap<>();
                    params.put("token", token);
                    params.put("platform", "0");
                    params.put("updateTime", "" + RemoteConfig.getInstance().getUpdateTime());
                    HttpResponse response = client.request("config", params);
                    if (response != null && response.getCode() == 200) {
                        String body = response.getBody();
                        com.melvotra.android.util.Logger2.debug("response body:" + body);
                        JSONObject configJson = new JSONObject(body);
                        if (ApiSettings.useDataEnvelope) {
                            configJson = configJson.getJSONObject("data");
                        }
                        com.melvotra.android.util.Logger2.info("the config is " + configJson.toString());
                        RemoteConfig remoteConfig = RemoteConfig.fromJSON(configJson);
                        if (remoteConfig != null) {
                            // The fetched config takes effect now, so initialize() below sees it.
                            RemoteConfig.setInstance(remoteConfig);
                            if (!remoteConfig.isSdkDisabled()) {
                                com.melvotra.android.util.Logger2.info("AppInsight sdk is enabled");
                                initialize();
                            } else {
                                com.melvotra.android.util.Logger2.info("AppInsight sdk is disabled or maxOsVersion is small, please check configure");
                            }
                            // The config is saved even when it disables the SDK. That way, on the
                            // next launch loadLocalConfig installs it and initialize returns
                            // early.
                            mStorage.saveRemoteConfig(remoteConfig);
                        } else {
                            com.melvotra.android.util.Logger2.info("AppInsight get configure failed");
                        }
                    } else {
                        com.melvotra.android.util.Logger2.error("get config response code:" + response.getCode() + ", response body:" + response.getBody());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    com.melvotra.android.util.Logger2.debug("error get config", e);
                }
            }
        }).start();
    }

    /**
     * Runs the first-day check against the previously stored user id before overwriting it.
     * Reversing the two steps would always compare the new id with itself.
     */
    public void identify(String distinctId) {
        if (isDisabled()) {
            return;
        }
        if (!checkString(distinctId)) {
            return;
        }
        updateFirstDay(people.getUserId(), distinctId);
        mStorage.setUserId(distinctId);
    }

    /**
     * A null old id or a different id records the current time under "$is_first_day" and sets
     * AppState.firstDay. For example, going from "u1" to "u2" marks a first day, while "u1" to
     * "u1" changes nothing.
     */
    public final void updateFirstDay(String oldId, String distinctId) {
        if (oldId == null || !oldId.equals(distinctId)) {
            mStorage.putLong("$is_first_day", System.currentTimeMillis());
            AppState.firstDay = true;
        }
    }

    public boolean checkString(String str) {
        return isStringValid(str);
    }

    /**
     * Sends the event without properties, so trackEvent adds only the default fields.
     */
    public void track(String eventName) {

        if (isDisabled()) {
            return;
        }
        trackEvent(eventName, null);
    }
    /**
     * Passes tracking=true, so a tap interaction is queued but not kept in tapInteraction.
     */
    public void recordAction(String actionName, JSONObject properties) {
        recordActionInternal(actionName, properties, true);
    }
    /**
     * All or nothing: if any key is not a String, fails isStringValid, or has a value rejected by
     * isValidValue, the method returns before anything is sent. A null or empty map is ignored.
     */
    public void setPeopleProperties(Map properties) {
        if(null == properties || properties.size() <= 0) {
            return;
        }
        for (Object o : properties.keySet()) {
            if(!(o instanceof String)) {
                return;
            }
            if(!checkString((String)o)) {
                return;
            }
            if(!isValidValue(properties.get(o))) {
                return;
            }
        }
        people.setMap(properties);
    }

    /**
     * Accepts a non-null, non-empty string whose trimmed form encodes to fewer than 256 bytes in
     * the platform default charset. For example, "abc" is 3 bytes and passes; 300 ASCII characters
     * fail. Multi-byte characters count by their encoded size.
     */
    public static boolean isStringValid(String str) {
        com.melvotra.android.util.Logger2.debug("isStringValid string is:" + str);
        if (!TextUtils.isEmpty(str) && str.trim().getBytes().length < 256) {
            return true;
        }
        if (str == null) {
            com.melvotra.android.util.Logger2.error("the string is null");
        } else {
            com.melvotra.android.util.Logger2.error("the string is too long: " + str);
        }
        return false;
    }

    /**
     * A non-empty String whose trimmed form encodes to fewer than 500 bytes returns at once. Any
     * other value is judged by the type check alone, so null, JSONObject and collections are
     * rejected.
     */
    public static boolean isValidValue(Object o) {
        //check string
        if(o instanceof String) {
            String value = (String) o;
            if(!TextUtils.isEmpty(value) && value.trim().getBytes().length < 500) {
                return true;
            }
        }
        return (o instanceof Number || o instanceof  String || o instanceof Date || o instanceof Boolean) ;
    }
    /**
     * Validates the name and the value, then sends a single-key "set" people message through
     * PeopleRecorder.
     */
    public void setPeopleProperty(String name , Object value) {

        if(!checkString(name)) {
            return;
        }
        if(!isValidValue(value)) {
            return ;
        }
        people.setProperty(name, value);
    }
    /**
     * Returned by getPeople. reset() uses it to send a delete for a user that has an id.
     */
    public interface PeopleApi {
        boolean hasPeopleId();
        void clearPeople();
    }
    /**
     * Does nothing before createInstance has run. Only the name is validated; the number is sent
     * as-is under the "add" operation.
     */
    public void incrementPeopleProperty(String name , Number value) {
        if (getInstance() == null) {
            return;
        }
        if(!checkString(name)) {
            return;
        }
        if(people == null) {
            return;
        }
        people.incrementProperty(name, value);
    }
    /**
     * Builds the action payload in a fixed order: super properties, distinct id, user_id ("" when
     * none), OS, $first, screen size, then caller properties, device and $is_first_screen. Session
     * info comes from sessionManager, which initialize creates. A JSONException is logged and the
     * action is dropped.
     */
    public void recordActionInternal(String actionName, JSONObject properties, boolean tracking) {
        if (isDisabled()) return;
        try {
            com.melvotra.android.util.Logger2.debug("recordAction action:" + actionName +  ", "+properties);
            JSONObject dataObj = new JSONObject();
            mStorage.addSuperProperties(dataObj);
            dataObj.put("$distinct_id",getDistinctId());
            String uid = mStorage.getUserId();
            if (uid == null) {
                uid = "";
            }
            dataObj.put("user_id",uid);
            dataObj.put("$os", OsVersion.get());
            // firstInteraction is static. Only the first "interaction" action in the process
            // carries $first=true; every later one carries false.
            if(actionName.equals("interaction")) {
                dataObj.put("$first", firstInteraction);
                if(firstInteraction ==true) {
                    firstInteraction =false;
                }
            }

            WindowManager wm = (WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display dis = wm.getDefaultDisplay();
            Point pt = new Point();
            // getRealSize gives the full display size, so the width and height then depend on the
            // current rotation.
            dis.getRealSize(pt);
            // 左右横屏时，width、height的值就不是手机的宽和高，因此需要处理一下
            if (pt.y < pt.x) {
                // Example: a landscape real size of 2340 x 1080 stores height 2340 and width 1080,
                // the same pair that portrait 1080 x 2340 gives.
                dataObj.put("$screen_height", pt.x);
                dataObj.put("$screen_width", pt.y);
            } else {
                dataObj.put("$screen_height", pt.y);
                dataObj.put("$screen_width", pt.x);
            }


            // Caller keys are written after the defaults, so a caller key with the same name
            // replaces the default value. JSON-null values are skipped and never blank a default.
            if (properties != null) {
                Iterator keys = properties.keys();
                while (keys.hasNext()) {
                    String next = (String) keys.next();
                    if (!properties.isNull(next)) {
                        dataObj.put(next,properties.get(next));
                    }
                }
            }
            String device = ScreenSizes.getDeviceName(ApplicationHolder.getApplication());
            dataObj.put("$device", device);
            dataObj.put("$is_first_screen", true);
            AnalyticsTracker.ActionMessage action = new AnalyticsTracker.ActionMessage(actionName,dataObj, mToken, sessionManager.getSessionInfo());
            // Both branches enqueue the action. The tap branch also keeps it as tapInteraction
            // when tracking is false. That happens when widget_type equals the ACTION_TAP ordinal;
            // a missing widget_type reads as 0 through optInt.
            if(actionName.equals("interaction") && dataObj.optInt("widget_type") == ActionType.ACTION_TAP.ordinal()) {
                mEventQueue.enqueueAction(action);
                if(!tracking) {
                    com.melvotra.android.util.Logger2.debug("tapInteraction set:"+dataObj);
                    tapInteraction = new TimedEvent(action);
                }

            } else {
                com.melvotra.android.util.Logger2.debug("tapInteraction is not set actiontype is:"+dataObj.optInt("widget_type"));
                mEventQueue.enqueueAction(action);
            }
        } catch (JSONException e) {
            com.melvotra.android.util.Logger2.info("Exception tracking action ", e);
        }
    }
    /**
     * Posts the capture to the main thread. The UI-change render mode takes a snapshot, and every
     * other mode takes a screenshot. pauseRecording, stopRecording and onBackground call it to
     * capture a last frame before the recorder stops.
     */
    public final void fillRenderFrame() {
        VideoRecorder.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getRenderType() == RenderType.RENDER_TYPE_UI_CHANGE) {
                        VideoRecorder.getInstance().takeSnapshotImpl(false);
                    } else {
                        VideoRecorder.getInstance().doScreenShot();
                    }
                } catch (Exception e) {
                    com.melvotra.android.util.Logger2.notice("error fillRenderFrame:" + e.getMessage());
                }
            }
        });
    }

    /**
     * The constructor caches this shared tracker in mEventQueue; reset() calls it again.
     */
    public AnalyticsTracker getEventQueue() {
        return AnalyticsTracker.getInstance();
    }

    public VideoUploadCallback getVideoUploadCallback() {
        return videoUploadCallback;
    }
    /**
     * Only logs the stamp; nothing is stored.
     */
    public void setLastFrameTime(long  stamp) {
        com.melvotra.android.util.Logger2.debug("setLastFrameTimeStamp:" + stamp);
    }

    /**
     * Null becomes "", and anything longer than 500 UTF-16 units keeps its first 500. For example,
     * a 620-character value returns characters 0 to 499.
     */
    public static  String truncate(String value) {
        if (value == null) {
            return "";
        }
        if(value.length() > 500) {
            return value.substring(0,500);
        } else {
            return value;
        }
    }
    /**
     * Sends the name with an empty-string value through PeopleRecorder.appendProperty.
     */
    public void appendPeopleProperty(String name) {
        if (getInstance() == null) {
            return;
        }
        if(!checkString(name)) {
            return;
        }
        if(people == null) {
            return;
        }
        people.appendProperty(name, "");
    }

    public PeopleApi getPeople() {
        return people;
    }

    /**
     * The steps run in this order. The cleanup message is queued first. The people delete goes out
     * while the stored user id and distinct id still exist, so it carries them. Preferences and
     * timed events are cleared only after that, and the reset flag is set last. initialize calls
     * this when autoStart is true.
     */
    public void reset() {
        AnalyticsTracker.CleanupMessage m = new AnalyticsTracker.CleanupMessage(mToken);
        getEventQueue().enqueueCleanup(m);
        if(getPeople().hasPeopleId()) {
            getPeople().clearPeople();
        }
        mStorage.clearPreferences();
        // Uses the same lock as trackEvent and trackAtOnce, so the in-memory map and its stored
        // copy are cleared together rather than between another thread's read and remove.
        synchronized (mEventTimes) {
            mEventTimes.clear();
            mStorage.clearTimeEvents();
        }

        mStorage.setResetFlag(true, mToken);
    }

    /**
     * Starts another fetch thread; see fetchConfig.
     */
    public void reloadConfig() {
        fetchConfig(mToken);
    }

    public String getDistinctId() {
        String distinctId = mStorage.getDistinctId();
        return distinctId;
    }

    /**
     * Read from storage on every call for this token. Most entry points check it first and return
     * quietly.
     */
    public boolean isDisabled() {
        return mStorage.isTrackingDisabled(mToken);
    }

    /**
     * Called from start(). Before that runs, activityCallbacks is null, isActivityResumed returns
     * false and getLastScreenName returns null.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerLifecycleCallbacks() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            activityCallbacks = new AppInsightActivityLifecycleCallbacks(this);
            ApplicationHolder.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    public boolean isActivityResumed() {
        boolean activityResumed = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (activityCallbacks != null) {
                activityResumed = activityCallbacks.isForeground();
            }
        } else {
            com.melvotra.android.util.Logger2.warn("melvotra", "Your build version is below 14. This method will always return false.");
        }
        return activityResumed;
    }

    public boolean isTracking() {
        return activityCallbacks.isPaused();
    }

    /**
     * Returns the name of the most recent page record, or null when there are no callbacks or no
     * records.
     */
    public String getLastScreenName() {
        if (activityCallbacks != null) {
            ArrayList<AppInsightActivityLifecycleCallbacks.PageRecord> pageRecords = activityCallbacks.getPageRecords();
            if (pageRecords != null && pageRecords.size() > 0) {
                return pageRecords.get(pageRecords.size() -1).pageName;
            }
        }
        return null;
    }





    /**
     * Queues a FlushMessage for this token unless tracking is disabled. trackEvent calls it after
     * every "$ae_app_open", and onForeground calls it on every foreground.
     */
    public void enqueueSessionEvent() {
        if (isDisabled()) {
            return;
        }
        AnalyticsTracker.FlushMessage m = new AnalyticsTracker.FlushMessage(mToken);
        mEventQueue.enqueueFlush(m);
    }

    /**
     * Listens for the CLOSE_SYSTEM_DIALOGS broadcast on the given context. A registration failure
     * is logged and does not stop initialization.
     */
    public final void registerRecentReceiver(Context context) {
        try {
            com.melvotra.android.util.Logger2.notice("register RecentlyReceiver broadcast");
            context.registerReceiver(new SystemDialogReceiver(), new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        } catch (Exception e) {
            com.melvotra.android.util.Logger2.notice("register failed:" + e.getMessage());
        }
    }

    /**
     * Synchronized and guarded by moduleInitialized, because both the constructor and the config
     * fetch thread call it. moduleInitialized is set only at the end, so an exception partway
     * through leaves it false and a later call runs every step again.
     */
    public final synchronized void initialize() {
        if (RemoteConfig.getInstance().isSdkDisabled() || moduleInitialized) {
            com.melvotra.android.util.Logger2.debug("sdk is:" + !RemoteConfig.getInstance().isSdkDisabled() + ", isInitModuleSuccess:" + moduleInitialized);
            return;
        } else {
            com.melvotra.android.util.Logger2.notice("sdk is enabled");
        }

        Checks.perform();
        registerRecentReceiver(ApplicationHolder.getApplication().getApplicationContext());
        // Created only here. trackEvent, recordActionInternal, recordApmMessage and the foreground
        // and background handlers all dereference it, so they depend on initialize having run.
        sessionManager = new ActivityTracker();
        videoUploadCallback = new EmptyVideoCallback();
        if (configuration != null) {
            renderType = configuration.getRenderType();
        }

        if (com.melvotra.android.recording.FlutterViewTracker.hasFlutterClasses()) {
            com.melvotra.android.util.Logger2.debug("AppInsight is flutter project");
            com.melvotra.android.recording.VideoRecorder.flutterEnabled = true;
        } else {
            com.melvotra.android.util.Logger2.debug("AppInsight is not flutter project");
        }
        // With autoStart, stored preferences, timed events and people data are wiped before
        // start(), so the session begins from an empty local state.
        if(autoStart == true) {
            reset();
        }
        // start() can return early on an old API level, a missing Application or failed
        // permissions. When it does, running stays false, but initialize continues and still marks
        // the module initialized.
        start();
        setUserId(AppInsight.userId);
        // Goes through trackEvent, which also queues a flush message for this event name.
        track("$ae_app_open");
        mStorage.onSdkInitialized();
        if(null != configuration && configuration.isHeatmapEnabled()) {
            com.melvotra.android.util.Logger2.debug("NetworkEventsCollector initialize");
            NetworkEventsCollector.getInstance().start();
        }
        com.melvotra.android.util.ApplicationWatcher.getInstance().register(ApplicationHolder.getApplication());
        moduleInitialized = true;
    }

    /**
     * Calling it again after a successful run is a no-op because running stays true. Every early
     * return leaves running false, so a later call tries again.
     */
    public void start() {
        if (running == true) {
            com.melvotra.android.util.Logger2.debug("AppInsight already running.");
            return;
        }
        if(android.os.Build.VERSION.SDK_INT < 18) {
            com.melvotra.android.util.Logger2.error("AppInsight runs on API level 18 or higher.");
            return;
        }

        Application app = ApplicationHolder.getApplication();
        if (app == null) {
            com.melvotra.android.util.Logger2.error("can not get Application, sdk init failed!!");
            return;
        }

        if(!PermissionCheck.hasPermissions(app)) {
            com.melvotra.android.util.Logger2.error("permission check failed!");
            return;
        }

        EventStore mStore = EventStore.getInstance(app);
        File dbFile = mStore.getDatabaseFile();
        // Storage decides from whether the event database file exists. When it returns true, the
        // stored data is cleared and the session history is reset together.
        if (mStorage.shouldClearStoredData(dbFile.exists())) {
            mStorage.clearStoredData();
            sessionManager.resetSessions();
        }
        registerLifecycleCallbacks();
        // Queued records are also sent on a timer.
        mEventQueue.scheduleFlush();
        // start ANR tracing
        if (null != configuration && configuration.isRecordEnabled()) {
            try {
                anrTracer = new com.melvotra.android.anr.AnrTracer();
                anrTracer.start();
            } catch (Exception e) {
                com.melvotra.android.util.Logger2.error("anr tracer init failed");
            }
        }

        // Installs the crash handler only when page tracking is enabled in the configuration.
        if (null != configuration && configuration.isPageTracking()) {
            CrashHandler.install();
        }
        // Set only after every check above has passed.
        running = true;
    }


    /**
     * A background time of 0 means the app has not yet gone to background, so this is the cold
     * launch, which is only recorded here. Otherwise a new session starts: recorder session,
     * session manager, flush, app-open event, screen info, hot-launch APM and a recording restart.
     * Both paths then queue a flush, record the foreground action and, while the SDK is enabled,
     * handle recording and notify monitors.
     */
    public void onForeground(String topActivity) {

        com.melvotra.android.util.Logger2.debug("onForeground");
        sessionManager.updateForegroundTime();
        if (sessionManager.getBackgroundTime() == 0) {
            // The first foreground of the process is its cold launch, reported on going to
            // background.
            if (getConfiguration().isPushEnabled()) {
                // Stored statically until onBackground sends it as a "launch" APM message and
                // clears it.
                com.melvotra.android.apm.LaunchInfo.coldLaunch = new com.melvotra.android.apm.LaunchInfo(activityCallbacks.getPageDuration(topActivity), true);
            }
        } else {
            // The recorder session begins before startSession, and the flush is requested before
            // the app-open event, so the new event belongs to the new session.
            com.melvotra.android.recording.VideoRecorder.getInstance().onSessionStart();
            sessionManager.startSession();
            com.melvotra.android.util.Logger2.info("start Session, startTime is :" + System.currentTimeMillis());
            EventQueue.flushEvents();
            track("$ae_app_open");
            try {
                com.melvotra.android.model.ScreenTracker.getInstance().addScreenInfo(topActivity, ActivityTracker.getLoadTime(topActivity), com.melvotra.android.model.ScreenType.SCREEN_REGULAR, null, null,ActivityTracker.getPageTitle(topActivity), true, false);
                com.melvotra.android.recording.VideoRecorder.visibleFragmentNames.clear();
                if(getConfiguration() .isPushEnabled()) {
                    String topActivityName = topActivity;
                    long costTime = activityCallbacks.getPageDuration(topActivityName);
                    com.melvotra.android.apm.LaunchInfo info = new com.melvotra.android.apm.LaunchInfo(costTime, false);
                    com.melvotra.android.util.Logger2.debug("add hot launch info:" + info.toJson());
                    getInstance().recordApmMessage(info.toJson(), "launch");
                }
                boolean permitRecord = RemoteConfig.getInstance().isRecordingVideo();
                com.melvotra.android.util.Logger2.debug("background to foreground, video record permitted:" + permitRecord);
                if (configuration.isLogEnabled()) {
                    if (videoRecorder != null) {
                        videoRecorder.startRecording(sessionManager.getSessionId(),
                                permitRecord);
                        // Setting START here is what lets later pauseRecording and stopRecording
                        // calls act.
                        replayState = ReplayState.REPLAY_STATE_START;
                    }
                }
            } catch (Exception e) {
                com.melvotra.android.util.Logger2.debug("error add ScreenInfo");
            }
        }
        enqueueSessionEvent();
        // Set even when start() returned early, so the next onBackground goes through its stop
        // path.
        running = true;
        InteractionRecorder.getInstance().recordAction(
                ActionType.ACTION_APP_ONFOREGROUND, null, null,
                System.currentTimeMillis());
        boolean isPermitRecord = RemoteConfig.getInstance().isRecordingVideo();
        com.melvotra.android.util.Logger2.debug("on foreground, video record permitted:" + isPermitRecord);
        // A disabled SDK stops here, after the session bookkeeping, so no recording starts and no
        // monitor is notified.
        if (RemoteConfig.getInstance().isSdkDisabled()) {
            com.melvotra.android.util.Logger2.info("SDK is disabled.");
            return;
        }

        // Covers the first foreground of the process, which skips the restart in the
        // return-from-background branch.
        if (isFirstRecord) {
            if (configuration.isLogEnabled()) {
                if (videoRecorder != null) {
                    com.melvotra.android.util.Logger2.debug("startRecord the first time");
                    videoRecorder.startRecording(sessionManager.getSessionId(), isPermitRecord);
                    replayState = ReplayState.REPLAY_STATE_START;
                    isFirstRecord = false;
                }
            }
        }
        // pauseRecording(false) acts only when replayState is START or RESUME. For example, if
        // startRecording above just set START, the state moves to PAUSE without a logged action.
        if (com.melvotra.android.recording.VideoRecorder.getInstance().isPaused()) {
            pauseRecording(false);
        }
        
        // Monitors are notified last, in list order.
        Iterator<ApplicationStateMonitor> it = stateMonitors.iterator();
        while (it.hasNext()) {
            ApplicationStateMonitor m = it.next();
            m.onForeground();
        }

    }

    /**
     * A null or invalid uid is ignored after isStringValid logs it. initialize relies on this when
     * AppInsight.userId is unset.
     */
    public final void setUserId(String uid) {
        if(isStringValid(uid)) {
            this.identify(uid);
            InteractionRecorder.getInstance().recordTitledAction(ActionType.ACTION_CUSTOM, null, null,
                    System.currentTimeMillis(), "setUserId:" + uid);
        }
    }
    /**
     * Needs APM enabled in the remote config and tracking not disabled. It writes user_id, $time
     * and $distinct_id into the caller's own object. If that fails, the message is still queued
     * with whatever fields were written.
     */
    public void recordApmMessage(JSONObject log, String type) {
        if (!RemoteConfig.getInstance().isApmEnabled()) {
            com.melvotra.android.util.Logger2.debug("initConfigure.isEnableAPM is false");
            return;
        }
        if (isDisabled()) {
            return;
        }
        com.melvotra.android.util.Logger2.debug("recordApmMessage message:" + log + ", apmName:" + type);
        try {
            String uid = people.getUserId();
            if (uid == null) {
                uid = "";
            }
            log.put("user_id", uid);
            log.put("$time", System.currentTimeMillis());
            log.put("$distinct_id", getDistinctId());
        } catch (JSONException e) {
            com.melvotra.android.util.Logger2.notice("getUserId error:" + e.getMessage());
        }

        AnalyticsTracker.ApmMessage message = new AnalyticsTracker.ApmMessage(mToken, log, sessionManager.getSessionInfo(), type);
        mEventQueue.enqueueApm(message);
    }

    /**
     * Monitors are notified first, and the pending cold-launch info is sent once and then cleared;
     * both happen even when the SDK is not running. With logging on, the RecordingController is
     * stopped after a final UI-change frame. Otherwise, a normal end deletes the session's video
     * and any other end uploads it. The background task, if any, is stopped and dropped.
     */
    public void onBackground(SessionEndState endState) {
        Iterator<ApplicationStateMonitor> it = stateMonitors.iterator();
        while (it.hasNext()) {
            ApplicationStateMonitor m = it.next();
            m.onBackground();
        }
        if(getConfiguration() .isPushEnabled()) {
            if (com.melvotra.android.apm.LaunchInfo.coldLaunch != null) {
                com.melvotra.android.util.Logger2.debug("add cold launch info:" + com.melvotra.android.apm.LaunchInfo.coldLaunch.toJson());
                getInstance().recordApmMessage(com.melvotra.android.apm.LaunchInfo.coldLaunch.toJson(), "launch");
                com.melvotra.android.apm.LaunchInfo.coldLaunch = null;
            }
        }
        if (running != true) {
            return;
        }
        com.melvotra.android.util.Logger2.debug("on background ---");
        running =  false;
        if(configuration.isLogEnabled()) { //log 视频录制的代码
            if (videoRecorder != null) {
                if (getRenderType() == RenderType.RENDER_TYPE_UI_CHANGE) {
                    fillRenderFrame();
                }
                videoRecorder.stopRecording();
            }
        } else {
            if (endState == SessionEndState.END_SESSION_STATE_NORMAL) {
                stopRecording(false,false, sessionManager.getSessionId());
            } else {
                stopRecording(true,false, sessionManager.getSessionId());

            }
        }
        if (backgroundTask != null) {
            backgroundTask.stop();
            backgroundTask = null;
        }
    }

    /**
     * Takes the timed start for the event, builds the payload, adds screen fields for some event
     * names plus location and user_id. Any Throwable drops the event with a debug log.
     */
    public void trackEvent(String eventName, JSONObject properties) {
        if (isDisabled()) {
            return;
        }
        com.melvotra.android.util.Logger2.debug("track event:" + eventName);

        Long eventBegin;
        // Reading, removing and deleting the stored start time happen under one lock, so each
        // start time is used by at most one event.
        synchronized (mEventTimes) {
            eventBegin = mEventTimes.get(eventName);
            mEventTimes.remove(eventName);
            mStorage.removeTimeEvent(eventName);
        }

        try {
            JSONObject dataObj = new JSONObject();
            mStorage.addSuperProperties(dataObj);
            long eventTime = System.currentTimeMillis();
            dataObj.put("$time", eventTime);
            dataObj.put("$distinct_id", getDistinctId());

            // Example: a start at 1,000 ms and an event at 3,500 ms give duration 2.5 seconds.
            // Events with no timed start get no duration key.
            if (null != eventBegin) {
                final double eventSeconds = ((double) (eventTime - eventBegin)) / 1000.0;
                dataObj.put("duration", eventSeconds);
            }
            //合并默认值与自定义值
            if (null != properties) {
                Iterator<?> keys = properties.keys();
                while (keys.hasNext()) {
                    String k = (String) keys.next();
                    if (!properties.isNull(k)) {
                        dataObj.put(k, properties.get(k));
                    }
                }
            }
            // For these six names the current screen becomes the previous screen for the next such
            // event. For example, with a previous screen "A" and current "B", $pre_screen is "A"
            // and "B" is stored.
            if ("$ae_session".equals(eventName) || "$ae_crashed".equals(eventName) || "$ae_anr".equals(eventName) || "$ae_blocked".equals(eventName)
                    || "$network_change".equals(eventName) || "$app_page_exit".equals(eventName)) {

                com.melvotra.android.model.ScreenTracker tracker = com.melvotra.android.model.ScreenTracker.getInstance();
                String currentPage = ScreenDetector.getInstance().getScreenName();
                if (currentPage == null) {
                    currentPage = "";
                }
                dataObj.put("$screen_name", currentPage);
                dataObj.put("$screen_title", com.melvotra.android.util.StringUtils.getTitle(InteractionRecorder.getPageTitle()));
                dataObj.put("$is_web_page", false);

                String preScreenName = tracker.getPrevScreen();
                dataObj.put("$pre_screen", preScreenName);
                tracker.setPrevScreen(currentPage);
            }
            if (location != null) {
                dataObj.put("latitude", location.getLatitude());
                dataObj.put("longitude", location.getLongitude());
            }
            String uid = people.getUserId();
            if (uid == null) {
                uid = "";
            }
            dataObj.put("user_id", uid);
            // "$page_view" never reaches the queue. Its URL falls back to the title when empty and
            // is cut to 255 characters, so a 300-character URL keeps characters 0 to 254. It is
            // then recorded as custom screen info. A missing "$title" makes getString throw, and
            // the catch below drops the event.
            if(eventName.equals("$page_view")) {
                String url = properties.optString("$url");
                String title = properties.getString("$title");
                if (TextUtils.isEmpty(url)) {
                    url = title;
                }
                if(title == null) {
                    title = "";
                }
                if(url.length() > 255) {
                    url = url.substring(0,255);
                }
                com.melvotra.android.model.ScreenTracker.getInstance().addScreenInfo(url,0L,com.melvotra.android.model.ScreenType.SCREEN_CUSTOM,null,null,title,false,true);
                return;
            }

            dataObj.put("$replay_type", 1);

            JSONObject sessionObject = null;
            JSONObject configureSessionObj = sessionManager.getSessionInfo();
            // "$ae_session" carries the session end info; every other event carries the current
            // session info.
            if("$ae_session".equals(eventName)) {
                sessionObject = sessionManager.getSessionEndInfo();
            } else {
                sessionObject = configureSessionObj;
            }
            AnalyticsTracker.EventMessage eMsg = new AnalyticsTracker.EventMessage(eventName, dataObj, mToken, true, sessionObject);
            mEventQueue.enqueueEvent(eMsg);
            // The app-open event also queues a flush message.
            if("$ae_app_open".equals(eventName)) {
                enqueueSessionEvent();
            }
        }
        catch (Throwable e) {
            com.melvotra.android.util.Logger2.debug("melvotra", "Exception tracking event " + eventName, e);
        }
    }

    /**
     * Copies every non-null key from source into target, replacing existing keys. A null source
     * leaves target untouched.
     */
    public final void mergeJson(JSONObject target, JSONObject source) throws JSONException{
        if(source != null) {
            Iterator<?> keys = source.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                if (!source.isNull(k)) {
                    target.put(k, source.get(k));
                }
            }
        }
    }
    /**
     * Builds the same core payload as trackEvent, without screen fields or the "$page_view"
     * handling, and takes the user id from storage. It hands the message to sendEventNow with the
     * caller's isSync value instead of queueing it.
     */
    public void trackAtOnce(String eventName, JSONObject properties, boolean isSync) {
        com.melvotra.android.util.Logger2.debug("trackAtOnce event:" + eventName);
        Long eventBegin;
        synchronized (mEventTimes) {
            eventBegin = mEventTimes.get(eventName);
            mEventTimes.remove(eventName);
            mStorage.removeTimeEvent(eventName);
        }

        try {
            JSONObject dataObj = new JSONObject();
            mStorage.addSuperProperties(dataObj);
            long eventTime = System.currentTimeMillis();
            dataObj.put("$time", eventTime);
            dataObj.put("$distinct_id", getDistinctId());

            if (null != eventBegin) {
                final double eventSeconds = ((double) (eventTime - eventBegin)) / 1000.0;
                dataObj.put("duration", eventSeconds);
            }

            if (properties != null) {
                Iterator<?> keys = properties.keys();
                while (keys.hasNext()) {
                    String k = (String) keys.next();
                    if(!properties.isNull(k)) {
                        dataObj.put(k, properties.get(k));
                    }
                }
            }
            String uid = mStorage.getUserId();
            if (uid == null) {
                uid = "";
            }
            dataObj.put("user_id", uid);
            if (location != null) {
                dataObj.put("latitude", location.getLatitude());
                dataObj.put("longitude", location.getLongitude());
            }
            AnalyticsTracker.EventMessage eMsg = new AnalyticsTracker.EventMessage(eventName, dataObj, mToken, isSync, sessionManager.getSessionInfo());
            mEventQueue.sendEventNow(eMsg);
        }
        catch (JSONException e) {
            com.melvotra.android.util.Logger2.debug("melvotra", "Exception tracking event " + eventName, e);
        }
    }
    public void setFlushInterval(int interval) {
        if(mEventQueue != null) {
            mEventQueue.enqueueVideo(interval);
        }
    }

    /**
     * Each array element is converted on its own. A malformed element is logged and skipped, and
     * the remaining elements are still queued. createStorage's listener calls this once the
     * instance preferences load.
     */
    public final void sendPendingPeople(JSONArray peopleMessages) {
        if (isDisabled()) {
            return;
        }
        int i = 0;
        while (i < peopleMessages.length()) {
            try {
                JSONObject message = peopleMessages.getJSONObject(i);
                AnalyticsTracker.PeopleMessage pm = new AnalyticsTracker.PeopleMessage(message, mToken, sessionManager.getPeopleSessionInfo());
                mEventQueue.enqueuePeople(pm);
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.debug("melvotra", "Malformed people record stored pending identity, will not send it.", e);
            }
            i++;
        }
    }

    /**
     * A record with "$distinct_id" gets user_id added and is queued. One without it is stored as
     * waiting, and createStorage's listener replays it through sendPendingPeople on a later
     * preference load.
     */
    public final void sendPeopleRecord(JSONObject record) {
        if (isDisabled()) {
            return;
        }
        if (record.has("$distinct_id")) {
            com.melvotra.android.util.Logger2.debug("enqueue people message");
            try {
                String uid = people.getUserId();
                if (uid == null) {
                    uid = "";
                }
                record.put("user_id", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsTracker.PeopleMessage pm = new AnalyticsTracker.PeopleMessage(record, mToken, sessionManager.getPeopleSessionInfo());
            mEventQueue.enqueuePeople(pm);
        } else {
            com.melvotra.android.util.Logger2.debug("waiting people record");
            mStorage.storeWaitingPeopleRecord(record);
        }
    }

    /**
     * Only START or RESUME can pause. The time stamp feeds stopRecording's paused total, and a
     * final frame is captured before the recorder pauses and flushes.
     */
    public void pauseRecording(boolean logAction) {
        if (videoRecorder != null) {
            ReplayState state = replayState;
            if (state != ReplayState.REPLAY_STATE_START && state != ReplayState.REPLAY_STATE_RESUME) {
                com.melvotra.android.util.Logger2.debug("not REPLAY_STATE_START or REPLAY_STATE_RESUME, current replayState is:" + replayState);
                return;
            }
            if (logAction) {
                InteractionRecorder.getInstance().recordTitledAction(ActionType.ACTION_CUSTOM, null, null,
                        System.currentTimeMillis(), "\u6682\u505c\u5f55\u5236\u56de\u653e");
            }
            replayState = ReplayState.REPLAY_STATE_PAUSE;
            replayPauseTime = System.currentTimeMillis();
            fillRenderFrame();
            videoRecorder.pauseRecording();
            videoRecorder.flush();
        }
    }

    /**
     * Needs the shared VideoRecorder to be recording and replayState to be START, PAUSE or RESUME.
     * An empty session id returns after stopping the recorder, without upload or delete, and
     * leaves replayState unchanged. Otherwise upload or delete runs on the background executor and
     * the state becomes STOP.
     */
    public void stopRecording(boolean upload, boolean logAction, String sessionId) {
        if (videoRecorder != null) {
            if (!VideoRecorder.getInstance().isRecording()) {
                com.melvotra.android.util.Logger2.debug("video is not in Recording, so stopVideo return");
                return;
            }
            ReplayState state = replayState;
            if (state != ReplayState.REPLAY_STATE_START && state != ReplayState.REPLAY_STATE_PAUSE && state != ReplayState.REPLAY_STATE_RESUME) {
                com.melvotra.android.util.Logger2.debug("not REPLAY_STATE_START REPLAY_STATE_PAUSE REPLAY_STATE_RESUME, current replayState is:" + replayState);
                return;
            }
            if (replayState == ReplayState.REPLAY_STATE_PAUSE && replayPauseTime > 0L) {
                // Example: paused at 10,000 ms and stopped at 14,000 ms adds 4,000 ms to
                // pausedDuration.
                pausedDuration += System.currentTimeMillis() - replayPauseTime;
            }
            System.currentTimeMillis();
            if (logAction) {
                InteractionRecorder.getInstance().recordTitledAction(ActionType.ACTION_CUSTOM, null, null,
                        System.currentTimeMillis(), "\u7ed3\u675f\u5f55\u5236\u56de\u653e \u4e0a\u4f20:" + upload);
            }
            fillRenderFrame();
            videoRecorder.stopRecording();
            com.melvotra.android.util.Logger2.debug("stopVideo sessionId:" + sessionId);
            if (TextUtils.isEmpty(sessionId)) {
                return;
            }
            if (upload) {
                try {
                    BackgroundExecutor.getInstance().execute(() -> {
                        try {
                            Application app = ApplicationHolder.getApplication();
                            com.melvotra.android.util.Logger2.debug("stopVideo uploadVideoWithSessionId:" + sessionId);
                            VideoUploader.uploadSessionVideos(app, sessionId);
                        } catch (Throwable uploadError) {
                            com.melvotra.android.util.Logger2.debug("error uploadVideoWithSessionIdWebP:", uploadError);
                        }
                    });
                } catch (Throwable e) {
                    com.melvotra.android.util.Logger2.notice("upload current video error throwable:" + e);
                }
            } else {
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VideoUploader.deleteSessionDir(sessionId);
                        } catch (Throwable deleteError) {
                            com.melvotra.android.util.Logger2.debug("error deleteWebpWithSessionId:", deleteError);
                        }
                    }
                });
            }
            replayState = ReplayState.REPLAY_STATE_STOP;
        }
    }

    public ActivityTracker getSessionManager() {
        return sessionManager;
    }

    /**
     * Each operation wraps its data under an operation key with buildPeopleMessage and passes it
     * to sendPeopleRecord, which queues it or holds it until a distinct id exists.
     */
    public class PeopleRecorder implements PeopleApi {
        PeopleRecorder() {
        }

        @Override
        public boolean hasPeopleId() {
            return getUserId() != null;
        }

        /**
         * Sends the "delete" operation with JSON null as its value.
         */
        @Override
        public void clearPeople() {
            try {
                JSONObject message= buildPeopleMessage("delete", org.json.JSONObject.NULL);
                sendPeopleRecord(message);
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.warn("melvotra", "Exception deleting a user");
            }
        }

        /**
         * Unlike the event builders, this copy keeps JSON-null values.
         */
        public void setProperties(JSONObject properties) {
            if (isDisabled()) {
                return;
            }
            try {
                JSONObject dataObj = new JSONObject();
                Iterator<?> keys = properties.keys();
                while (keys.hasNext()) {
                    String k = (String) keys.next();
                    dataObj.put(k, properties.get(k));
                }
                JSONObject message = buildPeopleMessage("set", dataObj);
                sendPeopleRecord(message);
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.debug("melvotra", "Exception setting people properties", e);
            }
        }

        /**
         * new JSONObject(Map) throws NullPointerException on a null key. The catch turns that into
         * a logged error, and nothing is sent.
         */
        public void setMap(Map<String, Object> peopleMap) {
            if (isDisabled()) {
                return;
            }
            if (peopleMap == null) {
                com.melvotra.android.util.Logger2.warn("melvotra", "setMap does not accept null properties");
                return;
            }

            try {
                setProperties(new JSONObject(peopleMap));
            } catch (NullPointerException e) {
                com.melvotra.android.util.Logger2.error("melvotra", "Can't have null keys in the properties of setMap!");
            }
        }

        public void setProperty(String property, Object value) {
            if (isDisabled()) {
                return;
            }
            try {
                com.melvotra.android.util.Logger2.debug("set property:" + property+", value:"+value);
                setProperties(new JSONObject().put(property, value));
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.debug("melvotra", "set", e);
            }
        }

        //增减
        public void incrementMap(Map<String, ? extends Number> increments) {
            if (isDisabled()) {
                return;
            }
            // Sent under the "add" operation key.
            JSONObject increments2 = new JSONObject(increments);
            try {
                JSONObject message = buildPeopleMessage("add", increments2);
                sendPeopleRecord(message);
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.debug("melvotra", "Exception incrementing properties", e);
            }
        }
        public void incrementProperty(String property, Number value) {
            if (isDisabled()) {
                return;
            }
            Map<String, Number> map = new HashMap<String, Number>();
            map.put(property, value);
            this.incrementMap(map);
        }

        /**
         * Sends the single property under the "remove" operation key.
         */
        public void appendProperty(String property, Object value) {
            if (isDisabled()) {
                return;
            }
            try {
                JSONObject properties = new JSONObject();
                properties.put(property, value);
                JSONObject message = buildPeopleMessage("remove", properties);
                sendPeopleRecord(message);
            } catch (JSONException e) {
                com.melvotra.android.util.Logger2.debug("melvotra", "Exception appending a property", e);
            }
        }

        public String getUserId() {
            return mStorage.getUserId();
        }

        /**
         * Example result: {"set": {...}, "$token": token, "$time": now, "$distinct_id": id,
         * "user_id": ""}. When the distinct id is null the key is left out, so sendPeopleRecord
         * stores the message as waiting.
         */
        public final JSONObject buildPeopleMessage(String actionType, Object properties) throws JSONException {
            JSONObject dataObj = new JSONObject();
            String distinctId = getDistinctId();
            dataObj.put(actionType, properties);
            dataObj.put("$token", mToken);
            dataObj.put("$time", System.currentTimeMillis());
            if (null != distinctId) {
                dataObj.put("$distinct_id", distinctId);
            } else {
                com.melvotra.android.util.Logger2.debug("people's distinct id is null");
            }
            String uid = getUserId();
            if (uid == null) {
                uid = "";
            }
            dataObj.put("user_id", uid);
            return dataObj;
        }
    }


    /**
     * Opens four preference files per token through the shared loader: instance data, timed
     * events, a file shared by all tokens, and the cached remote config. When the instance file
     * loads, any waiting people records are replayed.
     */
    public PersistentStore createStorage(String token) {
        Application app = ApplicationHolder.getApplication();
        SharedPreferencesLoader.OnPrefsLoadedListener changeListener = new SharedPreferencesLoader.OnPrefsLoadedListener() {
            @Override
            public void onPrefsLoaded(SharedPreferences preferences) {
                final JSONArray messages = PersistentStore.readWaitingPeopleRecords(preferences);
                if (null != messages) {
                    sendPendingPeople(messages);
                }
            }
        };

        final String cacheKey = "com.melvotra.android.API_" + token;
        final Future<SharedPreferences> instancePrefs = sPreferencesLoader.load(app, cacheKey,changeListener);
        final String prefsName = "com.melvotra.android.AppInsightImpl.TimeEvents_" + token;
        final Future<SharedPreferences> timeEventsPrefs = sPreferencesLoader.load(app, prefsName, null);
        final Future<SharedPreferences> storedPreferences = sPreferencesLoader.load(app, SHARED_PREF_EDITS_FILE, null);
        final String remoteCacheKey = "AppConfig_" + token;
        final Future<SharedPreferences> remoteCachePrefs = sPreferencesLoader.load(app, remoteCacheKey, null);
        final PersistentStore ret = new PersistentStore(app, instancePrefs, timeEventsPrefs, storedPreferences,remoteCachePrefs);
        return ret;
    }

    /**
     * The shared AnalyticsTracker that every enqueue in this class goes through.
     */
    public final AnalyticsTracker mEventQueue;
    public final String mToken;
    /**
     * Start times of timed events keyed by event name, loaded from storage. Every read and write
     * is done while holding this map's own lock.
     */
    public final Map<String, Long> mEventTimes;
    public final PeopleRecorder people;
    public final PersistentStore mStorage;
    /**
     * Null until initialize runs.
     */
    public ActivityTracker sessionManager;
    public com.melvotra.android.anr.AnrTracer anrTracer;
    public CaptureLoop backgroundTask;
    public VideoUploadCallback videoUploadCallback;
    public RecordingController videoRecorder;

    /**
     * Static, so preference loading is shared by every instance.
     */
    public static final SharedPreferencesLoader sPreferencesLoader = new SharedPreferencesLoader();
    public boolean autoStart;
    public AppInsightActivityLifecycleCallbacks activityCallbacks;
    private static final String SHARED_PREF_EDITS_FILE = "com.melvotra.android.AppInsight";


    /**
     * Total milliseconds spent paused, added to by stopRecording.
     */
    public long pausedDuration = 0;
    /**
     * Starts as EMPTY. onForeground sets START, pauseRecording sets PAUSE and stopRecording sets
     * STOP.
     */
    public ReplayState replayState = ReplayState.REPLAY_STATE_EMPTY;
    public List<ApplicationStateMonitor> stateMonitors = new ArrayList<ApplicationStateMonitor>();

    /**
     * Set as the last step of a successful initialize. Once true, later initialize calls return at
     * once.
     */
    public boolean moduleInitialized = false;
    /**
     * Set by start() and onForeground and cleared by onBackground; onBackground skips its stop
     * path while it is false.
     */
    public boolean running = false;
    public static boolean firstInteraction = true;
}
