package com.valtavel.mocr.ui;

/** Told by CaptureView when a frame or picture gave a result. */
public interface CaptureListener {
    void onCaptured(CaptureEvent event);
}
