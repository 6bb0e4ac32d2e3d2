/*
 * Holds typed references to the views of the im_layout_dialog_warntip layout: a LinearLayout root,
 * four nested LinearLayouts and four TextViews. The one-argument inflate delegates to the
 * three-argument one, which inflates, optionally attaches and then calls bind; bind also accepts a
 * tree inflated elsewhere. The fields are final and set only by the constructor, which bind calls
 * once every lookup has succeeded.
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

public final class ImLayoutDialogWarntipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView dialogGenericHtvMessage;

  @NonNull
  public final LinearLayout dialogGenericLayoutBottom;

  @NonNull
  public final LinearLayout dialogGenericLayoutContent;

  /**
   * Filled by a findViewById lookup, which also tests the root itself, so if the root carries
   * dialog_generic_layout_root this field and rootView are the same view.
   */
  @NonNull
  public final LinearLayout dialogGenericLayoutRoot;

  @NonNull
  public final LinearLayout dialogGenericLayoutTop;

  @NonNull
  public final TextView tvTitle;

  public ImLayoutDialogWarntipBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOk, @NonNull TextView dialogGenericHtvMessage,
      @NonNull LinearLayout dialogGenericLayoutBottom,
      @NonNull LinearLayout dialogGenericLayoutContent,
      @NonNull LinearLayout dialogGenericLayoutRoot,
      @NonNull LinearLayout dialogGenericLayoutTop, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dialogGenericHtvMessage = dialogGenericHtvMessage;
    this.dialogGenericLayoutBottom = dialogGenericLayoutBottom;
    this.dialogGenericLayoutContent = dialogGenericLayoutContent;
    this.dialogGenericLayoutRoot = dialogGenericLayoutRoot;
    this.dialogGenericLayoutTop = dialogGenericLayoutTop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImLayoutDialogWarntipBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root, so the root's own
    // size attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImLayoutDialogWarntipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means inflate returns the layout's own root rather than parent, which is the
    // view bind expects. A non-null parent still shapes the root's layout parameters, and the
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.im_layout_dialog_warntip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImLayoutDialogWarntipBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // The eight lookups run in field order and stop at the first miss. If both btn_ok and tv_title
    // are absent, the message names "btnOk", because the search never reaches tv_title.
    missingId: {
      missingId = "btnCancel";
      TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      missingId = "btnOk";
      TextView btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      missingId = "dialogGenericHtvMessage";
      TextView dialogGenericHtvMessage = rootView.findViewById(R.id.dialog_generic_htv_message);
      if (dialogGenericHtvMessage == null) {
        break missingId;
      }

      missingId = "dialogGenericLayoutBottom";
      LinearLayout dialogGenericLayoutBottom = rootView.findViewById(R.id.dialog_generic_layout_bottom);
      if (dialogGenericLayoutBottom == null) {
        break missingId;
      }

      missingId = "dialogGenericLayoutContent";
      LinearLayout dialogGenericLayoutContent = rootView.findViewById(R.id.dialog_generic_layout_content);
      if (dialogGenericLayoutContent == null) {
        break missingId;
      }

      missingId = "dialogGenericLayoutRoot";
      LinearLayout dialogGenericLayoutRoot = rootView.findViewById(R.id.dialog_generic_layout_root);
      if (dialogGenericLayoutRoot == null) {
        break missingId;
      }

      missingId = "dialogGenericLayoutTop";
      LinearLayout dialogGenericLayoutTop = rootView.findViewById(R.id.dialog_generic_layout_top);
      if (dialogGenericLayoutTop == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed; a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ImLayoutDialogWarntipBinding((LinearLayout) rootView, btnCancel, btnOk,
          dialogGenericHtvMessage, dialogGenericLayoutBottom, dialogGenericLayoutContent,
          dialogGenericLayoutRoot, dialogGenericLayoutTop, tvTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
