/*
 * Wraps the legacy android.hardware.Camera API for one capture screen. It opens the driver,
 * configures preview, focus, flash and sizes, streams preview frames to a raw-data delegate, and
 * takes rotated photos. Opening and preview setup run on a dedicated HandlerThread, and openDriver
 * and openCamera block the caller with wait() until the posted work calls notify. The camera
 * handle, the focus and photo flags and the preview callback are guarded by _photoLock, while the
 * static cameraLock semaphore and _isCameraOpened limit the process to one open camera. The usual
 * order is openDriver, startPreview, then focus and photo requests, then closeDriver, which
 * releases the camera and ends the thread.
 */
package com.valtavel.mocr.ui.camera;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.valtavel.mocr.util.Actions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;

public class CameraManager {

    public static final String TAG = "mocr";
    /**
     * Compared case-insensitively with Build.MODEL. On a match, continuous-picture focus is
     * preferred even outside CARD mode, and auto-focus is cancelled after each capture taken in
     * that mode.
     */
    public final static String motoGmodel = "XT1032";
    /**
     * Milliseconds. If _isFocusing stays true longer than this, the watchdog clears it and starts
     * a new focus run.
     */
    public static final long FOCUS_TIMEOUT = 5000;
    /**
     * Focus modes that count as focusable. _canFocus becomes true only when the applied focus mode
     * is in this list; any other mode makes startAutoFocus mark the image focused without calling
     * the driver.
     */
    public final List<String> AutoFocusModes = new ArrayList<String>();
    public Context _context;
    /**
     * Configuration orientation captured at construction. setPreviewDisplayInner compares it with
     * ORIENTATION_PORTRAIT to derive the natural orientation.
     */
    public int _appOrientation;
    public SurfaceHolder _previewHolder;
    /**
     * When Camera.open() returns null, this permits a second attempt with Camera.open(0).
     */
    public boolean _allowFrontCamera = true;
    public OrientationEventListener _orientationEventListener;
    /**
     * Set during preview setup from the driver's supported focus modes. It decides whether CARD
     * mode can use continuous-picture focus.
     */
    public boolean _continuousPictureSupported = false;
    public boolean _isUsingVideo = false;

