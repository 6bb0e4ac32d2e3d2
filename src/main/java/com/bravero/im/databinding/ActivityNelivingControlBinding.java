/*
 * Binds the views of the activity_neliving_control layout, including its SeekBar, TextViews and
 * ImageViews, to final fields under a RelativeLayout root. inflate creates the view tree from the
 * layout and passes its root to bind. ActivityNelivingBinding also calls bind, on its own child
 * with id control. Lookups run in declaration order, and the first absent view stops the whole
 * binding with an exception that names it.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityNelivingControlBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final FrameLayout flSeekparent;

  @NonNull
  public final SeekBar mediacontrollerSeekbar;

  @NonNull
  public final TextView mediacontrollerTimeCurrent;

  @NonNull
  public final TextView mediacontrollerTimeTotal;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView playHint;

  @NonNull
  public final ImageView quanping;

  @NonNull
  public final ImageView start;

  /**
   * Assigns the fields without validation. An instance built outside bind has no guarantee that
   * its views belong to one tree or are non-null.
   */
  public ActivityNelivingControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView cover, @NonNull FrameLayout flSeekparent,
      @NonNull SeekBar mediacontrollerSeekbar, @NonNull TextView mediacontrollerTimeCurrent,
      @NonNull TextView mediacontrollerTimeTotal, @NonNull ImageView play,
      @NonNull TextView playHint, @NonNull ImageView quanping, @NonNull ImageView start) {
    this.rootView = rootView;
    this.back = back;
    this.cover = cover;
    this.flSeekparent = flSeekparent;
    this.mediacontrollerSeekbar = mediacontrollerSeekbar;
    this.mediacontrollerTimeCurrent = mediacontrollerTimeCurrent;
    this.mediacontrollerTimeTotal = mediacontrollerTimeTotal;
    this.play = play;
    this.playHint = playHint;
    this.quanping = quanping;
    this.start = start;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNelivingControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root is detached and has no parent layout params until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNelivingControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root itself. Attachment happens below and
    // only when asked, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_neliving_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNelivingControlBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      // findViewById searches the whole subtree under rootView, including rootView itself, so a
      // view nested at any depth passes the check.
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "cover";
      ImageView cover = rootView.findViewById(R.id.cover);
      if (cover == null) {
        break missingId;
      }

      missingId = "flSeekparent";
      FrameLayout flSeekparent = rootView.findViewById(R.id.fl_seekparent);
      if (flSeekparent == null) {
        break missingId;
      }

      missingId = "mediacontrollerSeekbar";
      // Only a null result is checked here. If the view with this id is not a SeekBar, the
      // assignment from the generic findViewById throws ClassCastException instead.
      SeekBar mediacontrollerSeekbar = rootView.findViewById(R.id.mediacontroller_seekbar);
      if (mediacontrollerSeekbar == null) {
        break missingId;
      }

      missingId = "mediacontrollerTimeCurrent";
      TextView mediacontrollerTimeCurrent = rootView.findViewById(R.id.mediacontroller_time_current);
      if (mediacontrollerTimeCurrent == null) {
        break missingId;
      }

      missingId = "mediacontrollerTimeTotal";
      TextView mediacontrollerTimeTotal = rootView.findViewById(R.id.mediacontroller_time_total);
      if (mediacontrollerTimeTotal == null) {
        break missingId;
      }

      missingId = "play";
      ImageView play = rootView.findViewById(R.id.play);
      if (play == null) {
        break missingId;
      }

      missingId = "playHint";
      TextView playHint = rootView.findViewById(R.id.play_hint);
      if (playHint == null) {
        break missingId;
      }

      missingId = "quanping";
      ImageView quanping = rootView.findViewById(R.id.quanping);
      if (quanping == null) {
        break missingId;
      }

      missingId = "start";
      ImageView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      // When ActivityNelivingBinding calls bind, rootView is its control child, and that child
      // must be a RelativeLayout for this cast to succeed.
      return new ActivityNelivingControlBinding((RelativeLayout) rootView, back, cover,
          flSeekparent, mediacontrollerSeekbar, mediacontrollerTimeCurrent,
          mediacontrollerTimeTotal, play, playHint, quanping, start);
    }
    // For example, if mediacontroller_time_total is absent, missingId still holds
    // "mediacontrollerTimeTotal" from just before that lookup, and the message ends with that
    // field name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
