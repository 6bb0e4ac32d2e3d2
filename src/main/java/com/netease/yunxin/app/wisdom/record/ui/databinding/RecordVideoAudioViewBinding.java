/*
 * Binds the per-member tile layout: a ConstraintLayout root holding a mask view, four image views,
 * two FrameLayouts and a name text view. Both inflate overloads lead to bind. bind finds all eight
 * children by id in a fixed order and builds the binding only when each is present. Otherwise it
 * throws a NullPointerException naming the first missing field.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;

public final class RecordVideoAudioViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as View, so bind accepts any view under R.id.bottom_view_mask and callers get no
   * subtype methods from it.
   */
  @NonNull
  public final View bottomViewMask;

  @NonNull
  public final AppCompatImageView icAudio;

  @NonNull
  public final AppCompatImageView icScreenShare;

  @NonNull
  public final AppCompatImageView icVideo;

  @NonNull
  public final AppCompatImageView layoutPlaceImage;

  @NonNull
  public final FrameLayout placeHolder;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Stores the views as given without checks; bind is the path that guarantees they are non-null.
   */
  public RecordVideoAudioViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomViewMask, @NonNull AppCompatImageView icAudio,
      @NonNull AppCompatImageView icScreenShare, @NonNull AppCompatImageView icVideo,
      @NonNull AppCompatImageView layoutPlaceImage, @NonNull FrameLayout placeHolder,
      @NonNull TextView tvName, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.bottomViewMask = bottomViewMask;
    this.icAudio = icAudio;
    this.icScreenShare = icScreenShare;
    this.icVideo = icVideo;
    this.layoutPlaceImage = layoutPlaceImage;
    this.placeHolder = placeHolder;
    this.tvName = tvName;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordVideoAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordVideoAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is always this layout's root; the parent,
    // when given, only supplies its layout params.
    View root = inflater.inflate(R.layout.record_video_audio_view, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordVideoAudioViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    String missingId;
    // Falling through to the return means every lookup passed; any break skips the later lookups
    // and leads to the throw.
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match, so each id
      // must be unique in the tile for the right view to be bound.
      id = R.id.bottom_view_mask;
      View bottomViewMask = rootView.findViewById(id);
      if (bottomViewMask == null) {
        missingId = "bottomViewMask";
        break missingId;
      }

      id = R.id.ic_audio;
      AppCompatImageView icAudio = rootView.findViewById(id);
      if (icAudio == null) {
        missingId = "icAudio";
        break missingId;
      }

      id = R.id.ic_screen_share;
      AppCompatImageView icScreenShare = rootView.findViewById(id);
      if (icScreenShare == null) {
        missingId = "icScreenShare";
        break missingId;
      }

      id = R.id.ic_video;
      AppCompatImageView icVideo = rootView.findViewById(id);
      if (icVideo == null) {
        missingId = "icVideo";
        break missingId;
      }

      id = R.id.layout_place_image;
      AppCompatImageView layoutPlaceImage = rootView.findViewById(id);
      if (layoutPlaceImage == null) {
        missingId = "layoutPlaceImage";
        break missingId;
      }

      id = R.id.place_holder;
      FrameLayout placeHolder = rootView.findViewById(id);
      if (placeHolder == null) {
        missingId = "placeHolder";
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        missingId = "tvName";
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        missingId = "videoContainer";
        break missingId;
      }

      // The unchecked cast requires a ConstraintLayout root, or ClassCastException is thrown after
      // all eight lookups pass.
      return new RecordVideoAudioViewBinding((ConstraintLayout) rootView, bottomViewMask, icAudio,
          icScreenShare, icVideo, layoutPlaceImage, placeHolder, tvName, videoContainer);
    }
    // Example: if place_holder is missing, the first five lookups succeed, the message ends in
    // "placeHolder", and tvName and videoContainer are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
