package lansatec.live.define;

import java.io.Serializable;

/**
 * Image format value handed to the engine with a frame.
 */
public class CwImageFormat implements Serializable {
    public int value;

    public CwImageFormat(int format) {
        this.value = format;
    }

    public int getValue() {
        return value;
    }
}
