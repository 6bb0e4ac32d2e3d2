/*
 * Records a video clip up to a time limit. When the screen resumes or the texture becomes
 * available, openCamera starts the camera; onOpened then builds a preview-only session. The record
 * button prepares a MediaRecorder and rebuilds the session with the recorder's surface, and
 * onConfigured starts recording and the tick loop. The tick limit or the stop button calls
 * stopRecord(true), which stops and releases the recorder, either opens the preview page or
 * deletes the file, and returns to a preview-only session. onPause discards any clip in progress
 * and closes the camera. All camera and timer callbacks run on the main-thread handler, so the
 * fields are only touched from one thread.
 */
package com.bravero.im.record;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.bravero.im.activity.BaseActivity;
import com.bravero.im.bean.RecordEvent;
import com.bravero.im.databinding.ActivityCamera2RecordBinding;
import com.bravero.im.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录像页：TextureView 上做 camera2 预览，MediaRecorder 录像，最长 Camera2Config.RECORD_MAX_TIME 秒
 * （进度环显示已录比例，tv_balanceTime 显示剩余秒数）。停止后交 Camera2RecordFinishActivity 预览，
 * 确认时它发出 RecordEvent，本页据此带 INTENT_PATH_SAVE_VIDEO 以 RESULT_OK 返回。没有相机或权限时只显示界面。
 */
