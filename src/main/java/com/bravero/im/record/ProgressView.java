/*
 * Draws the recording ring: a full light-grey circle with a red arc over it that starts at the top
 * and runs clockwise in proportion to the value passed to setProgress, which also triggers the
 * redraw.
 */
package com.bravero.im.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录像按钮外的进度环：灰色底环上用红色弧表示已录时长占最长时长的比例。
 */
public class ProgressView extends View {

    /**
     * One stroke-style paint is shared by both arcs, so onDraw sets its colour before each draw
     * call.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp turned into pixels, e.g. 16.5 px at density 2.75.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    /**
     * @param progress 已录比例，0 到 1
     */
    public void setProgress(float progress) {
        // Clamps out-of-range input, e.g. 1.4 becomes 1 and -0.2 becomes 0, so the sweep stays
        // between 0 and 360 degrees.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the stroke's outer half is not clipped at
        // the view's edges.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.RED);
        // Starting at -90 degrees puts the start at 12 o'clock, e.g. progress 0.25 sweeps 90
        // degrees to 3 o'clock.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
