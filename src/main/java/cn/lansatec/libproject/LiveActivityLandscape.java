package cn.lansatec.libproject;

/**
 * Detection page in landscape (the manifest fixes the orientation).
 */
public class LiveActivityLandscape extends LiveActivity {
}
