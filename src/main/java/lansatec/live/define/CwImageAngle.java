package lansatec.live.define;

import java.io.Serializable;

/**
 * Image angle value handed to the engine with a frame.
 */
public class CwImageAngle implements Serializable {
    public int value;

    public CwImageAngle(int angle) {
        this.value = angle;
    }

    public int getValue() {
        return value;
    }
}
