/*
 * Holds typed references to the views of the item_image_msg_right layout: a ConstraintLayout root,
 * an ImageView, a MsgThumbImageView, a ProgressBar and a TextView. Either inflate overload builds
 * the tree and calls bind, and bind can also be used on a view inflated elsewhere. bind checks the
 * four children in a fixed order and throws before constructing anything if one is missing. The
 * fields match the left-hand item layout's plus progressBarMessageItem, and the shared views use
 * the same IDs.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.MsgThumbImageView;

public final class ItemImageMsgRightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessageItemAlert;

  @NonNull
  public final MsgThumbImageView ivMessageItemThumbThumbnail;

  @NonNull
  public final ProgressBar progressBarMessageItem;

  @NonNull
  public final TextView tvName;

  public ItemImageMsgRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessageItemAlert,
      @NonNull MsgThumbImageView ivMessageItemThumbThumbnail,
      @NonNull ProgressBar progressBarMessageItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMessageItemAlert = ivMessageItemAlert;
    this.ivMessageItemThumbThumbnail = ivMessageItemThumbThumbnail;
    this.progressBarMessageItem = progressBarMessageItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMsgRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMsgRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent but is not attached by the inflater. Attaching
    // happens below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_image_msg_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMsgRightBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String name;
    missingId: {
      name = "ivMessageItemAlert";
      ImageView ivMessageItemAlert = rootView.findViewById(R.id.iv_message_item_alert);
      if (ivMessageItemAlert == null) {
        break missingId;
      }

      name = "ivMessageItemThumbThumbnail";
      MsgThumbImageView ivMessageItemThumbThumbnail =
          rootView.findViewById(R.id.iv_message_item_thumb_thumbnail);
      if (ivMessageItemThumbThumbnail == null) {
        break missingId;
      }

      // Checked third: a layout holding both image views but no progress_bar_message_item makes
      // the exception name progressBarMessageItem.
      name = "progressBarMessageItem";
      ProgressBar progressBarMessageItem = rootView.findViewById(R.id.progress_bar_message_item);
      if (progressBarMessageItem == null) {
        break missingId;
      }

      name = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemImageMsgRightBinding((ConstraintLayout) rootView, ivMessageItemAlert,
          ivMessageItemThumbThumbnail, progressBarMessageItem, tvName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
