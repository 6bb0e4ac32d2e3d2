/*
 * Binds adapter_folder, a RelativeLayout row with a FrameLayout, two ImageViews and two TextViews
 * for a folder name and size. Creation runs from inflate to bind, which checks five IDs in a fixed
 * order. It builds the binding only if all of them resolve, and otherwise throws with the name of
 * the first field whose view is missing.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class AdapterFolderBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flFolder;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvFolderSize;

  /**
   * The parameters follow the field order, and bind passes its lookups in that same order.
   */
  public AdapterFolderBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flFolder,
      @NonNull ImageView ivImage, @NonNull ImageView ivSelect, @NonNull TextView tvFolderName,
      @NonNull TextView tvFolderSize) {
    this.rootView = rootView;
    this.flFolder = flFolder;
    this.ivImage = ivImage;
    this.ivSelect = ivSelect;
    this.tvFolderName = tvFolderName;
    this.tvFolderSize = tvFolderSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot turn the root's layout_width and layout_height into
    // layout parameters, so the caller must supply them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated root whether or not it was attached, so attaching does not change
    // which views are found.
    return bind(root);
  }

  @NonNull
  public static AdapterFolderBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // Two children share the ImageView type, so the ID, not the class, decides which field gets
    // which view: iv_image goes to ivImage and iv_select goes to ivSelect.
    missingId: {
      missingId = "flFolder";
      FrameLayout flFolder = rootView.findViewById(R.id.fl_folder);
      if (flFolder == null) {
        break missingId;
      }

      missingId = "ivImage";
      ImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "ivSelect";
      ImageView ivSelect = rootView.findViewById(R.id.iv_select);
      if (ivSelect == null) {
        break missingId;
      }

      missingId = "tvFolderName";
      TextView tvFolderName = rootView.findViewById(R.id.tv_folder_name);
      if (tvFolderName == null) {
        break missingId;
      }

      missingId = "tvFolderSize";
      TextView tvFolderSize = rootView.findViewById(R.id.tv_folder_size);
      if (tvFolderSize == null) {
        break missingId;
      }

      return new AdapterFolderBinding((RelativeLayout) rootView, flFolder, ivImage, ivSelect,
          tvFolderName, tvFolderSize);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
