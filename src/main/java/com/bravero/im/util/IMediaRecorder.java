/*
 * Records microphone audio to one file through a single MediaRecorder. start() resets the default
 * file, then builds and configures the recorder only if none exists, and prepares and starts it.
 * stop() stops and releases it, so each recording needs a start, stop pair, and the field is null
 * again afterwards.
 */
package com.bravero.im.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class IMediaRecorder
{
    /**
     * Null whenever no recording is set up; start and stop both depend on this.
     */
    public MediaRecorder recorder;

    public final String TAG = IMediaRecorder.class.getName();

    public String path;

    public IMediaRecorder()
    {
        // Default target; it is the only file clearFile deletes and recreates.
        path = Environment.getExternalStorageDirectory().getAbsolutePath();
        path += "/myRecord/code.wav";
    }

    public IMediaRecorder(String path)
    {
        // A custom path is recorded to, but clearFile still resets the default myRecord/code.wav.
        this.path = path;
    }

    // 开始录音
    public boolean start()
    {
        // 开始录音
        /* ①Initial：实例化MediaRecorder对象 */
        clearFile();
        if (recorder == null)
        {
            // The setters run in the order MediaRecorder requires: source, then format, then
            // encoder settings, then output file. The output is an MPEG-4 container with AMR-WB
            // audio, whatever extension the path has.
            recorder = new MediaRecorder();
            /* ②setAudioSource/setVedioSource */
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
            /* ②设置输出格式 */
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            /* ②设置音频编码方式 */
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            recorder.setAudioEncodingBitRate(16);// 设置编码比特率
            recorder.setAudioSamplingRate(44100);// 设置所录制的声音的采样率,单位HZ
            recorder.setOutputFile(path);
        }
        try
        {
            /* ③准备 */
            recorder.prepare();
            /* ④开始 */
            recorder.start();
        }
        catch (IOException e)
        {
            // Only IOException is caught; an exception from recorder.start() reaches the caller.
            Log.e(TAG, "录音失败 prepare() failed");
            recorder.release();
            recorder = null;
        }
        // Returns false on every path. A prepare failure is logged and the recorder released, so
        // the next start builds a new one.
        return false;
    }

    // 停止录音
    public boolean stop()
    {
        if (recorder != null)
        {
            // MediaRecorder.stop throws IllegalStateException when the recorder is not recording;
            // the handler swaps in a fresh reset recorder so the release below still has a valid
            // object.
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                recorder.release();
                recorder = new MediaRecorder();
                recorder.reset();
            }
            /* ⑤结束 */
            recorder.release();
            recorder = null;
        }
        // Returns false whether or not a recorder was stopped.
        return false;
    }

    // 清除文件
    private void clearFile()
    {

        // Makes sure myRecord exists, with an empty code.wav in it, deleting any old file first;
        // mkdir creates one level only, and IOException is printed and ignored.
        String FilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/myRecord";
        File file = new File(FilePath + "/code.wav");
        File file_path = new File(FilePath);
        try
        {
            if (!file_path.exists())
            {
                file_path.mkdir();
                file.createNewFile();
            }
            else
            {
                if (file.exists())
                {
                    file.delete();
                    file.createNewFile();
                }
                else
                {
                    file.createNewFile();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
