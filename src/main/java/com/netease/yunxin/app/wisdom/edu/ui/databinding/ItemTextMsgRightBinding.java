/*
 * Binds the item_text_msg_right layout, whose ConstraintLayout root holds an alert ImageView, a
 * ProgressBar, and content and name TextViews. Callers either use one of the inflate overloads or
 * pass an existing view to bind, and both paths end in bind. bind checks the four children in
 * declaration order and fails on the first one that is absent. The resulting fields are final and
 * stay fixed for the life of the binding.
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

public final class ItemTextMsgRightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMessageItemAlert;

  @NonNull
  public final ProgressBar progressBarMessageItem;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  public ItemTextMsgRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMessageItemAlert, @NonNull ProgressBar progressBarMessageItem,
      @NonNull TextView tvContent, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivMessageItemAlert = ivMessageItemAlert;
    this.progressBarMessageItem = progressBarMessageItem;
    this.tvContent = tvContent;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextMsgRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextMsgRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater is false, so the addView below is the only
    // attachment; it runs once and only when asked.
    View root = inflater.inflate(R.layout.item_text_msg_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextMsgRightBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    missingId: {
      missingField = "ivMessageItemAlert";
      ImageView ivMessageItemAlert = rootView.findViewById(R.id.iv_message_item_alert);
      if (ivMessageItemAlert == null) {
        break missingId;
      }

      missingField = "progressBarMessageItem";
      ProgressBar progressBarMessageItem = rootView.findViewById(R.id.progress_bar_message_item);
      if (progressBarMessageItem == null) {
        break missingId;
      }

      missingField = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingField = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; a view of another type
      // makes this line throw ClassCastException after all four lookups have succeeded.
      return new ItemTextMsgRightBinding((ConstraintLayout) rootView, ivMessageItemAlert,
          progressBarMessageItem, tvContent, tvName);
    }
    // Reached only through a break. The message names the field rather than the resource ID, for
    // example ivMessageItemAlert when the first lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
