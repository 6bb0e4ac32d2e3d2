package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Surface;

import com.netease.neliveplayer.sdk.model.NEDynamicLoadingConfig;
import com.netease.neliveplayer.sdk.model.NESDKConfig;
import com.netease.neliveplayer.sdk.model.NESDKInfo;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the NetEase live/VOD player. There is no decoder on this host: the player accepts
 * an http(s)/rtmp/file source or a local path, reports it prepared (no video size; a local file's duration from its
 * metadata, a stream's unknown), and keeps the play state and a playback clock, which completes at a known duration;
 * an unusable source reports an error instead. No sound is played, so mute has nothing to silence.
 */
public class NELivePlayer {
    public static final int ERROR_SOURCE = -10001;

    public interface OnDynamicLoadingListener {
        void onDynamicLoading(NEDynamicLoadingConfig.ArchitectureType type, boolean isCompleted);
    }

    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean isSupport);
    }

    public interface OnDataUploadListener {
        boolean onDataUpload(String url, String body);

        boolean onDocumentUpload(String url, Map<String, String> params, Map<String, String> filepaths);
    }

    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    private boolean prepared;
    private boolean playing;
    private long positionMs;
    private long startedAt;
    private long durationMs;
    private boolean mute;
    private Surface surface;
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private final Runnable completion = () -> {
        positionMs = durationMs;
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    };

    public static void init(Context context, NESDKConfig config) {
        if (config != null && config.supportDecodeListener != null) {
            // No hardware decoder here.
            config.supportDecodeListener.onSupportDecode(false);
        }
    }

    public static NESDKInfo getSDKInfo(Context context) {
        NESDKInfo info = new NESDKInfo();
        // A fixed label stands in for the SDK's release version.
        info.version = "stand-in";
        info.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return info;
    }

    public static NELivePlayer create() {
        return new NELivePlayer();
    }

    public boolean setDataSource(String path) {
        source = path;
        return path != null && !path.isEmpty();
    }

    /**
     * The surface is only held and nothing is drawn on it, whereas the real player renders decoded
     * video into it.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void prepareAsync() {
        handler.post(() -> {
            String scheme = source == null ? null : Uri.parse(source).getScheme();
            // Only the scheme or a leading slash is checked, so a missing file or unreachable
            // stream still prepares, while content URIs and relative paths fail.
            boolean usable = scheme != null ? (scheme.startsWith("http") || scheme.equals("rtmp")
                    || scheme.equals("file")) : source != null && source.startsWith("/");
            if (!usable) {
                if (onErrorListener != null) {
                    onErrorListener.onError(this, ERROR_SOURCE, 0);
                }
                return;
            }
            prepared = true;
            // A stream's duration stays 0, so its clock runs without end and onCompletion never
            // fires, where the real player completes an on-demand file at its end.
            durationMs = readDuration(scheme == null ? source : Uri.parse(source).getPath(), scheme);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    public void start() {
        if (prepared && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        pause();
        prepared = false;
        positionMs = 0;
    }

    public void release() {
        stop();
        surface = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    /** A local file's duration from its metadata; 0 where it is unknown. */
    public long getDuration() {
        return durationMs;
    }

    /** The clock moves at once, so the seek is complete when this returns. */
    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && durationMs > 0) {
            handler.postDelayed(completion, Math.max(0, durationMs - positionMs));
        }
    }

    /** The duration that a local file's metadata gives, or 0 for a stream or a file without it. */
    private static long readDuration(String path, String scheme) {
        if (scheme != null && !scheme.equals("file")) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
