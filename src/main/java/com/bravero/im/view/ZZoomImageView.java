/*
 * Shows an image through one Matrix: pinches scale it about the gesture's focus point, and
 * one-finger drags translate it, both applied with setImageMatrix. Every touch event goes to the
 * ScaleGestureDetector first; onTouchEvent then handles drags and consumes every event. The File
 * field is only stored and returned.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

/**
 * 可双指缩放、拖动的图片（文件预览里的图片）。
 */
public class ZZoomImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;
    private File mFile;

    public ZZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect; the image starts
        // unscaled at the top-left.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current scale, so two pinch steps of 1.5 give 2.25.
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /** 当前显示的图片文件 */
    public void setFile(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses during a pinch and whenever more than one finger is down, so the
                // two gestures do not fight.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                // The last position updates on every move, even when not panning, so the next pan
                // step starts from here instead of jumping.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
