/*
 * Holds the views of the activity_logout_confirm layout: a LinearLayout root, a back ImageView and
 * a title RelativeLayout. inflate produces the root and hands it to bind. bind finds both children
 * by id, checking ivBack first, and throws naming the first one missing instead of returning a
 * partial binding.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityLogoutConfirmBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlWebTitle;

  public ActivityLogoutConfirmBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlWebTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlWebTitle = rlWebTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView, not by the inflater, and only on request; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_logout_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutConfirmBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // If both ids are absent, the break after the first lookup reports ivBack, and rl_web_title is
    // never searched.
    missingId: {
      missingName = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingName = "rlWebTitle";
      RelativeLayout rlWebTitle = rootView.findViewById(R.id.rl_web_title);
      if (rlWebTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityLogoutConfirmBinding((LinearLayout) rootView, ivBack, rlWebTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
