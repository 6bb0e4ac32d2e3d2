/*
 * Tests the video record screen and its preview screen under Robolectric. openRecorder grants
 * camera and audio permissions, registers back camera "0" with the shadow camera manager, and sets
 * the save path and a 15 second limit in Camera2Config statics. It then builds the activity and
 * calls the TextureView's surface listener by hand so the preview can start. The tests click
 * record, advance the main looper clock, and check the countdown, the preview intent's path, and
 * what the record screen returns when the preview is confirmed or discarded.
 */
package com.bravero.im.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.bravero.im.util.AppStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

/** Video record: camera preview, record, the preview page's confirm gives the path back to the page. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
    }

    @After
    public void tearDown() {
        AppStatusManager.getInstance().setAppStatus(-1);
    }

    /** The record screen as the page opens it, with a back camera and its preview surface ready. */
    private static Camera2RecordActivity openRecorder() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // The camera is reported as back-facing with sensor orientation 90, values that camera
        // characteristics code reads when it sets up recording.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        // The path ends with "/", so the file name is appended directly; the assertion that the
        // path starts with PATH_SAVE_VIDEO + "REC_" relies on this.
        Camera2Config.PATH_SAVE_VIDEO = app.getExternalFilesDir(null).getPath() + "/";
        // With a 15 second limit, 3.5 seconds of recording is expected to show "12s": 15 minus the
        // 3 whole seconds elapsed.
        Camera2Config.RECORD_MAX_TIME = 15;

        Camera2RecordActivity record = Robolectric.buildActivity(Camera2RecordActivity.class).setup().get();
        // The TextureView has no surface under Robolectric, so one is set and the listener is told
        // it is available at 720 by 1280.
        record.binding.textureView.setSurfaceTexture(new SurfaceTexture(0));
        record.binding.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(record.binding.textureView.getSurfaceTexture(), 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        return record;
    }

    @Test
    public void recordingThenConfirmingThePreviewGivesTheVideoPathBack() {
        Camera2RecordActivity record = openRecorder();
        record.binding.ivTakePhoto.performClick();
        // idleFor moves the main looper's fake clock ahead 3.5 seconds, running the timed tasks
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(View.VISIBLE, record.binding.ivStopPhoto.getVisibility());
        assertEquals("12s", record.binding.tvBalanceTime.getText().toString());

        record.binding.ivStopPhoto.performClick();
        Intent preview = shadowOf(record).getNextStartedActivity();
        String path = preview.getStringExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO);
        assertTrue(path.startsWith(Camera2Config.PATH_SAVE_VIDEO + "REC_") && path.endsWith(".mp4"));
        assertEquals(View.VISIBLE, record.binding.ivTakePhoto.getVisibility());

        // Robolectric's retriever returns only metadata registered for the path, so the 3000 ms
        // duration tells the preview how long the video is.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Camera2RecordFinishActivity finish = Robolectric.buildActivity(Camera2RecordFinishActivity.class, preview).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finish.player.isPlaying());
        assertEquals(View.GONE, finish.start.getVisibility());
        // Three seconds reaches the end of the registered duration, where the replay button must
        // be visible again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("the replay button shows at the end", View.VISIBLE, finish.start.getVisibility());
        // start, right and delete are click handlers called directly; right and delete are passed
        // null for the view.
        finish.start(finish.start);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finish.player.isPlaying());
        assertEquals(View.GONE, finish.start.getVisibility());
        // Confirming must close the preview and the record screen, with RESULT_OK and the same
        // path in the record screen's result.
        finish.right(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finish.isFinishing());
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertEquals(path, shadowOf(record).getResultIntent().getStringExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO));
    }

    @Test
    public void theLongestRecordingStopsByItselfAndDiscardingThePreviewGivesNothingBack() {
        Camera2RecordActivity record = openRecorder();
        record.binding.ivTakePhoto.performClick();
        // Sixteen seconds passes the 15 second limit, so the recording must stop by itself and
        // open the preview without a stop click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Intent preview = shadowOf(record).getNextStartedActivity();
        assertEquals(Camera2RecordFinishActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("15s", record.binding.tvBalanceTime.getText().toString());

        Camera2RecordFinishActivity finish = Robolectric.buildActivity(Camera2RecordFinishActivity.class, preview).setup().get();
        // Discarding closes only the preview; the record screen stays open and sets no result.
        finish.delete(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finish.isFinishing());
        assertFalse(record.isFinishing());
    }
}
