/*
 * Carries one video path string through a getter and setter.
 */
package com.bravero.im.bean;

public class RecordEvent {
    public String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
