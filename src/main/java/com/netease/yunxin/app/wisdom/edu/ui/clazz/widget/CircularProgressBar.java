/*
 * Draws a ring progress indicator: a dark circle, the point icon in the central half, and an
 * orange arc sweeping clockwise from the top by progress over max. setProgress stores the value
 * and calls invalidate so onDraw repaints. The icon bitmap is recycled on detach and decoded again
 * on reattach.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.yunxin.app.wisdom.edu.ui.R;

/** 环型进度 */
public class CircularProgressBar extends View {

  public Paint backgroundPaint;
  public Paint progressPaint;
  public int progress = 0;
  public int max = 100;
  public Bitmap bitmap;

  public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    backgroundPaint = new Paint();
    backgroundPaint.setColor(Color.parseColor("#2D2D2E"));
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(5f);

    progressPaint = new Paint();
    progressPaint.setColor(Color.parseColor("#FFAE6C"));
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(5f);
    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point);
  }

  public int getProgress() {
    return progress;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (bitmap == null) {
      bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_point);
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (bitmap != null) {
      // Recycling frees the pixel memory, and clearing the field lets onAttachedToWindow decode a
      // fresh copy.
      bitmap.recycle();
      bitmap = null;
    }
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();

    // The radius is half the shorter side minus 20 px, so a 200 by 300 view gets a radius of 80.
    canvas.drawCircle(
        width / 2f, height / 2f, Math.min(width, height) / 2f - 20f, backgroundPaint);
    Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    // The destination is the middle half of the view: in a 200 by 200 view the icon spans 50 to
    // 150 on each axis.
    Rect dst = new Rect(width / 4, height / 4, width / 4 * 3, height / 4 * 3);
    canvas.drawBitmap(bitmap, src, dst, new Paint());
    // A start angle of -90 is twelve o'clock, and progress 25 of max 100 sweeps 90 degrees. The
    // oval is inset 20 px per side, so it matches the background circle only on square views.
    canvas.drawArc(
        20f, 20f, width - 20f, height - 20f, -90f, 360f * progress / max, false, progressPaint);
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }
}
