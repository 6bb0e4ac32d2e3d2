package cn.lansatec.sdk.gldisplay;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for the beauty filter's GL output surface (not served); it draws nothing.
 */
public class GLFrameSurface extends GLSurfaceView {
    public GLFrameSurface(Context context) {
        super(context);
    }
}
