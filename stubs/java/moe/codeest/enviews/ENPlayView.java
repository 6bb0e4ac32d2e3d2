// Stand-in for the moe.codeest enviews library (not served): the video player's start button. It
// draws a plain white triangle, or two bars while playing; no animation.
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean playing;

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    /** Shows the playing (pause bars) look. */
    public void play() {
        if (!playing) {
            playing = true;
            invalidate();
        }
    }

    /** Shows the stopped (play triangle) look. */
    public void pause() {
        if (playing) {
            playing = false;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (playing) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, paint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            path.reset();
            path.moveTo(w * 0.33f, h * 0.22f);
            path.lineTo(w * 0.78f, h * 0.5f);
            path.lineTo(w * 0.33f, h * 0.78f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
