/*
 * Binds the item_image_msg_left layout to a holder with its ConstraintLayout root, an ImageView, a
 * MsgThumbImageView and a TextView. The inflate overloads create the view tree and hand it to
 * bind. bind resolves each child by ID in field order and throws on the first one that is absent,
 * so every field of a holder returned by bind is set once and is non-null.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.MsgThumbImageView;

public final class ItemImageMsgLeftBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessageItemAlert;

  @NonNull
  public final MsgThumbImageView ivMessageItemThumbThumbnail;

  @NonNull
  public final TextView tvName;

  public ItemImageMsgLeftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessageItemAlert,
      @NonNull MsgThumbImageView ivMessageItemThumbThumbnail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMessageItemAlert = ivMessageItemAlert;
    this.ivMessageItemThumbThumbnail = ivMessageItemThumbThumbnail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMsgLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMsgLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that parent without
    // adding it. The add is done here only when asked, which is why attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_image_msg_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMsgLeftBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String name;
    missingId: {
      name = "ivMessageItemAlert";
      ImageView ivMessageItemAlert = rootView.findViewById(R.id.iv_message_item_alert);
      if (ivMessageItemAlert == null) {
        break missingId;
      }

      name = "ivMessageItemThumbThumbnail";
      // The generic lookup casts to MsgThumbImageView on assignment, so a view with this ID of
      // another type throws ClassCastException rather than returning null.
      MsgThumbImageView ivMessageItemThumbThumbnail =
          rootView.findViewById(R.id.iv_message_item_thumb_thumbnail);
      if (ivMessageItemThumbThumbnail == null) {
        break missingId;
      }

      name = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      return new ItemImageMsgLeftBinding((ConstraintLayout) rootView, ivMessageItemAlert,
          ivMessageItemThumbThumbnail, tvName);
    }
    // Reached only through a break. For a layout lacking just tv_name, the message ends in tvName,
    // which is the Java field name, not the resource ID.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
