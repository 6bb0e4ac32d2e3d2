/*
 * Chooses an EGL wrapper. create uses the EGL 1.4 class when the device supports it and the shared
 * context is absent or already an EGL 1.4 context, otherwise the EGL 1.0 class; the other methods
 * fix one of these arguments or pick a class directly.
 */
package webrtc;

import com.netease.lava.webrtc.EglBase;
import com.netease.lava.webrtc.EglBase10;
import com.netease.lava.webrtc.EglBase14;

import javax.annotation.Nullable;

/**
 * {@link EglBase} 静态工厂方法，按环境返回 {@code EglBase14} 或 {@code EglBase10}。
 */
public final class EglBaseFactory {

    public static EglBase create(@Nullable EglBase.Context sharedContext, int[] configAttributes) {
        // If EGL 1.4 is supported but an EGL 1.0 context is passed, the 1.0 branch is taken, so
        // the two context kinds are never mixed; a null context casts without error in either
        // branch.
        return EglBase14.isEGL14Supported() && (sharedContext == null || sharedContext instanceof EglBase14.Context)
                ? new EglBase14((EglBase14.Context) sharedContext, configAttributes)
                : new EglBase10((EglBase10.Context) sharedContext, configAttributes);
    }

    /**
     * Builds the EGL 1.4 wrapper without checking device support first.
     */
    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase14(null, configAttributes);
    }

    public static EglBase createDefault() {
        return create(null, EglBase.CONFIG_PLAIN);
    }

    public static EglBase createWithContext(EglBase.Context sharedContext) {
        return create(sharedContext, EglBase.CONFIG_PLAIN);
    }

    /**
     * Always uses EGL 1.0, with no shared context.
     */
    public static EglBase createEgl10(int[] configAttributes) {
        return new EglBase10(null, configAttributes);
    }
}
