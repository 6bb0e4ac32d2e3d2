/*
 * Supplies the UI configuration object. create() loads a subclass by its fixed class name through
 * reflection and returns null when that class cannot be found or built. The base constructor,
 * which every such subclass runs first, queries the dark and gray style checks in VersionUtil. It
 * always leaves themeColor white, and getThemeColor returns that value.
 */
package cn.lansatec.libproject.config;

import android.graphics.Color;

import cn.lansatec.libproject.VersionUtil;
import cn.lansatec.util.UiUtil;

public class CwBaseUiConfig {
    public int themeColor;

    /**
     * Returns a new instance of the named class, or null on a missing class, an inaccessible
     * constructor or a failed instantiation, so callers must null-check the result.
     * Class.newInstance needs a public no-argument constructor.
     */
    public static CwBaseUiConfig create() {
        CwBaseUiConfig instance = null;
        try {
            final String aClass = "cn.lansatec.ui.CwLiveUiConfig";
            instance = (CwBaseUiConfig) Class.forName(aClass).newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // UI config class not available: no instance
        }
        return instance;
    }

    /**
     * Whatever the style checks return, the constructor ends by setting themeColor to white, so a
     * subclass that wants a different colour must assign it after this constructor returns.
     */
    public CwBaseUiConfig() {
        // colors depend on the SDK's version variant
        int titleBgColor = Color.BLACK;
        if (!VersionUtil.isDarkStyle()) {
            VersionUtil.isGrayStyle();
        }
        VersionUtil.isDarkStyle();
        // Dark style takes priority over gray here. If neither applies, the title colour stays
        // black.
        if (VersionUtil.isDarkStyle()){
            titleBgColor = Color.parseColor("#202020");
        } else {
            if (VersionUtil.isGrayStyle()) {
                titleBgColor = Color.parseColor("#333333");
            }
        }

        int defaultButtonColor = Color.WHITE;
        VersionUtil.isDarkStyle();
        if (!VersionUtil.isDarkStyle()) {
            VersionUtil.isGrayStyle();
        }
        if (VersionUtil.isGrayStyle()) {
            defaultButtonColor = Color.parseColor("#333333");
        } else {
            defaultButtonColor = Color.parseColor("#fffbc400");
        }

        int mHomeIndicatorColor = Color.BLACK;
        if (VersionUtil.isDarkStyle()) {
            mHomeIndicatorColor = Color.parseColor("#2020207F");
        } else {
            if (VersionUtil.isGrayStyle()) {
                mHomeIndicatorColor = Color.parseColor("#333333");
            }
        }
        float h = 0.0F;
        if (!VersionUtil.isDarkStyle()) {
            if (!VersionUtil.isGrayStyle()) {
                h = 30.0F;
            }
        }
        UiUtil.dpToPx(h);
        themeColor = Color.WHITE;
    }

    public int getThemeColor() {
        return themeColor;
    }
}
