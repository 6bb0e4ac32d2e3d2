// Stand-in for the Flutter engine's FlutterJNI (io.flutter, not on Maven Central). No engine is
// attached, so there is no rendered frame: getBitmap() gives null, as the engine does without one.
package io.flutter.embedding.engine;

import android.graphics.Bitmap;

public class FlutterJNI {
    public Bitmap getBitmap() {
        return null;
    }
}
