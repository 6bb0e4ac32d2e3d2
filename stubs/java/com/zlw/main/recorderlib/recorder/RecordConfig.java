// Stand-in for the zlw recorderlib audio recorder (not served): the recording settings. The app
// only names the output formats; the recording itself is the app's AudioRecordManager.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {

    public enum RecordFormat {
        MP3,
        PCM
    }
}
