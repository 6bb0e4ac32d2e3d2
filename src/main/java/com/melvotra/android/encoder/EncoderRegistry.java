/*
 * Implements VideoEncoder2 and holds no state; constructing it registers three named timers in the
 * shared TimerRegistry, including the one AsyncSurfaceVideoEncoder uses.
 */
package com.melvotra.android.encoder;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class EncoderRegistry implements VideoEncoder2 {

    public EncoderRegistry() {
        HashMap<Long, Long> presentationTimes = new HashMap<>();
        // timer for overall java-level encoding
        EncodeTimer javaEncodingTimer = TimerRegistry.getInstance().getTimer("SurfaceJavaEncoding");
        EncodeTimer encodeImageTimer = TimerRegistry.getInstance().getTimer("EncodeImage");
        EncodeTimer canvasConversionTimer = TimerRegistry.getInstance().getTimer("CanvasConversion");
    }


}
