/*
 * Tests record playback against a MockWebServer bound to 127.0.0.1. createPlayer points
 * RecordPlayRepository at that server and asks for playback of room r1 and c9. It then handles the
 * result as the web bridge does: it either sets NERecordActivity's static fields and starts that
 * activity, or appends a tip. The success test builds the started activity from the captured
 * intent and advances the main looper's clock to check the progress text, pause, resume, mute and
 * layout. The failure test checks which tip a 204 response and an error body each produce.
 * Reflection reads the private players to confirm that muting reached every member video.
 */
package com.netease.yunxin.app.wisdom.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bravero.im.AppStart;
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduHttpCode;
import com.netease.yunxin.app.wisdom.record.net.service.RecordPlayRepository;
import com.netease.yunxin.app.wisdom.record.ui.NERecordActivity;
import com.netease.yunxin.app.wisdom.record.ui.databinding.ActivityRecordplayBinding;
import com.netease.yunxin.app.wisdom.record.ui.databinding.LayoutRecordBottomViewBinding;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Record playback, created the way the app's web bridge creates it, from a record server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordPlayTest {
    /**
     * The path the repository must request for app key "key", room r1 and c9; it is compared with
     * the recorded request.
     */
    private static final String PATH = "/scene/apps/key/v1/rooms/r1/c9/record/playback";
    /**
     * Created fresh for each test, bound in setUp to loopback on a system-chosen port and shut
     * down in tearDown.
     */
    private MockWebServer server;
    /**
     * A plain activity that owns the LiveData observation and starts NERecordActivity, so its
     * shadow records the started intent.
     */
    private AppCompatActivity web;
    /**
     * Tips shown for failed results, in the order that createPlayer added them.
     */
    private final List<String> tips = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        web = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void createdPlayerOpensTheRecordScreenAndPlays() throws Exception {
        String video = server.url("/v/h1.mp4").toString();
        // The body gives a duration of 60000 and two records, a host and an audience member, both
        // pointing at the same served video. That is why the member list holds two items and the
        // total reads 01:00.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"roomName\":\"物理课\",\"teacherName\":\"王老师\","
                + "\"duration\":60000,\"records\":[{\"userUuid\":\"h1\",\"userName\":\"王老师\",\"role\":\"host\",\"url\":\""
                + video + "\"},{\"userUuid\":\"u1\",\"userName\":\"小明\",\"role\":\"audience\",\"url\":\"" + video + "\"}]}}"));
        createPlayer();
        // takeRequest returns the single request that createPlayer made.
        assertEquals(PATH, server.takeRequest().getPath());
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(NERecordActivity.class.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the captured intent, so
        // its bindings exist before they are read.
        NERecordActivity activity = Robolectric.buildActivity(NERecordActivity.class, next).setup().get();
        assertEquals("物理课", activity.binding.titleLayout.getBinding().tvClazzName.getText().toString());
        assertEquals("王老师", activity.binding.clazzInfoView.getBinding().tvTeacherNameValue.getText().toString());
        assertEquals(2, activity.binding.rcvMemberVideo.getAdapter().getItemCount());

        LayoutRecordBottomViewBinding bottom = activity.binding.bottomView.getBinding();
        // After two seconds of looper time the progress reads 00:02 of 01:00, and play/pause is
        // selected, which means it is playing.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("00:02/01:00", bottom.tvDuration.getText().toString());
        assertTrue(bottom.controllerPlayPause.isSelected());
        assertLaidOut(activity);
        bottom.videoPlayerMute.performClick();
        assertTrue(bottom.videoPlayerMute.isSelected());
        assertTrue("the members' players are muted", videosMuted(activity.player));
        // Pausing freezes the progress, so five more seconds still leave 00:02.
        bottom.controllerPlayPause.performClick();
        assertFalse(activity.player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals("00:02/01:00", bottom.tvDuration.getText().toString());
        bottom.controllerPlayPause.performClick();
        // After resuming, 60 more seconds pass the 60000 duration. The text stops at 01:00/01:00
        // and the player is no longer playing.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("01:00/01:00", bottom.tvDuration.getText().toString());
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void recordStillTranscodingShowsTheTranscodingTipOtherFailuresTheServerMessage() {
        // A 204 response lands in the NO_CONTENT branch of createPlayer and becomes the
        // transcoding tip.
        server.enqueue(new MockResponse().setResponseCode(204));
        createPlayer();
        assertEquals(web.getString(com.bravero.im.R.string.course_playback_file_is_being_transcoded), tips.get(0));
        // A body with a nonzero code reaches the last branch, which adds the server's msg as the
        // tip.
        server.enqueue(new MockResponse().setBody("{\"code\":404,\"msg\":\"记录不存在\"}"));
        createPlayer();
        assertEquals("记录不存在", tips.get(1));
        // Neither failure started the record screen.
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    /**
     * Draws the window at 1080x1920 as AppStart does (target/record-screen.png): title, whiteboard, member videos,
     * volume and controls lie apart, top to bottom.
     */
    private static void assertLaidOut(NERecordActivity activity) throws IOException {
        ActivityRecordplayBinding b = activity.binding;
        AppStart.drawWindow(activity, new File("target/record-screen.png"));
        Rect above = null;
        // The array order is the required top-to-bottom order. above holds the previous view's
        // rectangle and is null for the first view, so each top must lie at or below the previous
        // bottom.
        for (View view : new View[] {b.titleLayout, b.layoutWhiteboard, b.rcvMemberVideo, b.volumeView, b.bottomView}) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect r = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // Each view must be shown, have a nonzero area and lie wholly inside the 1080x1920
            // window.
            assertTrue(view + " at " + r, view.isShown() && !r.isEmpty() && new Rect(0, 0, 1080, 1920).contains(r));
            assertTrue(above + " over " + r, above == null || above.bottom <= r.top);
            above = r;
        }
        ImageView back = b.titleLayout.getBinding().tvBack;
        // The back control must be visible, have a width and carry a drawable.
        assertTrue("back shows nothing", back.isShown() && back.getWidth() > 0 && back.getDrawable() != null);
    }

    /** Whether every member's video player, of which there is at least one, was told to mute. */
    private static boolean videosMuted(NERecordPlayer player) throws ReflectiveOperationException {
        // NERecordPlayer's member map; the player inside each value holds a mute flag.
        Map<?, ?> videos = (Map<?, ?>) field(player, "videos");
        // Starting from !isEmpty makes an empty map count as not muted. The loop then ANDs every
        // flag, so one unmuted player makes the result false.
        boolean muted = !videos.isEmpty();
        for (Object video : videos.values()) {
            muted &= (Boolean) field(field(video, "player"), "mute");
        }
        return muted;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. setAccessible
     * lets private fields be read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** As NimWebInteractive.toNERecordPlayActivity does. */
    private void createPlayer() {
        int before = tips.size();
        // Set by the observer when the first result arrives; the polling loop below waits on it.
        boolean[] done = {false};
        RecordPlayRepository.appKey = "key";
        // Drops a trailing slash so that the base URL is the server address with no slash at the
        // end.
        RecordPlayRepository.baseUrl = server.url("/").toString().replaceAll("/$", "");
        // The result is delivered on the main looper. On success the static fields that
        // NERecordActivity reads are set before start is called.
        NERecordPlayUiKit.Companion.createPlayer("r1", "c9").observe(web, result -> {
            done[0] = true;
            if (result.success()) {
                NERecordActivity.Companion.setUserId("uid-1");
                NERecordActivity.Companion.setUserName("小明");
                NERecordActivity.Companion.setDeviceId("dev-1");
                NERecordActivity.Companion.setClassId("r1");
                NERecordActivity.Companion.setDebug(false);
                NERecordActivity.Companion.setWhiteBoardUrl(RecordPlayRepository.baseUrl + "/record-wb");
                NERecordActivity.Companion.start(web);
            } else if (result.getCode() == NEEduHttpCode.NO_CONTENT.getCode()) {
                tips.add(web.getString(com.bravero.im.R.string.course_playback_file_is_being_transcoded));
            } else {
                tips.add(result.getMsg());
            }
        });
        // The loop keeps idling the main looper until done is set or ten seconds of real time
        // pass. If time runs out, the assertTrue below fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
    }
}
