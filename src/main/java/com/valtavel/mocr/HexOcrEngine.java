package com.valtavel.mocr;

import android.content.Context;

import java.util.Map;

/**
 * An OCR engine as HexMOcr drives it: load (licence first), read an image file into a field map,
 * unload.
 */
public interface HexOcrEngine {
    int loadEngine(Context context);

    boolean isLoaded();

    void unloadEngine();

    int readFromFile(String imgFilePath, FormType formType, Map resultInfo);

    boolean setResultImgPath(String resultImgPath);
}
