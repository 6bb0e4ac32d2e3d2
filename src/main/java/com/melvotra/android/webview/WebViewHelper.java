package com.melvotra.android.webview;

import android.graphics.Rect;
import android.webkit.WebView;

import com.melvotra.android.model.HiddenViewFinder;
import com.melvotra.android.util.Logger2;

import org.json.JSONArray;

/**
 * Finds the password inputs of a page so the replay can black them out: their rects (relative to
 * the WebView, in pixels) replace HiddenViewFinder's extra rects when the page answers.
 */
public final class WebViewHelper {

    public static final String FIND_PASSWORDS =
            "(function(){var r=[];var l=document.querySelectorAll('input[type=password]');"
            + "for(var i=0;i<l.length;i++){var b=l[i].getBoundingClientRect();"
            + "r.push([b.left,b.top,b.right,b.bottom]);}return JSON.stringify(r);})()";

    public static void inspectWebView(final WebView webView) {
        final float density = webView.getResources().getDisplayMetrics().density;
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(FIND_PASSWORDS, value -> applyRects(value, density));
                } catch (Throwable t) {
                    Logger2.debug("inspectWebView failed", t);
                }
            }
        });
    }

    /**
     * value is the script's result: a JSON string holding [[left, top, right, bottom], ...] in CSS
     * pixels.
     */
    public static void applyRects(String value, float density) {
        if (value == null || "null".equals(value)) {
            return;
        }
        try {
            String text = value.startsWith("\"") ? new JSONArray("[" + value + "]").getString(0) : value;
            JSONArray rects = new JSONArray(text);
            HiddenViewFinder finder = HiddenViewFinder.getInstance();
            finder.clearExtraRects();
            for (int i = 0; i < rects.length(); i++) {
                JSONArray r = rects.getJSONArray(i);
                finder.addExtraRect(new Rect((int) (r.getDouble(0) * density), (int) (r.getDouble(1) * density),
                        (int) (r.getDouble(2) * density), (int) (r.getDouble(3) * density)));
            }
        } catch (Exception e) {
            Logger2.debug("bad password rects: " + value, e);
        }
    }
}
