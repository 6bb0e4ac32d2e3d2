/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a worker thread and, when initClient
 * opened a connection, streams each chunk over one shared OkHttp websocket. Outcomes go to the
 * Handler through send, using the message codes described in the class comment. The expected order
 * is initClient, waiting for message 0, then startRecord and stopRecord; with initHandler only,
 * audio goes to a file alone. The volatile flags recording and paused and the websocket field are
 * shared between the caller, the record thread and the websocket callbacks, and the file writes
 * and closing are synchronized on the instance.
 */
package com.bravero.im.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Base64;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 录音管理：麦克风录音（AudioRecord，16 kHz 单声道 16 位 PCM），边录边经 websocket 送语音识别服务（设置 ASR），
 * 结果经 Handler 交回调用方。
 * <p>
 * 消息：0 识别连接已建立（调用方随即 startRecord）；1 识别结果（obj 为服务端发来的文本）；
 * 2 会话结束，arg1 为 2 时正常结束（obj 为最后一条结果），否则 obj 为错误信息；
 * 3 录音文件（upload 时为文件内容的 Base64，否则为文件路径）；-1 录音中读取出错；9999 麦克风不可用。
 * <p>
 * 协议：音频以二进制帧发送，停止录音时发文本帧 {"end":true}，服务端发完结果后以 1000 关闭连接。
 * 录音文件：PCM 格式存裸 PCM（.pcm）；其他格式（MP3 无系统编码器）存为 WAV（.wav）。
 */
public class AudioRecordManager {

    public static final int SAMPLE_RATE = 16000;

    /**
     * A read timeout of 0 disables it, so the socket may sit idle while the service works on
     * results; the client is shared by all instances.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(0, TimeUnit.MILLISECONDS).build();

    private final String mId;
    private final String url;
    private final boolean openPcm;
    private final RecordConfig.RecordFormat format;
    private Handler handler;
    /**
     * Read by the record thread on each chunk and cleared by the callbacks or stopWebSocket, so
     * readers copy it to a local first.
     */
    private volatile WebSocket webSocket;
    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * Clearing this flag is how every stop path ends the record loop.
     */
    private volatile boolean recording;
    private volatile boolean paused;
    /**
     * Kept so a normal close can hand back the last recognised text.
     */
    private volatile String lastResult = "";
    private File recordFile;
    private RandomAccessFile recordOut;

    public AudioRecordManager(String mId, String url) {
        // No file is kept when connected to the service; with initHandler only, startRecord still
        // writes a WAV file because no websocket exists.
        this(mId, url, false, RecordConfig.RecordFormat.MP3);
    }

    /**
     * @param openPcm 是否把录音存成文件（停止时经消息 3 交回）
     * @param format  文件格式
     */
    public AudioRecordManager(String mId, String url, boolean openPcm, RecordConfig.RecordFormat format) {
        this.mId = mId;
        this.url = url;
        this.openPcm = openPcm;
        this.format = format;
    }

