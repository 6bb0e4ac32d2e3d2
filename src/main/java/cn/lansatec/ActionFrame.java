package cn.lansatec;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

/**
 * A frame captured at the end of an action, handed to the engine's screen check.
 */
public class ActionFrame {
    public CwImageFormat format;
    public CwImageMirror mirror;
    public CwImageAngle angle;
    public int width;
    public int height;
    public byte[] data;
    public int length;
    public int stride;
    public int action;
    public long timestamp;

    public ActionFrame() {
    }
}
