package com.valtavel.mocr.ui.camera;

/** Told by CameraManager when an auto-focus run ends. */
public interface AutoFocusResultListener {
    void onAutoFocus(AutoFocusResultEvent event);
}
