// Stand-in for GSYVideoPlayer (not served): the playing core. It plays the URL with Android's
// MediaPlayer onto a TextureView, keeps the state the callers poll, and calls the callback where
// the state changes.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected volatile int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart;
    protected float mSpeed = 1f;
    protected GSYSampleCallBack mVideoAllCallBack;

    private volatile MediaPlayer mediaPlayer;
    private Surface surface;

    public GSYVideoView(Context context) {
        super(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The layout inflated into the player; 0 for the plain built-in one. */
    public abstract int getLayoutId();

    /** Shows the state in the controls. */
    protected abstract void updateStateUi(int state);

    /**
     * The cacheWithPlay argument is ignored here, and no caching takes place.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Milliseconds played; 0 unless playing or paused. */
    public int getCurrentPositionWhenPlaying() {
        MediaPlayer player = mediaPlayer;
        int state = mCurrentState;
        if (player == null || (state != CURRENT_STATE_PLAYING && state != CURRENT_STATE_PAUSE)) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length in milliseconds; 0 before the video is prepared. */
    public int getDuration() {
        MediaPlayer player = mediaPlayer;
        int state = mCurrentState;
        if (player == null || state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_ERROR) {
            return 0;
        }
        try {
            return Math.max(player.getDuration(), 0);
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The seek argument is ignored. In the library, passing true seeks back to the position saved
     * on pause before playing on.
     */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE && mediaPlayer != null) {
            mediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releaseMedia();
        setState(CURRENT_STATE_NORMAL);
    }

    /** The start button: start, pause or resume, by state. */
    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume(false);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
                }
                startPlayLogic();
        }
    }

    /**
     * Plays each start with a new Android MediaPlayer owned by this view. The library goes through
     * its shared video manager and its chosen player kernel instead.
     */
    protected void startPlayLogic() {
        releaseMedia();
        setState(CURRENT_STATE_PREPAREING);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                if (mSeekOnStart > 0) {
                    mp.seekTo((int) mSeekOnStart);
                    mSeekOnStart = 0;
                }
                mp.start();
                setState(CURRENT_STATE_PLAYING);
                applySpeed();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, GSYVideoView.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer || mCurrentState == CURRENT_STATE_ERROR) {
                    return;
                }
                setState(CURRENT_STATE_AUTO_COMPLETE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, GSYVideoView.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    playError();
                }
                return true;
            }
        });
        try {
            player.setDataSource(getContext(), Uri.parse(mUrl == null ? "" : mUrl));
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            // IOException, IllegalArgumentException, IllegalStateException, SecurityException
            playError();
        }
    }

    /** Puts the surface the video is drawn on into the container. */
    protected void addTextureView(ViewGroup container) {
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        container.addView(textureView, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void playError() {
        releaseMedia();
        setState(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    private void applySpeed() {
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            return;
        }
        try {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(mSpeed));
        } catch (RuntimeException e) {
            // the media can't change speed: it plays on at its own
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        updateStateUi(state);
    }

    private void releaseMedia() {
        MediaPlayer player = mediaPlayer;
        mediaPlayer = null;
        if (player != null) {
            player.release();
        }
    }
}
