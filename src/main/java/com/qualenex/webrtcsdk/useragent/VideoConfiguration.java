package com.qualenex.webrtcsdk.useragent;

/**
 * Video layout and capture settings. Positions and sizes are percent of the video area (PercentFrameLayout): the
 * remote video fills it, the local preview fills it while connecting and sits in the lower right corner once
 * connected.
 */
public class VideoConfiguration {
    public int REMOTE_X = 0;
    public int REMOTE_Y = 0;
    public int REMOTE_WIDTH = 100;
    public int REMOTE_HEIGHT = 100;

    public int LOCAL_X_CONNECTING = 0;
    public int LOCAL_Y_CONNECTING = 0;
    public int LOCAL_WIDTH_CONNECTING = 100;
    public int LOCAL_HEIGHT_CONNECTING = 100;

    public int LOCAL_X_CONNECTED = 72;
    public int LOCAL_Y_CONNECTED = 72;
    public int LOCAL_WIDTH_CONNECTED = 25;
    public int LOCAL_HEIGHT_CONNECTED = 25;

    public int cameraWidth = 640;
    public int cameraHeight = 480;
    public int cameraFrameRate = 30;
}
