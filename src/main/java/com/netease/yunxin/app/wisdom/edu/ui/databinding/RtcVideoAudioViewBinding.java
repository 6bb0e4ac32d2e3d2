/*
 * Turns the rtc_video_audio_view layout into typed view fields for a video/audio tile. The inflate
 * methods build the view tree from that layout and then hand it to bind, which looks up each
 * required child by ID before calling the constructor. Callers then read the public final fields,
 * or call getRoot to get the top ConstraintLayout for adding to a parent.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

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

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class RtcVideoAudioViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bottomViewMask;

  @NonNull
  public final AppCompatImageView icAudio;

  @NonNull
  public final AppCompatImageView icVideo;

  @NonNull
  public final AppCompatImageView icWhiteboard;

  @NonNull
  public final AppCompatImageView layoutPlaceImage;

  @NonNull
  public final FrameLayout placeHolder;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * Stores the already-found views as given. bind is the route that checks each one was found
   * before calling this.
   */
  public RtcVideoAudioViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomViewMask, @NonNull AppCompatImageView icAudio,
      @NonNull AppCompatImageView icVideo, @NonNull AppCompatImageView icWhiteboard,
      @NonNull AppCompatImageView layoutPlaceImage, @NonNull FrameLayout placeHolder,
      @NonNull TextView tvName, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.bottomViewMask = bottomViewMask;
    this.icAudio = icAudio;
    this.icVideo = icVideo;
    this.icWhiteboard = icWhiteboard;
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
  public static RtcVideoAudioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout_ attributes on the layout's root are not applied to
    // any parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RtcVideoAudioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params. Attaching is
    // done separately below, and bind always receives the layout's own root view.
    View root = inflater.inflate(R.layout.rtc_video_audio_view, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RtcVideoAudioViewBinding bind(@NonNull View rootView) {
    // Name of the first required child view that could not be found
    String missingName;
    // Each lookup sets missingName before searching, so a break leaves the name of the view that
    // failed. For example, if ic_video is absent, the exception reads "Missing required view with
    // ID: icVideo" and the later views are never looked up.
    missingId: {
      missingName = "bottomViewMask";
      View bottomViewMask = rootView.findViewById(R.id.bottom_view_mask);
      if (bottomViewMask == null) {
        break missingId;
      }

      missingName = "icAudio";
      AppCompatImageView icAudio = rootView.findViewById(R.id.ic_audio);
      if (icAudio == null) {
        break missingId;
      }

      missingName = "icVideo";
      AppCompatImageView icVideo = rootView.findViewById(R.id.ic_video);
      if (icVideo == null) {
        break missingId;
      }

      missingName = "icWhiteboard";
      AppCompatImageView icWhiteboard = rootView.findViewById(R.id.ic_whiteboard);
      if (icWhiteboard == null) {
        break missingId;
      }

      missingName = "layoutPlaceImage";
      AppCompatImageView layoutPlaceImage = rootView.findViewById(R.id.layout_place_image);
      if (layoutPlaceImage == null) {
        break missingId;
      }

      missingName = "placeHolder";
      FrameLayout placeHolder = rootView.findViewById(R.id.place_holder);
      if (placeHolder == null) {
        break missingId;
      }

      missingName = "tvName";
      TextView tvName = rootView.findViewById(R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      missingName = "videoContainer";
      FrameLayout videoContainer = rootView.findViewById(R.id.video_container);
      if (videoContainer == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout. Any other root type throws
      // ClassCastException after all eight children were found.
      return new RtcVideoAudioViewBinding((ConstraintLayout) rootView, bottomViewMask, icAudio,
          icVideo, icWhiteboard, layoutPlaceImage, placeHolder, tvName, videoContainer);
    }
    // Reached only via a break, so missingName always names a real field here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
