/*
 * Hosts a camera preview and a mask overlay in one FrameLayout and runs recognition on camera
 * frames. Construction builds the SurfaceView and CameraManager, then the mask, and the camera
 * opens once the surface exists. startCapture routes preview frames through previewProcessRawData
 * into processCameraData, while the mask's shutter button routes full pictures through
 * pictureCallback into processTakePic. Both paths run the abstract doProcessCameraData on an
 * AsyncProcessTask, and only the newest task's event reaches onCaptureFound, which pauses preview,
 * notifies listeners, then resumes or vibrates. closeCamera nulls cameraManager, after which only
 * tryRestartCamera brings the camera back.
 */
package com.valtavel.mocr.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.valtavel.mocr.FormType;
import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.ui.camera.CameraManager;
import com.valtavel.mocr.ui.camera.Flash;
import com.valtavel.mocr.ui.camera.FlashListener;
import com.valtavel.mocr.ui.camera.TakePictureListener;
import com.valtavel.mocr.ui.mask.MaskPathView;
import com.valtavel.mocr.ui.mask.MaskRectView;
import com.valtavel.mocr.ui.mask.MaskView;
import com.valtavel.mocr.util.Actions;
import com.valtavel.mocr.util.MetricUtils;
import com.valtavel.mocr.util.Nv21Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * CaptureView 抽象类将 摄像头管理器，蒙板层进行封装<br>提供了Camera拍照，识别等功能<br>
 * 集成时需要通过处理CaptureEvent 完成自定义的处理流程，包括是否继续扫描，以及结果
 * <pre>
 * <b>功能拓展方式:</b>
 * 1、重写initMaskFinderView(Context context) 返回自定义的MaskView 完成蒙板层的扩展
 * <p/>
 * 2、重写onPreInitCameraManager(CameraManager cameraManager) 完成摄像头配置初始化
 * <p/>
 * 3、重写doProcessCameraData(final CameraImageData data)方法，完成识别逻辑，
 * 在识别完成时返回CaptureEvent时，需要通过CaptureEvent.isContinueScan()是否继续扫描或返回相应识别结果
 * </pre>
 */
public abstract class CaptureView extends FrameLayout {

    public static final String TAG = "CaptureView";

    /**
     * Set to null by closeCamera; most entry points check for null and then do nothing, and
     * tryRestartCamera uses null as its cue to rebuild.
     */
    public CameraManager cameraManager;
    public SurfaceView cameraView;
    public MaskView maskView;
    /**
     * Guards surfaceCreated so the camera is opened at most once per surface; reset on
     * surfaceDestroyed.
     */
    public boolean hasSurface;

    /**
     * Re-entry guard for processCameraData and processTakePic; it is true only while a task is
     * being set up, not while the background work runs, so canBack reports false just during that
     * window.
     */
    public boolean processing;
    public boolean isPortrait;
    public ArrayList<CaptureListener> captureListeners = new ArrayList<>();
    /**
     * Most recent recognition task; processCameraData drops new frames while it is RUNNING, while
     * processTakePic cancels it instead.
     */
    public AsyncTask<CameraImageData, Long, CaptureEvent> asyncTask;
    /**
     * Id of the newest task started; an AsyncProcessTask delivers its event only if its own id
     * still matches this value.
     */
    public long lastProcessTaskId;

    /**
     * With firstCaptureTs, stamps every processed frame with the time the first task of this
     * view's lifetime began.
     */
    public boolean firstCapture = true;
    public long firstCaptureTs = 0l;

    public Nv21Bitmap nv21Bitmap;

