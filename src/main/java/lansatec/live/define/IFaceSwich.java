package lansatec.live.define;

/**
 * Marks the holder of the engine's switch codes (FaceInterface.FaceSwitchCode).
 */
public interface IFaceSwich {
}
