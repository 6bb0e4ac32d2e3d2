/*
 * Drives the live and on-demand players end to end under Robolectric and records every observer
 * callback as a string in the shared events list. After each step the test compares that sequence
 * with the expected one. Each test first initializes PlayerManager, then builds a player,
 * registers an observer and starts it. It then idles the main looper so that callbacks posted
 * there arrive before the assertions. The state helper turns each StateInfo into its state name
 * and appends the cause code only when that code is nonzero, so the expected lists mix lowercase
 * callback names with uppercase state names.
 */
package com.netease.yunxin.app.wisdom.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;
import com.netease.yunxin.app.wisdom.player.sdk.LivePlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.PlayerManager;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayer;
import com.netease.yunxin.app.wisdom.player.sdk.VodPlayerObserver;
import com.netease.yunxin.app.wisdom.player.sdk.model.MediaInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.SDKOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.StateInfo;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoBufferStrategy;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoOptions;
import com.netease.yunxin.app.wisdom.player.sdk.model.VideoScaleMode;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live player kit, driven as NELivingActivity and Camera2RecordFinishActivity drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerKitTest {
    /**
     * The Robolectric application context, passed to PlayerManager, to both player builders and to
     * the texture view.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Ordered log of observer callbacks, filled by both observers and by the state helper. JUnit
     * builds a fresh test instance per method, so each test starts with this list empty.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void livePlayerPreparesPlaysPausesAndStops() {
        // A one-element array lets the lambda write to it. It starts true, so the assertFalse
        // below proves that the decode-support listener really ran during init and reported false.
        boolean[] hardwareDecode = {true};
        SDKOptions config = new SDKOptions();
        config.supportDecodeListener = isSupport -> hardwareDecode[0] = isSupport;
        config.privateConfig = new NEPlayerConfig();
        PlayerManager.init(context, config);
        assertFalse(hardwareDecode[0]);
        SDKInfo sdkInfo = PlayerManager.getSDKInfo(context);
        assertNotNull(sdkInfo.version);

        VideoOptions options = new VideoOptions();
        options.isPlayLongTimeBackground = false;
        options.bufferStrategy = VideoBufferStrategy.LOW_LATENCY;
        AdvanceLivePlayer player = (AdvanceLivePlayer) PlayerManager.buildLivePlayer(context, "rtmp://127.0.0.1/live/1", options);
        AdvanceTextureView textureView = new AdvanceTextureView(context);
        player.setupRenderView(textureView, VideoScaleMode.FIT);
        LivePlayerObserver observer = liveObserver();
        player.registerPlayerObserver(observer, true);
        player.start();
        // Before the looper runs, only the preparing callback and the PREPARING state are in the
        // log; the prepared and playing events are delivered through the main looper.
        assertEquals(List.of("preparing", "PREPARING"), events);
        // idle runs everything already queued on the main looper, which delivers the prepared
        // callback with the URL, then PREPARED, then PLAYING.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("preparing", "PREPARING", "prepared rtmp://127.0.0.1/live/1", "PREPARED", "PLAYING"), events);
        assertTrue(player.isPlaying());

        player.pause();
        assertFalse(player.isPlaying());
        player.stop();
        assertEquals("STOPPED", events.get(events.size() - 1));
        // false unregisters the observer, so no later step can add to events.
        player.registerPlayerObserver(observer, false);
        player.setupRenderView(null, VideoScaleMode.NONE);
        textureView.releaseSurface();
        // A player that was stopped must play again after a plain start, even with no render view
        // and no observer.
        player.start();
        shadowOf(Looper.getMainLooper()).idle();
        // The log keeps the seven entries recorded before unregistering; this second start and
        // idle add nothing.
        assertEquals(7, events.size());
        assertTrue(player.isPlaying());
    }

    @Test
    public void vodPlayerReportsAnUnusableSourceAndSeeks() {
        PlayerManager.init(context, new SDKOptions());
        // An empty URL is the unusable source. The error shows up only after idling, once as
        // onError and once as an ERROR state that carries the same code.
        VodPlayer broken = PlayerManager.buildVodPlayer(context, "", new VideoOptions());
        broken.registerPlayerObserver(vodObserver(), true);
        broken.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Here state() appends the cause code because it is nonzero.
        assertEquals(List.of("preparing", "PREPARING", "error -10001", "ERROR -10001"), events);
        assertFalse(broken.isPlaying());

        // Cleared so that the assertions on the second player see only its own events.
        events.clear();
        VodPlayer vod = PlayerManager.buildVodPlayer(context, "http://127.0.0.1/v.mp4", new VideoOptions());
        vod.registerPlayerObserver(vodObserver(), true);
        vod.start();
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows this seek, yet "seeked" must already be the last event and the position
        // must be at least the requested one.
        vod.seekTo(5000);
        assertEquals("seeked", events.get(events.size() - 1));
        assertTrue(vod.getCurrentPosition() >= 5000);
    }

    /**
     * Formats a state change: with a cause code of 0 it writes just the name, such as "PLAYING";
     * with -10001 it writes "ERROR -10001".
     */
    private void state(StateInfo info) {
        events.add(info.getCauseCode() == 0 ? info.getState().name() : info.getState().name() + " " + info.getCauseCode());
    }

    /**
     * Logs only preparing, prepared with the media URL, errors and state changes. Every other
     * callback is ignored, so buffering or render events cannot change the expected sequences.
     */
    private LivePlayerObserver liveObserver() {
        return new LivePlayerObserver() {
            @Override public void onPreparing() { events.add("preparing"); }
            @Override public void onPrepared(MediaInfo mediaInfo) { events.add("prepared " + mediaInfo.url); }
            @Override public void onError(int code, int extra) { events.add("error " + code); }
            @Override public void onVideoDecoderOpen(int value) { }
            @Override public void onFirstVideoRendered() { }
            @Override public void onFirstAudioRendered() { }
            @Override public void onBuffering(int percent) { }
            @Override public void onBufferingStart() { }
            @Override public void onBufferingEnd() { }
            @Override public void onStateChanged(StateInfo stateInfo) { state(stateInfo); }
            @Override public void onHttpResponseInfo(int code, String header) { }
        };
    }

    /**
     * Logs the same events as liveObserver and also "seeked" when a seek completes, which the seek
     * test expects as the last entry.
     */
    private VodPlayerObserver vodObserver() {
        return new VodPlayerObserver() {
            @Override public void onPreparing() { events.add("preparing"); }
            @Override public void onPrepared(MediaInfo mediaInfo) { events.add("prepared " + mediaInfo.url); }
            @Override public void onError(int code, int extra) { events.add("error " + code); }
            @Override public void onFirstVideoRendered() { }
            @Override public void onFirstAudioRendered() { }
            @Override public void onBufferingStart() { }
            @Override public void onBufferingEnd() { }
            @Override public void onBuffering(int percent) { }
            @Override public void onVideoDecoderOpen(int value) { }
            @Override public void onStateChanged(StateInfo stateInfo) { state(stateInfo); }
            @Override public void onHttpResponseInfo(int code, String header) { }
            @Override public void onCurrentPlayProgress(long position, long duration, float percent, long cached) { }
            @Override public void onSeekCompleted() { events.add("seeked"); }
            @Override public void onCompletion() { }
            @Override public void onAudioVideoUnsync() { }
            @Override public void onNetStateBad() { }
            @Override public void onDecryption(int ret) { }
        };
    }
}
