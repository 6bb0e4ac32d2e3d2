package cn.lansatec.videorecord.jniinterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native FFmpeg recording bridge (not served). It keeps the listeners and the
 * encoder state; no video is encoded.
 */
public class FFmpegBridge {

    public interface FFmpegStateListener {
    }

    public static final List<FFmpegStateListener> listeners = new ArrayList<>();
    public static volatile boolean prepared;

    public static synchronized void registFFmpegStateListener(FFmpegStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unRegistFFmpegStateListener(FFmpegStateListener listener) {
        listeners.remove(listener);
    }

    public static int prepareJXFFmpegEncoder(String outputDir, String baseName, int rotate, int width, int height,
                                             int outWidth, int outHeight, int frameRate, int bitrate, boolean withAudio) {
        prepared = true;
        return 0;
    }

    public static int encodeFrame2H264(byte[] data) {
        return prepared ? 0 : -1;
    }

    public static int encodeFrame2AAC(byte[] data) {
        return prepared ? 0 : -1;
    }

    public static int recordEnd() {
        prepared = false;
        return 0;
    }

    public static void nativeRelease() {
        prepared = false;
    }
}
