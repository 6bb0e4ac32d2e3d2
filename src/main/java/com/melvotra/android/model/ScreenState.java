/*
 * Holds one screen capture: its start time, fixed at construction, plus the masked rectangles,
 * orientation info and canvas set afterwards.
 */
package com.melvotra.android.model;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a captured screen state
 */
public class ScreenState {

    public long startTime;
    public List<Rect> rects;
    public DeviceOrientation info;
    public BitmapCanvas delegate;

    public ScreenState() {
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public DeviceOrientation getInfo() {
        return info;
    }

    public BitmapCanvas getDelegate() {
        return delegate;
    }

    /**
     * A null or empty list changes nothing, even when clear is set; otherwise clear drops the
     * existing rects first, and the list is created on first use.
     */
    public void addRects(ArrayList<Rect> newRects, boolean clear) {

        if (newRects == null || newRects.isEmpty())
            return;

        if (clear && rects != null) {
            rects.clear();
        } else if (rects == null) {
            rects = new ArrayList<>();
        }

        rects.addAll(newRects);

    }

    public void setInfo(DeviceOrientation info) {
        this.info = info;
    }

    public void setDelegate(BitmapCanvas delegate) {
        this.delegate = delegate;
    }
}
