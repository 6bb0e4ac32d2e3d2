/*
 * Binds the volume panel layout: a LinearLayout root with an inner container and a volume seek
 * bar. The inflate overloads build the tree and call bind, which finds both children in order and
 * throws a NullPointerException naming the first one absent.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;

public final class LayoutVolumeViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SeekBar seekbarVolume;

  /**
   * Stores the views as given, with no checks.
   */
  public LayoutVolumeViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull SeekBar seekbarVolume) {
    this.rootView = rootView;
    this.container = container;
    this.seekbarVolume = seekbarVolume;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVolumeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVolumeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens below, so the method returns this layout's root; parent, if given, only
    // shapes its layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_volume_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVolumeViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    String missingId;
    // If container is missing, the break skips the seek bar lookup entirely.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
        break missingId;
      }

      id = R.id.seekbar_volume;
      SeekBar seekbarVolume = rootView.findViewById(id);
      if (seekbarVolume == null) {
        missingId = "seekbarVolume";
        break missingId;
      }

      // The unchecked cast requires a LinearLayout root, or ClassCastException is thrown.
      return new LayoutVolumeViewBinding((LinearLayout) rootView, container, seekbarVolume);
    }
    // Example: if only seekbar_volume is missing, the message ends in "seekbarVolume".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
