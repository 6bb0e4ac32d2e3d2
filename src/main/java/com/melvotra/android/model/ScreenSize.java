/*
 * Mutable pair of pixel width and height, filled in place by DisplayHelper.fillSize.
 */
package com.melvotra.android.model;

import java.util.Locale;

public class ScreenSize {
    public int width;
    public int height;

    public ScreenSize(){}
    public ScreenSize(int w, int h) {
        width = w;
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object that)
    {
        if (this == that)
            return true;

        // Requires an exact class match, so an instance of a subclass never equals a plain
        // ScreenSize.
        if ((that == null) || (ScreenSize.class != that.getClass()))
            return false;

        ScreenSize theSize = (ScreenSize)that;
        return (this.width == theSize.width && this.height == theSize.height);
    }

    public String toString() {
        // Locale.US keeps the digits ASCII, e.g. "1080x1920".
        return String.format(Locale.US, "%dx%d", width, height);
    }

    public void setSize(int x, int y) {
        width = x;
        height = y;
    }


}