    /**
     * Each constructor defers to initView; field initializers such as surfaceCallback have already
     * run by then, which initCameraView relies on when registering the callback.
     */
    public CaptureView(Context context) {
        super(context);
        initView(context);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CaptureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds the preview surface and a fresh CameraManager; used by initView and again by
     * tryRestartCamera.
     */
    private void initCameraView(Context context) {
        cameraView = new SurfaceView(context);
        addView(cameraView);

        final SurfaceHolder holder = cameraView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(surfaceCallback);

        cameraManager = new CameraManager(context, holder);
        cameraManager.setCameraExceptionCallback(new Actions.Action1<Exception>() {
            @Override
            public void call(Exception obj) {
                onCameraException(obj);
            }
        });

        // Called after the field is assigned above, because the default onPreInitCameraManager
        // returns without configuring anything while this.cameraManager is still null.
        onPreInitCameraManager(cameraManager);

        cameraManager.setCallbackInitCamera(new Actions.Action1<Camera>() {
            @Override
            public void call(final Camera obj) {
                // Once the camera is initialised, its preview size sizes the rectangular mask, and
                // the sensor and screen rotations are captured for getPreviewRotation.
                onInitCamera(obj);

                Camera.Size previewSize = obj.getParameters().getPreviewSize();
                onChangePreviewSize(new Point(previewSize.width, previewSize.height));

                updateCameraOrientation();
            }
        });

        cameraManager.openCamera();
    }

    /**
     * Pushes tip text and button flags onto the mask; rerun when the mask or formType changes so
     * the tip names the current form type.
     */
    private void initDefaultMaskView() {
        if (maskView == null) return;

        String defaultTips = String.format("请将[%s]置于中心区域", formType.getName());
        maskView.setDefaultTips(defaultTips);

        maskView.setShowTakePicButton(showTakePicButton);
        maskView.setShowBackButton(showBackButton);

        //设置四角显示
        maskView.setShowSpotButton(showSpotButton, true);
        maskView.setShowFlashButton(showFlashButton, false);
    }

    /**
     * 以矩形裁切的遮罩层 com.valtavel.mocr.ui.mask#MaskRectView
     *
     * @return
     * @see MaskRectView
     */
    public MaskView initMaskFinderView(Context text) {
        // Default mask crops by a rectangle; an override can return another MaskView, and a
        // MaskPathView makes preProcessCameraData attach a quad to preview frames.
        MaskView scannerView;

        scannerView = new MaskRectView(text);

        return scannerView;
    }

    private void initView(final Context context) {
        // Layout preview tools get no camera or mask.
        if (isInEditMode()) return;

        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        // The camera view is added first so the mask, added by setMaskView afterwards, is drawn
        // above it.
        initCameraView(context);

        if (maskView == null) {
            MaskView maskView = initMaskFinderView(context);
            setMaskView(maskView);
        }

        setWillNotDraw(false);

        nv21Bitmap = new Nv21Bitmap(context);

        onInit(context);
    }

    /**
     * Runs from surfaceCreated; does nothing once initialised or after closeCamera has cleared the
     * manager.
     */
    private void openCamera(final SurfaceHolder surfaceHolder) {
        if (!cameraInitialized && cameraManager != null) {
            try {
                int rotation = getDefaultDisplay().getRotation();
                Log.d(TAG, "Rotation: " + rotation);

                cameraManager.openDriver(surfaceHolder, rotation, CameraManager.CaptureViewType.CARD);

                cameraManager.startPreview();

                cameraInitialized = true;
                // Explicit autofocus is started only when continuous picture focus is unavailable.
                if (!cameraManager.getContinuousPictureSupported())
                    cameraManager.startAutoFocus();

                onOpenCamera();
            } catch (Throwable ex) {
                Log.e(TAG, "failed to onInit camera", ex);
                // Any failure, errors included, is wrapped as an Exception for onCameraException,
                // which by default also finishes the hosting Activity.
                onCameraException(ex instanceof Exception ? (Exception) ex : new Exception(ex));
            }
        }
    }

    /**
     * Returns the absolute path written, or an empty string on an I/O failure, in which case any
     * partial file is deleted.
     */
    public String saveNv21Image(final CameraImageData data, String fileName) {
        String path = "";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        Bitmap bitmap = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Pictures from takePicture are already encoded in the camera's picture format and are
            // written unchanged; preview frames are NV21 and are converted, then saved as JPEG at
            // quality 80.
            if (data.takePic) {
                out.write(data.data, 0, data.data.length);
            } else {
                bitmap = nv21Bitmap.toBitmap(data.data, data.width, data.height);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }

            path = file.getAbsolutePath();
        } catch (IOException ex) {
            path = "";
            Log.e(TAG, "failed save nv21 image to file!", ex);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // The Bitmap only exists for compression, so it is recycled whether or not writing
            // succeeded.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return path;
    }

    /**
     * Entry point for preview frames; a frame is dropped when setup is already in progress, when
     * preprocessing rejects it, or while the previous task is still RUNNING.
     */
    private void processCameraData(final CameraImageData data) {
        if (processing) return;

        processing = true;

        try {
            if (!preProcessCameraData(data)) return;

            long taskId = System.currentTimeMillis();
            // Dropping rather than queueing keeps at most one preview task running; a PENDING or
            // FINISHED task lets the new frame through.
            if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }

            lastProcessTaskId = taskId;
            asyncTask = new AsyncProcessTask(lastProcessTaskId).execute(data);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to processCameraData!", ex);
        } finally {
            // Runs on every return path above, so a rejected or dropped frame never leaves the
            // guard set.
            processing = false;
        }
    }

