package cn.lansatec.libproject;

/**
 * Start page in landscape (the manifest fixes the orientation).
 */
public class LiveStartActivityLandscape extends LiveStartActivity {
}
