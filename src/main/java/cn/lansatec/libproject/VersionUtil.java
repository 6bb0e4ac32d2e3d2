package cn.lansatec.libproject;

/**
 * Edition flags of this build. This is the standard edition: no flash-screen or colour-flash
 * liveness, no screen check, no feature-char, processor, envelope or image-encrypt result
 * formats, and the default timeouts, dialogs, styles and delays.
 */
public class VersionUtil {

    public static boolean isFlashEdition() {
        return false;
    }

    public static boolean isFlashSupported() {
        return false;
    }

    public static boolean isColorFlashMode() {
        return false;
    }

    public static boolean isScreenFlashMode() {
        return false;
    }

    public static boolean isScreenCheckVersion() {
        return false;
    }

    public static boolean isFeatureCharVersion() {
        return false;
    }

    public static boolean isProcessorVersion() {
        return false;
    }

    public static boolean isEnvelopeVersion() {
        return false;
    }

    public static boolean isImageEncryptMode() {
        return false;
    }

    public static boolean isLiteEdition() {
        return false;
    }

    public static boolean isMediumCacheEdition() {
        return false;
    }

    public static boolean isReducedErrorCodeSet() {
        return false;
    }

    public static boolean isMustBlinkDefault() {
        return false;
    }

    public static boolean isActionStageTimeoutDisabled() {
        return false;
    }

    public static boolean isActionStageTimeoutRequired() {
        return false;
    }

    public static boolean isTimeoutDialogHidden() {
        return false;
    }

    public static boolean isTimeoutDialogSuppressed() {
        return false;
    }

    public static boolean isTimeoutNotifyMode() {
        return false;
    }

    public static boolean isLongDelayMode() {
        return false;
    }

    public static boolean isVoiceprintSupported() {
        return false;
    }

    public static boolean isDarkStyle() {
        return false;
    }

    public static boolean isGrayStyle() {
        return false;
    }

    public static boolean needIconTint() {
        return false;
    }
}
