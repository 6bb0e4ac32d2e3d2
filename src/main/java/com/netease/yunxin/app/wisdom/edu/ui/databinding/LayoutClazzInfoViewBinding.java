/*
 * Binds layout_clazz_info_view, a LinearLayout root containing a nested LinearLayout, a copy image
 * view, and six TextViews named for room ID, room name and teacher name, each with a Value
 * counterpart. inflate builds the tree and forwards it to bind, which looks up the eight children
 * in field order. It returns a binding only when all eight are present. Callers then read or write
 * the views through the final fields and reach the root through getRoot.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class LayoutClazzInfoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Child found by R.id.container; it is a separate field from rootView, which is passed in rather
   * than looked up.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatImageView ivRoomIdCopy;

  @NonNull
  public final TextView tvRoomId;

  @NonNull
  public final TextView tvRoomIdValue;

  @NonNull
  public final TextView tvRoomName;

  @NonNull
  public final TextView tvRoomNameValue;

  @NonNull
  public final TextView tvTeacherName;

  @NonNull
  public final TextView tvTeacherNameValue;

  /**
   * Besides the root there are eight children, six of them same-typed TextViews. Swapping any two
   * TextView arguments would still compile, so the argument order must follow the field order.
   */
  public LayoutClazzInfoViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AppCompatImageView ivRoomIdCopy,
      @NonNull TextView tvRoomId, @NonNull TextView tvRoomIdValue, @NonNull TextView tvRoomName,
      @NonNull TextView tvRoomNameValue, @NonNull TextView tvTeacherName,
      @NonNull TextView tvTeacherNameValue) {
    this.rootView = rootView;
    this.container = container;
    this.ivRoomIdCopy = ivRoomIdCopy;
    this.tvRoomId = tvRoomId;
    this.tvRoomIdValue = tvRoomIdValue;
    this.tvRoomName = tvRoomName;
    this.tvRoomNameValue = tvRoomNameValue;
    this.tvTeacherName = tvTeacherName;
    this.tvTeacherNameValue = tvTeacherNameValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutClazzInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClazzInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root while parent still supplies layout params.
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_clazz_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClazzInfoViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    // Each step records the field name before its lookup, so on failure the message names the
    // first absent view. For example, a layout missing only tv_room_name passes container,
    // ivRoomIdCopy, tvRoomId and tvRoomIdValue, then throws for tvRoomName.
    missingId: {
      missingField = "container";
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingField = "ivRoomIdCopy";
      AppCompatImageView ivRoomIdCopy = rootView.findViewById(R.id.iv_room_id_copy);
      if (ivRoomIdCopy == null) {
        break missingId;
      }

      missingField = "tvRoomId";
      TextView tvRoomId = rootView.findViewById(R.id.tv_room_id);
      if (tvRoomId == null) {
        break missingId;
      }

      missingField = "tvRoomIdValue";
      TextView tvRoomIdValue = rootView.findViewById(R.id.tv_room_id_value);
      if (tvRoomIdValue == null) {
        break missingId;
      }

      missingField = "tvRoomName";
      TextView tvRoomName = rootView.findViewById(R.id.tv_room_name);
      if (tvRoomName == null) {
        break missingId;
      }

      missingField = "tvRoomNameValue";
      TextView tvRoomNameValue = rootView.findViewById(R.id.tv_room_name_value);
      if (tvRoomNameValue == null) {
        break missingId;
      }

      missingField = "tvTeacherName";
      TextView tvTeacherName = rootView.findViewById(R.id.tv_teacher_name);
      if (tvTeacherName == null) {
        break missingId;
      }

      missingField = "tvTeacherNameValue";
      TextView tvTeacherNameValue = rootView.findViewById(R.id.tv_teacher_name_value);
      if (tvTeacherNameValue == null) {
        break missingId;
      }

      // Reached only when all eight lookups return non-null; the cast requires a LinearLayout
      // root.
      return new LayoutClazzInfoViewBinding((LinearLayout) rootView, container, ivRoomIdCopy,
          tvRoomId, tvRoomIdValue, tvRoomName, tvRoomNameValue, tvTeacherName, tvTeacherNameValue);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
