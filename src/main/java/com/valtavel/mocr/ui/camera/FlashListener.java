package com.valtavel.mocr.ui.camera;

/** The mask's flash button; false when nothing could be switched. */
public interface FlashListener {
    boolean takeFlash(boolean isOpen);
}
