package com.valtavel.mocr.ui.camera;

/** The mask's take-picture button; false when no picture could be requested. */
public interface TakePictureListener {
    boolean takePicture();
}
