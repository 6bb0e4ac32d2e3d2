/*
 * Checks an SDP text for a video media line or for a hold direction. Both methods split on CRLF,
 * so a text that uses only LF line endings is read as a single line.
 */
package com.qualenex.webrtcsdk.webrtc;

public class SdpUtils {

    public static boolean sdpHasVideo(String sdpString) {
        String[] lines = sdpString.split("\r\n");
        for (String line : lines) {
            if (line.startsWith("m=video ")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only direction lines in audio sections, or at session level before any m= line, count as
     * hold. For example, "m=audio …" followed by "a=sendonly" gives true, while "a=inactive" under
     * "m=video" is ignored.
     */
    public static boolean sdpIsHold(String sdpString) {

        String[] lines = sdpString.split("\r\n");
        int isVideo = 0;
        for (String line : lines) {
            // An m= line naming neither video nor audio keeps the previous section's state.
            if (line.startsWith("m=")) {
                if (line.contains("video")) {
                    isVideo = 1;
                } else if (line.contains("audio")) {
                    isVideo = 0;
                }
            }
            if (isVideo == 0) {
                if (line.startsWith("a=inactive")) {
                    return true;
                }
                if (line.startsWith("a=sendonly")) {
                    return true;
                }
                if (line.startsWith("a=recvonly")) {
                    return true;
                }
            }
        }
        return false;
    }
}
