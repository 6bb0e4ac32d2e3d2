/*
 * The request settings live in public fields, which the setters fill before applyConfiguration
 * runs. initializeConfiguration only records what the camera currently reports and changes
 * nothing. applyConfiguration chooses the picture size first, because the preview choice may
 * follow its ratio. It writes every parameter in one setParameters call and then refreshes
 * previewSize, pictureSize, previewFormat and focusMode from the driver, so the getters return
 * applied values, or the recorded ones before any apply.
 */
package com.valtavel.mocr.ui.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.valtavel.mocr.util.Actions;

import java.util.List;

/**
 * Chooses and applies the preview size, picture size, preview format and focus mode of an
 * android.hardware.Camera for CameraManager. Sizes are chosen among the supported ones: a forced
 * preview size when supported, else the size nearest in area to the preferred one among those at
 * least the minimum (either orientation), else the largest; with derivePreviewFromPicture the
 * preview keeps the picture's aspect ratio. After each apply the sizes and focus mode the driver
 * took are read back, and the init-camera callback gets the camera.
 */
@SuppressWarnings("deprecation")
public class CameraConfigurationManager {
    public Context context;
    /**
     * Called at the end of each successful applyConfiguration with the configured camera; when
     * null, that step is skipped.
     */
    public Actions.Action1<Camera> callbackInitCamera;

    /**
     * Points hold width in x and height in y; previewSize and pictureSize are what the camera
     * reported, and the other Points are requests that may be null.
     */
    public Point previewSize;
    public Point pictureSize;
    /**
     * Used only when its exact width and height appear in the supported preview list; otherwise
     * the normal choice runs.
     */
    public Point forcePreviewSize;
    public Point preferredPreviewSize;
    public Point preferredPictureSize;
    /**
     * Compared without regard to orientation: 1280x720 and 720x1280 act as the same minimum.
     */
    public Point minPreviewSize;
    public Point minPictureSize;
    public boolean derivePreviewFromPicture;
    public boolean videoCapture;
    /**
     * The requested format before apply; afterwards it is overwritten with the format the driver
     * reports.
     */
    public int previewFormat = android.graphics.ImageFormat.NV21;
    public String focusMode;
    public String preferredFocusMode;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    public void setCallbackInitCamera(Actions.Action1<Camera> callback) {
        this.callbackInitCamera = callback;
    }

    public void initializeConfiguration(Camera camera, SurfaceHolder holder) {
        Camera.Parameters params = camera.getParameters();
        Camera.Size preview = params.getPreviewSize();
        Camera.Size picture = params.getPictureSize();
        previewSize = preview == null ? null : new Point(preview.width, preview.height);
        pictureSize = picture == null ? null : new Point(picture.width, picture.height);
        focusMode = params.getFocusMode();
    }

    public void applyConfiguration(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // An aspect of 0 turns off the ratio filter, so pictures are filtered only by minimum
        // size.
        Camera.Size picture = chooseSize(params.getSupportedPictureSizes(), preferredPictureSize, minPictureSize, 0);
        if (picture != null) {
            params.setPictureSize(picture.width, picture.height);
        }
        Camera.Size preview = null;
        if (forcePreviewSize != null) {
            preview = find(params.getSupportedPreviewSizes(), forcePreviewSize);
        }
        if (preview == null) {
            // For example, a 4000x3000 picture gives 1.333; a 1920x1080 preview (1.778) is skipped
            // in the first pass, while 1440x1080 (1.333) is kept.
            double aspect = derivePreviewFromPicture && picture != null ? (double) picture.width / picture.height : 0;
            preview = chooseSize(params.getSupportedPreviewSizes(), preferredPreviewSize, minPreviewSize, aspect);
        }
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        List<Integer> formats = params.getSupportedPreviewFormats();
        // A null format list counts as no constraint, so the format is set anyway; a format
        // missing from a non-null list leaves the driver's current one.
        if (formats == null || formats.contains(previewFormat)) {
            params.setPreviewFormat(previewFormat);
        }
        List<String> focusModes = params.getSupportedFocusModes();
        // The focus mode changes only when a preference exists and the driver lists it; otherwise
        // the current mode stays.
        if (preferredFocusMode != null && focusModes != null && focusModes.contains(preferredFocusMode)) {
            params.setFocusMode(preferredFocusMode);
        }
        params.setRecordingHint(videoCapture);
        camera.setParameters(params);

        // Drivers may adjust requested values, so the parameters are fetched again rather than
        // trusting what was set.
        Camera.Parameters applied = camera.getParameters();
        Camera.Size p = applied.getPreviewSize();
        Camera.Size q = applied.getPictureSize();
        // A null size from the driver keeps the previously recorded value instead of clearing it.
        previewSize = p == null ? previewSize : new Point(p.width, p.height);
        pictureSize = q == null ? pictureSize : new Point(q.width, q.height);
        previewFormat = applied.getPreviewFormat();
        focusMode = applied.getFocusMode();
        if (callbackInitCamera != null) {
            callbackInitCamera.call(camera);
        }
    }

