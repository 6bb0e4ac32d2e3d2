// Stand-in for the file selector library (not served on Maven Central): the pick settings, then start.
// The pick runs through the system document picker (FileSelectorActivity); the chosen files come back
// to the caller's onActivityResult as the path list "extra_result_selection".
package com.valvoria.fileselectorlib;

import android.app.Activity;
import android.content.Intent;

public class SelectCreator {

    private final Activity activity;
    private int maxCount = 1;
    private String[] mimeTypes = {"*/*"};
    private int requestCode;

    SelectCreator(Activity activity) {
        this.activity = activity;
    }

    /** Theme colour of the picker; the system picker keeps its own. */
    public SelectCreator d(int colorRes) {
        return this;
    }

    /** Most files to pick. */
    public SelectCreator b(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Kind of list (0 all files); the system picker shows all. */
    public SelectCreator c(int type) {
        return this;
    }

    /** MIME types to offer; null or empty offers all. */
    public SelectCreator a(String[] mimeTypes) {
        if (mimeTypes != null && mimeTypes.length > 0) {
            this.mimeTypes = mimeTypes;
        }
        return this;
    }

    /** Request code of the result. */
    public SelectCreator a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Opens the picker. */
    public void a() {
        Intent intent = new Intent(activity, FileSelectorActivity.class);
        intent.putExtra(FileSelectorActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(FileSelectorActivity.EXTRA_MIME_TYPES, mimeTypes);
        activity.startActivityForResult(intent, requestCode);
    }
}
