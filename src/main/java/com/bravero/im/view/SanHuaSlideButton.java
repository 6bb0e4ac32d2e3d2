/*
 * Draws a rounded track with a label and a square knob, as wide as the view is tall, at mOffset.
 * onTouchEvent moves the knob with the finger and onDraw paints it there. On release or cancel,
 * the listener's onSlide fires only if the knob reached maxOffset, and the knob then snaps back to
 * 0.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动确认按钮：把滑块拖到最右端才算确认，松手未到底则回到起点。
 */
public class SanHuaSlideButton extends View {

    public interface SlideButtonListener {
        void onSlide();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private SlideButtonListener mListener;
    /**
     * The knob's left edge in pixels, kept between 0 and maxOffset().
     */
    private float mOffset;
    /**
     * Finger x minus the knob offset at touch-down, so the knob keeps its grip point instead of
     * jumping under the finger.
     */
    private float mDownX;
    private boolean mDragging;

    public SanHuaSlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSlideButtonListener(SlideButtonListener listener) {
        mListener = listener;
    }

    /**
     * How far the knob can travel; 0 when the view is no wider than it is tall.
     */
    private float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the touch lands on the knob or to its left; returning
                // false means this view gets no more events from that gesture.
                mDragging = event.getX() <= mOffset + getHeight();
                mDownX = event.getX() - mOffset;
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // With width 300 and height 60, maxOffset is 240; a touch-down at x 30 sets
                    // mDownX to 30, and moving to x 290 gives 260, which is clamped to 240.
                    mOffset = Math.max(0, Math.min(maxOffset(), event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // maxOffset() > 0 stops a view that is no wider than tall from confirming on a
                // plain tap, since an offset of 0 would then count as the end. CANCEL is handled
                // like UP here.
                if (mDragging && mOffset >= maxOffset() && maxOffset() > 0 && mListener != null) {
                    mListener.onSlide();
                }
                mDragging = false;
                mOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0xFFE3F2FD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(0xFF1565C0);
        // Subtracting half of descent plus ascent centres the text vertically on the track's
        // midline.
        canvas.drawText("向右滑动确认完成", getWidth() / 2f, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        // A square with a corner radius of half its side draws the knob as a circle.
        mRect.set(mOffset, 0, mOffset + getHeight(), getHeight());
        mPaint.setColor(0xFF1E88E5);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText("»", mOffset + radius, radius - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
