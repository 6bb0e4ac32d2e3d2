/*
 * Holds the views of the item_details_file layout: a LinearLayout root with an ImageView and a
 * TextView. Whether reached through inflate or called directly, bind resolves both children by ID
 * and builds the binding only when neither is missing.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemDetailsFileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgFileIcon;

  @NonNull
  public final TextView textFileName;

  public ItemDetailsFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFileIcon,
      @NonNull TextView textFileName) {
    this.rootView = rootView;
    this.imgFileIcon = imgFileIcon;
    this.textFileName = textFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailsFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root carries no parent-derived
    // layout parameters until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailsFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_details_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailsFileBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // img_file_icon is looked up first, so a missing icon reports "imgFileIcon" even when
    // text_file_name is also absent, since the search stops at the first failure.
    missingId: {
      missingId = "imgFileIcon";
      ImageView imgFileIcon = rootView.findViewById(R.id.img_file_icon);
      if (imgFileIcon == null) {
        break missingId;
      }

      missingId = "textFileName";
      TextView textFileName = rootView.findViewById(R.id.text_file_name);
      if (textFileName == null) {
        break missingId;
      }

      return new ItemDetailsFileBinding((LinearLayout) rootView, imgFileIcon, textFileName);
    }
    // Reached only through a break, at which point missingId holds the field name of the view that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
