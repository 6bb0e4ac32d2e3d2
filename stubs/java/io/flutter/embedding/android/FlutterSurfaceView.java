// Stand-in for the Flutter embedding's FlutterSurfaceView (io.flutter, not on Maven Central):
// only the type, so the analytics replay can test views against it. No Flutter engine runs here.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterSurfaceView extends SurfaceView {
    public FlutterSurfaceView(Context context) {
        super(context);
    }
}
