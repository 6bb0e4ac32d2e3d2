/*
 * Gives typed access to the activity_file_display layout: a RelativeLayout root, a RelativeLayout
 * child with the activity_file_display ID and a file progress bar. Both inflate methods end in
 * bind, which resolves the two children once and throws if either is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityFileDisplayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityFileDisplay;

  @NonNull
  public final ProgressBar progressBarFile;

  public ActivityFileDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityFileDisplay, @NonNull ProgressBar progressBarFile) {
    this.rootView = rootView;
    this.activityFileDisplay = activityFileDisplay;
    this.progressBarFile = progressBarFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens through addView, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_file_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDisplayBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "activityFileDisplay";
      // findViewById also checks the root's own ID, so if the root carries activity_file_display
      // this field refers to the root itself.
      RelativeLayout activityFileDisplay =
          (RelativeLayout) rootView.findViewById(R.id.activity_file_display);
      if (activityFileDisplay == null) {
        break missingId;
      }

      // Set before the lookup so that a missing progress_bar_file is reported as progressBarFile.
      missingId = "progressBarFile";
      ProgressBar progressBarFile = (ProgressBar) rootView.findViewById(R.id.progress_bar_file);
      if (progressBarFile == null) {
        break missingId;
      }

      return new ActivityFileDisplayBinding((RelativeLayout) rootView, activityFileDisplay,
          progressBarFile);
    }
    // The message uses the field name, not the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
