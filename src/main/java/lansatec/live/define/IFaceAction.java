package lansatec.live.define;

/**
 * Marks the holder of the engine's action flags (FaceInterface.LivessFlag).
 */
public interface IFaceAction {
}
