// Stand-in for the Flutter engine's FlutterRenderer (io.flutter, not on Maven Central): it reads
// its frame from the FlutterJNI it was given.
package io.flutter.embedding.engine.renderer;

import android.graphics.Bitmap;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterRenderer {
    public final FlutterJNI flutterJNI;

    public FlutterRenderer(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public Bitmap getBitmap() {
        return flutterJNI == null ? null : flutterJNI.getBitmap();
    }
}
