/*
 * Shows the camera preview in an OpenGL view. The camera writes frames into a SurfaceTexture bound
 * to an external OES texture, and each new frame triggers a render that draws it through OesFilter
 * with a rotation/mirror matrix. start opens the camera matching facing, records its preview sizes
 * and starts the preview; stop tears it down. Changing facing, aspect ratio or resolution while
 * open runs stop then start. Preview frames, pictures, captured pixels and open/close events go
 * out through callbackBridge, and pixel conversion runs on a shared single-thread executor.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import cn.lansatec.libproject.camera.gl.OesFilter;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.LoggerUtil;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CwGLSurfaceCamera extends GLSurfaceView implements ICameraView,GLSurfaceView.Renderer,Camera.PreviewCallback {

    /**
     * Shared by every instance and backed by one thread, so conversions from captureFrame run one
     * at a time, in submission order, off the GL thread.
     */
    public static final ScheduledExecutorService EXECUTOR = new ScheduledThreadPoolExecutor(1);

    /**
     * Built in the constructor, but its GL objects are only created in onSurfaceCreated, where it
     * also gets the OES texture id.
     */
    public final OesFilter oesFilter;
    public SurfaceTexture surfaceTexture;

    //变换矩阵
    public float[] textureMatrix = IDENTITY_MATRIX;
    /**
     * Each table's upper-left 2x2 block rotates or mirrors x and y. Some hold equal values under
     * different names: MATRIX_FLIP_XY and MATRIX_ROTATE_180_MIRROR_X, MATRIX_MIRROR_Y and
     * MATRIX_ROTATE_180_MIRROR_Y, the two *_MIRROR_X rotations by 90 and 270, and the two
     * *_FLIP_XY rotations by 90 and 270. textureMatrix is assigned one of these arrays itself, not
     * a copy, so writing into it changes the shared table.
     */
    public static float[] IDENTITY_MATRIX = { //单位矩阵，默认
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    // X 轴对称  x-> -x
    public static float[] MATRIX_MIRROR_X = {
            -1f, 0f, 0f, 0f,
            0f,  1f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    // X、Y轴镜像  x-> -x  y-> -y
    public static float[] MATRIX_FLIP_XY = {
            -1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //顺时针旋转90度矩阵
    public static float[] MATRIX_ROTATE_90 = {
            0f, -1f, 0f, 0f,
            1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //顺时针旋转90度后做xy镜像矩阵
    public static float[] MATRIX_ROTATE_90_FLIP_XY = {
            0f, -1f, 0f, 0f,
            -1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //顺时针旋转90度后做x镜像矩阵
    public static float[] MATRIX_ROTATE_90_MIRROR_X = {
            0f, 1f, 0f, 0f,
            1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //旋转180度矩阵  x->-x, y->-y
    public static float[] MATRIX_ROTATE_180_MIRROR_X = {
            -1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    //旋转180度后做y镜像矩阵  x->x, y->-y
    public static float[] MATRIX_ROTATE_180_MIRROR_Y = {
            1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    //y轴镜像矩阵 x->x, y->-y
    public static float[] MATRIX_MIRROR_Y = {
            1f, 0f, 0f, 0f,
            0f, -1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };

    //顺时针旋转270度矩阵
    public static float[] MATRIX_ROTATE_270 = {
            0f, 1f, 0f, 0f,
            -1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //顺时针旋转270度后做x镜像矩阵
    public static float[] MATRIX_ROTATE_270_MIRROR_X = {
            0f, 1f, 0f, 0f,
            1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };

    //顺时针旋转270度后做xy镜像矩阵
    public static float[] MATRIX_ROTATE_270_FLIP_XY = {
            0f, -1f, 0f, 0f,
            -1f,  0f, 0f, 0f,
            0f,  0f, 1f, 0f,
            0f,  0f, 0f, 1f
    };


    //相机设置，打开后初始化
    public CameraConfigurationManager configManager;
    /**
     * Fetched in startCameraPreview after configureCamera; applyFocusMode edits it and its callers
     * push it back with setParameters.
     */
    public Camera.Parameters parameters;
    public Camera camera;

    /**
     * If no camera has this facing, chooseCamera overwrites it with the facing of camera 0.
     */
    public int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;//facing = 0为后置，facing = 1为前置；默认前置
    public int previewMirror;//镜像，0表示不是镜像，1表示X镜像，2表示Y镜像
    /**
     * setPreviewAngle maps 0, 270, 180 and 90 degrees to 0, 1, 2 and 3, and updateAngleAndMirror
     * may overwrite it for specific models.
     */
    public int previewAngle;//旋转角度，0-3
    public boolean autoFocus;
    public AspectRatio aspectRatio;//比例

    /**
     * start, stop, onPreviewFrame and the picture callback call it without a null check, so it has
     * to be set before the camera is started.
     */
    public CwCameraView.CallbackBridge callbackBridge;

    public final SizeMap sizeMap = new SizeMap();
    /**
     * Holds the requested resolution until startCameraPreview replaces it with the preview size
     * the camera reports, which onPreviewFrame uses as frame dimensions.
     */
    public Size size;//当前相机分辨率
    public boolean previewing;
    /**
     * A value of 0 is handled as landscape by updateAngleAndMirror and updateTextureMatrix; it
     * takes effect at the next startCameraPreview.
     */
    public int displayOrientation;
    /**
     * Both start at 0, so the first non-zero size reaching onSurfaceChanged counts as a change;
     * captureFrame reads this many pixels.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    /**
     * takingPicture lets one takePicture run at a time, captureRequested is consumed by the next
     * onDrawFrame, and autoFocusing is cleared by AutoFocusResetCallback.
     */
    public final AtomicBoolean takingPicture = new AtomicBoolean(false);
    public final AtomicBoolean captureRequested = new AtomicBoolean(false);
    public final AtomicBoolean autoFocusing = new AtomicBoolean(false);

    public CwGLSurfaceCamera(Context context) {
        this(context, null);
    }

    /**
     * setEGLContextClientVersion has to come before setRenderer, as GLSurfaceView requires; with
     * RENDERMODE_WHEN_DIRTY a frame is drawn only after requestRender.
     */
    public CwGLSurfaceCamera(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        oesFilter = new OesFilter();
    }

    public static AtomicBoolean getAutoFocusingFlag(CwGLSurfaceCamera camera) {
        return camera.autoFocusing;
    }

    public static Camera getCamera(CwGLSurfaceCamera camera) {
        return camera.camera;
    }

    public static AtomicBoolean getTakingPictureFlag(CwGLSurfaceCamera camera) {
        return camera.takingPicture;
    }

    public static CwCameraView.CallbackBridge getCallbackBridge(CwGLSurfaceCamera camera) {
        return camera.callbackBridge;
    }

    /**
     * With no aspect ratio the requested size is used, or 640x480 if none was set; with a ratio,
     * the last (greatest) size of that ratio in sizeMap, or of the nearest ratio when sizeMap
     * lacks it.
     */
    public final Size chooseSize() {
        Size size;
        if (aspectRatio == null) {
            size = this.size != null ? this.size : new Size(640, 480);
        } else {
            SortedSet<Size> sizeSortedSet = sizeMap.getSizes(aspectRatio);

            if (sizeSortedSet != null) {
                // 检查最大尺寸
                size = sizeSortedSet.last();
            } else {
                // 没有匹配的ratio，就选比例最接近的
                Set<AspectRatio> ratios = sizeMap.getRatios();
                ArrayList<AspectRatio> aspectRatios = new java.util.ArrayList<>(ratios);

                // Only a strictly smaller distance replaces the current pick, so on a tie the
                // earlier ratio in the set's iteration order wins. Example: asking for 16:9
                // (1.778) with 4:3 (1.333) and 3:2 (1.5) gives distances 0.444 and 0.278, so 3:2
                // is picked.
                int index = 0;
                for (int i = 1; i < aspectRatios.size(); i++) {
                    if (Float.compare(Math.abs(aspectRatios.get(index).toFloat() - aspectRatio.toFloat()),
                            Math.abs(aspectRatios.get(i).toFloat() - aspectRatio.toFloat())) == 1){
                        index = i;
                    }
                }
                size = sizeMap.getSizes(aspectRatios.get(index)).last();
            }
        }
        return size;
    }

    /**
     * Any value other than 0, 90, 180 or 270 becomes index 0.
     */
    public final void setPreviewAngle(int degress) {
        switch (degress){
            case 90:
                previewAngle = 3; // 旋转90度
                break;
            case 180:
                previewAngle = 2; // 旋转180度
                break;
            case 270:
                previewAngle = 1; // 旋转270度
                break;
            case 0:
                previewAngle = 0; // 不旋转
                break;
            default:
                previewAngle = 0;
        }
    }

    /**旋转纹理 矩阵**/
    public final void updateTextureMatrix(int angle, int mirror){
        boolean gpuMirror  = false;
        boolean gpuFlipX = false;
        boolean gpuFlipY = false;

        if (mirror == 1) { gpuFlipX = true; } else { gpuFlipX = false; }
        if (mirror == 2) { gpuFlipY = true; } else { gpuFlipY = false; }

        // These single-camera models keep mirror 1 as gpuMirror but always use angle index 1,
        // whatever was passed in.
        if (Camera.getNumberOfCameras() == 1
                && ("ATH-AL00".equals(DeviceUtil.getModel())
                || "ATH-TL00H".equals(DeviceUtil.getModel()))) {
            gpuMirror = gpuFlipX;
            angle = 1;
        } else if (getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK
                && !DeviceUtil.isModelY7301()
                && !DeviceUtil.isModelLenovoTab2()
                && !DeviceUtil.isModelA5101()
                && !DeviceUtil.isModelRk3288()) {

            // 后置摄像头不镜像，仅按屏幕方向旋转
            angle = 0;
            // Ordinary back cameras ignore the passed angle and mirror: gpuMirror stays false and
            // gpuFlipY is cleared, so only IDENTITY_MATRIX or MATRIX_ROTATE_90 can result.
            if (getDisplayOrientation() == 0){//横屏竖屏相反
                angle = 1;
            }
            gpuFlipY = false;
        } else {
            // Other cases, including the listed back-camera models, keep the angle. Example: a
            // front camera with configureCamera returning 270 gives index 1 and mirror 1, so
            // MATRIX_ROTATE_90_FLIP_XY.
            gpuMirror = gpuFlipX;
        }

        //根据角度和镜像选择矩阵
        switch (angle) {
            case 0:
                if (gpuMirror) {
                    textureMatrix = MATRIX_MIRROR_X;
                } else if (gpuFlipY){//gpuFlipY代表上下翻转需要镜像
                    textureMatrix = MATRIX_FLIP_XY;
                } else {
                    textureMatrix = IDENTITY_MATRIX;
                }
                break;
            case 1:
                if (gpuMirror) {
                    textureMatrix = MATRIX_ROTATE_90_FLIP_XY;
                } else if (gpuFlipY) {//gpuFlipY代表上下翻转需要镜像
                    textureMatrix = MATRIX_ROTATE_90_MIRROR_X;
                } else {
                    textureMatrix = MATRIX_ROTATE_90;
                }
                break;
            case 2:
                if (gpuMirror) {
                    textureMatrix = MATRIX_ROTATE_180_MIRROR_Y;
                } else if (gpuFlipY) {
                    textureMatrix = MATRIX_MIRROR_Y;//gpuFlipY代表上下翻转需要镜像
                } else {
                    textureMatrix = MATRIX_ROTATE_180_MIRROR_X;
                }
                break;
            case 3:
                if (gpuMirror) {
                    textureMatrix = MATRIX_ROTATE_270_MIRROR_X;
                } else if (gpuFlipY) {
                    textureMatrix = MATRIX_ROTATE_270_FLIP_XY;//gpuFlipY代表上下翻转需要镜像
                } else {
                    textureMatrix = MATRIX_ROTATE_270;
                }
                break;
            // An index outside 0-3 leaves the previous textureMatrix in place.
            default:
                break;
        }
    }


    /**获取并转换像素byte[]-RGB格式*/
    public final void captureFrame(final int w, final int h, final GL10 gl) {
        // Must run on the GL thread with the context current, which holds because onDrawFrame
        // calls it.
        final int count = w * h;

        ByteBuffer bb = ByteBuffer.allocateDirect(count * 4);//nio 4 bytes <=> int
        bb.order(ByteOrder.nativeOrder());
        bb.position(0);
        // The read starts at the bottom-left, so row 0 of the buffer is the bottom row of the
        // image.
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        final ByteBuffer buffer = bb;

        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int pix[] = new int[count];
                byte rgbbuf[] = new byte[w * h * 3];
                // Each int packs one pixel's four RGBA bytes in the buffer's native order; the
                // shifts below pick three of them.
                buffer.asIntBuffer().get(pix);
                for (int i = 0; i < count; i++) {
                    int row = i / w;
                    int unit = row * w;
                    // Flips rows to top-down: the pixel at row r, column c goes to row h-1-r.
                    // Example w=2, h=2: i=1 (row 0, column 1) gives inx = 2 - 0 + 1 = 3, the last
                    // pixel.
                    int inx = ((h-1)*w) - unit + (i % w);
                    rgbbuf[(inx) * 3] = (byte) (pix[i] >> 16);     //blue
                    rgbbuf[(inx) * 3 + 1] = (byte) (pix[i] >> 8);  //green
                    rgbbuf[(inx) * 3 + 2] = (byte) pix[i];         //red
                }
                // Both the packed bytes and the raw ints are passed; nothing is sent when no
                // bridge is set.
                if(callbackBridge != null){
                    callbackBridge.dispatchPixelsReady(rgbbuf, pix, w, h);
                }
            }
        });
    }

    /**
     * 拍照
     */
    public void takePicture() {
        // A call while a picture is pending is ignored until the JPEG callback resets the flag.
        if (!takingPicture.getAndSet(true)) {
            // Only the JPEG callback is given; it restarts the preview, because the Android camera
            // stops its preview after taking a picture.
            camera.takePicture(null,null,null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Reset before dispatching, so a takePicture made from inside the bridge
                    // callback is accepted.
                    takingPicture.set(false);
                    callbackBridge.dispatchPictureTaken(data);


                    camera.cancelAutoFocus();
                    getCamera(CwGLSurfaceCamera.this).setPreviewCallback(CwGLSurfaceCamera.this);
                    camera.startPreview();
                }
            });
        }
    }



    /**
     * A null ratio is rejected, an equal one changes nothing, and a new one restarts an open
     * camera so chooseSize picks a size for it; a closed camera just stores it.
     */
    @Override
    public boolean setAspectRatio(AspectRatio ratio) {
        if(ratio == null) return false;
        if(aspectRatio != null && aspectRatio.equals(ratio)){
            return true;
        } else {
            aspectRatio = ratio;
            if(isOpened()){
                stop();
                start();
            }
            return true;
        }
    }

    /**
     * The first call only stores the size, even while open; later different sizes restart an open
     * camera. chooseSize uses it only while aspectRatio is null.
     */
    @Override
    public boolean setResolutionSize(Size size) {
        if(this.size == null){
            this.size = size;
            return true;
        }
        if(this.size.compareTo(size) == 0) return true;
        this.size = size;
        if(isOpened()){
            stop();
            start();
        }
        return true;
    }

    /**设置聚焦模式*/
    public final boolean applyFocusMode(boolean autoFocus) {
        // While closed, autoFocus is reset to false, so it can only become true once the camera is
        // open and parameters fetched.
        if (!isOpened() || parameters == null) {
            this.autoFocus = false;
            return false;
        }

        // With autoFocus: continuous-picture, then fixed, then infinity, else the first supported
        // mode; without it, the first supported mode. An empty list returns false and leaves
        // autoFocus unchanged.
        List<String> modes = parameters.getSupportedFocusModes();
        if(modes.isEmpty()) return false;
        if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (autoFocus && modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)){
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else {
            parameters.setFocusMode(modes.get(0));
        }


        // The mode reaches the camera only when the caller passes parameters to setParameters.
        this.autoFocus = autoFocus;
        return true;
    }

    /**
     创建oes纹理
     */
    public final int createOesTexture() {
        // Must run on the GL thread; SurfaceTexture writes camera frames into this external OES
        // texture.
        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

        //纹理边界处理
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**自动处理角度和镜像状态**/
    public final void updateAngleAndMirror(int displayOrientation){
        // Order matters: these back-camera models return with fixed values that override
        // configureCamera's angle; RK3288 then applies for either facing; the ATH models only
        // reset the mirror; front cameras get X mirror; other back cameras get Y mirror in
        // landscape, X otherwise, which only reaches the preview-frame callback.
        if (getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            if (DeviceUtil.isModelCmrAl09()) { // CMR-AL09 后置摄像头
                previewAngle = 3;
                previewMirror = 0; // 不需要镜像
                return;
            } else if (DeviceUtil.isModelScmAl09()) { // SCM-AL09 后置摄像头
                previewAngle = 0; // 不旋转
                previewMirror = 1; // X镜像
                return;
            } else if (DeviceUtil.isModelLenovoTab2() || DeviceUtil.isModelY7301()) { // 联想Tab 2， y7301
                previewAngle = 1;
                previewMirror = 0; // 不需要镜像
                return ;
            } else if (DeviceUtil.isModelA5101()){ // A5101
                previewAngle = 2;
                previewMirror = 0; // 不需要镜像
                return ;
            }
        }

        if (DeviceUtil.isModelRk3288()) {
            previewAngle = 0;
            previewMirror = 1;
            return;
        }

        if (Camera.getNumberOfCameras() == 1 && ("ATH-AL00".equals(DeviceUtil.getModel())
                || "ATH-TL00H".equals(DeviceUtil.getModel()))) {
            previewMirror = 0;
            return;
        }

        if (getFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) { // 前置摄像头
            previewMirror = 1; // X镜像
            return ;
        }

        if (displayOrientation == 0) { // 横屏
            previewMirror = 2; // Y镜像
        } else { // 竖屏
            previewMirror = 1; // X镜像
        }
    }

    /**设置 相机id*/
    public final int chooseCamera(final int facing) {
        // Returns the first camera with matching facing, 0 when none matches, or -1 with no
        // camera; start passes it straight to Camera.open.
        final int count = Camera.getNumberOfCameras();

        if (count == 0) {
            //没有可用摄像头
            LoggerUtil.error("CwGLSurfaceCamear.chooseCamera: 未找到可用相机");
            return -1;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            try {
                Camera.getCameraInfo(i, info);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (info.facing == facing) {
                LoggerUtil.info("CwGLSurfaceCamear.chooseCamera: 找到指定相机:" + info.facing);
                if (DeviceUtil.isModelRk3288()) { // RK3288
                    return i;
                }
                return i;
            }
        }

        //未找到指定相机，使用第一个相机，比如设置前置，而移动终端只有后置相机
        try {
            Camera.getCameraInfo(0, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoggerUtil.error("CwGLSurfaceCamear.chooseCamera: 未找到指定相机，使用第一个相机：" + info.facing);
        // The first camera's facing becomes the view's facing, for the preview angle and mirror.
        this.facing = info.facing;
        return 0;
    }


    /**
     * True from a successful Camera.open in start until stop releases the camera.
     */
    public boolean isOpened(){
        return camera != null;
    }
    @Override
    public boolean getAutoFocus() {
        return autoFocus;
    }
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    @Override
    public int getFacing() {
        return facing;
    }

    /**
     * 获取闪光模式
     *
     * @return 闪光模式
     */
    @Override
    public String getFlashMode() {
        try {
            if (isOpened() && parameters != null) {
                return parameters.getFlashMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前预览格式化模式，默认NV21格式
     */
    public int getPireviewFormat() {
        // Constant, so configureCamera always receives NV21 and onPreviewFrame always reports it.
        return ImageFormat.NV21;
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
    public Size getResolutionSize() {
        return size;
    }


    /**
     * The pixels are read in the next onDrawFrame, which runs when the next camera frame arrives
     * or a render is requested.
     */
    public void requestCapture() {
        captureRequested.set(true);
    }

    /**
     * Restarts a stopped preview without reconfiguring the camera.
     */
    public synchronized void resumePreview() {
        if (this.camera == null || previewing) return;
        previewing = true;
        this.camera.setPreviewCallback(this);
        this.camera.startPreview();
    }

    /**
     * Order: bind the SurfaceTexture, choose a size, let configureCamera apply it and return the
     * rotation, derive angle, mirror and textureMatrix, fetch parameters after configureCamera so
     * they include its changes, apply focus, then start. An IOException skips the rest.
     */
    public synchronized void startCameraPreview() {
        try {
            if (this.camera == null) return;

            previewing = true;
            this.camera.setPreviewTexture(surfaceTexture);
            size = chooseSize();
            setPreviewAngle(configManager.configureCamera(this.camera, facing, size.getWidth(), size.getHeight(), getPireviewFormat()));//适应摄像头最适合移动端的预览角度

            updateAngleAndMirror(displayOrientation);

            //旋转、镜像
            updateTextureMatrix(previewAngle, previewMirror);

            //获取参数
            parameters = this.camera.getParameters();
            Camera.Size previewSize = parameters.getPreviewSize();
            if (this.applyFocusMode(autoFocus)) {
                this.camera.setParameters(parameters);
            }

            // Replaces the chosen size with the size the camera really uses, so onPreviewFrame
            // reports the real buffer dimensions.
            this.size = new Size(previewSize.width, previewSize.height);

            //开始预览
            this.camera.startPreview();
            this.camera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * updateTexImage latches the newest camera frame into the OES texture and needs the GL
     * context; nothing is drawn before onSurfaceCreated makes the SurfaceTexture.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if(surfaceTexture != null){
            surfaceTexture.updateTexImage();
            oesFilter.setTextureMatrix(textureMatrix);
            oesFilter.draw();
        }

        // 判断是否需要截图
        if (captureRequested.getAndSet(false)) {
            // Reading after the draw captures this frame with textureMatrix applied.
            captureFrame(surfaceWidth, surfaceHeight, gl);
        }
    }

    @Override
    public void onPreviewFrame(byte[] buffer, Camera camera) {
        callbackBridge.dispatchPreviewFrame(buffer, size.getWidth(), size.getHeight(),getPireviewFormat() == ImageFormat.NV21 ? 5 : - 1,previewAngle,previewMirror);
        if(getPireviewFormat() == ImageFormat.YV12){
            System.currentTimeMillis();
        }
    }

    /**
     * Acts only on a real size change: updates the viewport and stored size, then restarts the
     * preview so the camera is reconfigured.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (surfaceWidth != width || surfaceHeight != height) {
            surfaceWidth = width;
            surfaceHeight = height;

            // 重置视口
            GLES20.glViewport(0, 0, width, height);

            //需要重新设置一遍参数(处理分辨率获取方式异常)
            stopCameraPreview();
            startCameraPreview();
        }
    }

    /**
     * The OES texture is created first because SurfaceTexture is built on its id; the listener
     * calls requestRender because the view only draws on demand.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int textureId = createOesTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        oesFilter.create();
        oesFilter.setTextureId(textureId);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                requestRender();
            }
        });
    }

    /**
     * Errors from cancelAutoFocus are ignored; the preview callback is cleared before stopPreview
     * so no further frames reach onPreviewFrame.
     */
    public synchronized void stopCameraPreview() {
        if (this.camera == null) return;
        previewing = false;
        try {
            this.camera.cancelAutoFocus();
        } catch (Exception e) {}
        this.camera.setPreviewCallback(null);
        this.camera.stopPreview();
    }

    /**
     * Returns early when unchanged; applying only succeeds while open.
     */
    @Override
    public void setAutoFocus(boolean autoFocus) {
        if(this.autoFocus == autoFocus) return;

        //是否尝试自动聚焦
        if(applyFocusMode(autoFocus)){
            camera.setParameters(parameters);
        }
    }

    @Override
    public void setCallbackBridge(CwCameraView.CallbackBridge callbackBridge) {
        this.callbackBridge = callbackBridge;
    }

    /**
     * Only stores the value; it takes effect at the next startCameraPreview.
     */
    @Override
    public void setDisplayOrientation(int displayOrientation) {
        if(this.displayOrientation == displayOrientation) return;
        this.displayOrientation = displayOrientation;
    }

    /** 设置前置或后置摄像头 */
    @Override
    public void setFacing(int facing) {
        // An open camera is closed and reopened so chooseCamera picks the matching one; a closed
        // one uses it at the next start.
        if(this.facing == facing) return;
        this.facing = facing;

        if(camera == null) return;
        if(isOpened()){
            stop();
            start();
        }
    }

    /**
     * Returns false if a camera is already open or any step throws. Every supported preview size
     * is recorded in sizeMap for chooseSize before the preview starts; if one is already marked
     * running, only a layout pass is requested. The bridge is told last.
     */
    @Override
    public synchronized boolean start() {
        try {
            if(camera != null){
                LoggerUtil.error("CwGLSurfaceCamear.start: mCamear 不为空");
                return false;
            }

            //选择摄像头
            int cameraId = chooseCamera(facing);

            //打开摄像头
            camera = Camera.open(cameraId);

            //相机配置
            configManager  = new CameraConfigurationManager(getContext());
            getHolder().addCallback(this);

            // 预存储支持的预览尺寸
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            for (Camera.Size s: sizeList) {
                Size size = new Size(s.width, s.height);
                sizeMap.addSize(size);
            }

            if(previewing) {
                LoggerUtil.info("CwGLSurfaceCamear.requestLayout");
                requestLayout();
            } else {
                LoggerUtil.info("CwGLSurfaceCamear.startCameraPreview");
                startCameraPreview();
            }
            callbackBridge.dispatchCameraOpened();

        }catch (Exception e){
            LoggerUtil.error("CwGLSurfaceCamear.start: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * The preview is stopped before release, and camera is cleared so isOpened turns false.
     */
    @Override
    public synchronized void stop() {
        if (this.camera == null) {
            return;
        }
        stopCameraPreview();
        camera.release();
        camera = null;
        callbackBridge.dispatchCameraClosed();
    }
}
