/*
 * Creates a Surface from the texture when it becomes available and hands it to a single registered
 * SurfaceCallback. A callback set later is given the current surface at once. When the texture is
 * destroyed, the surface is released and the callback is told null but kept, so it gets the new
 * surface if the texture comes back. Calling releaseSurface directly also drops the callback.
 */
package com.netease.yunxin.app.wisdom.player.sdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/** The view a player draws into: it hands the player a Surface while its texture exists. */
public class AdvanceTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /** Told when the surface appears (non-null) or goes away (null). */
    public interface SurfaceCallback {
        void onSurface(Surface surface);
    }

    private Surface surface;
    private SurfaceCallback callback;

    public AdvanceTextureView(Context context) {
        this(context, null);
    }

    public AdvanceTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * A null callback only clears the registration and is told nothing.
     */
    public void setSurfaceCallback(SurfaceCallback callback) {
        this.callback = callback;
        if (callback != null && surface != null) {
            callback.onSurface(surface);
        }
    }

    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (callback != null) {
            callback.onSurface(null);
        }
        callback = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        SurfaceCallback keep = callback;
        releaseSurface();
        callback = keep;
        // Returning true means no rendering into this texture is expected after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
