/*
 * A camera view that, when beauty is enabled, passes each preview frame to the beauty SDK and
 * draws the processed image on a GL surface stacked over the camera preview. The frame path runs
 * onPreviewFrame, then processFrame, then the SDK call, then angle and mirror mapping, then
 * render. Frames are skipped while faceBeautyHandle is 0. The requested beauty level is remembered
 * and pushed to the SDK once for each new handle, which levelAppliedHandle tracks. Detaching from
 * the window releases the GL display and destroys the beauty handle, after which frames are
 * dropped.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.lansatec.libproject.R;
import cn.lansatec.sdk.entity.beauty.BeautyInputImage;
import cn.lansatec.sdk.entity.beauty.BeautyOutputImage;
import cn.lansatec.sdk.gldisplay.CWGLDisplay;
import cn.lansatec.sdk.gldisplay.GLFrameSurface;
import cn.lansatec.sdk.sdk.beauty.BeautySdk;
import cn.lansatec.util.DeviceUtil;
import cn.lansatec.util.LoggerUtil;

//Beauty preview
public class BeautyPreview extends CwCameraView {

    /**
     * Volatile because it is read on the frame path as well as set by setEnableBeauty.
     */
    public volatile boolean beautyEnabled = true;     //buffing switch
    /**
     * Passed unchanged to doFaceBeautyFrame for every frame; setBeautyOps replaces it.
     */
    public volatile int beautyType = 4;            //Face Beatification Enumeration
    public BeautySdk beautySdk;                   //Beauty SDK object
    /**
     * A handle of 0 means no beauty engine. Frames are then skipped and setBeautyLevel only
     * records the level.
     */
    public volatile long faceBeautyHandle;
    public GLFrameSurface glSurface;
    public CWGLDisplay glDisplay;
    /**
     * The last requested level, unclamped; setBeautyLevel clamps only the value it sends to the
     * SDK.
     */
    private volatile int beautyLevel;
    /**
     * The handle that last received beautyLevel; when it differs from faceBeautyHandle, the level
     * is sent again.
     */
    private long levelAppliedHandle;

    public BeautyPreview(Context context) {
        this(context, null);
    }

    public BeautyPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        beautySdk = new BeautySdk();
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Defaults are enabled, type 4 and level 2; XML attributes on the view override each of
        // them.
        int cw_beautyLevel = 2;
        if (attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CwBeautyPreview);

            beautyEnabled = typedArray.getBoolean(R.styleable.CwBeautyPreview_enable_beauty, true);

            beautyType = typedArray.getInt(R.styleable.CwBeautyPreview_beauty_type, 4);

            cw_beautyLevel = typedArray.getInt(R.styleable.CwBeautyPreview_beauty_level, 2);
            //Release TypedArray
            typedArray.recycle();
        }

        beautyLevel = cw_beautyLevel;
        // camera preview
        glSurface = new GLFrameSurface(context);
        glDisplay = new CWGLDisplay();
        LoggerUtil.info("CwBeautyPreview", "face beauty version:" + beautySdk.getBeautySdkVersion());
        addView(glSurface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs after glSurface exists, because setEnableBeauty does nothing while glSurface is
        // null; it sets the surface's initial visibility.
        setEnableBeauty(beautyEnabled);
    }

    @Override
    public void onPreviewFrame(byte[] data, int width, int height, int format, int dataAngle,
                               int dataMirror) {
        // The superclass always gets the frame first, so the plain camera path keeps working when
        // beauty is off.
        super.onPreviewFrame(data, width, height, format, dataAngle, dataMirror);
        if (!beautyEnabled || beautySdk == null) {
            return;
        }
        BeautyInputImage inputImage = new BeautyInputImage();
        inputImage.setData(data);
        inputImage.setWidth(width);
        inputImage.setHeight(height);
        inputImage.setDataLen(data.length);
        inputImage.setFormat(format);
        inputImage.setOutputFormat(1);
        // Keeps only the last six digits of the millisecond clock, e.g. 1700000123456 becomes
        // 123456, so the value wraps every 1000 seconds.
        inputImage.setTimestamp(System.currentTimeMillis() % 1000000L);
        inputImage.setDataMirror(dataMirror);
        inputImage.setDataAngle(dataAngle);
        processFrame(inputImage);
    }


    public final void processFrame(BeautyInputImage inputImage) {

        // Without a beauty handle the frame is dropped here, and the GL surface keeps its last
        // image.
        if (faceBeautyHandle == 0 || beautySdk == null) {
            return;
        }

        if (glDisplay == null || glSurface == null) {
            return;
        }

        // The first frame after the handle changes applies the stored level, e.g. when a level is
        // set while the handle is still 0.
        if (levelAppliedHandle != faceBeautyHandle) {
            levelAppliedHandle = faceBeautyHandle;
            setBeautyLevel(beautyLevel);
        }

        BeautyOutputImage outputImage = beautySdk.doFaceBeautyFrame(faceBeautyHandle, inputImage, beautyType);
        // Checked again after the SDK call, because onDetachedFromWindow sets both fields to null.
        if (glDisplay == null || glSurface == null) {
            return;
        }
        if (outputImage == null || outputImage.getData() == null || outputImage.getData().length <= 0) {
            return;
        }
        int displayAngle = 0;
        boolean disableMirror = false;
        boolean disableFlip = false;
        int dataAngle = inputImage.getDataAngle();
        // dataAngle 0 to 3 becomes 0, 90, 180 or 270 degrees; any other value leaves 0.
        if (dataAngle == 0) {
            displayAngle = 0;
        } else if (dataAngle == 1) {
            displayAngle = 90;
        } else if (dataAngle == 2) {
            displayAngle = 180;
        } else if (dataAngle == 3) {
            displayAngle = 270;
        }
        int dataMirror = inputImage.getDataMirror();
        // dataMirror 1 turns off mirroring and 2 turns off flipping for the render call.
        if (dataMirror == 1) {
            disableMirror = true;
        }

        if (dataMirror == 2) {
            disableFlip = true;
        }
        //Fixed angle for these single-camera models
        if (Camera.getNumberOfCameras() == 1 &&
                ("ATH-AL00".equals(DeviceUtil.getModel()) || "ATH-TL00H".equals(DeviceUtil.getModel()))) {
            displayAngle = 90;
        } else {
            // For facing value 0, the display orientation is inverted (0 becomes 90, anything else
            // becomes 0) and both mirror and flip stay on.
            int facing = getFacing();
            if (facing == 0) {
                displayAngle = getDisplayOrientation();
                if (displayAngle == 0) {
                    displayAngle = 90;
                } else {
                    displayAngle = 0;
                }
                disableMirror = false;
                disableFlip = false;
            }
        }

        // Draws the SDK output at its own width and height, which may differ from the input
        // frame's size.
        glDisplay.render(glSurface, displayAngle, disableMirror, disableFlip, outputImage.getData(), outputImage.getWidth(), outputImage.getHeight(), 1);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases GL resources and destroys the handle; with the handle at 0, later frames and
        // level changes only return early.
        if (glDisplay != null) {
            glDisplay.release();
            glDisplay = null;
        }
        if (glSurface != null) {
            glSurface = null;
        }
        if (beautySdk != null) {
            beautySdk.destroyFaceBeauty(faceBeautyHandle);
            faceBeautyHandle = 0;
        }
    }

    /**
     * Sets the smoothing and whitening intensity
     *
     * @param level 0，1，2
     */
    public void setBeautyLevel(int level) {
        // Stored before the handle check, so a level set early is applied by processFrame once a
        // handle exists.
        beautyLevel = level;
        if (faceBeautyHandle == 0 || beautySdk == null) {
            return;
        }
        // Clamped to 0..2: for example, 5 sends 2 and -1 sends 0, while beautyLevel keeps the
        // value given.
        if (level < 0) {
            level = 0;
        }

        if (level > 2) {
            level = 2;
        }

        // Smoothing and whitening get the same intensity, the level as a float.
        float smoothIntensity = level;
        float whitenIntensity = level;
        if (beautySdk != null) {
            beautySdk.setFaceBeautyParam(faceBeautyHandle, "smooth_intensity", smoothIntensity);
            beautySdk.setFaceBeautyParam(faceBeautyHandle, "whiten_intensity", whitenIntensity);
        }
    }

    public void setBeautyOps(int ops) {
        this.beautyType = ops;
    }

    public void setEnableBeauty(boolean enable) {
        if (glSurface == null) {
            return;
        }
        // GONE hides the GL output so the plain camera preview shows; the flag changes only if
        // glSurface still exists.
        glSurface.setVisibility(enable ? VISIBLE : GONE);
        this.beautyEnabled = enable;
        //Special handling for this device model
        if ("OPPO A57".equals(DeviceUtil.getModel())) {
            // For one device model, the z-order is set by hand: all children are brought forward
            // when beauty is on, and the camera view when it is off.
            if (enable) {
                glSurface.bringToFront();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.bringToFront();
                }
            } else {
                //Bring the camera view to the front
                ((View) cameraImpl).bringToFront();
            }
        }

    }
}
