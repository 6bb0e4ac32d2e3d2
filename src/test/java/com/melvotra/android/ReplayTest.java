/*
 * Drives session replay end to end under Robolectric, using the helpers inherited from
 * AnalyticsTestBase: start, builder, configReply, waitFor and requestsTo. The main test builds a
 * screen that holds a password field and advances the main looper so the recorder writes files
 * into the session directory. It then checks that HiddenViewFinder reports a rect the size of that
 * field, stops recording, and waits for the upload to empty the directory. The other tests each
 * check one piece on its own: numeric password classification, hooking a menu item twice, the
 * encoder thread's handshake through its two locks, and dropping window hooks when activities are
 * destroyed.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melvotra.android.encoder.AsyncSurfaceVideoEncoder;
import com.melvotra.android.encoder.EncoderThread;
import com.melvotra.android.model.HiddenViewFinder;
import com.melvotra.android.model.WindowMonitor;
import com.melvotra.android.util.FileUtils;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Session replay: frames are captured every second into per-minute files, password fields are hidden, and the files are posted to the replay endpoint. */
public class ReplayTest extends AnalyticsTestBase {

    @Test
    public void framesAreRecordedHiddenAndUploadedForTheSession() throws Exception {
        // The served config is rewritten before start so the core reads uploadPolicy 0 instead of
        // 2; setting configReply after start would have no effect on this run.
        configReply = CONFIG.replace("\"uploadPolicy\":2", "\"uploadPolicy\":0");
        AppInsightCore core = start(builder().setLogEnabled(true));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(activity);
        label.setText("name");
        EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(label);
        layout.addView(password);
        activity.setContentView(layout);
        // Recording is asserted as started right after the activity becomes visible, with no
        // looper idling in between.
        controller.start().resume().visible();
        String sessionId = core.getSessionManager().getSessionId();
        assertTrue(com.melvotra.android.recording.VideoRecorder.getInstance().isRecording());

        // The main looper is paused under Robolectric, so each idleFor of 1000 ms gives one
        // capture tick, three in all; files are named with the session id followed by a dash.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        File sessionDir = new File(FileUtils.getVideoDir(), sessionId);
        // listFiles returns null while the directory does not yet exist, so both the null and the
        // empty case keep the wait going.
        waitFor(() -> sessionDir.listFiles() != null && sessionDir.listFiles().length > 0);
        assertTrue(sessionDir.listFiles()[0].getName().startsWith(sessionId + "-"));

        // Rects are collected afresh from every monitored root view; the match below compares
        // width and height only, so any hidden rect of the field's size counts.
        HiddenViewFinder.getInstance().collectHiddenRects(WindowMonitor.getInstance().getRootViews());
        boolean passwordHidden = false;
        for (Rect rect : HiddenViewFinder.getInstance().getRects()) {
            passwordHidden |= rect.height() == password.getHeight() && rect.width() == password.getWidth();
        }
        assertTrue(passwordHidden);

        core.stopRecording(true, false, sessionId);
        // The wait needs both a replay post and an emptied session directory, so the upload and
        // the file cleanup are checked together.
        waitFor(() -> !requestsTo("/dc/appinsight/replay").isEmpty() && sessionDir.listFiles().length == 0);
        RecordedRequest upload = requestsTo("/dc/appinsight/replay").get(0);
        assertEquals(sessionId, upload.getRequestUrl().queryParameter("sessionId"));
        assertEquals("1", upload.getRequestUrl().queryParameter("replayType"));
        assertEquals(ReplayState.REPLAY_STATE_STOP, core.replayState);
        assertFalse(com.melvotra.android.recording.VideoRecorder.getInstance().isRecording());
    }

    @Test
    public void aNumericPasswordFieldIsHiddenWhenOnlyPasswordsAreSensitive() throws Exception {
        // With sensityData changed from 2 to 1, classifyView is expected to give 1 for a numeric
        // password field and 0 for a plain number field.
        configReply = CONFIG.replace("\"sensityData\":2", "\"sensityData\":1");
        start(builder());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        EditText pin = new EditText(activity);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        EditText amount = new EditText(activity);
        amount.setInputType(InputType.TYPE_CLASS_NUMBER);

        assertEquals(1, HiddenViewFinder.getInstance().classifyView(pin));
        assertEquals(0, HiddenViewFinder.getInstance().classifyView(amount));
    }

    /** A popup menu item met again at the next refresh keeps the one tap recorder it got. */
    @Test
    public void aMenuItemHookedAtEveryRefreshIsWrappedOnce() throws Exception {
        // setup runs create, start, resume and visible, so the popup menu gets an anchor inside a
        // live window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuItem item = new PopupMenu(activity, new View(activity)).getMenu().add("share");
        // The listener read by reflection after the first hook must be the very same object after
        // the second, so a repeated hook never wraps its own wrapper.
        WindowMonitor.hookMenuItem(item);
        Object wrapped = ReflectionHelpers.getField(item, "mClickListener");
        WindowMonitor.hookMenuItem(item);
        assertSame(wrapped, ReflectionHelpers.getField(item, "mClickListener"));
    }

    /** The encoder thread hands out its handler, through which the start message reaches the encoder. */
    @Test
    public void theEncoderThreadTakesTheStartMessage() throws Exception {
        EncoderThread thread = new EncoderThread(new AsyncSurfaceVideoEncoder());
        // The lock is taken before start so the thread cannot notify readyLock before this thread
        // waits; wait releases the lock and returns on notify or after 5 s.
        synchronized (thread.readyLock) {
            thread.start();
            thread.readyLock.wait(5000);
        }
        synchronized (thread.completionLock) {
            // Message 1 is sent while completionLock is held for the same reason; the check after
            // it passes if either an error was stored or the encoder has a codec.
            thread.handler.sendEmptyMessage(1);
            thread.completionLock.wait(5000);
        }
        assertTrue(thread.error != null || thread.encoder.codec != null);
        thread.quit();
    }

    /** Two windows closed between refreshes both lose their hooks, so each hook stays beside its root view. */
    @Test
    public void windowsClosedBetweenRefreshesLeaveNoStaleHooks() throws Exception {
        // Three activities get windows and the first refresh hooks all of them; two are then
        // destroyed, so the second refresh must leave exactly as many hooks as root views.
        start(builder());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        Robolectric.buildActivity(Activity.class).setup();
        WindowMonitor monitor = WindowMonitor.getInstance();
        monitor.refreshWindows();
        first.pause().stop().destroy();
        second.pause().stop().destroy();
        monitor.refreshWindows();
        assertEquals(monitor.getRootViews().size(), monitor.windowHooks.size());
    }
}
