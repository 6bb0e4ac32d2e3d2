/*
 * Tiles the username across the view in faint text, rotated 30 degrees anticlockwise about the
 * centre. setUsername stores the name and redraws, and a null or empty name draws nothing.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水印层：用户名斜着铺满整个视图，盖在内容上方。
 */
public class WaterMark extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mUsername = "";

    public WaterMark(Context context) {
        this(context, null);
    }

    public WaterMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An alpha of 0x22 out of 0xFF makes the black text faint over the content.
        mPaint.setColor(0x22000000);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUsername(String username) {
        mUsername = username == null ? "" : username;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mUsername.isEmpty()) {
            return;
        }
        // Gaps are three text sizes across plus the name's width, and six text sizes down; at a
        // text size of 42 px, rows are 252 px apart.
        float stepX = mPaint.measureText(mUsername) + mPaint.getTextSize() * 3;
        float stepY = mPaint.getTextSize() * 6;
        // save and restore keep the rotation from reaching later drawing on this canvas.
        canvas.save();
        canvas.rotate(-30, getWidth() / 2f, getHeight() / 2f);
        // Looping half a diagonal past each edge leaves no blank corners once the grid is rotated.
        int diagonal = (int) Math.hypot(getWidth(), getHeight());
        for (float y = -diagonal / 2f; y < getHeight() + diagonal / 2f; y += stepY) {
            for (float x = -diagonal / 2f; x < getWidth() + diagonal / 2f; x += stepX) {
                canvas.drawText(mUsername, x, y, mPaint);
            }
        }
        canvas.restore();
    }
}
