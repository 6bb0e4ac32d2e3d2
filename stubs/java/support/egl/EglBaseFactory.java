/*
 * Stand-in for support.egl.EglBaseFactory of the WebRTC Android library (not served): creates the plain EglBase of the
 * org.webrtc stand-in.
 */
package support.egl;

import org.webrtc.EglBase;

public final class EglBaseFactory {
    public static EglBase create() {
        return new EglBase();
    }
}