    private static Camera.Size find(List<Camera.Size> sizes, Point size) {
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.width == size.x && s.height == size.y) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Pass 0 keeps only sizes that meet the minimum and lie within 0.05 of the aspect. If none do,
     * pass 1 ranks every size with no filter, so a non-empty list always yields a size. For
     * example, with a minimum of 1280x720, the size 640x480 fails because 640 < 1280 while
     * 720x1280 passes.
     */
    private static Camera.Size chooseSize(List<Camera.Size> sizes, Point preferred, Point min, double aspect) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Camera.Size s : sizes) {
                if (pass == 0 && min != null && (Math.max(s.width, s.height) < Math.max(min.x, min.y)
                        || Math.min(s.width, s.height) < Math.min(min.x, min.y))) {
                    continue;
                }
                if (pass == 0 && aspect > 0 && Math.abs((double) s.width / s.height - aspect) > 0.05) {
                    continue;
                }
                if (best == null || better(s, best, preferred)) {
                    best = s;
                }
            }
        }
        return best;
    }

    /**
     * With no preferred size, the larger area wins; otherwise the area nearest the preferred one
     * wins, and ties keep the earlier size. For example, against 1280x720 (921600), 960x720 (off
     * by 230400) beats 1280x960 (off by 307200). Areas are computed in long so that large products
     * cannot overflow int.
     */
    private static boolean better(Camera.Size s, Camera.Size best, Point preferred) {
        long area = (long) s.width * s.height;
        long bestArea = (long) best.width * best.height;
        if (preferred == null) {
            return area > bestArea;
        }
        long want = (long) preferred.x * preferred.y;
        return Math.abs(area - want) < Math.abs(bestArea - want);
    }

    public List<Camera.Size> getSupportedPictureSizes(Camera.Parameters params) {
        return params.getSupportedPictureSizes();
    }

    public List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
        return params.getSupportedPreviewSizes();
    }

    /**
     * These read the given Parameters object, so they show the applied sizes only if it was
     * fetched after applyConfiguration.
     */
    public Camera.Size getDefaultPictureSize(Camera.Parameters params) {
        return params.getPictureSize();
    }

    public Camera.Size getDefaultPreviewSize(Camera.Parameters params) {
        return params.getPreviewSize();
    }

    public String getFocusMode() {
        return focusMode;
    }

    public String getPreferredFocusMode() {
        return preferredFocusMode;
    }

    public void setPreferredFocusMode(String mode) {
        this.preferredFocusMode = mode;
    }

    public Point getForcePreviewSize() {
        return forcePreviewSize;
    }

    /**
     * Takes effect at the next applyConfiguration; null returns to the minimum, aspect and
     * preferred-area choice.
     */
    public void setForcePreviewSize(Point size) {
        this.forcePreviewSize = size;
    }

    public Point getPictureSize() {
        return pictureSize;
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    public void setDerivePreviewFromPicture(boolean derive) {
        this.derivePreviewFromPicture = derive;
    }

    public void setMinPictureSize(int width, int height) {
        this.minPictureSize = new Point(width, height);
    }

    public void setMinPreviewSize(int width, int height) {
        this.minPreviewSize = new Point(width, height);
    }

    public void setPreferredPictureSize(Point size) {
        this.preferredPictureSize = size;
    }

    public void setPreferredPictureSize(int width, int height) {
        this.preferredPictureSize = new Point(width, height);
    }

    public void setPreferredPreviewSize(Point size) {
        this.preferredPreviewSize = size;
    }

    public void setPreferredPreviewSize(int width, int height) {
        this.preferredPreviewSize = new Point(width, height);
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    /**
     * Applied only if the driver supports it, and replaced by the driver's reported format after
     * apply.
     */
    public void setPreviewFormat(int format) {
        this.previewFormat = format;
    }

    /**
     * Passed to the camera as the recording hint at the next applyConfiguration.
     */
    public void setIsVideoCapture(boolean video) {
        this.videoCapture = video;
    }
}
