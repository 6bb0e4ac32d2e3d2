package cn.lansatec.videorecord;

/**
 * A recorder the audio thread follows: it records while isRecording is true.
 */
public interface IMediaRecorder {
    boolean isRecording();
}
