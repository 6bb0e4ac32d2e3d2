/*
 * Gesture kinds: tap, long press, zoom in and out, four swipe directions, and rotation.
 */
package com.melvotra.android.model;

public enum GestureType {
        ENUM_GESTURE_TAP,
        ENUM_GESTURE_LONGPRESS,
        ENUM_GESTURE_ZOOMIN,
        ENUM_GESTURE_ZOOMOUT,
        ENUM_GESTURE_SWIPEUP,
        ENUM_GESTURE_SWIPEDOWN,
        ENUM_GESTURE_SWIPELEFT,
        ENUM_GESTURE_SWIPERIGHT,
        ENUM_GESTURE_ROTATION
    }
