// Stand-in for the Flutter embedding's FlutterTextureView (io.flutter, not on Maven Central):
// a TextureView under that name, so the analytics replay can draw it through getBitmap(). No engine
// attaches a renderer here, so getAttachedRenderer() stays null.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }

    public FlutterRenderer attachedRenderer;

    public FlutterRenderer getAttachedRenderer() {
        return attachedRenderer;
    }
}
