package com.valtavel.ai.mocr.core;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the OCR SDK's model loader (not available): a model is the asset folder's
 * "model.bin"; none is shipped, so loading fails with IOException.
 */
public final class ModelFactory {
    private ModelFactory() {
    }

    public static OcrPredict a(AssetManager assets, String path, char[] alphabet) throws IOException {
        InputStream in = assets.open(path + "/model.bin");
        in.close();
        return new OcrPredict(alphabet);
    }
}
