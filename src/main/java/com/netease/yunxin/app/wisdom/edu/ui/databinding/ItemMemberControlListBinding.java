/*
 * Exposes the views of the item_member_control_list layout: a ConstraintLayout root, five
 * AppCompatImageViews and a TextView. Either inflate overload leads into bind, and only bind does
 * the lookups, so bind is also what to call on a root inflated by other code. bind finds the six
 * children in field order and constructs the holder only after all are found. Otherwise it throws
 * a NullPointerException naming the first missing field.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class ItemMemberControlListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivMemberAudio;

  @NonNull
  public final AppCompatImageView ivMemberMore;

  @NonNull
  public final AppCompatImageView ivMemberVideo;

  @NonNull
  public final AppCompatImageView ivScreenshareStatus;

  @NonNull
  public final AppCompatImageView ivWhiteboardStatus;

  @NonNull
  public final TextView tvMemberName;

  public ItemMemberControlListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivMemberAudio, @NonNull AppCompatImageView ivMemberMore,
      @NonNull AppCompatImageView ivMemberVideo,
      @NonNull AppCompatImageView ivScreenshareStatus,
      @NonNull AppCompatImageView ivWhiteboardStatus, @NonNull TextView tvMemberName) {
    this.rootView = rootView;
    this.ivMemberAudio = ivMemberAudio;
    this.ivMemberMore = ivMemberMore;
    this.ivMemberVideo = ivMemberVideo;
    this.ivScreenshareStatus = ivScreenshareStatus;
    this.ivWhiteboardStatus = ivWhiteboardStatus;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberControlListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberControlListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so its layout params suit that parent, but it is not
    // attached. attachToParent true then adds it, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_member_control_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberControlListBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String name;
    missingId: {
      name = "ivMemberAudio";
      // Each typed lookup casts on assignment, so a view with this ID that is not an
      // AppCompatImageView throws ClassCastException instead of being reported as missing.
      AppCompatImageView ivMemberAudio = rootView.findViewById(R.id.iv_member_audio);
      if (ivMemberAudio == null) {
        break missingId;
      }

      name = "ivMemberMore";
      AppCompatImageView ivMemberMore = rootView.findViewById(R.id.iv_member_more);
      if (ivMemberMore == null) {
        break missingId;
      }

      name = "ivMemberVideo";
      AppCompatImageView ivMemberVideo = rootView.findViewById(R.id.iv_member_video);
      if (ivMemberVideo == null) {
        break missingId;
      }

      name = "ivScreenshareStatus";
      // Fourth of six checks: with the first three views present but iv_screenshare_status absent,
      // the message names ivScreenshareStatus and the last two IDs are never looked up.
      AppCompatImageView ivScreenshareStatus = rootView.findViewById(R.id.iv_screenshare_status);
      if (ivScreenshareStatus == null) {
        break missingId;
      }

      name = "ivWhiteboardStatus";
      AppCompatImageView ivWhiteboardStatus = rootView.findViewById(R.id.iv_whiteboard_status);
      if (ivWhiteboardStatus == null) {
        break missingId;
      }

      name = "tvMemberName";
      TextView tvMemberName = rootView.findViewById(R.id.tv_member_name);
      if (tvMemberName == null) {
        break missingId;
      }

      // Constructor arguments follow the field order, and the root cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new ItemMemberControlListBinding((ConstraintLayout) rootView, ivMemberAudio,
          ivMemberMore, ivMemberVideo, ivScreenshareStatus, ivWhiteboardStatus, tvMemberName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
