package lansatec.live.define;

import java.io.Serializable;

/**
 * Image mirror value handed to the engine with a frame.
 */
public class CwImageMirror implements Serializable {
    public int value;

    public CwImageMirror(int mirror) {
        this.value = mirror;
    }

    public int getValue() {
        return value;
    }
}
