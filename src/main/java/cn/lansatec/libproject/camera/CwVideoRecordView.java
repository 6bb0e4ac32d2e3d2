/*
 * Adds H.264 recording through FFmpegBridge to a GL camera view. prepareRecord creates a
 * timestamped directory under the app's files directory and a MediaObject, and registers this view
 * as the FFmpeg state listener. startEncoding prepares the native encoder and sets recording,
 * after which each preview frame goes to the encoder; an AudioRecorder thread runs when audio is
 * requested. stopRecording clears recording and ends the stream. getBytesVideo waits for
 * recordFinished and reads video.mp4 from the directory. The flags are volatile because preview,
 * audio and caller threads all read them.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.lansatec.util.FileUtil;
import cn.lansatec.util.TimeUtil;
import cn.lansatec.videorecord.AudioRecorder;
import cn.lansatec.videorecord.IMediaRecorder;
import cn.lansatec.videorecord.jniinterface.FFmpegBridge;
import cn.lansatec.videorecord.model.MediaObject;
import cn.lansatec.videorecord.util.SystemUtil;

import java.io.File;
import java.util.Iterator;

/**
 * @description 录制view
 */
public class CwVideoRecordView extends CwGLSurfaceCamera implements IMediaRecorder, FFmpegBridge.FFmpegStateListener {
    static {
        String logFileName = File.separator + "video_record.txt";
    }

    public volatile boolean withAudio = true;//是否录制音频
    public volatile boolean recording;
    public volatile boolean recordFinished;
    /**
     * Lowered to 5 by startEncoding below API level 21.
     */
    public int frameRate = 25;
    public MediaObject mediaObject;
    /**
     * Timestamped session directory; resetRecord deletes its parent, the whole record directory.
     */
    public String recordDir;
    public AudioRecorder audioRecorder;

    public CwVideoRecordView(Context context) {
        super(context);
    }

    public CwVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The path is built from the files directory, so it is never empty. If the directory cannot be
     * created it returns before creating a MediaObject, and startEncoding then returns null.
     */
    public void prepareRecord(boolean audio) {
        String path = this.getContext().getFilesDir().getAbsolutePath() + File.separator + "record" + File.separator;
        File dir = null;
        if (!TextUtils.isEmpty(path)) {
            path = path + File.separator + TimeUtil.getCurrentTimestamp();
            dir = new File(path);
            if(!dir.exists() && !dir.mkdirs()){
                return;
            }
        }

        withAudio = audio;
        mediaObject = new MediaObject("video", path, 300000);
        recordDir = path;
        FFmpegBridge.registFFmpegStateListener(this);
    }

    /**
     * Polls at most 400 times, 25 ms apart, so it blocks the calling thread for up to about 10
     * seconds. It reads the file even if recordFinished never became true.
     */
    public byte[] getBytesVideo() {
        if(recording){
            stopRecording();
        }
        for (int i = 0; i < 400; i++) {
            if (recordFinished) {
                break;
            }
            try {
                Thread.sleep( 25);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return FileUtil.readFileBytes(recordDir + File.separator + "video.mp4");
    }



    @Override
    public int getPireviewFormat() {
        return ImageFormat.YV12;
    }

    /**
     * The parent is called first so the preview pipeline still gets every frame; frames are
     * encoded only while recording.
     */
    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        super.onPreviewFrame(bytes, camera);
        if(recording){
            FFmpegBridge.encodeFrame2H264(bytes);
        }
    }

    /**
     * Requires prepareRecord to have run, since recordDir must be non-null. It removes every
     * session under the record directory, not just the current one.
     */
    public void resetRecord() {
        FileUtil.deleteRecursively(new File(recordDir).getParentFile());
        mediaObject = null;
        recording = false;
        recordFinished = false;
    }

    public boolean hasMediaObject() {
        return mediaObject != null;
    }

    public boolean isRecordFinished() {
        return this.recordFinished;
    }

    /**
     * Only flips the flag; the encoder and audio thread are not touched.
     */
    public void setVideoRecordStatus(boolean enabled) {
        this.recording = enabled;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void releaseEncoder() {
        FFmpegBridge.unRegistFFmpegStateListener(this);
        FFmpegBridge.nativeRelease();
    }

    /**
     * Returns null when already recording, or when there is no media object or no size. Existing
     * parts are removed before the encoder is prepared, and recording is set true before the audio
     * thread starts, which reads only while recording is true.
     */
    public MediaObject.MediaPart startEncoding() {
        if(this.recording){
            return null;
        }
        if(this.mediaObject==null||size==null){
            return null;
        }if (this.mediaObject.getMedaParts() != null) {
            Iterator iterator = (this.mediaObject.getMedaParts()).iterator();

            while(iterator.hasNext()) {
                MediaObject.MediaPart part = (MediaObject.MediaPart)iterator.next();
                if (part != null) {
                    new File(part.mediaPath);
                    this.mediaObject.removePart(part, true);
                }
            }
        }
        String model = SystemUtil.getSystemModel();
        int screenOrientation = getFacing();
        boolean isRotate = "TAH-AN00m".equals(model);
        int rotate = 0;
        // Facing 0 gives rotate 0 and any other facing gives 3; one listed model string gives 1 in
        // both cases.
        if (screenOrientation == 0) {
            if (!isRotate) {
                rotate = 0;
            } else {
                rotate = 1;
            }
        } else if (!isRotate) {
            rotate = 3;
        } else {
            rotate = 1;
        }

        if (Build.VERSION.SDK_INT < 21) {
            this.frameRate = 5;
        }
        if(mediaObject==null){return null;}
        // Source and output dimensions are both the inherited size, so frames are encoded at
        // preview size.
        FFmpegBridge.prepareJXFFmpegEncoder(
                mediaObject.getOutputDirectory(), mediaObject.getBaseName(), rotate, size.getWidth(), size.getHeight(),
                size.getWidth(), size.getHeight(), frameRate, mediaObject.getVideoBitrate(), withAudio);
        MediaObject.MediaPart part = mediaObject.buildMediaPart(getFacing(),".ts");
        recording = true;
        if (withAudio && part != null) {
            // A new audio thread is started only when none is alive; the thread reads while
            // recording is true.
            if(audioRecorder == null || !audioRecorder.isAlive()){
                audioRecorder = new AudioRecorder(this);
                audioRecorder.start();
            }
        }
        return part;
    }

    /**
     * The flag is cleared before recordEnd so onPreviewFrame stops feeding frames to the encoder
     * first.
     */
    public void stopRecording() {
        if(!recording){
            return;
        }
        setVideoRecordStatus(false);
        FFmpegBridge.recordEnd();

    }

}
