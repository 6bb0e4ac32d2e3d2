/*
 * Offers one shared face stage callback that declares no methods of its own; the private
 * constructor keeps INSTANCE as its only instance.
 */
package face;

import cn.lansatec.libproject.callback.FaceStageCallback;

/**
 * {@link FaceStageCallback} 空实现。
 */
public final class NoOpFaceStageCallback implements FaceStageCallback {

    public static final NoOpFaceStageCallback INSTANCE = new NoOpFaceStageCallback();

    private NoOpFaceStageCallback() {
    }
}