    /**
     * 仅录音，不连识别服务。
     */
    public void initHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * 连接识别服务，连上后发消息 0。
     */
    public void initClient(Handler handler) {
        this.handler = handler;
        // The id is sent as the "mId" request header.
        Request request = new Request.Builder().url(url).header("mId", mId).build();
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                send(0, 0, null);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                lastResult = text;
                send(1, 0, text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with code 1000, then clears the session so the record
                // loop ends too.
                ws.close(1000, null);
                endSession(ws);
                // Code 1000 reports arg1 2 with the last result; any other code reports arg1 1
                // with the close reason.
                send(2, code == 1000 ? 2 : 1, code == 1000 ? lastResult : reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                endSession(ws);
                // String.valueOf turns a null exception message into "null" rather than passing
                // null.
                send(2, 1, String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * 打开麦克风开始录音；麦克风不可用时发消息 9999。
     */
    public synchronized void startRecord() {
        // A second call while recording would otherwise start another reader on the same state.
        if (recording) {
            return;
        }
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // At least 3200 bytes, i.e. 16000 / 10 samples of 2 bytes each, or 100 ms of audio per
        // read.
        int size = Math.max(minSize, SAMPLE_RATE / 10 * 2);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            Logger.e("startRecord " + e);
        }
        // Construction may fail quietly with an uninitialised recorder or not start recording, so
        // both states are checked before going on.
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED
                || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            releaseRecorder();
            send(9999, 0, null);
            return;
        }
        // A file is kept when asked for, or always when there is no connection so the audio is not
        // lost.
        if (openPcm || webSocket == null) {
            try {
                boolean pcm = format == RecordConfig.RecordFormat.PCM;
                recordFile = File.createTempFile("record_", pcm ? ".pcm" : ".wav");
                recordOut = new RandomAccessFile(recordFile, "rw");
                recordOut.setLength(0);
                if (!pcm) {
                    // WAV files start with 44 zero bytes that closeFile later overwrites with the
                    // real header.
                    recordOut.write(new byte[44]);
                }
            } catch (IOException e) {
                Logger.e("record file " + e);
                recordFile = null;
            }
        }
        // Set before the thread starts so its loop does not exit at once.
        recording = true;
        paused = false;
        final byte[] buffer = new byte[size];
        final AudioRecord recorder = audioRecord;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    int read = recorder.read(buffer, 0, buffer.length);
                    // A negative read is an AudioRecord error code; it ends the loop and is
                    // reported as message -1.
                    if (read < 0) {
                        recording = false;
                        send(-1, 0, "录音出错：" + read);
                        break;
                    }
                    // Audio read while paused is dropped, neither written nor sent.
                    if (read == 0 || paused) {
                        continue;
                    }
                    writeFile(buffer, read);
                    WebSocket ws = webSocket;
                    if (ws != null) {
                        ws.send(ByteString.of(buffer, 0, read));
                    }
                }
                // 识别服务先结束时也放开麦克风
                recorder.release();
                // Clears the field only if it still holds this recorder, so a recorder opened by a
                // later startRecord stays.
                synchronized (AudioRecordManager.this) {
                    if (audioRecord == recorder) {
                        audioRecord = null;
                    }
                }
            }
        }, "AudioRecordManager");
        recordThread.start();
    }

    /**
     * 暂停/继续：暂停期间读到的声音丢弃。
     */
    public void pauseAndResume() {
        // A plain toggle of the volatile flag, checked by the record thread on each chunk.
        paused = !paused;
    }

    /**
     * 停止录音，告诉识别服务说完了（它随后送最后结果并关闭连接）。
     */
    public void stopRecord() {
        stopRecord(false, false);
    }

    /**
     * @param isCancel 取消：丢弃录音文件并断开识别连接，不交结果
     * @param upload   录音文件以 Base64 内容交回（否则交路径）
     */
    public void stopRecord(boolean isCancel, boolean upload) {
        // The microphone stops before the file is touched, so no chunk is written after closing.
        stopMic();
        if (isCancel) {
            // The file is closed before deleting so its handle is released.
            closeFile();
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            stopWebSocket();
            return;
        }
        WebSocket ws = webSocket;
        if (ws != null) {
            // Asks the service for its final result; it then closes, which ends in message 2.
            ws.send("{\"end\":true}");
        }
        // The file is handed over only when it closed cleanly.
        if (recordFile != null && closeFile()) {
            File file = recordFile;
            recordFile = null;
            // With a path the file stays on disk for the caller; with upload it is deleted once
            // read.
            if (!upload) {
                send(3, 0, file.getAbsolutePath());
                return;
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                // NO_WRAP puts the whole Base64 text on one line.
                send(3, 0, Base64.encodeToString(data, Base64.NO_WRAP));
            } catch (IOException e) {
                Logger.e("read record file " + e);
            } finally {
                file.delete();
            }
        }
    }

    /**
     * 断开识别连接。
     */
    public void stopWebSocket() {
        WebSocket ws = webSocket;
        // The field is cleared before closing, so the record thread stops sending at once.
        webSocket = null;
        if (ws != null) {
            ws.close(1000, null);
        }
    }

    /**
     * @return 没有识别连接需要断开时为 true（仅录音，或连接已结束）
     */
    public boolean getNoRecord() {
        return webSocket == null;
    }

    /**
     * Only clears the field if it still holds the ending socket, so a newer connection is kept.
     */
    private void endSession(WebSocket ws) {
        if (webSocket == ws) {
            webSocket = null;
        }
        recording = false;
    }

    private void stopMic() {
        recording = false;
        Thread thread = recordThread;
        recordThread = null;
        // Waits up to 1 s for the loop to end, but never waits on the thread it is running on.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag rather than dropping it.
                Thread.currentThread().interrupt();
            }
        }
        releaseRecorder();
    }

    private synchronized void releaseRecorder() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
                // 未开始录音
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Synchronized with closeFile, so a chunk is never written while the header is rewritten;
     * after closing it writes nothing.
     */
    private synchronized void writeFile(byte[] data, int length) {
        if (recordOut == null) {
            return;
        }
        try {
            recordOut.write(data, 0, length);
        } catch (IOException e) {
            Logger.e("write record file " + e);
        }
    }

    /**
     * 关闭录音文件，WAV 时补上文件头。
     */
    private synchronized boolean closeFile() {
        if (recordOut == null) {
            return false;
        }
        try {
            if (format != RecordConfig.RecordFormat.PCM) {
                // E.g. one second of audio gives 32044 bytes, so the data size is 32000.
                int dataSize = (int) recordOut.length() - 44;
                recordOut.seek(0);
                recordOut.write(wavHeader(dataSize));
            }
            recordOut.close();
            return true;
        } catch (IOException e) {
            Logger.e("close record file " + e);
            return false;
        } finally {
            // Cleared even when closing fails, so later writes and closes are ignored.
            recordOut = null;
        }
    }

    private static byte[] wavHeader(int dataSize) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Little-endian RIFF header; the RIFF size is 36 plus the data, i.e. the file length minus
        // 8.
        b.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        // Format chunk: size 16, PCM type 1, 1 channel, 16000 Hz, 32000 bytes/s, block align 2, 16
        // bits.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(dataSize);
        return b.array();
    }

    /**
     * Drops the message when no Handler is set; arg2 is always 0.
     */
    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, arg1, 0, obj).sendToTarget();
        }
    }
}
