/*
 * Decodes a raw GIF resource into a Movie and plays it in a loop. setMovieResource loads it and
 * resets the start time, onMeasure sizes the view to the movie's frame, and onDraw picks the frame
 * from elapsed uptime and schedules the next frame while the view is visible. mMovie and
 * mMovieStart are the state shared between these calls.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 GIF 资源的 View（加载动画）。
 */
public class GifView extends View {

    private Movie mMovie;
    /**
     * Uptime at which playback began; 0 means not started yet, and the next draw sets it.
     */
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            mMovie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // Reset so the new movie starts at its first frame; requestLayout lets onMeasure pick up
        // the new frame size.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
                resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // A zero duration falls back to 1000 ms, so the modulo below is never by zero.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // Position within the loop: 2500 ms elapsed on a 1000 ms movie shows the frame at 500 ms.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        // The next frame is requested only while visible; once hidden, the loop stops until
        // something else invalidates the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
