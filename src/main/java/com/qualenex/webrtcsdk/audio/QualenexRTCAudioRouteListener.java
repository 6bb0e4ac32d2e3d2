/*
 * Callback through which the audio manager reports active-route changes and changes to the
 * available-route list.
 */
package com.qualenex.webrtcsdk.audio;

import java.util.List;

/** callback to notify audio changes */
public interface QualenexRTCAudioRouteListener {
    void currentAudioRouteChanged(QualenexRTCAudioManager.AudioRoute currentAudioRoute);

    void audioRoutesChanged(List<QualenexRTCAudioManager.AudioRoute> audioRoutes);
}