public class Camera2RecordActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    /**
     * Camera and microphone are both required, and openCamera re-checks them on each call.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    public ActivityCamera2RecordBinding binding;
    /**
     * Passed to the camera callbacks and used for the tick, so everything runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private CaptureRequest.Builder requestBuilder;
    private MediaRecorder mediaRecorder;
    /**
     * This default stays when the camera reports no size within 720p. It also carries over across
     * camera switches.
     */
    private Size videoSize = new Size(1280, 720);
    /**
     * The default is 90 when the camera does not report its orientation. The value becomes the
     * recorder's orientation hint.
     */
    private int sensorOrientation = 90;
    /**
     * False selects the back camera.
     */
    private boolean front;
    private boolean torchOn;
    private boolean recording;
    private long startTime;
    private String videoPath;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long max = Camera2Config.RECORD_MAX_TIME * 1000L;
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            binding.progressView.setProgress((float) elapsed / max);
            // Example with a 15-second limit: at 3200 ms the progress is 0.213 and the label is
            // (15000−3200+999)/1000 = 12, shown as "12s". At 0 ms the label is "15s", and at 14001
            // ms it is "1s". The +999 rounds the remaining time up.
            binding.tvBalanceTime.setText(Math.max(0, (max - elapsed + 999) / 1000) + "s");
            // Reaching the limit stops and keeps the clip; otherwise the tick reschedules itself
            // every 100 ms.
            if (elapsed >= max) {
                stopRecord(true);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An early return leaves binding null, which onResume and onPause check.
        if (isFinishing()) {
            return;
        }
        binding = ActivityCamera2RecordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        binding.tvBalanceTime.setText(Camera2Config.RECORD_MAX_TIME + "s");
        binding.textureView.setSurfaceTextureListener(this);
        binding.ivClose.setOnClickListener(v -> finish());
        binding.ivSwitchCamera.setOnClickListener(v -> {
            // Switching is blocked while recording, because the session is feeding the recorder.
            if (!recording) {
                front = !front;
                closeCamera();
                openCamera();
            }
        });
        binding.ivLightOn.setOnClickListener(v -> {
            // With no session yet, the flag is only stored; updatePreview applies it when the next
            // session is configured.
            torchOn = !torchOn;
            updatePreview();
        });
        binding.ivTakePhoto.setOnClickListener(v -> startRecord());
        binding.ivStopPhoto.setOnClickListener(v -> stopRecord(true));
        // The page stays registered while the preview page is on top, which is when RecordEvent
        // arrives.
        EventBus.getDefault().register(this);
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            // The camera does not open here. openCamera checks permissions again on the next
            // resume or texture callback.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        if (binding != null) {
            // The order matters: the recorder is stopped and released before the camera and
            // session it draws from are closed.
            stopRecord(false);
            releaseRecorder();
            closeCamera();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The guard is needed because onCreate can return before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Camera2RecordFinishActivity 确认了这段录像。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordEvent(RecordEvent event) {
        Intent data = new Intent();
        data.putExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO, event.getVideoPath());
        setResult(RESULT_OK, data);
        finish();
    }

    private void openCamera() {
        // Skips the call when a device is already held, the texture is not ready or permissions
        // are missing. The call comes from both onResume and onSurfaceTextureAvailable, and only a
        // call with a ready texture gets past this check.
        if (cameraDevice != null || !binding.textureView.isAvailable()
                || !EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // Skips cameras whose facing does not match front, and also skips cameras that
                // report no facing.
                if (facing == null || (facing == CameraCharacteristics.LENS_FACING_FRONT) != front) {
                    continue;
                }
                Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                sensorOrientation = orientation == null ? 90 : orientation;
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map != null) {
                    // 不超过 720p 的最大尺寸
                    Size best = null;
                    // Example: from 1920×1080, 1280×720, 960×720 and 640×480, the first is over
                    // the limit and 1280×720 has the largest area (921,600), so it is chosen.
                    for (Size size : map.getOutputSizes(MediaRecorder.class)) {
                        if (size.getWidth() <= 1280 && size.getHeight() <= 720 && (best == null
                                || size.getWidth() * size.getHeight() > best.getWidth() * best.getHeight())) {
                            best = size;
                        }
                    }
                    if (best != null) {
                        videoSize = best;
                    }
                }
                // Opening is asynchronous, and the callbacks arrive on the main handler.
                cameraManager.openCamera(id, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(@NonNull CameraDevice camera) {
                        cameraDevice = camera;
                        createSession(false);
                    }

                    @Override
                    public void onDisconnected(@NonNull CameraDevice camera) {
                        // Clearing the reference lets the next openCamera call try again.
                        camera.close();
                        cameraDevice = null;
                    }

                    @Override
                    public void onError(@NonNull CameraDevice camera, int error) {
                        Logger.e("camera error " + error);
                        camera.close();
                        cameraDevice = null;
                    }
                }, handler);
                // Only the first matching camera is opened. If none matches, nothing opens and no
                // error is logged.
                return;
            }
        } catch (CameraAccessException | SecurityException e) {
            Logger.e("openCamera " + e);
        }
    }

    private void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    /**
     * 预览会话；record 为 true 时再加上 MediaRecorder 的 surface，配好后开始录像。
     */
    private void createSession(final boolean record) {
        if (cameraDevice == null) {
            return;
        }
        // A device runs one session at a time, so the old one is closed before the new one is
        // built.
        if (session != null) {
            session.close();
            session = null;
        }
        try {
            SurfaceTexture texture = binding.textureView.getSurfaceTexture();
            // The preview buffer uses the recording size. If the texture is gone, the resulting
            // NullPointerException is caught below.
            texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(new Surface(texture));
            if (record) {
                // The recorder must already be prepared; startRecord does this before calling.
                surfaces.add(mediaRecorder.getSurface());
            }
            requestBuilder = cameraDevice.createCaptureRequest(record ? CameraDevice.TEMPLATE_RECORD : CameraDevice.TEMPLATE_PREVIEW);
            for (Surface surface : surfaces) {
                requestBuilder.addTarget(surface);
            }
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession captureSession) {
                    // The camera may have closed during a pause before configuration finished;
                    // then the new session is ignored.
                    if (cameraDevice == null) {
                        return;
                    }
                    session = captureSession;
                    updatePreview();
                    if (record) {
                        try {
                            // The recorder starts only once the session is sending frames to its
                            // surface. If start fails, the recorder is released and the page falls
                            // back to preview.
                            mediaRecorder.start();
                        } catch (RuntimeException e) {
                            Logger.e("startRecord " + e);
                            releaseRecorder();
                            createSession(false);
                            return;
                        }
                        // The recording flag is set only after a successful start, so stopRecord
                        // does nothing for a failed one.
                        recording = true;
                        startTime = SystemClock.elapsedRealtime();
                        binding.ivTakePhoto.setVisibility(View.GONE);
                        binding.ivSwitchCamera.setVisibility(View.GONE);
                        binding.ivStopPhoto.setVisibility(View.VISIBLE);
                        handler.post(tick);
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession captureSession) {
                    Logger.e("camera session failed");
                    // A prepared recorder is released on failure. The preview session is not
                    // rebuilt.
                    if (record) {
                        releaseRecorder();
                    }
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            Logger.e("createSession " + e);
        }
    }

    private void updatePreview() {
        if (session == null) {
            return;
        }
        // Each call rebuilds the repeating request, so a change to torchOn takes effect at once.
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        requestBuilder.set(CaptureRequest.FLASH_MODE, torchOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
        try {
            session.setRepeatingRequest(requestBuilder.build(), null, handler);
        } catch (CameraAccessException | IllegalStateException e) {
            Logger.e("updatePreview " + e);
        }
    }

    private void startRecord() {
        if (recording || cameraDevice == null) {
            return;
        }
        // The name is REC_<millis>.mp4 added directly to PATH_SAVE_VIDEO, which must already end
        // in "/".
        videoPath = Camera2Config.PATH_SAVE_VIDEO + "REC_" + System.currentTimeMillis() + ".mp4";
        mediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: sources, then output format, then file, size and
            // encoders. A wrong order throws IllegalStateException, which is caught here as a
            // RuntimeException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setVideoEncodingBitRate(4000000);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Only the sensor orientation is used; the device's current rotation is not added.
            mediaRecorder.setOrientationHint(sensorOrientation);
            mediaRecorder.prepare();
        } catch (IOException | RuntimeException e) {
            Logger.e("startRecord " + e);
            releaseRecorder();
            return;
        }
        // Recording actually begins in onConfigured of the rebuilt session.
        createSession(true);
    }

    /**
     * @param keep 留下这段录像并交预览页；否则删掉（如离开页面）
     */
    private void stopRecord(boolean keep) {
        // Both the tick and the stop button can call this; the flag makes any call after the first
        // return at once.
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录得太短，没有数据
            keep = false;
        }
        releaseRecorder();
        binding.progressView.setProgress(0);
        binding.tvBalanceTime.setText(Camera2Config.RECORD_MAX_TIME + "s");
        binding.ivStopPhoto.setVisibility(View.GONE);
        binding.ivTakePhoto.setVisibility(View.VISIBLE);
        binding.ivSwitchCamera.setVisibility(View.VISIBLE);
        if (keep) {
            Intent intent = new Intent(this, Camera2RecordFinishActivity.class);
            intent.putExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO, videoPath);
            startActivity(intent);
        } else {
            // The result of delete is ignored.
            new File(videoPath).delete();
        }
        // Rebuilds a preview-only session now that the recorder surface is gone.
        createSession(false);
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself. The camera is
        // closed in onPause, not here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
