/*
 * Wraps a legacy android.hardware.Camera in a SurfaceView: it opens the camera chosen by facing,
 * fills a SizeMap with its supported preview sizes and drives the preview through SurfaceHolder
 * callbacks. start opens the camera and registers this view as the holder callback; surfaceChanged
 * then restarts the preview, and stop ends it and releases the camera. startPreview picks a size
 * with getBestSize and hands it to CameraConfigurationManager. It then reads back the preview size
 * actually in effect, which onPreviewFrame reports to the callback bridge along with previewAngle
 * and previewMirror. Changing facing, aspect ratio or resolution while the camera is open restarts
 * it.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lansatec.util.DeviceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class CwSurfaceCamera extends SurfaceView implements ICameraView, SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Null means closed; isCameraOpen, start, stop and both preview methods use this as the open
     * or closed state.
     */
    public Camera camera;
    public CameraConfigurationManager configManager;
    public CwCameraView.CallbackBridge callbackBridge;
    public AspectRatio aspectRatio;
    /**
     * Read back in startPreview after configuration; applyFocusMode edits this object and the
     * caller must then push it with camera.setParameters.
     */
    public Camera.Parameters parameters;
    public boolean autoFocus;//是否自动对焦
    /**
     * Holds the caller's requested size until a preview starts, then the preview size actually
     * applied, which onPreviewFrame reports as frame width and height.
     */
    public Size resolution;

    /**
     * Only added to, in start, with one entry per supported preview size; addSize skips
     * duplicates.
     */
    public final SizeMap sizeMap=new SizeMap();

    public int displayOrientation;
    /**
     * Quarter-turn code 0 to 3 set by setPreviewAngle.
     */
    public int previewAngle;
    /**
     * Code 0, 1 or 2 set by updatePreviewMirror.
     */
    public int previewMirror;

    /**
     * True from a takePicture call until its picture callback runs, so overlapping captures are
     * dropped.
     */
    public final AtomicBoolean capturing = new AtomicBoolean(false);
    public final AtomicBoolean focusing = new AtomicBoolean(false);

    /**
     * findCameraId may overwrite this with the first camera's facing when no camera matches.
     */
    public int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;//默认打开前置
    /**
     * True between startPreview and stopPreview; start uses it to choose between requesting a
     * layout and starting a preview.
     */
    public boolean previewing;

    /**
     * With no aspect ratio it returns the requested resolution, or 640x480 if none was requested.
     * With a ratio present in sizeMap it returns that ratio's last (highest-ordered) size.
     * Otherwise it takes the ratio from getRatios closest to the target by absolute float
     * difference. For example, for a 16:9 target (1.778), 5:3 (1.667, off by 0.111) beats 4:3
     * (1.333, off by 0.444).
     */
    public final Size getBestSize(){
        if(aspectRatio==null){
            return resolution!=null?resolution:new Size(640,480);
        }
        SortedSet<Size> sizes = sizeMap.getSizes(aspectRatio);
        if(sizes!=null){
            return sizes.last();
        }
        Set<AspectRatio> ratios = sizeMap.getRatios();
        final List<AspectRatio> collect = new ArrayList<>(ratios);

        int index=0;
        for(int i=1;i<collect.size();i++){
            // A result of 1 means the current best is farther from the target than candidate i, so
            // i takes over; equal distances keep the earlier ratio in sorted order.
            int val = Float.compare(Math.abs(collect.get(index).toFloat()-aspectRatio.toFloat()),Math.abs(collect.get(i).toFloat()-aspectRatio.toFloat()));
            if(val==1){
                index = i;
            }
        }
        return sizeMap.getSizes(collect.get(index)).last();
    }
    /**
     * Called from startPreview with the value returned by configureCamera. It maps degrees to (360
     * - degrees) / 90 quarter turns, so 90 gives 3 and 270 gives 1; any other value, including 0,
     * gives 0.
     */
    public final void setPreviewAngle(int screenOrientationDegrees) {
        switch (screenOrientationDegrees) {
            case 0:
                previewAngle = 0;
                break;
            case 90:
                previewAngle = 3;
                break;
            case 180:
                previewAngle = 2;
                break;
            case 270:
                previewAngle = 1;
                break;
            default:
                previewAngle = 0;
                break;
        }
    }
    public CwSurfaceCamera(Context context) {
        super(context);
    }
    public CwSurfaceCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CwSurfaceCamera(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These static accessors let the focus callbacks reach this view's flags, camera and bridge.
     */
    public static AtomicBoolean getFocusing(CwSurfaceCamera surfaceCamera) {
        return surfaceCamera.focusing;
    }

    public static Camera getCamera(CwSurfaceCamera surfaceCamera) {
        return surfaceCamera.camera;
    }

    public static AtomicBoolean getCapturing(CwSurfaceCamera surfaceCamera) {
        return surfaceCamera.capturing;
    }

    public static CwCameraView.CallbackBridge getCallbackBridge(CwSurfaceCamera surfaceCamera) {
        return surfaceCamera.callbackBridge;
    }

    /**
     * Rejects null and ignores a ratio equal to the current one; a new ratio restarts an open
     * camera so that getBestSize runs again in startPreview.
     */
    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        if (ratio == null) {
            return false;
        }
        if (aspectRatio == null || !aspectRatio.equals(ratio)) {
            this.aspectRatio = ratio;//设置了新的比例
            if (isCameraOpen()) {
                stop();
                start();
            }
        }
        return true;
    }
    /**
     * The first size is only stored, and a size that compares equal is ignored. Any other size is
     * stored and restarts an open camera. getBestSize uses resolution only while no aspect ratio
     * is set.
     */
    @Override
    public boolean setResolutionSize(Size pictureSize) {
        if(resolution==null){
            this.resolution = pictureSize;
            return true;
        }
        int val=resolution.compareTo(pictureSize);
        if(val==0){
            return true;
        }

        this.resolution = pictureSize;
        if (isCameraOpen()) {
            stop();
            start();
        }
        return true;
    }

    /**
     * Returns null when the camera is closed, no parameters have been read yet, or the call
     * throws.
     */
    @Override
    public String getFlashMode() {
        String flashMode = null;
        try {
            if (isCameraOpen() && parameters != null) {
                flashMode = parameters.getFlashMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flashMode;
    }


    @Override
    public Size getResolutionSize() {
        return resolution;//返回当前画面的宽高
    }

    @Override
    public boolean getAutoFocus() {
        return autoFocus;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge) {
        this.callbackBridge = callbackBridge;
    }

    /**
     * Only edits parameters, and the caller applies them. When autofocus is requested it tries
     * continuous-picture, then fixed, then infinity. Otherwise it falls back to the first
     * supported mode, and autoFocus keeps the requested value. When the camera is closed or no
     * parameters exist it clears autoFocus and returns false.
     */
    public final boolean applyFocusMode(boolean autofocus) {
        if (isCameraOpen() && this.parameters != null) {
            List<String> modes = this.parameters.getSupportedFocusModes();
            if (autofocus && modes.contains("continuous-picture")) {
                this.parameters.setFocusMode("continuous-picture");
                this.autoFocus=true;
                return true;
            } else if (autofocus && modes.contains("fixed")) {
                this.parameters.setFocusMode("fixed");
                this.autoFocus=true;
                return true;
            } else if (autofocus && modes.contains("infinity")) {
                this.parameters.setFocusMode("infinity");
                this.autoFocus=true;
                return true;
            } else {
                this.parameters.setFocusMode(modes.get(0));
                this.autoFocus=autofocus;
                return true;
            }
        } else {
            autoFocus = false;
            return false;
        }
    }
    /**
     * The new facing is stored even while closed, so the next start opens the matching camera.
     */
    @Override
    public void setFacing(int facing) {
        if(this.facing==facing){
            return;
        }
        this.facing =facing;
        if (this.camera == null) {
            return;
        }
        stop();
        start();
    }

    /**
     * Returns false if a camera is already open or if any step throws, for example when
     * Camera.open is given -1 on a device with no camera.
     */
    @Override
    public synchronized boolean start() {
        if(camera!=null){
            return false;
        }
        try{
            int cameraId=findCameraId(this.facing);
            camera=Camera.open(cameraId);
            configManager=new CameraConfigurationManager(getContext());
            // Registering here makes surfaceChanged start the preview once the surface exists.
            getHolder().addCallback(this);

            // Preview sizes, not picture sizes, feed sizeMap, and getBestSize later chooses among
            // them.
            List<Camera.Size> supportedPictureSizes=camera.getParameters().getSupportedPreviewSizes();
            for(Camera.Size size:supportedPictureSizes){
                Size size1=new Size(size.width,size.height);
                sizeMap.addSize(size1);
            }

            if(previewing){
                requestLayout();//请求重新布局
            }else{
                startPreview();//开始预览
            }
            // callbackBridge must be set before start; otherwise this throws, and the catch makes
            // start return false.
            callbackBridge.dispatchCameraOpened();
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * The preview is stopped before release, and camera is nulled so that a later start can reopen
     * it.
     */
    @Override
    public synchronized void stop() {
        if (camera==null) {
            return;
        }
        stopPreview();
        camera.release();
        camera = null;
        callbackBridge.dispatchCameraClosed();
    }
    /**
     * startPreview passes this format to configureCamera; subclasses override it, for example with
     * YV12 for recording.
     */
    public int getPireviewFormat() {
        return ImageFormat.NV21;
    }
    /**
     * Only stores the value; updatePreviewMirror reads it at the next startPreview.
     */
    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if (this.displayOrientation == displayOrientation) {
            return;
        }
        this.displayOrientation = displayOrientation;
    }
    /**
     * Unchanged values are skipped. If the camera is closed, applyFocusMode returns false and
     * clears autoFocus, so nothing is applied.
     */
    @Override
    public void setAutoFocus(boolean autofocus) {
        if (this.autoFocus == autofocus) {
            return;
        }
        if (applyFocusMode(autofocus)) {
            this.camera.setParameters(this.parameters);
        }
    }
    public boolean isCameraOpen(){
        return camera!=null;
    }

    @Override
    public int getPreviewAngle() {
        return previewAngle;
    }
    @Override
    public int getPreviewMirror() {
        return previewMirror;
    }
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }
    /**
     * Restarting the preview picks up the new surface size; it is skipped while there is no
     * surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        if(surfaceHolder.getSurface()==null){
            return;
        }
        stopPreview();
        startPreview();
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        stopPreview();

    }
    public synchronized void startPreview() {
        if (camera==null) {
            return;
        }
        try {
            previewing =true;
            camera.setPreviewDisplay(getHolder());
            // Chosen size is only a request; the size the camera actually uses is read back below.
            resolution=getBestSize();
            int jpegq = this.configManager.configureCamera(this.camera,facing,resolution.getWidth(),resolution.getHeight(),getPireviewFormat());
            setPreviewAngle(jpegq);
            updatePreviewMirror(this.displayOrientation);
            // Read after configureCamera so that later setParameters calls start from the
            // configured state.
            parameters=this.camera.getParameters();
            Camera.Size size = this.parameters.getPreviewSize();
            if (applyFocusMode(autoFocus)) {
                camera.setParameters(parameters);
            }
            // Replaces the chosen size with the preview size in effect; onPreviewFrame reports
            // frames with these dimensions.
            resolution=new Size(size.width,size.height);
            camera.startPreview();
            camera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the camera open; autofocus is cancelled and the frame callback detached before the
     * preview stops.
     */
    public synchronized void stopPreview() {
        if (camera==null) {
            return;
        }
        previewing =false;
        camera.cancelAutoFocus();
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    /**
     * Forwards each frame with the current resolution and the angle and mirror codes computed in
     * startPreview.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        callbackBridge.dispatchPreviewFrame(bytes,resolution.getWidth(),resolution.getHeight(),5,previewAngle,previewMirror);
    }
    /**
     * getAndSet makes a call while a capture is pending do nothing. The last callback receives the
     * JPEG data, clears the flag, dispatches the data and restarts the preview with this view as
     * frame callback again, since the preview stops after a picture. The camera must be open.
     */
    public void takePicture() {
        if (!this.capturing.getAndSet(true)) {
            this.camera.takePicture((Camera.ShutterCallback)null, (Camera.PictureCallback)null, (Camera.PictureCallback)null,
                    new Camera.PictureCallback() {
                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            CwSurfaceCamera.this.capturing.set(false);
                            CwSurfaceCamera.this.callbackBridge.dispatchPictureTaken(data);
                            camera.cancelAutoFocus();
                            CwSurfaceCamera.this.camera.setPreviewCallback(CwSurfaceCamera.this);
                            camera.startPreview();
                        }
                    });
        }

    }
    /**
     * Returns -1 when there is no camera, and Camera.open then fails inside start. Otherwise it
     * returns the id of the first camera matching the requested facing, or 0 when none match; the
     * first camera's facing then becomes this view's facing.
     */
    public final int findCameraId(int facing) {
        int gallery = Camera.getNumberOfCameras();
        if (gallery == 0) {
            return -1;
        } else {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            int i;
            for (i = 0; i < gallery; ++i) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == facing) {
                    return i;
                }
            }

            Camera.getCameraInfo(0, cameraInfo);
            this.facing = cameraInfo.facing;
            return 0;
        }
    }
    /**
     * On a single-camera device reporting either of two listed model strings the code is 0.
     * Otherwise front facing gives 1, back facing with a nonzero rotation gives 1, and back facing
     * with rotation 0 gives 2.
     */
    public final void updatePreviewMirror(int rotation) {
        if (Camera.getNumberOfCameras() == 1 && ("ATH-AL00".equals(DeviceUtil.getModel()) || "ATH-TL00H".equals(DeviceUtil.getModel()))) {
            this.previewMirror = 0;
        } else {
            if (getFacing()== Camera.CameraInfo.CAMERA_FACING_FRONT) {
                this.previewMirror = 1;
            } else if (rotation != 0) {
                this.previewMirror = 1;
            } else {
                this.previewMirror = 2;
            }
        }
    }
}
