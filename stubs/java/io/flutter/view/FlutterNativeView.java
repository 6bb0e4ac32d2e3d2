// Stand-in for Flutter's v1 FlutterNativeView (io.flutter, not on Maven Central): holds the
// FlutterJNI that the analytics replay reaches through getFlutterJNI().
package io.flutter.view;

import io.flutter.embedding.engine.FlutterJNI;

public class FlutterNativeView {
    public final FlutterJNI flutterJNI = new FlutterJNI();

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }
}
