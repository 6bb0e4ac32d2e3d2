/*
 * Binds layout_title_view, a ConstraintLayout root with two AppCompatImageViews, an ImageView
 * field tvBack, and two TextViews. A binding is made either by inflating the layout or by passing
 * an existing view to bind. bind resolves the five children in field order and refuses to build a
 * partial binding.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class LayoutTitleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivQuality;

  /**
   * Declared as ImageView, so code using this field has only ImageView methods available.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvClazzName;

  @NonNull
  public final TextView tvClazzState;

  /**
   * Stores the views unchecked. The two AppCompatImageView parameters share a type, so swapping
   * ivInfo and ivQuality would compile and bind the wrong views.
   */
  public LayoutTitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivInfo, @NonNull AppCompatImageView ivQuality,
      @NonNull ImageView tvBack, @NonNull TextView tvClazzName, @NonNull TextView tvClazzState) {
    this.rootView = rootView;
    this.ivInfo = ivInfo;
    this.ivQuality = ivQuality;
    this.tvBack = tvBack;
    this.tvClazzName = tvClazzName;
    this.tvClazzState = tvClazzState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // layout_title_view is inflated detached. addView below attaches it only when asked, and a
    // null parent with attachToParent true would fail there.
    View root = inflater.inflate(R.layout.layout_title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    // The lookup order decides which view is reported when several are missing, because the
    // earliest in this sequence wins. For example, with both iv_quality and tv_clazz_state absent,
    // the message names ivQuality.
    missingId: {
      missingField = "ivInfo";
      AppCompatImageView ivInfo = rootView.findViewById(R.id.iv_info);
      if (ivInfo == null) {
        break missingId;
      }

      missingField = "ivQuality";
      AppCompatImageView ivQuality = rootView.findViewById(R.id.iv_quality);
      if (ivQuality == null) {
        break missingId;
      }

      missingField = "tvBack";
      ImageView tvBack = rootView.findViewById(R.id.tv_back);
      if (tvBack == null) {
        break missingId;
      }

      missingField = "tvClazzName";
      TextView tvClazzName = rootView.findViewById(R.id.tv_clazz_name);
      if (tvClazzName == null) {
        break missingId;
      }

      missingField = "tvClazzState";
      TextView tvClazzState = rootView.findViewById(R.id.tv_clazz_state);
      if (tvClazzState == null) {
        break missingId;
      }

      return new LayoutTitleViewBinding((ConstraintLayout) rootView, ivInfo, ivQuality, tvBack,
          tvClazzName, tvClazzState);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
