package cn.lansatec;

import java.io.Serializable;

/**
 * One landmark point.
 */
public class KeyPointItem implements Serializable {
    public float x;
    public float y;

    public KeyPointItem() {
    }
}
