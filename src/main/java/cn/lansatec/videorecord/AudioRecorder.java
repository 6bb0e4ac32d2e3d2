/*
 * Runs as its own thread: it opens the microphone, reads chunks and passes each to
 * FFmpegBridge.encodeFrame2AAC, and stops when the recorder reports it is no longer recording. The
 * recorder must already report recording when the thread starts, or the loop exits at once.
 */
package cn.lansatec.videorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.lansatec.videorecord.jniinterface.FFmpegBridge;

/**
 * Records 16 kHz mono PCM from the microphone while the recorder records and hands it to the
 * encoder.
 */
public class AudioRecorder extends Thread {
    public static final int SAMPLE_RATE = 16000;

    public final IMediaRecorder mediaRecorder;

    public AudioRecorder(IMediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    @Override
    public void run() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            record.startRecording();
            byte[] buffer = new byte[2048];
            while (mediaRecorder.isRecording()) {
                int n = record.read(buffer, 0, buffer.length);
                if (n > 0) {
                    // A short read is cut to n bytes so no stale tail is encoded; 2048 bytes of
                    // 16-bit mono at 16 kHz is 1024 samples, or 64 ms.
                    FFmpegBridge.encodeFrame2AAC(n == buffer.length ? buffer : java.util.Arrays.copyOf(buffer, n));
                }
            }
        } catch (Exception ignored) {
        } finally {
            // The finally block releases the microphone even after an exception.
            if (record != null) {
                record.release();
            }
        }
    }
}
