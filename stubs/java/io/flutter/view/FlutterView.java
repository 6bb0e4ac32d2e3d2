// Stand-in for Flutter's v1 FlutterView (io.flutter, not on Maven Central): a SurfaceView that
// hands out its FlutterNativeView.
package io.flutter.view;

import android.content.Context;
import android.view.SurfaceView;

public class FlutterView extends SurfaceView {
    public final FlutterNativeView nativeView = new FlutterNativeView();

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }
}
