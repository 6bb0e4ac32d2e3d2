// Stand-in for the file selector library (not served on Maven Central): entry point of the picker.
package com.valvoria.fileselectorlib;

import android.app.Activity;

public final class FileSelector {

    private FileSelector() {
    }

    /** Starts building a file pick for this activity. */
    public static SelectCreator a(Activity activity) {
        return new SelectCreator(activity);
    }
}
