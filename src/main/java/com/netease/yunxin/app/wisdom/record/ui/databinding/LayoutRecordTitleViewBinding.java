/*
 * Binds the title bar layout: a ConstraintLayout root holding two image icons, a back image and
 * two text views. Callers either inflate the layout or hand an inflated root to bind. Both paths
 * go through bind's lookups in a fixed order, which throw a NullPointerException naming the first
 * missing field. The constructor only stores the views it is given.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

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

import com.netease.yunxin.app.wisdom.record.ui.R;

public final class LayoutRecordTitleViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInfo;

  @NonNull
  public final AppCompatImageView ivQuality;

  /**
   * Declared as a plain ImageView; bind looks it up under R.id.tv_back and accepts any ImageView
   * found there.
   */
  @NonNull
  public final ImageView tvBack;

  @NonNull
  public final TextView tvClazzName;

  @NonNull
  public final TextView tvClazzState;

  /**
   * Performs no checks; bind is the path that ensures every view is non-null.
   */
  public LayoutRecordTitleViewBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutRecordTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordTitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the return value is always this layout's root; the parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.layout_record_title_view, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordTitleViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    String missingId;
    // A break from this block skips all later lookups and leads straight to the throw.
    missingId: {
      id = R.id.iv_info;
      AppCompatImageView ivInfo = rootView.findViewById(id);
      if (ivInfo == null) {
        missingId = "ivInfo";
        break missingId;
      }

      id = R.id.iv_quality;
      AppCompatImageView ivQuality = rootView.findViewById(id);
      if (ivQuality == null) {
        missingId = "ivQuality";
        break missingId;
      }

      id = R.id.tv_back;
      ImageView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        missingId = "tvBack";
        break missingId;
      }

      id = R.id.tv_clazz_name;
      TextView tvClazzName = rootView.findViewById(id);
      if (tvClazzName == null) {
        missingId = "tvClazzName";
        break missingId;
      }

      id = R.id.tv_clazz_state;
      TextView tvClazzState = rootView.findViewById(id);
      if (tvClazzState == null) {
        missingId = "tvClazzState";
        break missingId;
      }

      // The unchecked cast requires the root to be a ConstraintLayout, or ClassCastException is
      // thrown after all five lookups pass.
      return new LayoutRecordTitleViewBinding((ConstraintLayout) rootView, ivInfo, ivQuality,
          tvBack, tvClazzName, tvClazzState);
    }
    // Example: if tv_back is missing, the two icon lookups succeed and the message ends in
    // "tvBack".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
