/*
 * Draws the mask in three layers each frame: a black fill with a circular hole, an arc of the
 * ring, and one line of text. The setters only store state and invalidate. The animator made by
 * startAnim rewrites startAngle and sweep, which onDraw reads. startAnim calls reset first, so at
 * most one animator drives the ring at a time.
 */
package cn.lansatec.libproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Mask over the camera preview: the area outside a centred circle is covered, a ring in the round
 * colour marks the circle, and the tips message (with an arrow towards the side to turn to) is
 * drawn at textVerticalRatio of the height. startAnim runs the ring animation: 0 the intro sweep,
 * 1 the action pulse, 2 the endless processing spin; reset stops it.
 */
public class RoundMaskView extends View {

    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF ringRect = new RectF();

    /**
     * Fraction of the view height used as the text baseline, e.g. 0.8 on a 1000 px view puts it at
     * y 800.
     */
    public float textVerticalRatio = 0.5f;
    public String tipsMessage = "";
    public boolean arrowLeft;
    public boolean arrowRight;
    public int roundColor = Color.WHITE;
    public ValueAnimator animator;
    /**
     * The arc in drawArc degrees: -90 starts at the top and 360 is the full ring, the idle state
     * that reset restores.
     */
    public float sweep = 360f;
    public float startAngle = -90f;
    /**
     * -1 while no animation runs; the update listener reads it to choose how to map the animated
     * value.
     */
    public int animMode = -1;

    public RoundMaskView(Context context) {
        this(context, null);
    }

    public RoundMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.BLACK);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(8f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 18 sp turned into pixels, so the text follows the user's font scale.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 18);
    }

    public void setTextVerticalRatio(float ratio) {
        this.textVerticalRatio = ratio;
        invalidate();
    }

    public void setTipsMessage(String message) {
        setTipsMessage(message, false, false);
    }

    public void setTipsMessage(String message, boolean arrowLeft, boolean arrowRight) {
        // A null message becomes empty so onDraw never prints the word null.
        this.tipsMessage = message == null ? "" : message;
        this.arrowLeft = arrowLeft;
        this.arrowRight = arrowRight;
        invalidate();
    }

    public void setRoundColor(int color) {
        this.roundColor = color;
        invalidate();
    }

    public void startAnim(int mode) {
        reset();
        animMode = mode;
        // Mode 2 animates an angle from 0 to 360 over 1200 ms and repeats forever; every other
        // mode animates a fraction from 0 to 1 once over 800 ms.
        animator = mode == 2 ? ValueAnimator.ofFloat(0f, 360f) : ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mode == 2 ? 1200 : 800);
        if (mode == 2) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (animMode == 2) {
                    // Spin: a fixed quarter arc whose start turns, e.g. value 180 draws from 90 to
                    // 180 degrees.
                    startAngle = value - 90f;
                    sweep = 90f;
                } else {
                    // The ring grows clockwise from the top; value 0.5 draws half of it.
                    startAngle = -90f;
                    sweep = 360f * value;
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void reset() {
        if (animator != null) {
            // cancel leaves the arc wherever the animation stopped, so the lines below restore the
            // full ring explicitly.
            animator.cancel();
            animator = null;
        }
        animMode = -1;
        startAngle = -90f;
        sweep = 360f;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float radius = Math.min(w, h) / 2f;
        path.reset();
        // EVEN_ODD turns the circle into a hole in the rectangle, so only the area outside the
        // circle is filled.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, w, h, Path.Direction.CW);
        path.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);

        ringPaint.setColor(roundColor);
        // The arc rectangle is inset by half the 8 px stroke, so the ring stays inside the circle
        // instead of being half cut off at the view edge.
        float half = ringPaint.getStrokeWidth() / 2;
        ringRect.set(w / 2f - radius + half, h / 2f - radius + half, w / 2f + radius - half, h / 2f + radius - half);
        canvas.drawArc(ringRect, startAngle, sweep, false, ringPaint);

        // The arrows are text characters placed around the message.
        String text = (arrowLeft ? "\u2190 " : "") + tipsMessage + (arrowRight ? " \u2192" : "");
        canvas.drawText(text, w / 2f, h * textVerticalRatio, textPaint);
    }
}
