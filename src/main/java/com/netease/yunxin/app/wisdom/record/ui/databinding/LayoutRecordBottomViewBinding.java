/*
 * Binds the playback control bar layout: a RelativeLayout root with a play/pause image, a seek
 * bar, a duration text and a mute image. Both inflate overloads feed bind, which finds those four
 * views by id in order and throws on the first one missing. The constructor only stores what bind
 * found.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;

public final class LayoutRecordBottomViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView controllerPlayPause;

  @NonNull
  public final SeekBar controllerSeekbar;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ImageView videoPlayerMute;

  /**
   * Stores the views as given with no null checks; bind is the path that guarantees them.
   */
  public LayoutRecordBottomViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView controllerPlayPause, @NonNull SeekBar controllerSeekbar,
      @NonNull TextView tvDuration, @NonNull ImageView videoPlayerMute) {
    this.rootView = rootView;
    this.controllerPlayPause = controllerPlayPause;
    this.controllerSeekbar = controllerSeekbar;
    this.tvDuration = tvDuration;
    this.videoPlayerMute = videoPlayerMute;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand, so the returned root is always this layout's root; parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_record_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordBottomViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    String missingId;
    // Leaving this block by break means a lookup failed; falling through to the return means all
    // four views were found.
    missingId: {
      id = R.id.controller_play_pause;
      ImageView controllerPlayPause = rootView.findViewById(id);
      if (controllerPlayPause == null) {
        missingId = "controllerPlayPause";
        break missingId;
      }

      id = R.id.controller_seekbar;
      SeekBar controllerSeekbar = rootView.findViewById(id);
      if (controllerSeekbar == null) {
        missingId = "controllerSeekbar";
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        missingId = "tvDuration";
        break missingId;
      }

      id = R.id.video_player_mute;
      ImageView videoPlayerMute = rootView.findViewById(id);
      if (videoPlayerMute == null) {
        missingId = "videoPlayerMute";
        break missingId;
      }

      // The unchecked cast requires a RelativeLayout root, or ClassCastException is thrown.
      return new LayoutRecordBottomViewBinding((RelativeLayout) rootView, controllerPlayPause,
          controllerSeekbar, tvDuration, videoPlayerMute);
    }
    // Example: with every id present except video_player_mute, the first three lookups succeed and
    // the message ends in "videoPlayerMute".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
