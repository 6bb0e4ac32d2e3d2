/*
 * Builds a "screen" analytics event for each screen view and hands it to AppInsight.addEvent as a
 * map. trackScreen and trackScreenFirstLoad fill in the page title and route to addScreenInfo,
 * which chooses fields by screen type. Each event is linked to the previous screen through static
 * state, kept separately for native screens and web pages.
 */
package com.melvotra.android.model;

import android.graphics.Rect;

import com.melvotra.android.AppInsight;
import com.melvotra.android.AppInsightCore;
import com.melvotra.android.ScreenDetector;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.JsonUtils;
import com.melvotra.android.util.StringUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScreenTracker {
    public static ScreenTracker instance;

    public static ScreenTracker getInstance() {
        synchronized (ScreenTracker.class) {
            synchronized (ScreenTracker.class) {
                if (instance == null) {
                    instance = new ScreenTracker();
                }
            }
            return instance;
        }
    }

    /**
     * Last paths reported, one chain for web pages and one for native screens; each event sends
     * the previous value as $pre_screen and then overwrites it with its own path.
     */
    public static String prevWebScreen = "";
    public static String prevScreen = "";

    public void addScreenInfo(String path, long loadingTime, ScreenType screenType, List<String> items, Rect location, String pageTitle, boolean firstLoaded, boolean isWebPage) throws Exception {
        if (path == null) {
            path = "";
        }
        JSONObject actionInfo = new JSONObject();
        Logger2.log("addScreenInfo begin screenType:" + screenType);
        actionInfo.put("$screen_name", StringUtils.sanitize(path));

        if (AppInsightCore.getConfiguration().isPageTracking()) {
            actionInfo.put("$load_time", loadingTime);
            if (screenType == ScreenType.SCREEN_REGULAR) {
                actionInfo.put("$first_load", firstLoaded);
            }
        }

        actionInfo.put("$screen_title", StringUtils.sanitize(pageTitle));

        // Custom screens are reported with the regular screen's number. screen_type is the enum
        // ordinal, so reordering ScreenType's constants changes the values sent.
        if (screenType != ScreenType.SCREEN_CUSTOM) {
            actionInfo.put("screen_type", screenType.ordinal());
        } else {
            actionInfo.put("screen_type", ScreenType.SCREEN_REGULAR.ordinal());
        }
        actionInfo.put("$time", System.currentTimeMillis());

        // Menus, popups and toasts also carry the last detected screen name as $page_name, next to
        // their own path in $screen_name.
        if (screenType == ScreenType.SCREEN_MENU ||
                screenType == ScreenType.SCREEN_POPUP || screenType == ScreenType.SCREEN_TOAST) {
            actionInfo.put("$page_name", ScreenDetector.getInstance().getLastScreenName());
            actionInfo.put("$page_title", pageTitle);
        }

        // Items and location are sent only for types other than regular and toast, each skipped
        // when null; a popup whose location has left 20 and top 300 sends screen_location_x 20 and
        // screen_location_y 300.
        if (screenType != ScreenType.SCREEN_REGULAR && screenType != ScreenType.SCREEN_TOAST) {
            if (items != null) {
                JSONArray itemJsonArray = new JSONArray();
                for (String item : items) {
                    itemJsonArray.put(item);
                }
                actionInfo.put("screen_items", itemJsonArray);
            }

            if (location != null) {
                actionInfo.put("screen_location_x", location.left);
                actionInfo.put("screen_location_y", location.top);
            }
        }

        if (isWebPage) {
            actionInfo.put("$is_web_page", true);
            actionInfo.put("$pre_screen", prevWebScreen);
            prevWebScreen = path != null ? path : "";
        } else {
            actionInfo.put("$pre_screen", prevScreen);
            prevScreen = path != null ? path : "";
        }

        AppInsight.addEvent("screen", JsonUtils.toMap(actionInfo));
    }

    public void trackScreen(String path, long loadingTime, ScreenType screenType, List<String> items, Rect location) throws Exception {
        trackScreenFirstLoad(path, loadingTime, screenType, items, location, false);
    }

    public void trackScreenFirstLoad(String path, long loadingTime, ScreenType screenType, List<String> items, Rect location, boolean firstLoaded) throws Exception {
        String pageTitle = "";
        // Custom screens keep an empty title; other types take the current page title from
        // InteractionRecorder. Every call through here is a native screen, so isWebPage is false.
        if (screenType != ScreenType.SCREEN_CUSTOM) {
            pageTitle = InteractionRecorder.getPageTitle();
        }
        addScreenInfo(path, loadingTime, screenType, items, location, pageTitle, firstLoaded, false);
    }

    public String getPrevScreen() {
        return prevScreen;
    }

    /**
     * null is stored as "", so $pre_screen stays a string.
     */
    public void setPrevScreen(String prevScreen1){
        if (prevScreen1 == null){
            prevScreen1 = "";
        }
        prevScreen = prevScreen1;
    }
}
