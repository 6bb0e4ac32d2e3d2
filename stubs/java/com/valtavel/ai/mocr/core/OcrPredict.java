package com.valtavel.ai.mocr.core;

import android.graphics.Bitmap;

import java.io.Closeable;

/**
 * Stand-in for the OCR SDK's text-line model (an AI model, not available). It holds the model's
 * alphabet but has no network to run, so it reads no text: a(bitmap) answers "".
 */
public class OcrPredict implements Closeable {
    public final char[] alphabet;
    public boolean closed;

    public OcrPredict(char[] alphabet) {
        this.alphabet = alphabet;
    }

    public String a(Bitmap line) {
        return "";
    }

    @Override
    public void close() {
        closed = true;
    }
}
