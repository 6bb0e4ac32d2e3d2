/*
 * Video upload callback that only logs the success flag and failure message and takes no other
 * action.
 */
package com.melvotra.android;

import com.melvotra.android.util.Logger2;

public class EmptyVideoCallback implements VideoUploadCallback{
    @Override
    public void onUploadFinished(boolean success, String failedMsg) {
        Logger2.debug("run EmptyVideoCallback success:" + success +",failedMsg:" + failedMsg);
    }
}