    //更新相机方向 convertRotationIndexToDegrees
    private void updateCameraOrientation() {
        // Passes CAMERA_FACING_BACK as the camera id and reads the display rotation;
        // getPreviewRotation combines the two.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
        int screenRotationIndex = getDefaultDisplay().getRotation();
        cameraOrientation = info.orientation;
        screenRotationByOs = convertRotationIndexToDegrees(screenRotationIndex);
    }

    //android 屏幕角度和get parm 需要的角度转换方法
    public static int convertRotationIndexToDegrees(int rotationIndex) {
        // An index outside the four Surface.ROTATION_* values falls back to 0.
        switch (rotationIndex) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Add a new listener for CaptureEvents via callbacks.
     *
     * @param listener
     */
    public void addCaptureListener(CaptureListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice per event.
        captureListeners.add(listener);
    }

    public boolean canBack() {
        return !processing;
    }

    /**
     * Runs doProcessCameraData off the UI thread and hands its event back on the UI thread; the id
     * captured at creation decides whether that event is still wanted.
     */
    public class AsyncProcessTask extends AsyncTask<CameraImageData, Long, CaptureEvent> {
        public long taskId;

        private AsyncProcessTask(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public final CaptureEvent doInBackground(CameraImageData... datas) {
            // Only the first argument is processed; both callers pass exactly one.
            final CameraImageData data = datas[0];
            if (firstCapture) {
                firstCapture = false;
                firstCaptureTs = System.currentTimeMillis();
            }
            data.firstCaptureTs = firstCaptureTs;

            CaptureEvent result = doProcessCameraData(data);
            //更新形状区域
            CroppingQuad quad = data.quad;
            // preProcessCameraData sets quad only for preview frames with a non-rectangle mask, so
            // the path overlay is refreshed only in that case.
            if (quad != null) {
                tryUpdateMaskPath(quad, data.width, data.height);
            }

            return result;
        }

        @Override
        public void onPostExecute(CaptureEvent event) {
            if (event == null) return;

            // Example: a preview task starts with id 1000, then a shutter press starts one with id
            // 1040; if the first still finishes, 1000 differs from lastProcessTaskId 1040 and its
            // event is dropped.
            if (taskId == lastProcessTaskId) {
                onCaptureFound(event);
            }
        }
    }

    /**
     * Repeated calls from surfaceDestroyed and onDetachedFromWindow are harmless because of the
     * null check; removing the callback and nulling the manager mean a new surface does not reopen
     * the camera without tryRestartCamera.
     */
    public void closeCamera() {
        if (cameraManager != null) {
            cameraView.getHolder().removeCallback(surfaceCallback);
            cameraManager.stopPreview();
            cameraManager.closeDriver();
            cameraInitialized = false;
            cameraManager = null;
        }
    }

    /**
     * 发出动作提示，默认情况下是一次200ms的振动，如果权限不够时应该重写此方法
     */
    public void fireVibrator() {
        Vibrator vib = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(200);
    }

    public Display display;

    /**
     * Fetched once and cached for rotation queries.
     */
    public Display getDefaultDisplay() {
        if (display == null) {
            WindowManager wm = (WindowManager) getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            display = wm.getDefaultDisplay();
        }
        return display;
    }

    /**
     * 需要获取的证件类型
     */
    public FormType formType = FormType.Unknow;

    public FormType getFormType() {
        return formType;
    }

    /**
     * 根据图像大小 获取纹理区域 ocr 矩形
     *
     * @param width
     * @param height
     * @return
     */
    public Rect getOcrRect(int width, int height) {
        // Computed in image coordinates, using the same top-margin value as the drawn mask
        // rectangle.
        double topPer = getOcrMarginTopPer();
        return MetricUtils.getOcrCardRect(width, height, topPer);
    }

    public MaskView getMaskView() {
        return maskView;
    }

    /**
     * Set by openCamera and cleared by closeCamera; pictureCallback ignores pictures arriving
     * while it is false.
     */
    public boolean cameraInitialized;
    public int screenRotationByOs;
    /**
     * 相机初始化方向
     */
    public int cameraOrientation;
    /**
     * android 屏幕角度和get parm 需要的角度转换
     *
     * @return
     */
    public int getPreviewRotation() {
        // Adding 360 keeps the value non-negative before the modulo. Example: sensor 90 with
        // display 270 gives (90 - 270 + 360) % 360 = 180; sensor 90 with display 0 gives 90.
        return (cameraOrientation - screenRotationByOs + 360) % 360;
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            if (!hasSurface) {
                hasSurface = true;
                openCamera(surfaceHolder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            hasSurface = false;
            closeCamera();
        }
    };

    public void onCameraException(Exception exception) {
        // Default handling is terminal: the message is shown as a toast and a hosting Activity is
        // finished.
        Log.e(TAG, "onCameraException: ", exception);

        Context context = getContext();
        Toast.makeText(context, exception.getMessage(), Toast.LENGTH_LONG).show();

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * 当识别结果出现时,通知监听器，非连续扫描时振动提示
     */
    public void onCaptureFound(CaptureEvent e) {
        // After closeCamera there is no preview to pause or resume, so the event is discarded
        // without notifying listeners.
        if (cameraManager == null) return;

        // Preview is paused before listeners run; continueScan is read after the loop, so a
        // listener may still change it.
        cameraManager.stopPreview();

        for (CaptureListener l : captureListeners) {
            l.onCaptured(e);
        }

        //连续扫描模式
        if (e.isContinueScan()) {
            // Continuous mode resumes preview without vibrating; otherwise preview stays stopped.
            cameraManager.startPreview();
        } else {
            fireVibrator();
        }
    }

    /**
     * 在获取到摄像头数据后触发 识别逻辑
     * <p/>
     * 重写方法中具体实现是异步执行
     *
     * @param data
     * @return
     */
    public abstract CaptureEvent doProcessCameraData(final CameraImageData data);

    public void onInitCamera(Camera camera) {
    }

    public void onInit(Context context) {
    }

    public void onOpenCamera() {
    }

    /**
     * 立即启动摄像识别
     */
    public void startCapture() {
        // Installing the delegate routes raw preview frames through previewProcessRawData into
        // processCameraData; stopCapture removes it.
        onStartCapture();

        if (cameraManager != null) {
            cameraManager.setPreviewProcessRawDataDelegate(previewProcessRawData);
        }
    }

    /**
     * 停止摄像识别
     */
    public void stopCapture() {
        if (cameraManager != null) {
            cameraManager.setPreviewProcessRawDataDelegate(null);
        }

        onStopCapture();
    }

    public void onStartCapture() {
    }

    public void onStopCapture() {
    }

    public double getOcrMarginTopPer() {
        // Shared by getOcrRect and onChangePreviewSize so the OCR region and drawn mask use the
        // same top margin.
        return 0.16;
    }

    public double getScaleOfWidthHeight() {
        // Ratio shared by the mask rectangle and the affine check in tryUpdateMaskPath.
        return 1.58577;
    }

    public void onPreInitCameraManager(CameraManager cameraManager) {
        // Configures the manager passed in but checks the field, which initCameraView assigns
        // before calling this.
        if (this.cameraManager == null) return;

        cameraManager.setPreviewFormat(ImageFormat.NV21); //预览数据为 nv21 格式
        cameraManager.setMinPreviewSize(640, 480);
        cameraManager.setPreferredPreviewSize(1280, 960);
    }

    public void onChangePreviewSize(Point cameraSize) {
        // The mask rectangle is derived from the mask view's own size; the camera size is only
        // logged.
        Log.i(TAG, "PreviewSize=" + cameraSize.x + "X" + cameraSize.y);
        MaskRectView rectView = tryGetMaskRectView();
        if (rectView == null) return;

        Rect maskRect = MetricUtils.getOcrCardRect(
                rectView.getWidth(),
                rectView.getHeight(),
                getOcrMarginTopPer(),
                getScaleOfWidthHeight());

        rectView.setMaskRect(maskRect);
    }

    /**
     * Acts only after closeCamera has cleared the manager, replacing the old SurfaceView with a
     * new one; the mask is then raised because the new surface was added after it.
     */
    public void tryRestartCamera() {
        if (cameraManager == null) {
            if (cameraView != null) removeView(cameraView);

            initCameraView(getContext());

            //如果存在MaskView 需要将其移动到顶层，否则无法显示
            if (maskView != null) maskView.bringToFront();
        }
    }

    /**
     * 尝试通过 RectView 获取 MaskRectView 用于绘制识别区域
     *
     * @return
     */
    public MaskRectView tryGetMaskRectView() {
        // Returns null when the mask is absent or of another type; callers use that to choose
        // between rectangle and quad handling.
        MaskView scannerView = getMaskView();
        if (scannerView instanceof MaskRectView) {
            return (MaskRectView) scannerView;
        } else {
            return null;
        }
    }


    /**
     * 尝试通过 RectView 获取 MaskPathView 用于绘制识别区域
     *
     * @return
     */
    public MaskPathView tryGetMaskPathView() {
        MaskView scannerView = getMaskView();
        if (scannerView instanceof MaskPathView) {
            return (MaskPathView) scannerView;
        } else {
            return null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the camera when the view leaves the window, even if the surface callback has
        // not fired.
        closeCamera();
    }

    public void tryUpdateMaskPath(CroppingQuad quad, int dataWidth, int dataHeight) {
        MaskPathView pathView = tryGetMaskPathView();
        if (pathView == null) return;

        // An empty quad clears the drawn path.
        if (quad.isEmpty()) {
            pathView.updatePath(null);
        } else {
            // Works on a copy so the frame's quad stays in image coordinates; the affine score is
            // taken in image space before transform maps the copy into view space using the
            // preview rotation.
            CroppingQuad cardQuad = quad.clone();
            float cardAffine = MetricUtils.getSimilarCardAffine(cardQuad, getScaleOfWidthHeight(), dataWidth, dataHeight);

            cardQuad.transform(dataWidth, dataHeight, pathView.getWidth(), pathView.getHeight(), getPreviewRotation());
            pathView.updatePath(cardQuad.toFloatArray());

            // setCardAffine receives true only when the score exceeds 0.5.
            pathView.setCardAffine(cardAffine > 0.5);
        }

    }

    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        if (cameraView != null) {
            cameraView.setVisibility(v);
        }

        if (maskView != null) {
            maskView.setVisibility(v);
        }
    }

    public void onMaskViewChanged() {
        if (maskView != null) {
            // Reapplies tip and flags, then wires the mask's shutter and flash buttons to whatever
            // cameraManager is current when they are pressed.
            initDefaultMaskView();

            //设置拍摄监听
            maskView.setTakePictureListener(new TakePictureListener() {
                @Override
                public boolean takePicture() {
                    // Returns false when no camera is open; otherwise the shot is delivered to
                    // pictureCallback.
                    if (cameraManager == null) return false;

                    cameraManager.takePicture(null, null, pictureCallback);

                    return true;
                }
            });

            //设置闪光灯监听
            maskView.setFlashListener(new FlashListener() {
                @Override
                public boolean takeFlash(boolean isOpen) {
                    if (cameraManager == null) return false;

                    if (isOpen) {
                        cameraManager.setFlash(Flash.ON);
                    } else {
                        cameraManager.setFlash(Flash.OFF);
                    }

                    return true;
                }
            });
        }
    }

    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Pictures arriving after closeCamera are ignored.
            if (!cameraInitialized) return;

            try {
                CameraImageData imageData = new CameraImageData(
                        data,
                        camera.getParameters().getPictureFormat(),
                        getFormType());

                // Dimensions come from the picture size, not the preview size; takePic makes
                // preprocessing skip the quad and makes saveNv21Image write the bytes unchanged.
                Camera.Size size = camera.getParameters().getPictureSize();
                imageData.width = size.width;
                imageData.height = size.height;
                imageData.takePic = true;

                processTakePic(imageData);
            } catch (Throwable ex) {
                Log.w(TAG, "onPictureTaken: Error", ex);
            }
        }
    };

    /**
     * May be overridden to reject a frame by returning false; as written it returns true.
     */
    public boolean preProcessCameraData(final CameraImageData imageData) {
        boolean result = true;

        // Reset so only frames prepared for a path mask carry a quad.
        imageData.quad = null;
        MaskRectView spotView = tryGetMaskRectView();
        if (spotView != null) {
            imageData.setOcrRect(getOcrRect(imageData.width, imageData.height));
        } else {
            if (!imageData.takePic) {
                // Preview frames get a new CroppingQuad that AsyncProcessTask later hands to
                // tryUpdateMaskPath; pictures get none.
                imageData.quad = new CroppingQuad();
            }
        }

        return result;
    }

    /**
     * Unlike processCameraData, a picture is never dropped: any running task is cancelled and this
     * one becomes the newest.
     */
    public void processTakePic(final CameraImageData data) {
        try {
            processing = true;
            if (!preProcessCameraData(data)) return;

            if (asyncTask != null) {
                // A cancelled AsyncTask does not reach onPostExecute, so its event is never
                // delivered.
                asyncTask.cancel(true);
            }

            long taskId = System.currentTimeMillis();
            lastProcessTaskId = taskId;
            asyncTask = new AsyncProcessTask(lastProcessTaskId).execute(data);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to processTakePic!", ex);
        } finally {
            processing = false;
        }
    }

    /**
     * 是否启动拍照功能框图
     */
    public boolean showTakePicButton = false;
    /**
     * 是否启用返回
     */
    public boolean showBackButton = false;
    /**
     * 是否启动四角显示区域
     */
    public boolean showSpotButton = false;
    /**
     * 是否启用闪光灯
     */
    public boolean showFlashButton = false;

    /**
     * These accessors keep the flags and the mask in step; flags set while no mask exists are
     * applied later by initDefaultMaskView.
     */
    public boolean isShowCampImageButton() {
        return showTakePicButton;
    }

    /**
     * 是否启动拍照功能按钮
     *
     * @param showTakePicButton
     */
    public void setShowCampImageButton(boolean showTakePicButton) {
        this.showTakePicButton = showTakePicButton;
        if (maskView != null) {
            maskView.setShowTakePicButton(showTakePicButton);
        }
    }

    public boolean isShowSpotButton() {
        return showSpotButton;
    }

    /**
     * 是否显示返回按钮
     */
    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        if (maskView != null) {
            maskView.setShowBackButton(showBackButton);
        }
    }

    public boolean isShowFlashButton() {
        return showFlashButton;
    }

    /**
     * isShawSpot goes to the mask unchanged, whereas initDefaultMaskView always passes false.
     */
    public void setShowFlashButton(boolean showFlashButton, boolean isShawSpot) {
        this.showFlashButton = showFlashButton;
        if (maskView != null) {
            maskView.setShowFlashButton(showFlashButton, isShawSpot);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any orientation other than landscape, undefined included, counts as portrait, unlike
        // initView, which needs an explicit portrait value.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }
    }

    public void setTips(String tips) {
        if (maskView != null) {
            maskView.setTips(tips);
        }
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void removeCaptureListener(CaptureListener captureListener) {
        captureListeners.remove(captureListener);
    }

    public void setFormType(FormType formType) {
        // Re-running the mask defaults refreshes the tip with the new form type's name.
        this.formType = formType;
        initDefaultMaskView();
    }

    public void setMaskView(MaskView maskView) {
        // Setting the same instance again does nothing, so init and listener wiring run once per
        // mask.
        if (maskView == this.maskView) return;

        if (this.maskView != null) {
            removeView(this.maskView);

            // Clearing listeners stops the detached mask's buttons from driving the camera.
            this.maskView.setTakePictureListener(null);
            this.maskView.setFlashListener(null);
        }

        this.maskView = maskView;

        if (this.maskView != null) {
            addView(this.maskView);
            //位置初始化完成
            this.maskView.init();
        }

        // Also runs when null is passed, in which case it does nothing.
        onMaskViewChanged();
    }

    /**
     * Installed by startCapture and removed by stopCapture.
     */
    public CameraManager.PreviewProcessRawDataDelegate previewProcessRawData = new CameraManager.PreviewProcessRawDataDelegate() {
        @Override
        public void Process(final byte[] data, int format, int width, int height) {
            // Frames carry the form type current when they arrive, so setFormType affects only
            // later frames.
            final CameraImageData imageData = new CameraImageData(data, format, getFormType());
            imageData.width = width;
            imageData.height = height;

            processCameraData(imageData);
        }
    };
}
