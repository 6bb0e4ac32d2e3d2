package com.melvotra.android.model;

/**
 * Categories a detected screen can be classified into.
 */
public enum ScreenType
{
    /**
     * A regular screen
     */
    SCREEN_REGULAR,
    /**
     * Popup screen
     */
    SCREEN_POPUP,
    /**
     * Menu screen
     */
    SCREEN_MENU,
    /**
     * Form screen
     */
    SCREEN_FORM,
    /**
     * Toast message
     */
    SCREEN_TOAST,

    /**
     * Custom screen
     */
    SCREEN_CUSTOM

}
