/*
 * Binds the view_oa_video layout, a FrameLayout root that contains one StandardGSYVideoPlayer.
 * Callers inflate through either overload or pass an existing root to bind. bind looks up
 * video_player and builds the instance, or throws when the player is missing.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ViewOaVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as the player class itself, so its methods can be called without a cast.
   */
  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  public ViewOaVideoBinding(@NonNull FrameLayout rootView,
      @NonNull StandardGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOaVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOaVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root, not the parent, because attachToRoot is false. bind
    // therefore searches only this layout's views.
    View root = inflater.inflate(R.layout.view_oa_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOaVideoBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.video_player;
      missingName = "videoPlayer";
      StandardGSYVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The FrameLayout cast is unchecked, so a root of another type fails here even after the
      // player was found.
      return new ViewOaVideoBinding((FrameLayout) rootView, videoPlayer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
