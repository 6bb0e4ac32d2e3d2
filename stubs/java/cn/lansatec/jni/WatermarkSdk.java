package cn.lansatec.jni;

/**
 * Stand-in for the native watermark library (not served): nothing to release.
 */
public class WatermarkSdk {
    public void cwUninit() {
    }
}
