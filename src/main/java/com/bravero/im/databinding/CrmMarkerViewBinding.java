/*
 * Holds the crm_marker_view layout's FrameLayout root together with its ImageView and TextView
 * children. Both inflate overloads inflate the layout and pass the root to bind. bind is the
 * single place where children are looked up and checked.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class CrmMarkerViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvFlag;

  public CrmMarkerViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFlag,
      @NonNull TextView tvFlag) {
    this.rootView = rootView;
    this.ivFlag = ivFlag;
    this.tvFlag = tvFlag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrmMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrmMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and then added to parent if requested, so a non-null parent
    // is needed only in that case.
    View root = inflater.inflate(R.layout.crm_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrmMarkerViewBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // ivFlag is checked before tvFlag. If both are absent, the exception names ivFlag, the field
    // looked up through R.id.iv_flag.
    missingId: {
      missingId = "ivFlag";
      ImageView ivFlag = rootView.findViewById(R.id.iv_flag);
      if (ivFlag == null) {
        break missingId;
      }

      missingId = "tvFlag";
      TextView tvFlag = rootView.findViewById(R.id.tv_flag);
      if (tvFlag == null) {
        break missingId;
      }

      // The cast assumes the root element of crm_marker_view is a FrameLayout.
      return new CrmMarkerViewBinding((FrameLayout) rootView, ivFlag, tvFlag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
