/*
 * Inflates the item_handsup_list layout, or wraps a copy of it that is already inflated, and
 * exposes its ConstraintLayout root and three TextViews as final fields. Both inflate overloads
 * end in bind. bind is the one place that finds the child views by ID, and it throws at once if
 * any is absent, so a holder returned by bind never carries a null view.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class ItemHandsupListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAccept;

  @NonNull
  public final TextView btnReject;

  @NonNull
  public final TextView tvMemberName;

  public ItemHandsupListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAccept,
      @NonNull TextView btnReject, @NonNull TextView tvMemberName) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHandsupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHandsupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that fit it, but attaching is
    // left to the next step. That is why attachToParent true needs a non-null parent, while false
    // accepts null.
    View root = inflater.inflate(R.layout.item_handsup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHandsupListBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String name;
    // Views are looked up in the order btnAccept, btnReject, tvMemberName, so if both buttons were
    // missing the message would name btnAccept.
    missingId: {
      name = "btnAccept";
      TextView btnAccept = rootView.findViewById(R.id.btn_accept);
      if (btnAccept == null) {
        break missingId;
      }

      name = "btnReject";
      TextView btnReject = rootView.findViewById(R.id.btn_reject);
      if (btnReject == null) {
        break missingId;
      }

      name = "tvMemberName";
      TextView tvMemberName = rootView.findViewById(R.id.tv_member_name);
      if (tvMemberName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemHandsupListBinding((ConstraintLayout) rootView, btnAccept, btnReject,
          tvMemberName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
