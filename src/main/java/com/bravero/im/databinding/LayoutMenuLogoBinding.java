/*
 * Binds the layout_menu_logo layout to typed fields. inflate inflates it and passes the root to
 * bind, which finds five required children by ID. bind either returns a holder with all of them or
 * throws a NullPointerException naming the first absent one. The fields are final and set once by
 * the constructor, so the references never change after binding.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class LayoutMenuLogoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClosePopWindow;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout rlPopWindow;

  @NonNull
  public final TextView tvPopWindow;

  @NonNull
  public final TextView tvPopWindowConfirm;

  public LayoutMenuLogoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClosePopWindow, @NonNull ImageView logo,
      @NonNull RelativeLayout rlPopWindow, @NonNull TextView tvPopWindow,
      @NonNull TextView tvPopWindowConfirm) {
    this.rootView = rootView;
    this.ivClosePopWindow = ivClosePopWindow;
    this.logo = logo;
    this.rlPopWindow = rlPopWindow;
    this.tvPopWindow = tvPopWindow;
    this.tvPopWindowConfirm = tvPopWindowConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout root that bind stored; it is the view inflate added to parent
    // when attaching was requested.
    return rootView;
  }

  @NonNull
  public static LayoutMenuLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by addView after inflating rather than by the inflater, so bind always
    // receives the inflated root itself. With attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_menu_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuLogoBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "ivClosePopWindow";
      // findViewById searches rootView and its descendants, so a view with this ID anywhere in the
      // tree satisfies the check.
      ImageView ivClosePopWindow = rootView.findViewById(R.id.iv_close_pop_window);
      if (ivClosePopWindow == null) {
        break missingId;
      }

      missingId = "logo";
      ImageView logo = rootView.findViewById(R.id.logo);
      if (logo == null) {
        break missingId;
      }

      missingId = "rlPopWindow";
      RelativeLayout rlPopWindow = rootView.findViewById(R.id.rl_pop_window);
      if (rlPopWindow == null) {
        break missingId;
      }

      missingId = "tvPopWindow";
      TextView tvPopWindow = rootView.findViewById(R.id.tv_pop_window);
      if (tvPopWindow == null) {
        break missingId;
      }

      missingId = "tvPopWindowConfirm";
      TextView tvPopWindowConfirm = rootView.findViewById(R.id.tv_pop_window_confirm);
      if (tvPopWindowConfirm == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires the root view to be a
      // RelativeLayout.
      return new LayoutMenuLogoBinding((RelativeLayout) rootView, ivClosePopWindow, logo,
          rlPopWindow, tvPopWindow, tvPopWindowConfirm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
