/*
 * Callback that reports whether a video upload succeeded, together with the response text.
 */
package com.melvotra.android;

public interface VideoUploadCallback {

    void onUploadFinished(boolean isSuccessful, String response);

}
