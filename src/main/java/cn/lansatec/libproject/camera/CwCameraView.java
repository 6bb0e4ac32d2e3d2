/*
 * A FrameLayout that hosts one camera implementation view, picked and configured from XML
 * attributes, and passes most public calls straight through to it. The constructor builds the
 * child, gives it the shared CallbackBridge, then applies facing, preview size or aspect ratio and
 * autofocus. The CallbackBridge's dispatch methods send events to each registered Callback in the
 * order they were added. The orientation detector starts on attach, stops on detach and pushes
 * each display orientation into the implementation. A round preview is made by outline clipping on
 * API 21 and up; on older versions a mask bitmap is scaled in onSizeChanged and drawn over the
 * child in drawChild, clipped to a circle.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import cn.lansatec.libproject.R;
import cn.lansatec.util.DisplayOrientationDetector;
import cn.lansatec.util.UiUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CwCameraView extends FrameLayout {

    /**
     * Source-retained marker for int flash-mode values such as FLASH_OFF through FLASH_RED_EYE; it
     * declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Flash {
    }

    /**
     * Source-retained marker placed on the facing parameter of setFacing and the return of
     * getFacing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Facing {

    }

    /**
     * Flash will not be fired.
     */
    public static final int FLASH_OFF = 0;

    /**
     * Flash will always be fired during snapshot.
     */
    public static final int FLASH_ON = 1;

    /**
     * Constant emission of light during preview, autofocus and snapshot.
     */
    public static final int FLASH_TORCH = 2;

    /**
     * Flash will be fired automatically when required.
     */
    public static final int FLASH_AUTO = 3;

    /**
     * Flash will be fired in red-eye reduction mode.
     */
    public static final int FLASH_RED_EYE = 4;


    /**
     * The single child that does the camera work; it stays null in edit mode, so every delegating
     * method assumes a real runtime.
     */
    public ICameraView cameraImpl;

    /**
     * Shared with cameraImpl through setCallbackBridge; null in edit mode.
     */
    public final CallbackBridge callbackBridge;

    public DisplayOrientationDetector orientationDetector;

    /**
     * Inset in pixels taken off each side of the round preview rectangle and off its radius;
     * defaults to 40 when cwRoundPreviewPadding is absent.
     */
    public int roundPreviewPadding;

    /**
     * Holds the decoded mask image, replaced by a copy scaled to overlayRect once a size is known;
     * non-null together with overlayPaint, it turns on the legacy overlay in onSizeChanged and
     * drawChild.
     */
    public Bitmap overlayBitmap;
    public Paint overlayPaint;
    /**
     * Both computed only in onSizeChanged; drawChild uses the overlay path only when overlayRect
     * is set.
     */
    public Rect overlayRect;
    public Path clipPath;
    public RoundPreviewCallback roundPreviewCallback;

    public CwCameraView(Context context) {
        this(context, null);
    }

    public CwCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @SuppressWarnings("WrongConstant")
    public CwCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout editor preview gets no camera, so the final fields are set to null and the
        // attach and detach hooks check isInEditMode before touching the detector.
        if(isInEditMode()){
            callbackBridge = null;
            orientationDetector = null;
            return;
        }
        callbackBridge = new CallbackBridge();
        // Attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CwCameraView);
        String impl = a.getString(R.styleable.CwCameraView_cwImpl);

        // Any cwImpl value containing "video" picks the recording view; a missing or other value
        // picks the GL surface camera.
        if(!TextUtils.isEmpty(impl) && impl != null && impl.contains("video")){
            cameraImpl = new CwVideoRecordView(getContext());
        }else{
            cameraImpl = new CwGLSurfaceCamera(getContext());
        }

        // The cast relies on each ICameraView here being a View; MATCH_PARENT makes the preview
        // fill this layout.
        addView((View)cameraImpl, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cameraImpl.setCallbackBridge(callbackBridge);

        // Facing defaults to 1 when the attribute is absent.
        setFacing(a.getInt(R.styleable.CwCameraView_cwFacing, 1));
        String mPreviewSize = a.getString(R.styleable.CwCameraView_cwPreviewSize);
        if (!TextUtils.isEmpty(mPreviewSize)) {
            // "auto" builds an aspect ratio from the screen point: x first in landscape, y first
            // in portrait, so a portrait point (1080, 2340) gives of(2340, 1080).
            if ("auto".equals(mPreviewSize)) {
                boolean isLandScreen = getContext().getResources().
                        getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                Point point = UiUtil.getScreenSize(context);
                AspectRatio ratio = AspectRatio.of(isLandScreen ? point.x : point.y, isLandScreen ? point.y : point.x);
                setAspectRatio(ratio);
            } else {
                // Any other non-empty value is parsed by Size.parse; if cwPreviewSize is empty,
                // the implementation keeps its own size.
                setResolutionSize(Size.parse(mPreviewSize));
            }
        }
        roundPreviewPadding = a.getInteger(R.styleable.CwCameraView_cwRoundPreviewPadding, 40);
        setAutoFocus(a.getBoolean(R.styleable.CwCameraView_cwAutoFocus, true));

        a.recycle();

        // Display orientation detector
        orientationDetector = new DisplayOrientationDetector(context) {
            @Override
            public void onOrientationChanged2(int displayOrientation) {
                cameraImpl.setDisplayOrientation(displayOrientation);

            }
        };
    }

    public boolean getAutoFocus() {
        return cameraImpl.getAutoFocus();
    }

    public void setAutoFocus(boolean autoFocus) {
        cameraImpl.setAutoFocus(autoFocus);
    }

    public String getFlashMode() {
        return cameraImpl.getFlashMode();
    }

    public void setFacing(@Facing int facing) {
        cameraImpl.setFacing(facing);
    }

    public int getPreviewAngle() {
        return cameraImpl.getPreviewAngle();
    }
    public int getPreviewMirror() {
        return cameraImpl.getPreviewMirror();
    }

    @Facing
    public int getFacing() {
        return cameraImpl.getFacing();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            Display display = ViewCompat.getDisplay(this);
            orientationDetector.start(display);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (!isInEditMode()) {
            orientationDetector.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only after a legacy mask is set; it places a centred square. Portrait w=1080,
        // h=1920: top 420, bottom 1500, radius 540; padding 40 gives rect (40,460,1040,1460),
        // radius 500.
        if (overlayBitmap != null && overlayPaint != null) {
            int left = 0;
            int top = 20;
            int right = w - 20;
            int bottom = h - top;
            int radius;
            if (h >= w) {
                top = (h - w) / 2;
                bottom = h - top;
                radius = w / 2;
                right = w;
                left = 0;
            } else {
                // Landscape w=1920, h=1080: left 440, right 1480, top 20, bottom 1060, radius 520;
                // padding 40 gives rect (480,60,1440,1020), radius 480.
                left = (w - h) / 2 + 20;
                right = w - left;
                radius = (h - top * 2) / 2;
                bottom = h - top;
            }
            overlayRect = new Rect(left + roundPreviewPadding,
                    top + roundPreviewPadding,
                    right - roundPreviewPadding,
                    bottom - roundPreviewPadding);
            // The radius shrinks by the same padding so the circle stays inside the inset square.
            radius = radius - roundPreviewPadding;
            clipPath = new Path();
            clipPath.addCircle(overlayRect.centerX(), overlayRect.centerY(), radius, Path.Direction.CCW);
            // The returned scaled copy must replace the field, because scaleOverlayBitmap recycles
            // the bitmap it scales.
            overlayBitmap = scaleOverlayBitmap();
            if (roundPreviewCallback != null) {
                roundPreviewCallback.onRoundPreviewChanged(overlayRect, radius);
            }
        }
    }

    /**
     * Hook for subclasses, called for each preview frame before the callbacks are notified.
     */
    public void onPreviewFrame(byte[] data, int width, int height, int rotation, int format, int dataSize) {

    }

    /**
     * Needs both overlayRect and overlayBitmap set. It stretches each axis on its own to the exact
     * rect size: a 500x500 mask into a 960x960 rect scales by 1.92. It then recycles the source
     * and leaves the field null until the caller stores the result.
     */
    public final Bitmap scaleOverlayBitmap() {
        Matrix matrix = new Matrix();
        float scaleWidth = (float) overlayRect.width() * 1.0f / overlayBitmap.getWidth();
        float scaleHeight = (float) overlayRect.height() * 1.0f / overlayBitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap overlay = Bitmap.createBitmap(overlayBitmap, 0, 0, overlayBitmap.getWidth(),
                overlayBitmap.getHeight(), matrix, true);
        overlayBitmap.recycle();
        overlayBitmap = null;
        return overlay;
    }

    /**
     * Stores the callback, then uses outline clipping on API 21 and up; otherwise it falls back to
     * a mask drawable with a colour resource.
     */
    public void setRoundPreviewMask(int maskDrawable, int maskColor, RoundPreviewCallback callback) {
        roundPreviewCallback = callback;
        if (Build.VERSION.SDK_INT >= 21) {
            setRoundOutline(callback);
        } else {
            applyLegacyRoundPreview(maskDrawable, maskColor, callback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void setRoundOutline(RoundPreviewCallback callback) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                int left;
                int top = 20;
                int right;
                int bottom;
                int radius = 20;
                if (h >= w) {
                    left = 0;
                    top = (h - w) / 2;
                    right = w;
                    bottom = h - top;
                    radius = w / 2;
                } else {
                    left = (w - h) / 2 + radius;
                    right = w - left;
                    bottom = h - radius;
                    radius = (bottom - radius) / 2;
                }
                Rect rect = new Rect(left + roundPreviewPadding, top + roundPreviewPadding, right - roundPreviewPadding, bottom - roundPreviewPadding);
                radius = radius - roundPreviewPadding;
                outline.setRoundRect(rect, radius);
                if (callback != null) {
                    callback.onRoundPreviewChanged(rect, radius);
                }
            }
        });
        // Without this the outline would only shape shadows; with it the camera child is clipped
        // to the circle.
        setClipToOutline(true);
    }

    /**
     * maskColor here is a colour resource id passed to getColor. The bitmap stays unscaled, and
     * the overlay appears only once onSizeChanged has computed overlayRect and scaled it.
     */
    public void applyLegacyRoundPreview(int maskDrawable, int maskColor, RoundPreviewCallback callback) {
        roundPreviewCallback = callback;
        overlayBitmap = BitmapFactory.decodeResource(getResources(), maskDrawable);
        overlayPaint = new Paint();
        overlayPaint.setColor(getResources().getColor(maskColor));
        invalidate();
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (overlayBitmap != null && overlayRect != null && overlayPaint != null) {
            canvas.clipPath(clipPath);
            boolean drawn = super.drawChild(canvas, child, drawingTime);
            canvas.drawBitmap(overlayBitmap, overlayRect.left, overlayRect.top, overlayPaint);
            return drawn;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    /**
     * maskColor here is a colour int. The mask is scaled at once if a non-empty rect already
     * exists; otherwise onSizeChanged scales it later. An existing paint is reused.
     */
    public void setLowAndroidVersionMask(int drawableRes, int maskColor) {
        overlayBitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
        if (overlayRect != null && !overlayRect.isEmpty()) {
            overlayBitmap = scaleOverlayBitmap();
        }
        if (overlayPaint == null) {
            overlayPaint = new Paint();
        }
        overlayPaint.setColor(maskColor);
        invalidate();
    }

    /**
     * ArrayList allows duplicates, so the same callback added twice receives each event twice.
     */
    public void addCallback(Callback callback) {
        callbackBridge.addCallback(callback);
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeCallback(Callback callback) {
        callbackBridge.removeCallback(callback);
    }



    /**
     * If start reports failure, the view state is saved and restored, then start is tried once
     * more; the second result is not checked.
     */
    public void startPreview() {
        if (!cameraImpl.start()) {
            // restore the saved state and try once more
            Parcelable state=onSaveInstanceState();
            onRestoreInstanceState(state);
            cameraImpl.start();
        }
    }

    public void stopPreview() {
        cameraImpl.stop();
    }

    /**
     * Has no effect unless the implementation is the GL surface camera.
     */
    public void startRendering(){
        if(cameraImpl instanceof CwGLSurfaceCamera){
            ((CwGLSurfaceCamera)cameraImpl).requestCapture();
        }
    }

    public void stopRendering(){
        if(cameraImpl instanceof CwGLSurfaceCamera){
            ((CwGLSurfaceCamera)cameraImpl).resumePreview();
        }
    }

    public Size getResolutionSize() {
        return cameraImpl.getResolutionSize();
    }

    public void setAspectRatio(AspectRatio ratio) {
        cameraImpl.setAspectRatio(ratio);
    }

    public void setResolutionSize(Size size) {
        cameraImpl.setResolutionSize(size);
    }

    /**
     * Gets the current display orientation.
     *
     * @return The display orientation.
     */
    public int getDisplayOrientation() {
        return orientationDetector.getOrientation();
    }

    /**
     * Returns the live bridge, not a copy.
     */
    public CallbackBridge getCallbacks() {
        return callbackBridge;
    }

    /**
     * Callback for monitoring events about {@link CwCameraView}.
     */
    public static abstract class Callback {

        /**
         * Called when camera is opened.
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onCameraOpened(CwCameraView cameraView) {

        }

        /**
         * Called when camera is closed.
         *
         * @param cameraView The associated {@link CwCameraView}.
         */
        public void onCameraClosed(CwCameraView cameraView) {

        }

        /**
         * Called when a picture is taken.
         *
         * @param cameraView The associated {@link CwCameraView}.
         * @param data       Picture data.
         */
        public void onPictureTaken(CwCameraView cameraView, byte[] data) {
        }


        public void onPreviewFrame(CwCameraView cameraView, byte[] data, int width, int height, int rotation, int format,
                                   int size){

        }

        public void onPixelsReady(byte[] data,int[] pixels, int width, int height){

        }
    }

    /**
     * An inner class, so every dispatch can pass the enclosing view. Callbacks must not add or
     * remove listeners while a dispatch runs, because the ArrayList for-each iterator would throw
     * ConcurrentModificationException.
     */
    public class CallbackBridge {
        public final ArrayList<Callback> callbacks = new ArrayList<>();

        /**
         * When set, the next camera close requests a layout once and clears the flag.
         */
        public boolean layoutRequested;

        public void addCallback(Callback callback) {
            callbacks.add(callback);
        }

        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        public void dispatchCameraOpened() {
            for (Callback callback : callbacks) {
                callback.onCameraOpened(CwCameraView.this);
            }
        }

        public void dispatchPictureTaken(byte[] data) {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(CwCameraView.this, data);
            }
        }

        public void dispatchPreviewFrame(byte[] data, int width, int height, int rotation, int format,
                                  int size) {
            // The subclass hook runs before any registered callback sees the frame.
            CwCameraView.this.onPreviewFrame(data, width, height, rotation, format, size);
            for (Callback callback : callbacks) {
                callback.onPreviewFrame(CwCameraView.this, data, width, height, rotation, format,
                        size);
            }
        }

        public void dispatchPixelsReady(byte[] data,int[] pixels, int width, int height){
            for (Callback callback : callbacks) {
                // Unlike the other events, this one gets no view reference.
                callback.onPixelsReady(data, pixels, width, height);
            }
        }

        public void dispatchCameraClosed(){
            if (layoutRequested) {
                layoutRequested = false;
                requestLayout();
            }
            for (Callback callback : callbacks) {
                callback.onCameraClosed(CwCameraView.this);
            }
        }
    }

    /**
     * Receives the inset square and circle radius, from onSizeChanged on the legacy path or from
     * the outline provider.
     */
    public interface RoundPreviewCallback {
        void onRoundPreviewChanged(Rect rect, int radius);
    }

    public ICameraView getImpl() {
        return cameraImpl;
    }
}
