/*
 * Value holder for a theme colour, its RGB components and a colour for lower versions. toString
 * prints the components through Arrays.toString.
 */
package cn.lansatec.libproject.entity;

import java.util.Arrays;

public class ColorInfo {
    /** 主题颜色 */
    public int defaultColor;
    /** 主题颜色RGB */
    public int rgbColor[];
    /** 低版本颜色值 */
    public int lowVersionColor;

    /**
     * The array is stored by reference, and getRgbColor returns that same array, so changes made
     * through either path show up in this object. A null array prints as "null".
     */
    public ColorInfo(int defaultColor, int[] rgbColor, int lowVersionColor) {
        this.defaultColor = defaultColor;
        this.rgbColor = rgbColor;
        this.lowVersionColor = lowVersionColor;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public int getLowVersionColor() {
        return lowVersionColor;
    }

    public int[] getRgbColor() {
        return rgbColor;
    }

    @Override
    public String toString() {
        return "ColorInfo{" +
                "defaultColor=" + defaultColor +
                ", rgbColor=" + Arrays.toString(rgbColor) +
                ", lowVersionColor=" + lowVersionColor +
                '}';
    }
}
