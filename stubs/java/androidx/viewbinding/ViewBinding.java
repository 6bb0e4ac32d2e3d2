/*
 * Stand-in for androidx.viewbinding.ViewBinding (the Android Gradle plug-in's view-binding runtime), which no
 * registry reached here serves. The generated binding classes in the tree implement it.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
