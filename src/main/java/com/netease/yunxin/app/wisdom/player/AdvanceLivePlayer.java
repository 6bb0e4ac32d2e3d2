/*
 * Wraps a native NELivePlayer behind LivePlayer and VodPlayer, building a new one for each
 * preparation. It tracks a state field that only setState changes, and setState also tells both
 * observer lists. The prepared listener calls start again to move from PREPARED to PLAYING. Mute
 * and the render view live on this object, so each new native player picks them up, and the view's
 * surface callback hands surfaces to whichever native player exists at that moment.
 */
package com.netease.yunxin.app.wisdom.player;

import android.content.Context;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.yunxin.app.wisdom.player.sdk.LivePlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayer;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.PlayerState;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;

/**
 * Live and VOD player over NELivePlayer. start() prepares the source first (observers get
 * onPreparing, then onPrepared or onError) and plays once prepared; each state change is reported
 * through onStateChanged. At the end of a file the player stops and observers get onCompletion; the
 * next start() prepares it again and plays it from the beginning.
 */
public class AdvanceLivePlayer implements VodPlayer {

    private final String url;
    private final List<LivePlayerObserver> liveObservers = new ArrayList<>();
    private final List<VodPlayerObserver> vodObservers = new ArrayList<>();
    /**
     * Null before the first start and after stop. After completion or an error the old instance
     * stays until the next start releases it.
     */
    private NELivePlayer player;
    private PlayerState state = PlayerState.IDLE;
    private AdvanceTextureView renderView;
    private boolean mute;

    public AdvanceLivePlayer(Context context, String url, VideoOptions options) {
        this.url = url;
    }

    @Override
    public void start() {
        // From PREPARED or PAUSED the existing native player just resumes; the prepared listener's
        // nested start takes this path.
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSED) {
            player.start();
            setState(PlayerState.PLAYING, 0);
            return;
        }
        // Repeated calls while preparing or playing do nothing, so these calls never restart the
        // source.
        if (state == PlayerState.PREPARING || state == PlayerState.PLAYING) {
            return;
        }
        if (player != null) {
            player.release();
        }
        player = NELivePlayer.create();
        player.setMute(mute);
        // If the view has no surface yet this passes null, and the callback set in setupRenderView
        // supplies the surface once it exists.
        if (renderView != null) {
            player.setSurface(renderView.getSurface());
        }
        player.setOnPreparedListener(p -> {
            MediaInfo info = new MediaInfo(url, p.getDuration());
            for (LivePlayerObserver o : new ArrayList<>(liveObservers)) {
                o.onPrepared(info);
            }
            for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
                o.onPrepared(info);
            }
            // Observers get onPrepared before PREPARED. The nested start then reports PLAYING, so
            // each preparation ends with PREPARED followed at once by PLAYING.
            setState(PlayerState.PREPARED, 0);
            start();
            // no frames are decoded here: playing onto a render view counts as the first frame shown (an
            // observer registered later, while playing, is told so at once)
            if (renderView != null) {
                for (LivePlayerObserver o : new ArrayList<>(liveObservers)) {
                    o.onFirstVideoRendered();
                }
                for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
                    o.onFirstVideoRendered();
                }
            }
        });
        player.setOnErrorListener((p, what, extra) -> {
            for (LivePlayerObserver o : new ArrayList<>(liveObservers)) {
                o.onError(what, extra);
            }
            for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
                o.onError(what, extra);
            }
            // The error code what becomes the StateInfo cause, reported after onError.
            setState(PlayerState.ERROR, what);
            return true;
        });
        player.setOnCompletionListener(p -> {
            // Only VOD observers are told of completion, after STOPPED is reported. The native
            // player is not released, so positions still read from it.
            setState(PlayerState.STOPPED, 0);
            for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
                o.onCompletion();
            }
        });
        player.setOnSeekCompleteListener(p -> {
            for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
                o.onSeekCompleted();
            }
        });
        for (LivePlayerObserver o : new ArrayList<>(liveObservers)) {
            o.onPreparing();
        }
        for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
            o.onPreparing();
        }
        setState(PlayerState.PREPARING, 0);
        player.setDataSource(url);
        player.prepareAsync();
    }

    @Override
    public void pause() {
        // Only a playing source pauses. During preparation this does nothing, and playback still
        // begins once prepared.
        if (state == PlayerState.PLAYING) {
            player.pause();
            setState(PlayerState.PAUSED, 0);
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        // No STOPPED event is sent when nothing was started or playback already stopped, as after
        // completion.
        if (state != PlayerState.IDLE && state != PlayerState.STOPPED) {
            setState(PlayerState.STOPPED, 0);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public void setupRenderView(AdvanceTextureView view, VideoScaleMode mode) {
        // The old view stops feeding this player, so its later surfaces cannot reach the current
        // native player.
        if (renderView != null && renderView != view) {
            renderView.setSurfaceCallback(null);
        }
        renderView = view;
        // A null view takes the surface away from the current native player, and a later start
        // sets no surface either.
        if (view == null) {
            if (player != null) {
                player.setSurface(null);
            }
            return;
        }
        // The view delivers its current surface at once if it has one, then each new surface, or
        // null when its texture is destroyed.
        view.setSurfaceCallback(surface -> {
            if (player != null) {
                player.setSurface(surface);
            }
        });
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setMute(mute);
        }
    }

    @Override
    public void setVideoScaleMode(VideoScaleMode mode) {
        // the view draws the surface as it is laid out: no scale mode to keep
    }

    @Override
    public void registerPlayerObserver(LivePlayerObserver observer, boolean register) {
        if (register) {
            // Registering the same observer again is ignored.
            if (!liveObservers.contains(observer)) {
                liveObservers.add(observer);
                if (state == PlayerState.PLAYING && renderView != null) {
                    observer.onFirstVideoRendered();
                }
            }
        } else {
            liveObservers.remove(observer);
        }
    }

    @Override
    public void registerPlayerObserver(VodPlayerObserver observer, boolean register) {
        if (register) {
            if (!vodObservers.contains(observer)) {
                vodObservers.add(observer);
                if (state == PlayerState.PLAYING && renderView != null) {
                    observer.onFirstVideoRendered();
                }
            }
        } else {
            vodObservers.remove(observer);
        }
    }

    /**
     * Notifications iterate over copies, so an observer may register or unregister inside a
     * callback. Live observers are told before VOD observers.
     */
    private void setState(PlayerState newState, int cause) {
        state = newState;
        StateInfo info = new StateInfo(newState, cause);
        for (LivePlayerObserver o : new ArrayList<>(liveObservers)) {
            o.onStateChanged(info);
        }
        for (VodPlayerObserver o : new ArrayList<>(vodObservers)) {
            o.onStateChanged(info);
        }
    }
}
