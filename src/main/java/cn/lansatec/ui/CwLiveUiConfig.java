/*
 * Holds the detection page's colors and text sizes, sets their defaults in the constructor and
 * exposes them through getters; getThemeColor returns baseColor.
 */
package cn.lansatec.ui;

import android.graphics.Color;

import cn.lansatec.libproject.config.CwBaseUiConfig;

/**
 * 活体检测页配置类（背景色、标题等）
 */

public class CwLiveUiConfig extends CwBaseUiConfig {
    public boolean enabled;

    /**
     * 默认色值
     */
    public int titleColor;
    public int titleSize;
    public int backgroundColor;
    public int subtitleSize;
    public int buttonTextSize;
    public int buttonColor;
    public int buttonTextColor;

    /**
     * Returned as the theme color, which callers skip when it equals -1. Color.WHITE is
     * 0xFFFFFFFF, which is -1 as an int, so the default white leaves layout backgrounds unchanged.
     */
    public int baseColor;

    public CwLiveUiConfig() {
        this.enabled = true;
        this.titleColor = Color.WHITE;
        this.titleSize = 22;
        String colorString = "#202020";
        this.backgroundColor = Color.parseColor(colorString);
        this.subtitleSize = 20;
        this.buttonTextSize = 18;
        // An eight-digit string is read as alpha, red, green, blue, so this color is fully opaque.
        this.buttonColor = Color.parseColor("#fffbc400");
        this.buttonTextColor = Color.parseColor("#202020");
        this.baseColor = Color.WHITE;
    }

    @Override
    public int getThemeColor() {
        return baseColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getSubtitleSize() {
        return subtitleSize;
    }

    public int getButtonTextSize() {
        return buttonTextSize;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }
}