    @TargetApi(14)
    public CameraManager(Context context, SurfaceHolder surface) {
        AutoFocusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
        AutoFocusModes.add(Camera.Parameters.FOCUS_MODE_MACRO);
        AutoFocusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

        _context = context;
        _appOrientation = _context.getResources().getConfiguration().orientation;
        this._configManager = new CameraConfigurationManager(context);
        this._previewHolder = surface;
        _orientationEventListener = new OrientationEventListener(this._context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                Log.d("onOrientationChanged", "onOrientationChanged orientation=" + orientation);
            }
        };
        // closeDriver sets this to null, and openDriver then creates a fresh thread, so one
        // manager can be opened and closed repeatedly.
        cameraThread = new CameraHandlerThread();
    }
    /**
     * The camera param.
     */
    public Camera _camera;

    /**
     * CARD selects continuous-picture focus when the camera supports it. IMAGE uses plain auto
     * focus unless the device model matches motoGmodel.
     */
    public enum CaptureViewType {
        CARD,
        IMAGE
    }

    /*
     * Runs camera open, preview configuration and the focus watchdog on a single
     * handler thread. Actions posted after the open request execute only once the
     * camera driver has been opened.
     */
    public class CameraHandlerThread extends HandlerThread {
        /**
         * Bound to this thread's looper. Runnables posted to it run one at a time in post order,
         * so the watchdog posted after preview setup never runs before that setup.
         */
        public Handler handler = null;

        /**
         * start() must come before getLooper(), because getLooper blocks until the thread has
         * prepared its looper.
         */
        public CameraHandlerThread() {
            super("CameraHandlerThread");
            this.start();
            handler = new Handler(this.getLooper());
        }

        /**
         * Synchronized so that notify() holds this thread object's monitor, waking the caller
         * parked in wait() inside openCamera or setPreviewDisplay.
         */
        public synchronized void notifyCameraOpened() {
            notify();
        }

        /**
         * Posts the open to this thread and blocks the caller until it completes. The caller must
         * hold this object's monitor, as CameraManager.openCamera does, because wait() needs it.
         * The wake-up cannot be missed: notifyCameraOpened needs the same monitor, which becomes
         * free only once wait() releases it.
         */
        private void openCamera() {
            // open the Camera
            // block until camera is opened
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "openCamera()");
                        openCameraInner();
                    } catch (CameraException e) {
                        Log.e(TAG, "CameraException: Failed to open camera driver");
                        postCameraException(e);
                    } catch (Exception e) {
                        Log.e(TAG, "RuntimeException: Failed to open camera driver");
                        postCameraException(e);
                    } finally {
                        // Runs in finally so the blocked caller wakes even when opening throws.
                        // The failure then reaches the caller only through cameraError and the
                        // exception callback.
                        notifyCameraOpened();
                    }
                }
            });
            try {
                wait();
            } catch (InterruptedException e) {
                Log.w(TAG, "Wait was interrupted");
            }
        }
        /**
         * Absolute deadline in milliseconds, set when the watchdog first sees a focus run in
         * progress.
         */
        public long timeout;
        /**
         * Whether the previous watchdog tick saw focusing. It lets the watchdog tell the start of
         * a run from one that is still going.
         */
        public boolean wasFocusing = false;
        /**
         * Posts preview setup, which also opens the camera, and then the focus watchdog, and
         * blocks until setup has finished. The caller must hold this thread's monitor, as
         * openDriver does. A pending driver error makes the call return at once without posting.
         */
        private void setPreviewDisplay(final SurfaceHolder holder, final int orientation, final CaptureViewType type) {
            // cameraError stays set until closeDriver clears it, so each call skips its work until
            // the driver has been closed.
            if (cameraError)
                return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setPreviewDisplayInner(holder, orientation, type);
                    } catch (Exception e1) {
                        Log.e(TAG, "Failed to set preview display");
                        postCameraException(e1);
                    }
                    finally{
                        notifyCameraOpened();
                    }
                    notifyCameraOpened();
                }
            });

            // Focus watchdog: restarts auto-focus when focusing takes longer than FOCUS_TIMEOUT.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (_isFocusing &&!wasFocusing){
                        timeout = System.currentTimeMillis() +FOCUS_TIMEOUT;
                        wasFocusing = true;
                    }
                    else if (!_isFocusing){
                        wasFocusing = false;
                    }
                    else if (_isFocusing && wasFocusing && (System.currentTimeMillis() > timeout)){
                        // Clearing the flag first is required, because startAutoFocus refuses to
                        // start while _isFocusing is true.
                        _isFocusing = false;
                        Log.e(TAG,"FOCUS WATCHDOG RESET!");
                        startAutoFocus();

                    }
                    handler.postDelayed(this,100);
                }
            });
            try {
                wait();
            } catch (InterruptedException e) {
                Log.w(TAG, "Wait was interrupted");
            }
        }
    }

    public boolean cameraError = false;

    /**
     * Sets cameraError at once, so later setPreviewDisplay calls skip their work until closeDriver
     * clears it. The callback itself runs on the main thread.
     */
    private void postCameraException(final Exception e){
        cameraError = true;
        // Posting to the main looper means the callback runs on the UI thread, whichever thread
        // reported the error.
        Handler h = new Handler(Looper.getMainLooper());
        final Exception ce = e;
        h.post(new Runnable() {
            @Override
            public void run() {
                onCameraException(ce);
            }
        });
    }

    /**
     * Receives driver and setup exceptions on the main thread. While it is null, errors are only
     * logged.
     */
    public Actions.Action1<Exception> cameraExceptionCallback;

    public void setCameraExceptionCallback(final Actions.Action1<Exception> callback){
        cameraExceptionCallback = callback;
    }

    public Actions.Action1<Exception> getCameraExceptionCallback(){
        return cameraExceptionCallback;
    }

    /**
     * Reads the field once into a local, so a concurrent setter cannot null it between the check
     * and the call.
     */
    private void onCameraException(Exception e){
        Log.e("mocr","onCameraException",e);
        Actions.Action1<Exception> callback = cameraExceptionCallback;
        if (callback != null)
            callback.call(e);
    }

    public void setCallbackInitCamera(Actions.Action1<Camera> callback) {
        _configManager.setCallbackInitCamera(callback);
    }

    //region Focus Listeners

    public interface PreviewProcessRawDataDelegate
    {
        /**
         * Called for each preview frame with the buffer, the configured format and the preview
         * width and height. The same buffer is queued back to the camera after this returns, so
         * implementations must copy any data they keep.
         */
        void Process(byte[] data, int format,int w,int h);
    }

    public PreviewProcessRawDataDelegate processRawDataDelegate;

    public void setPreviewProcessRawDataDelegate(PreviewProcessRawDataDelegate cb){
        processRawDataDelegate = cb;
    }

    /**
     * The list is a CopyOnWriteArrayList, so listeners can be added or removed while a focus
     * callback is iterating over it.
     */
    public void addOnAutoFocusResultListener(AutoFocusResultListener listener) {
        _focusListeners.add(listener);
    }

    public void removeOnAutoFocusResultListener(AutoFocusResultListener listener) {
        _focusListeners.remove(listener);
    }

    //endregion

    //region Picture taking

    public boolean canFocus() {
        return _canFocus;
    }

    /**
     * Cancels only while the preview runs, no photo is in progress and no cancel is already
     * pending. _isFocusReset makes repeated calls no-ops until startAutoFocus clears it. If the
     * driver throws, the flags stay unchanged.
     */
    public void cancelAutoFocus() {

        synchronized (_photoLock) {
            if (_camera != null && !_takingPhoto && _previewing && !_isFocusReset) {
                Log.v(TAG, "Cancel auto focus.  isFocusing: " + _isFocusing + ", isFocused: " + _isFocused);
                try {
                    _camera.cancelAutoFocus();
                    _isFocusing = false;
                    _isFocusReset = true;
                } catch (RuntimeException ex) {
                    Log.e(TAG, "Cancel focus exception: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * True when the applied focus mode is auto, macro or continuous-picture. When it is false,
     * requestPhoto captures without waiting for focus.
     */
    public boolean _canFocus;
    /**
     * Whether the preview is shown with the camera size's axes swapped. getPreviewSizeForBound
     * uses it to exchange width and height.
     */
    public boolean _isPortrait;

    /**
     * Closes the camera driver if still in use.
     */
    public void closeDriver() {
        Log.d(TAG, "closeDriver()");
        synchronized (cameraThreadLock) {
            if (cameraThread == null) {
                return;
            }
            closeDriverInner();
            // A driver error belongs to the camera just closed; the next openDriver starts clean.
            cameraError = false;
            synchronized (cameraThread) {
                // Quitting the looper drops its pending messages, including the self-reposting
                // focus watchdog.
                cameraThread.quit();
            }
            cameraThread = null;
        }
    }

    /**
     * These size getters read the parameters of the open camera, so _camera must be non-null when
     * they are called.
     */
    public List<Camera.Size> getAllowedPictureSizes() {
        return _configManager.getSupportedPictureSizes(_camera.getParameters());
    }

    public List<Camera.Size> getAllowedPreviewSizes() {
        return _configManager.getSupportedPreviewSizes(_camera.getParameters());
    }

    public boolean getContinuousPictureSupported(){
        return _continuousPictureSupported;
    }

    @SuppressWarnings("deprecation")
    public Camera.Size getDefaultPictureSize() {
        return _configManager.getDefaultPictureSize(_camera.getParameters());
    }

    @SuppressWarnings("deprecation")
    public Camera.Size getDefaultPreviewSize() {
        return _configManager.getDefaultPreviewSize(_camera.getParameters());
    }

    public Flash getFlash() {
        return _flash;
    }

    public Rect getFocusArea(){
        return _rectFocusArea;
    }

    public String getFocusMode(){
        return _configManager.getFocusMode();
    }

    public Point getForcePreviewSize() {
        return _configManager.getForcePreviewSize();
    }

    /**
     * Static, so shared by every CameraManager in the process. The semaphore's single permit is
     * held from open to close, and cameraLocked records whether it is currently held, so
     * closeDriverInner releases it only once.
     */
    public static boolean _isCameraOpened = false;
    public static final Semaphore cameraLock = new Semaphore(1);
    public static boolean cameraLocked = false;

    /**
     * The semaphore object also serves as a plain monitor for the opened flag, separately from its
     * permit.
     */
    public boolean getIsCameraOpened() {
        synchronized (cameraLock) {
            return _isCameraOpened;
        }
    }

    private void setIsCameraOpened(boolean val){
        synchronized (cameraLock) {
            _isCameraOpened = val;
        }
    }

    /**
     * Width divided by height, for example 1920x1080 gives about 1.778. Returns 0.0 when no
     * picture size has been chosen.
     */
    public double getPictureAspectRatio() {
        Point size = _configManager.getPictureSize();

        if (size == null) {
            return 0.0;
        }

        return ((double) size.x) / ((double) size.y);
    }

    public Point getPictureSize() {
        return _configManager.getPictureSize();
    }

    public double getPreviewAspectRatio(){
        Point size = _configManager.getPreviewSize();

        if (size == null) {
            return 0.0;
        }

        return ((double) size.x) / ((double) size.y);
    }

    public Point getPreviewSize() {
        return _configManager.getPreviewSize();
    }

    /**
     * Largest size with the preview's aspect ratio that fits the view. Example: preview 1280x720
     * in portrait becomes 720x1280, and a 1080x1700 view gives scales 1.5 and 1.328, so min 1.328
     * yields 956x1700. A preview size must already be set.
     */
    public Point getPreviewSizeForBound(int viewWidth, int viewHeight){
        Point camSize = _configManager.getPreviewSize();
        int width = (_isPortrait) ? camSize.y : camSize.x;
        int height = (_isPortrait) ? camSize.x : camSize.y;

        float widthScale = (float) viewWidth / width;
        float heightScale = (float) viewHeight / height;

        float scale = Math.min(widthScale, heightScale);

        int newWidth = Math.round(scale * width);
        int newHeight = Math.round(scale * height);

        return new Point(newWidth, newHeight);
    }

    public int getRotation(){
        return _rotation;
    }

    public boolean getUseVideo() {

        return _isUsingVideo;
    }

    /**
     * NV21 frames are first compressed to JPEG at quality 90, because BitmapFactory cannot decode
     * raw YUV. Other formats are decoded as given. With rotated set, _rotation is applied through
     * RotateImage.
     */
    public Bitmap imageDataToBitmap(byte[] data, int previewWidth, int previewHeight, int previewFormat, boolean rotated) {
        byte[] ba = data;
        if (previewFormat == ImageFormat.NV21) {
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            Rect rect = new Rect(0, 0, previewWidth, previewHeight);
            YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
            yuvimage.compressToJpeg(rect, 90, outstr);
            ba = outstr.toByteArray();
        }
        if (rotated)
            return RotateImage(ba);
        else
            return BitmapFactory.decodeByteArray(ba, 0, ba.length);
    }

    public boolean isFocused() {
        return _isFocused;
    }

    /**
     * Opens the camera driver on the camera thread and waits until the attempt has finished.
     */
    public void openCamera() {
        // Synchronizing on cameraThread supplies the monitor that its wait() needs. cameraThread
        // is null after closeDriver until openDriver creates a new one.
        synchronized (cameraThread) {
            cameraThread.openCamera();
        }
    }

    /**
     * Opens the camera driver if needed and sets up the preview display on the camera thread,
     * waiting until the setup has finished.
     *
     * @param previewHolder  Holder for preview stream.
     */
    public void openDriver(SurfaceHolder previewHolder, int orientation, final CaptureViewType type) {
        // The static lock keeps thread creation here and teardown in closeDriver from
        // interleaving.
        synchronized (cameraThreadLock) {
            if (cameraThread == null) {
                cameraThread = new CameraHandlerThread();
            }
            synchronized (cameraThread) {
                this._previewHolder = previewHolder;
                // Blocks until setup has run on the camera thread. Setup opens the camera if
                // needed, so openCamera need not be called first.
                cameraThread.setPreviewDisplay(previewHolder, orientation, type);
            }
        }
    }

    /**
     * Delivers the photo as a Message to handler, with what set to message and obj the rotated
     * Bitmap, through _rotateCallback. While a focus run is in progress, only the handler and
     * message are stored and _takingPhoto is left unchanged.
     */
    public void requestPhoto(final Handler handler, final int message) {
        if (_camera != null) {
            synchronized (_photoLock) {
                Log.d(TAG, "Request photo");
                _photoHandler = handler;
                _photoMessage = message;
                if (!_isFocusing) {
                    // When not yet focused, the photo is taken from the focus callback once
                    // _takingPhoto is set, or at once if the camera cannot focus. When already
                    // focused, it is taken at once with rotation.
                    if (!_isFocused){
                        Log.d(TAG,"Not focusing");
                        // startAutoFocus must run before _takingPhoto is set, because it refuses
                        // to start while a photo is being taken. The focus callback also
                        // synchronizes on _photoLock, so it cannot run until the flag is set.
                        startAutoFocus();
                        _takingPhoto = true;
                        // When the camera cannot focus, startAutoFocus only marks the image
                        // focused and returns, so the capture is started directly.
                        if (!_canFocus)
                            innerTakePhoto(null,null,_rotateCallback);

                    }
                    else{
                        _takingPhoto = true;
                        innerTakePhoto(null,null,_rotateCallback);
                    }
                }
            }
        }
    }

    /**
     * Restarting the preview callback reallocates its frame buffer if the preview size changes as
     * a result.
     */
    public void setDerivePreviewFromPicture(boolean b){
        _configManager.setDerivePreviewFromPicture(b);
        _previewCallback.restartIfActive();
    }

    /**
     * The chosen mode is stored even with no camera open, and preview setup applies it again. ON
     * is checked against FLASH_MODE_ON support but sets FLASH_MODE_TORCH, so the light stays on
     * continuously. A camera reporting no flash modes resets _flash to OFF. Driver exceptions are
     * logged.
     */
    @SuppressWarnings("deprecation")
    public void setFlash(Flash flash) {
        _flash = flash;
        if (_camera != null) {
            try {
                Camera.Parameters params = _camera.getParameters();

                List<String> flashModes = params.getSupportedFlashModes();

                params.getFlashMode();

                if (flashModes != null) {
                    switch (flash) {
                        case AUTO:
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                                _camera.setParameters(params);
                            }
                            break;
                        case ON:
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                                _camera.setParameters(params);
                            }
                            break;
                        default:
                            if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                _camera.setParameters(params);
                            }
                            break;
                    }
                }
                else{
                    _flash = Flash.OFF;
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * The rectangle is passed to Camera.Area, which uses the -1000..1000 sensor coordinate space.
     * Focus restarts only if a run is in progress; otherwise the area is used at the next
     * startAutoFocus.
     */
    public void setFocusArea(Rect rectFocusArea){
        _rectFocusArea = rectFocusArea;
        updateFocusArea();
    }

    public void setForcePreviewSize(Point size) {
        _configManager.setForcePreviewSize(size);
        _configManager.applyConfiguration(_camera);
    }

    public void setMinPictureSize(int width,int height){
        _configManager.setMinPictureSize(width,height);
    }

    public void setMinPreviewSize(int width, int height) {
        _configManager.setMinPreviewSize(width, height);
        _previewCallback.restartIfActive();
    }

    public void setPreferredPictureSize(Point size) {
        if (size == null) {
            _configManager.setPreferredPictureSize(null);
        }
        else {
            setPreferredPictureSize(size.x, size.y);
        }
    }
    /**
     * Does nothing when the current size already matches in either orientation, for example
     * current 1920x1080 with a request of 1080x1920. Otherwise it pauses the frame callback around
     * the change, so the buffer is resized to the new preview size.
     */
    public void setPreferredPictureSize(int width, int height){
        Point pictureSize = _configManager.getPictureSize();

        if (pictureSize != null && ((pictureSize.x == width && pictureSize.y == height) ||
                (pictureSize.x == height && pictureSize.y == width))) {

            return;
        }

        boolean active = _previewCallback.active;
        if (active){
            _previewCallback.stop();
        }

        _configManager.setPreferredPictureSize(width, height);

        _configManager.applyConfiguration(_camera);
        if (active){
            _previewCallback.start();
        }
    }
    public void setPreferredPreviewSize(Point size){
        if (size == null){
            this._configManager.setPreferredPreviewSize(null);
        }
        else{
            setPreferredPreviewSize(size.x, size.y);
        }
    }
    /**
     * Same orientation-insensitive check as the picture variant. Here the preview itself is
     * stopped and restarted, and startPreview also restarts the frame callback.
     */
    public void setPreferredPreviewSize(int width, int height){
        Point previewSize = _configManager.getPreviewSize();

        if (previewSize != null && ((previewSize.x == width && previewSize.y == height) ||
                (previewSize.x == height && previewSize.y == width)))
            return;

        boolean _wasPreviewing = _previewing;

        if (_wasPreviewing)
            stopPreview();

        _configManager.setPreferredPreviewSize(width, height);
        _configManager.applyConfiguration(_camera);

        if (_wasPreviewing)
            startPreview();
    }

    /**
     * Only records the format in the configuration manager. It is not applied to the camera here.
     */
    public void setPreviewFormat(int format){
        if (format != _configManager.getPreviewFormat()){
            _configManager.setPreviewFormat(format);
        }
    }

    public void setUseVideo(boolean use){
        if (use != _isUsingVideo) {
            _isUsingVideo = use;
            _configManager.setIsVideoCapture(use);
        }
    }

    @SuppressLint("NewApi")
    public void startAutoFocus() {
        if (!_canFocus){
            _isFocused = true;
            return;
        }

        if (_camera != null && !_takingPhoto && _previewing && !_isFocusing) {
            synchronized (_photoLock) {
                if (_camera != null && !_takingPhoto && _previewing && !_isFocusing) {
                    Log.v(TAG, "Start AutoFocus");
                    _isFocused = false;
                    _isFocusReset = false;
                    try {
                        // Focus and metering areas need API level 14. Below it, autoFocus runs
                        // with the camera's current areas.
                        if (android.os.Build.VERSION.SDK_INT >= 14) {
                            Camera.Parameters params = _camera.getParameters();
                            if (_rectFocusArea != null && params.getMaxNumFocusAreas() > 0) {
                                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                                Camera.Area area = new Camera.Area(_rectFocusArea, 1000);
                                areas.add(area);
                                if (params.getMaxNumFocusAreas() > 0) {
                                    params.setFocusAreas(areas);
                                }

                                if (params.getMaxNumMeteringAreas() > 0) {
                                    params.setMeteringAreas(areas);
                                }

                                try {
                                    _camera.setParameters(params);
                                } catch (RuntimeException ex) {
                                    // Ignore.
                                }
                            } else {
                                // With no focus rect, the areas are cleared and the cleared
                                // parameters are applied to the camera.
                                if (params.getMaxNumFocusAreas() > 0) {
                                    params.setFocusAreas(null);
                                }
                                if (params.getMaxNumMeteringAreas() > 0) {
                                    params.setMeteringAreas(null);
                                }
                                try {
                                    _camera.setParameters(params);
                                } catch (RuntimeException ex) {
                                    // Ignore.
                                }
                            }
                        }
                        _camera.autoFocus(_focusCallback);
                        _isFocusing = true;
                    } catch (RuntimeException ex) {
                        Log.e(TAG, "Focus exception: " + ex.getMessage());
                    }
                }
            }
        }
    }

    /**
     * _previewing gates focus and capture. Restarting an active frame callback re-registers its
     * buffer with the camera.
     */
    public void startPreview() {
        synchronized (_photoLock) {
            if (_camera != null && !_previewing) {
                _camera.startPreview();
                _previewCallback.restartIfActive();

                _previewing = true;
            }
        }
    }

    /**
     * Leaves the frame callback registered. It is stopped only by stop(), a capture or
     * closeDriver.
     */
    public void stopPreview() {

        synchronized (_photoLock) {
            if (_camera != null && _previewing) {
                _camera.stopPreview();

                _previewing = false;
            }
        }
    }

    /**
     * On ICE_CREAM_SANDWICH and later it starts a capture unless one is pending. innerTakePhoto
     * passes null for shutter and raw, so only jpeg receives data. On older versions it runs a
     * focus run instead, and a capture follows only if _takingPhoto is already set; that capture
     * goes to _rotateCallback.
     */
    public void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            synchronized (_photoLock) {
                if (!_photoRequested && !_takingPhoto) {
                    _takingPhoto = true;
                    innerTakePhoto(shutter, raw, jpeg);
                }
            }
        }
        else {
            _isFocusReset = false;
            _camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    synchronized (_photoLock) {
                        Log.d(TAG, "Focused: " + success);

                        _isFocused = success;
                        _isFocusing = false;

                        if (_takingPhoto) {
                            innerTakePhoto(null, null, _rotateCallback);
                        } else {
                            for (Iterator<AutoFocusResultListener> i = _focusListeners.iterator(); i.hasNext(); ) {
                                AutoFocusResultListener listener = i.next();
                                AutoFocusResultEvent event = new AutoFocusResultEvent(camera, success);
                                listener.onAutoFocus(event);
                            }
                        }
                    }
                }
            });
        }
    }

    //endregion

    public Bitmap RotateImage(byte[] data) {
        Bitmap result = null;
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = null;
        options.inPurgeable = false;
        options.inInputShareable= false;
        while (result == null) {

            try {
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                Log.d(TAG,"BitmapFactory.decodeByteArray: Bitmap.Config=" + bmp.getConfig().name());
                if (_rotation == 0)
                    return bmp;
                Matrix mat = new Matrix();
                mat.postRotate(_rotation);
                result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
            } catch (java.lang.OutOfMemoryError err) {
                Log.e(TAG, err.toString());
                if (options.inPurgeable || options.inInputShareable)
                    throw err;
                Log.d(TAG, "OutOfMemoryError err caught in RotateImage. Retry with inPurgeable = true, inInputShareable = true");
                options.inPurgeable = true;
                options.inInputShareable = true;
                if (bmp != null) {
                    bmp.recycle();
                    bmp = null;
                }
                if (result != null) {
                    result.recycle();
                    result = null;
                }
            }
        }
        // With a non-zero rotation, createBitmap returns a new bitmap, so the decoded source can
        // be recycled.
        bmp.recycle();
        System.gc();
        return result;
    }

    //region Private

    // If set to true, _camera.takePicture() will be called after auto-focus
    // completes.
    public volatile boolean _takingPhoto = false;

    // If set to true, a picture capture has been started and not yet completed
    public volatile boolean _photoRequested = false;

    // Lock to synchronize photo taking, autofocus and preview callback access.
    public final Object _photoLock = new Object();

    /**
     * Static monitor for creating and tearing down cameraThread, shared by all instances.
     */
    public static final Object cameraThreadLock = new Object();

    /**
     * Notified with an AutoFocusResultEvent whenever a focus run finishes with no photo pending.
     */
    public List<AutoFocusResultListener> _focusListeners = new CopyOnWriteArrayList<AutoFocusResultListener>();
    public CameraHandlerThread cameraThread = null;

    /**
     * Driver errors are wrapped with their error code in a CameraException and routed to the main
     * thread. The callback is registered after the preview surface is set and removed in
     * closeDriverInner before release.
     */
    public Camera.ErrorCallback _errorCallback = new Camera.ErrorCallback(){

        @Override
        public void onError(int i, Camera camera) {
            Log.e(TAG,"Camera Error: " + i);
            postCameraException(new CameraException(i));
        }
    };

    /**
     * Portrait only when the app was in portrait and the orientation index is 0 or 2; landscape
     * otherwise.
     */
    public int _naturalOrientation;

    /**
     * The configuration manager that reads and applies camera parameters.
     */
    public CameraConfigurationManager _configManager;

    /**
     * JPEG callback of the capture in progress, invoked from the inner capture callback in
     * innerTakePhoto.
     */
    public Camera.PictureCallback _cb;

    // Target handler and message for the rotated photo requested via requestPhoto().
    public volatile Handler _photoHandler;

    /**
     * Reset to 0 after delivery, together with _photoHandler, so each requestPhoto supplies its
     * own target.
     */
    public volatile int _photoMessage;

    /**
     * Rotation applied to captured images.
     */
    public int _rotation = 0;

    // Flag that the camera should be in the preview state
    // (between startPreview and stopPreview).
    public boolean _previewing;

    /**
     * Null means focus and metering areas are cleared at the next startAutoFocus.
     */
    public Rect _rectFocusArea = null;
    /**
     * _isFocused holds the result of the last focus run. _isFocusing is set by startAutoFocus and
     * cleared by the focus callback, cancelAutoFocus or the watchdog. _isFocusReset is true after
     * a cancel until the next start.
     */
    public volatile boolean _isFocused = false;

    public volatile boolean _isFocusing = false;
    public volatile boolean _isFocusReset = false;

    // Auto-focus callback
    public Camera.AutoFocusCallback _focusCallback = new Camera.AutoFocusCallback() {

        // Invoked when the camera auto-focus completes.
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            // Ignored while a capture is pending. In any mode other than auto, success is forced
            // true, because those modes keep adjusting on their own. A pending request then
            // captures through _rotateCallback; otherwise every listener receives the result.
            synchronized (_photoLock) {
                Log.d(TAG, "Focused: " + success);

                if (_photoRequested) {
                    Log.d(TAG, "Unexpected auto-focus callback");
                    return;
                }

                if (_configManager!= null){
                    String focusMode = _configManager.getFocusMode();
                    if (focusMode != null && !focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
                        success = true; //treat as focused
                    }
                }

                _isFocused = success;
                _isFocusing = false;

                if (_takingPhoto) {
                    innerTakePhoto(null, null, _rotateCallback);
                } else {
                    for (Iterator<AutoFocusResultListener> i = _focusListeners.iterator(); i.hasNext(); ) {
                        AutoFocusResultListener listener = i.next();
                        AutoFocusResultEvent event = new AutoFocusResultEvent(camera, success);
                        listener.onAutoFocus(event);
                    }
                }
            }
        }
    };

    /**
     * Rotation runs inline in the camera's picture callback. _photoHandler must have been set by
     * requestPhoto; it is cleared afterwards, so each delivery needs a new request.
     */
    public Camera.PictureCallback _rotateCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            Message msg = _photoHandler.obtainMessage();

            msg.what = _photoMessage;
            msg.obj = RotateImage(data);
            msg.sendToTarget();

            _photoHandler = null;
            _photoMessage = 0;
        }
    };

    public Flash _flash = Flash.AUTO;
    /**
     * The error callback is removed first so that release does not report an error. The frame
     * callback is stopped while _camera is still valid, because stop() calls into it. The
     * semaphore is released whenever this process holds it, even if opening failed after acquiring
     * it and _camera stayed null.
     */
    private void closeDriverInner() {
        Camera camera = _camera;
        if (camera != null) {
            camera.setErrorCallback(null);
            _previewCallback.stop();
            Log.d(TAG,"closeDriverInner(): _camera.release() thread=" + Thread.currentThread().getId());
            _camera.release();
            setIsCameraOpened(false);
            _camera = null;
            _previewing = false;
            Log.d(TAG, "cameraLock released (thread=" + Thread.currentThread().getId() + ")");
        }
        if (cameraLocked){
            cameraLocked = false;
            cameraLock.release();
        }
    }

    /**
     * Proceeds only with the preview running, _takingPhoto set and no capture pending. Setting
     * _photoRequested makes late focus callbacks return early. Frame callbacks pause while the
     * capture runs, and the jpeg callback is kept in _cb.
     */
    private void innerTakePhoto(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {

        synchronized(_photoLock) {
            if (_previewing && _takingPhoto && !_photoRequested) {
                _photoRequested = true;
                // Preview frame callbacks are paused while the photo is taken and restored afterwards.
                _previewCallback.stop();
                _cb = jpeg;

                Log.d(TAG, "Taking photo");
                _camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        Log.d(TAG,"innerTakePhoto.PictureCallback.onPictureTaken(byte[" + data.length + "], " + camera + ")");
                        synchronized (_photoLock) {
                            Log.d(TAG, "Photo taken");
                            // The flags are cleared before _cb runs, so the callback can already
                            // request another photo.
                            _takingPhoto = false;
                            _photoRequested = false;
                            String focusMode = _configManager.getFocusMode();
                            if (android.os.Build.MODEL.equalsIgnoreCase(motoGmodel) &&
                                    focusMode != null && focusMode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)){
                                //fix for Moto G
                                cancelAutoFocus();
                            }
                            _cb.onPictureTaken(data, camera);
                            // Resume the preview after the capture
                            _camera.startPreview();
                            _previewCallback.start();
                        }
                    }
                });

                Log.d(TAG, "_camera.takePicture called");
            }
        }
    }

    /**
     * Does nothing when a camera is already held. Otherwise it takes the static permit, blocking
     * while another manager holds it, then opens the default camera and, if that returns null and
     * fallback is allowed, camera 0. Any throw after the acquire leaves cameraLocked true, so
     * closeDriverInner still releases the permit.
     */
    private void openCameraInner() throws CameraException {

        if (_camera == null) {
            Log.d(TAG, "openCameraInner: Camera.open()");

            try {
                cameraLock.acquire();
                cameraLocked = true;
                Log.d(TAG, "cameraLock acquired (thread=" + Thread.currentThread().getId() + ")");
            } catch (InterruptedException e) {
                throw new RuntimeException("cameraLock acquired failure");
            }

            // The static flag guards against a second open in the process even though the permit
            // was just granted.
            if (getIsCameraOpened()){
                throw new RuntimeException("camera_already_open");
            }
            _camera = Camera.open();

            if (_camera == null && _allowFrontCamera) {
                Log.d(TAG, "openCameraInner: Camera.open(0)");
                _camera = Camera.open(0);
            }

            if (_camera == null) {
                throw new CameraException("android.hardware.Camera _camera == null");
            }
            setIsCameraOpened(true);
        }
    }

    public CameraPreviewCallbackInline _previewCallback = new CameraPreviewCallbackInline();

    @TargetApi(14)
    private void setPreviewDisplayInner(SurfaceHolder holder,int appOrientation,CaptureViewType type) throws CameraException {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        openCameraInner();
        Camera.getCameraInfo(0, info);

        boolean appPortrait = (this._appOrientation == Configuration.ORIENTATION_PORTRAIT);
        // The orientation argument is an index of quarter turns, which the switch maps 0..3 to 0,
        // 90, 180 and 270 degrees.
        if ((appOrientation == 0 || appOrientation == 2) && appPortrait)
            _naturalOrientation = Configuration.ORIENTATION_PORTRAIT;
        else
            _naturalOrientation = Configuration.ORIENTATION_LANDSCAPE;

        switch (appOrientation) {
            case 0:
                _isPortrait = true;
                appOrientation = 0;
                break;
            case 1:
                _isPortrait = false;
                appOrientation = 90;
                break;
            case 2:
                _isPortrait = true;
                appOrientation = 180;
                break;
            case 3:
                _isPortrait = false;
                appOrientation = 270;
                break;
            default:
                appOrientation = 0;
                break;
        }
        // On naturally landscape devices the portrait flag is inverted, because index 0 means
        // landscape there.
        if (_isPortrait && _naturalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isPortrait = false;
        } else if (!_isPortrait && _naturalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            _isPortrait = true;
        }

        // Example: a back camera with orientation 90 and index 1 (90) gives (90 - 90 + 360) % 360
        // = 0. A front camera with orientation 270 and index 0 gives 270, mirrored to (360 - 270)
        // % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            _rotation = (info.orientation + appOrientation) % 360;
            _rotation = (360 - _rotation) % 360;  // compensate the mirror
        } else {  // back-facing
            _rotation = (info.orientation - appOrientation + 360) % 360;
        }

        _camera.setDisplayOrientation(_rotation);
        // Image rotation is recomputed without the modulo or the mirror step, so it can be
        // negative. For example, orientation 90 with index 3 gives 90 - 270 = -180, which
        // RotateImage passes to postRotate.
        _rotation = info.orientation - appOrientation;

        try {
            // A null holder falls back to the one stored earlier. A non-null holder replaces the
            // stored one.
            if (holder != null){
                 _previewHolder = holder;
                _camera.setPreviewDisplay(holder);
            }
            else{
                _camera.setPreviewDisplay(this._previewHolder);
            }

        } catch (IOException e) {
            throw new CameraException(e);
        }
        _camera.setErrorCallback(_errorCallback);

        _configManager.initializeConfiguration(_camera,holder);

        List<String> supportedFocusModes = _camera.getParameters().getSupportedFocusModes();
        Log.d(TAG,"getSupportedFocusModes:");
        for (String s : supportedFocusModes)
            Log.d(TAG,"    " + s);

        _continuousPictureSupported = supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        try {
            // Any running focus is cancelled before the focus mode changes. The driver may throw
            // if none is running, and that is ignored.
            _camera.cancelAutoFocus();
        } catch (RuntimeException ex) {
            // Ignore.
        }
        if (_continuousPictureSupported && type == CaptureViewType.CARD){
            _configManager.setPreferredFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if(_continuousPictureSupported && android.os.Build.MODEL.equalsIgnoreCase(motoGmodel)){
            _configManager.setPreferredFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }else{
            _configManager.setPreferredFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        Log.d(TAG, "setPreferredFocusMode to " + this._configManager.getPreferredFocusMode());
        _configManager.applyConfiguration(_camera);
        // When no focus mode is reported, _canFocus keeps its previous value.
        if (_configManager.getFocusMode() != null)
            _canFocus = AutoFocusModes.contains(_configManager.getFocusMode());

        setFlash(_flash);

        // Registers the frame callback and buffer. Frames arrive only after startPreview.
        _previewCallback.start();
    }

    /**
     * Uses the buffered preview callback with a single buffer, queued back after each frame. Only
     * one frame is processed at a time, and the camera drops frames that arrive while the buffer
     * is out.
     */
    public class CameraPreviewCallbackInline implements Camera.PreviewCallback {

        public int previewWidth;
        public int previewHeight;

        private CameraPreviewCallbackInline() {
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            synchronized (_photoLock) {
                if (!active)
                    return;
            }
            int previewFormat;
            Point pcSize = _configManager.getPreviewSize();
            previewFormat = _configManager.getPreviewFormat();

            if (processRawDataDelegate != null)
                processRawDataDelegate.Process(data,previewFormat,pcSize.x,pcSize.y);

            synchronized (_photoLock) {
                if (active)
                    _camera.addCallbackBuffer(frameBuffer);
            }
        }

        public byte[] frameBuffer;
        public boolean active = false;

        /**
         * Allocates only when the preview size changed or no buffer exists. Example: 1280x720
         * needs 1280 * 720 * 2 * 110 / 100 = 2,027,520 bytes, more than NV21's 12 bits per pixel
         * needs. _camera and the preview size must be non-null.
         */
        public void start() {
            synchronized (_photoLock) {
                if (active)
                    return;
                Point pcSize = _configManager.getPreviewSize();

                if (pcSize.x != previewWidth || pcSize.y != previewHeight) {

                    frameBuffer = null;
                    previewWidth = pcSize.x;
                    previewHeight = pcSize.y;
                }

                if (frameBuffer == null) {
                    // Two bytes per pixel plus a 10% margin
                    int PREVIEW_CALLBACK_BUFFER_BYTES = previewWidth * previewHeight * 2
                            * 110 / 100;
                    frameBuffer = new byte[PREVIEW_CALLBACK_BUFFER_BYTES];
                    Log.i("preview resolution", "" + previewWidth + "x" + previewHeight);
                }
                _camera.setPreviewCallbackWithBuffer(this);
                _camera.addCallbackBuffer(frameBuffer);
                active = true;
            }
        }

        /**
         * Clears both the buffered and the plain callbacks and drops the buffer, so the next start
         * allocates a fresh one.
         */
        public void stop() {
            synchronized (_photoLock) {
                _camera.setPreviewCallbackWithBuffer(null);
                _camera.setPreviewCallback(null);
                if (frameBuffer != null)
                    frameBuffer = null;
                active = false;
            }
        }

        /**
         * Does nothing while stopped. The lock is reentrant, so the nested stop and start can take
         * it again.
         */
        public void restartIfActive() {
            synchronized (_photoLock) {
                if (active) {
                    stop();
                    start();
                }
            }
        }
    }

    /**
     * Acts only while a focus run is in progress, cancelling and restarting it so that the new
     * area takes effect.
     */
    private void updateFocusArea() {
        if (!_isFocusing)
            return;
        cancelAutoFocus();
        startAutoFocus();
    }

    //endregion
}
