/*
 * Gives typed access to the class-info panel. The panel is a LinearLayout root holding a
 * container, a copy icon, and three pairs of text views for room id, room name and teacher name.
 * Inflation always runs through bind, which checks all eight children in a fixed order. It builds
 * the binding only when every child is present. The root must be a LinearLayout because bind casts
 * it.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;

public final class LayoutClazzInfoViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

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
   * Takes the views as bind found them; it does no checks of its own, so a direct caller must
   * supply non-null views.
   */
  public LayoutClazzInfoViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull AppCompatImageView ivRoomIdCopy, @NonNull TextView tvRoomId,
      @NonNull TextView tvRoomIdValue, @NonNull TextView tvRoomName, @NonNull TextView tvRoomNameValue,
      @NonNull TextView tvTeacherName, @NonNull TextView tvTeacherNameValue) {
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
    // With no parent, the XML layout params of the root are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClazzInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call and is done below, so the method always returns this
    // layout's own root; the parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_clazz_info_view, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutClazzInfoViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    String missingId;
    // Lookups run in field order; a break leaves the block with missingId set and skips every
    // later lookup.
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first view with
      // this id, so each id must be unique in the layout for the right view to be picked.
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        missingId = "container";
        break missingId;
      }

      id = R.id.iv_room_id_copy;
      AppCompatImageView ivRoomIdCopy = rootView.findViewById(id);
      if (ivRoomIdCopy == null) {
        missingId = "ivRoomIdCopy";
        break missingId;
      }

      id = R.id.tv_room_id;
      TextView tvRoomId = rootView.findViewById(id);
      if (tvRoomId == null) {
        missingId = "tvRoomId";
        break missingId;
      }

      id = R.id.tv_room_id_value;
      TextView tvRoomIdValue = rootView.findViewById(id);
      if (tvRoomIdValue == null) {
        missingId = "tvRoomIdValue";
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = rootView.findViewById(id);
      if (tvRoomName == null) {
        missingId = "tvRoomName";
        break missingId;
      }

      id = R.id.tv_room_name_value;
      TextView tvRoomNameValue = rootView.findViewById(id);
      if (tvRoomNameValue == null) {
        missingId = "tvRoomNameValue";
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = rootView.findViewById(id);
      if (tvTeacherName == null) {
        missingId = "tvTeacherName";
        break missingId;
      }

      id = R.id.tv_teacher_name_value;
      TextView tvTeacherNameValue = rootView.findViewById(id);
      if (tvTeacherNameValue == null) {
        missingId = "tvTeacherNameValue";
        break missingId;
      }

      // The unchecked cast requires the root to be a LinearLayout; otherwise ClassCastException is
      // thrown after all lookups have passed.
      return new LayoutClazzInfoViewBinding((LinearLayout) rootView, container, ivRoomIdCopy,
          tvRoomId, tvRoomIdValue, tvRoomName, tvRoomNameValue, tvTeacherName, tvTeacherNameValue);
    }
    // Example: if only tv_room_name_value is absent, five lookups succeed and the message reads
    // "Missing required view with ID: tvRoomNameValue", which is the field name and not the
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
