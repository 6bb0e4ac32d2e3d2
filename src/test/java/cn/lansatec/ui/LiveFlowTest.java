/*
 * Runs the liveness SDK end to end under Robolectric. Pages are started through
 * CwLiveConfig.startActivty, LiveActivity is built from the recorded intent, and preview frames
 * are pushed through the shadow camera. The tests then check the FrontDetectCallback events, the
 * dialogs and the result pages. Time advances only when idle moves the main looper clock, so every
 * timer-driven step is followed by an explicit wait. Engine init runs on ThreadManager.EXECUTOR,
 * and openLive controls when it runs so that its answer can be inspected or removed before the
 * looper handles it. Every page opened by openLive is destroyed after each test.
 */
package cn.lansatec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.lansatec.libproject.Builder;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.LiveResultActivity;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.R;
import cn.lansatec.libproject.callback.FrontDetectCallback;
import cn.lansatec.libproject.camera.CwCameraView;
import cn.lansatec.libproject.camera.CwGLSurfaceCamera;
import cn.lansatec.libproject.camera.CwSurfaceCamera;
import cn.lansatec.libproject.code.CwLiveCode;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.ErrorInfo;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.util.ThreadManager;

import com.bravero.im.util.CWLiveNessUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * The liveness flow as the app starts it: config, live page, detection on camera frames, result
 * broadcast and pages, error dialog. The engine refuses every licence, so the detection tests go
 * on behind that check (the refusal message is dropped and init is taken as done).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveFlowTest {
    /**
     * The flow treats these twelve nonzero bytes as a face; BLANK, all zeros with the same length,
     * takes the no-face paths.
     */
    static final byte[] FACE = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 110, 120};
    static final byte[] BLANK = new byte[12];

    Application app;
    /**
     * Each controller opened by openLive, so tearDown can destroy it.
     */
    final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Fail entries go through CwLiveCode.getCode, so a code with no letter shows as digits, such
     * as fail:700.
     */
    final List<String> events = new ArrayList<>();
    /**
     * The LiveInfo from the last success; null until one arrives.
     */
    LiveInfo success;

    final FrontDetectCallback callback = new FrontDetectCallback() {
        @Override
        public void onLivenessSuccess(LiveInfo liveInfo) {
            success = liveInfo;
            events.add("success");
        }

        @Override
        public void onLivenessFail(ErrorInfo errorInfo) {
            events.add("fail:" + CwLiveCode.getCode(errorInfo.getCode()));
        }

        @Override
        public void onLivenessCancel(int code) {
            events.add("cancel:" + code);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granting CAMERA up front lets the live page open the camera without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Back is id 0 and front is id 1 with orientation 270, so the front camera asked for by
        // facing(1) opens as id 1.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Pages left open would keep their result receivers registered for the next test. */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Runs the rest of the lifecycle in order so each page's teardown code runs.
            controller.pause().stop().destroy();
        }
        // Handles whatever the destroys posted to the main looper before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As CWLiveNessUtil configures it, with two actions (blink, mouth) and sound off. */
    CwLiveConfig config() {
        // facing(1) asks for the front camera; both stage timeouts are 20 seconds, longer than any
        // wait below; showReadyPage(false) makes startActivty go straight to LiveActivity, which
        // openLive asserts.
        return new CwLiveConfig().licence("licence").platformActionSequence("E,M")
                .platformSessionId("session").platformSceneId("scene").platformFlowId("flow")
                .facing(1).flashType(2).hackMode(2).prepareStageTimeout(20).actionStageTimeout(20)
                .playSound(false).showReadyPage(false).showSuccessResultPage(true).showFailResultPage(true)
                .returnBestFace(true).frontDetectCallback(callback);
    }

    /**
     * Starts the live page as the app does. Engine init runs on the SDK's worker thread; it is held
     * until the page is up, so its answer (the licence refusal, message 2008) is still queued.
     */
    CwLiveFragment startLive(CwLiveConfig config) throws Exception {
        // Starting only records an intent; no page exists until openLive builds it.
        config.startActivty(app, LiveStartActivity.class);
        return openLive();
    }

    /** Opens the live page whose start was asked for last. */
    CwLiveFragment openLive() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // The latch task occupies the executor, so engine init, submitted during setup, cannot run
        // until the page is built.
        CountDownLatch hold = new CountDownLatch(1);
        ThreadManager.EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        // setup takes the activity through create, start and resume, which adds the live fragment
        // and submits engine init.
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        started.add(controller);
        LiveActivity activity = controller.get();
        // Releasing the latch lets the queued init run.
        hold.countDown();
        // Waiting on an empty task submitted after init means init has run and posted its answer
        // to the fragment's handler.
        ThreadManager.EXECUTOR.submit(() -> { }).get();
        // The live fragment is found by the id of the activity's container view.
        CwLiveFragment fragment = (CwLiveFragment) activity.getSupportFragmentManager().findFragmentById(activity.container.getId());
        // The main looper has not run since, so the refusal 2008 is still pending.
        assertTrue(fragment.handler.hasMessages(2008));
        return fragment;
    }

    /** Behind the licence check: the refusal is dropped and init is taken as done. */
    static void passInit(CwLiveFragment fragment) {
        // Removing 2008 before the looper runs keeps the fail:714 seen in
        // aRealRunStopsAtTheRefusedLicence from happening; sessionCode 0 is the value the fragment
        // takes as a finished init.
        fragment.handler.removeMessages(2008);
        fragment.sessionCode = 0;
    }

    static void idle(long millis) {
        // Advances the main looper clock by millis, running every timer and posted message due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void frame(CwLiveFragment fragment, byte[] data) {
        // In these tests the camera view uses its GL implementation, whose camera field is the
        // Camera the shadow can drive.
        Camera camera = ((CwGLSurfaceCamera) fragment.cameraView.getImpl()).camera;
        // invokePreviewCallback delivers data as one preview frame; the idle that follows runs
        // what the frame posted to the main thread.
        shadowOf(camera).invokePreviewCallback(data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void livenessFlowPassesEachActionAndReportsTheResult() throws Exception {
        CwLiveFragment fragment = startLive(config());
        passInit(fragment);
        idle(1100); // the camera is open and the ready step is being detected
        // E,M become blink 8 and mouth 16 after the ready step 1.
        assertEquals("[1, 8, 16]", fragment.actionList.toString());
        assertEquals(1, fragment.getCurrentActionCode());
        // Each face frame passes the current action; after 600 ms the next one is current.
        frame(fragment, FACE);
        idle(600);
        assertEquals(8, fragment.getCurrentActionCode());
        frame(fragment, FACE);
        idle(600);
        assertEquals(16, fragment.getCurrentActionCode());
        // The last action passes on this frame, and the success callback has already run before
        // any further idle.
        frame(fragment, FACE);

        assertEquals("[success]", events.toString());
        assertFalse(success.getRequestId().isEmpty());
        // assertEquals on two arrays compares references, so the best face returned is the very
        // FACE array that was passed in.
        assertEquals(FACE, success.getImage());

        // the app's verdict comes back as a broadcast and opens the success page
        Builder.sendResultBroadcast(app, Builder.FACE_LIVE_PASS);
        idle(10);
        Intent result = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(LiveResultActivity.class.getName(), result.getComponent().getClassName());
        // The pass verdict opens the result page with code 618, and the live page finishes.
        assertEquals(618, result.getIntExtra(LiveResultActivity.KEY_RESULT_CODE, 0));
        assertTrue(fragment.getActivity().isFinishing());
    }

    /** The app's own start (CWLiveNessUtil): a passed check tells the live page so, which opens the pass page. */
    @Test
    public void appStartedCheckThatPassesOpensThePassPage() throws Exception {
        // The app's helper reports through its own callback, so events collects "app success" or
        // "app fail" here.
        CWLiveNessUtil.start(app, "flow", "session", "E,M", "scene", new CWLiveNessUtil.LiveNessCallback() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                events.add("app success");
            }

            @Override
            public void onFail(String code) {
                events.add("app fail:" + code);
            }
        });
        CwLiveFragment fragment = openLive();
        passInit(fragment);
        idle(1100);
        // Frames are fed until the app callback answers, at most five times; ready, blink and
        // mouth take three.
        for (int i = 0; i < 5 && events.isEmpty(); i++) {
            frame(fragment, FACE);
            idle(600);
        }
        assertEquals("[app success]", events.toString());
        // The pass page opens even though the test sends no verdict broadcast.
        Intent result = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(618, result.getIntExtra(LiveResultActivity.KEY_RESULT_CODE, 0));
    }

    @Test
    public void aRealRunStopsAtTheRefusedLicence() throws Exception {
        CwLiveFragment fragment = startLive(config());
        // Without passInit the queued 2008 runs on this idle, so the run fails with 714 and the
        // page finishes.
        idle(100);
        assertEquals("[fail:714]", events.toString());
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void errorDialogReportsTheFailureThenCancelsOrRetries() throws Exception {
        final List<Integer> retries = new ArrayList<>();
        // errorDialog(true) shows failures in a dialog on the page; the retry callback records the
        // code each retry reports.
        CwLiveFragment fragment = startLive(config().errorDialog(true)
                .errorDialogRetryCallback(errorInfo -> retries.add(errorInfo.getCode())));
        passInit(fragment);
        idle(1100);
        frame(fragment, BLANK); // no face while getting ready is only a tip
        idle(1000);
        // A second later the tip shown is the not-centred text, and no fail event has been sent.
        assertEquals(app.getString(R.string.cw_live_tips_not_center), fragment.maskView.tipsMessage);
        frame(fragment, FACE);
        idle(600);
        frame(fragment, BLANK); // no face during an action ends it: 700 goes to the dialog
        // The dialog is already showing on the blank frame, with no idle in between, and fail:700
        // has been reported.
        assertTrue(fragment.timeOutDialog.isShowing());
        assertEquals(app.getString(R.string.cw_live_tips_no_face), fragment.dialogContent.getText().toString());
        assertEquals("[fail:700]", events.toString());

        // Retry hides the dialog and reports 744 to the retry callback.
        fragment.dialogRestart.performClick();
        assertFalse(fragment.timeOutDialog.isShowing());
        assertEquals("[744]", retries.toString());
        idle(1100); // detection starts over with the ready step
        assertEquals(1, fragment.getCurrentActionCode());
        frame(fragment, FACE);
        idle(600);
        frame(fragment, BLANK);
        // After the second fail:700, cancel reports 743 through onLivenessCancel.
        fragment.dialogCancel.performClick();
        assertEquals("[fail:700, fail:700, cancel:743]", events.toString());
    }

    @Test
    public void countdownTimeoutFailsAndTheFailVerdictOpensTheFailPage() throws Exception {
        CwLiveFragment fragment = startLive(config().prepareStageTimeout(3));
        passInit(fragment);
        idle(1100);
        // 1.1 seconds into the 3-second timeout, the display reads 2S.
        assertEquals("2S", fragment.timeOutText.getText().toString()); // counting down from 3
        idle(3000); // no face comes: the ready step times out
        assertEquals("[fail:703]", events.toString());
        // The fail verdict opens the result page with 706, and that page offers the restart
        // button.
        Builder.sendResultBroadcast(app, Builder.FACE_LIVE_FAIL);
        idle(10);
        Intent result = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(706, result.getIntExtra(LiveResultActivity.KEY_RESULT_CODE, 0));
        LiveResultActivity page = Robolectric.buildActivity(LiveResultActivity.class, result).setup().get();
        assertNotNull(page.findViewById(R.id.cw_live_restart));
    }

    @Test
    public void startPageOpensDetectionOrCancels() {
        // With showReadyPage(true) the first page is LiveStartActivity instead of LiveActivity.
        config().showReadyPage(true).startActivty(app, LiveStartActivity.class);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveStartActivity.class.getName(), intent.getComponent().getClassName());
        LiveStartActivity activity = Robolectric.buildActivity(LiveStartActivity.class, intent).setup().get();
        activity.findViewById(R.id.cw_start_live_button).performClick();
        assertEquals(LiveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second instance from the same intent checks the action bar's back image, which cancels
        // with 711 and finishes the page.
        LiveStartActivity again = Robolectric.buildActivity(LiveStartActivity.class, intent).setup().get();
        again.findViewById(R.id.cw_live_action_bar).findViewById(R.id.cw_action_bar_left_image).performClick();
        assertEquals("[cancel:711]", events.toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void resultPagesReportRetryBackAndPass() {
        final List<String> pages = new ArrayList<>();
        // resultPage builds pages straight from intents, so their config is set on
        // Builder.liveConfig here; the callback receives the button code and the page's result
        // code.
        Builder.liveConfig = config().resultPageCallback((code, result) -> pages.add(code + "/" + result));
        LiveResultActivity fail = resultPage(706);
        // Restart on the 706 page starts LiveActivity again and finishes the result page.
        fail.findViewById(R.id.cw_live_restart).performClick();
        assertEquals(LiveActivity.class.getName(),
                shadowOf(fail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fail.isFinishing());
        resultPage(703).findViewById(R.id.cw_live_back).performClick();
        LiveResultActivity pass = resultPage(618);
        assertNotNull(pass.findViewById(R.id.cw_live_success_imageview));
        pass.findViewById(R.id.cw_live_result_pass).performClick();
        // Restart reports 720, back reports 721 and pass reports 722, each paired with its page's
        // code.
        assertEquals("[720/706, 721/703, 722/618]", pages.toString());
    }

    @Test
    public void cameraViewMovedToAnotherParentKeepsTrackingTheDisplay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        CwCameraView view = new CwCameraView(activity);
        // The view is detached and attached under a second parent; it still tracks the display,
        // and with no rotation the orientation is 0.
        first.addView(view);
        first.removeView(view);
        second.addView(view);
        assertEquals(0, view.getDisplayOrientation());
    }

    /** Both camera views report opened on start and closed on stop, and leave autofocus off unless it is asked for. */
    @Test
    public void camerasReportOpenedOnStartClosedOnStopAndKeepAutofocusOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CwCameraView view = new CwCameraView(activity);
        activity.setContentView(view);
        List<String> events = new ArrayList<>();
        view.addCallback(new CwCameraView.Callback() {
            @Override
            public void onCameraOpened(CwCameraView cameraView) {
                events.add("opened");
            }

            @Override
            public void onCameraClosed(CwCameraView cameraView) {
                events.add("closed");
            }
        });
        // startPreview opens the camera and reports opened; autofocus starts off and changes only
        // when set.
        view.startPreview();
        assertFalse(view.getAutoFocus());
        view.setAutoFocus(true);
        assertTrue(view.getAutoFocus());
        view.stopPreview();

        CwSurfaceCamera surface = new CwSurfaceCamera(activity);
        // The bridge sends the surface camera's open and close events to the view's callbacks, so
        // they land in the same list.
        surface.setCallbackBridge(view.getCallbacks());
        surface.start();
        surface.setAutoFocus(true);
        surface.setAutoFocus(false);
        assertFalse(surface.getAutoFocus());
        surface.stop();
        assertEquals("[opened, closed, opened, closed]", events.toString());
    }

    /** Cameras open by their id, which need not equal their facing; with no camera of the asked facing the first one opens and its facing is taken. */
    @Test
    public void camerasOpenTheAskedFacingByItsId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Front is now id 0 and back id 1, the reverse of setUp, so opening by the facing constant
        // instead of by id would pick the wrong camera.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, back);
        CwCameraView view = new CwCameraView(activity);
        activity.setContentView(view);
        view.startPreview();
        // The view's default facing opens id 0 here, the front camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        view.stopPreview();

        // Only a front camera remains, so asking for back opens id 0, and the camera takes front
        // as its facing.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, front);
        CwSurfaceCamera surface = new CwSurfaceCamera(activity);
        surface.setCallbackBridge(view.getCallbacks());
        surface.setFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
        surface.start();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, surface.getFacing());
        surface.stop();
    }

    LiveResultActivity resultPage(int code) {
        // The page is built straight from an intent that carries the result code, without running
        // the live flow.
        Intent intent = new Intent(app, LiveResultActivity.class).putExtra(LiveResultActivity.KEY_RESULT_CODE, code);
        return Robolectric.buildActivity(LiveResultActivity.class, intent).setup().get();
    }
}
