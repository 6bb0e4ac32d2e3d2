/*
 * Receives an activity result as request code, result code and intent.
 */
package com.bravero.im.webview;

import android.content.Intent;

public interface OnH5ActivityResult {
    void onGetResult(int requestCode, int resultCode, Intent data);
}
