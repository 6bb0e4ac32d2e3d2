/*
 * Holds the views of the item_des layout: a LinearLayout root and two TextViews. inflate produces
 * the tree and passes it to bind, which resolves both TextViews and only then builds the binding,
 * so its fields are never null.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemDesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvItemDes;

  @NonNull
  public final TextView tvItemTitle;

  public ItemDesBinding(@NonNull LinearLayout rootView, @NonNull TextView tvItemDes,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.tvItemDes = tvItemDes;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root rather than parent; bind
    // depends on receiving that root.
    View root = inflater.inflate(R.layout.item_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDesBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // tv_item_des is checked before tv_item_title, so if both are absent the exception names
    // "tvItemDes".
    missingId: {
      missingId = "tvItemDes";
      TextView tvItemDes = rootView.findViewById(R.id.tv_item_des);
      if (tvItemDes == null) {
        break missingId;
      }

      missingId = "tvItemTitle";
      TextView tvItemTitle = rootView.findViewById(R.id.tv_item_title);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException if bind was handed a view
      // of another type.
      return new ItemDesBinding((LinearLayout) rootView, tvItemDes, tvItemTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
