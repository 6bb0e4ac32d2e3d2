package com.melvotra.android;

/**
 * Build-time switches of the SDK, all off in this build.
 */
public final class AppSettings {
    /** Adds battery level, app id and screen dpi to every record. */
    public static boolean enabled = false;
    /** Replay upload URLs leave out the session id. */
    public static boolean omitSessionId = false;
    /** Replay files go through VideoUploader.uploadToUrl. */
    public static boolean useAlternateUpload = false;
    /** The SDK switch, OS limit, video flag and upload policy ignore the remote config. */
    public static boolean useLocalConfig = false;
}
