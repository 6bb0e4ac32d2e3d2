package cn.lansatec.sdk.entity.live;

/**
 * One camera frame as it is pushed to the engine: the pixels with their size, mirror, format and
 * angle, the frame budget, the action being detected, the mode, and the RGB of the colour shown
 * on screen while it was taken. The engine hands it back with the face it found.
 */
public class FaceDetectFrame {
    public byte[] frameData;
    public int dataLength;
    public int width;
    public int height;
    public int mirror;
    public int format;
    public int angle;
    public int frameSize;
    public int action;
    public int mode;
    public int red;
    public int green;
    public int blue;
    public FaceRect faceRect;

    public FaceDetectFrame(byte[] frameData, int dataLength, int width, int height, int mirror, int format, int angle,
                           int frameSize, int action, int mode, int red, int green, int blue) {
        this.frameData = frameData;
        this.dataLength = dataLength;
        this.width = width;
        this.height = height;
        this.mirror = mirror;
        this.format = format;
        this.angle = angle;
        this.frameSize = frameSize;
        this.action = action;
        this.mode = mode;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public byte[] getFrameData() {
        return frameData;
    }

    public void setFaceRect(FaceRect faceRect) {
        this.faceRect = faceRect;
    }
}
