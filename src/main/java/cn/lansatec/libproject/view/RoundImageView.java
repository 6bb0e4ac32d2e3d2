/*
 * Shows the image only inside a circle centred in the view, with the shorter side as its diameter;
 * onDraw rebuilds the clip each frame, so the circle follows size changes.
 */
package cn.lansatec.libproject.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to the circle inscribed in its bounds.
 */
public class RoundImageView extends ImageView {
    /**
     * Reused by each draw so onDraw allocates no Path; reset first so old circles do not pile up.
     */
    public final Path clip = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip to the image drawing only; e.g. a 200 by 100 view gets a
        // circle at (100, 50) of radius 50.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
