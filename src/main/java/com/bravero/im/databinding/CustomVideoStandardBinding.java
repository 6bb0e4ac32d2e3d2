/*
 * Binds the custom_video_standard layout, a RelativeLayout tree with twenty-one required children,
 * into one object with one final field per child. Besides platform widgets, the children include
 * an ENDownloadView and an ENPlayView from the moe.codeest.enviews library. Both inflate overloads
 * lead into bind. bind looks up every child in alphabetical field order and stops at the first
 * absent one, throwing a NullPointerException that names it. Once bind returns, every field it
 * filled refers to a view found in the tree.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public final class CustomVideoStandardBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView backTiny;

  @NonNull
  public final ProgressBar bottomProgressbar;

  @NonNull
  public final TextView current;

  @NonNull
  public final ImageView fullscreen;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutSpeed;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ENDownloadView loading;

  @NonNull
  public final ImageView lockScreen;

  /**
   * progress is a SeekBar, while bottomProgressbar is a plain ProgressBar. Both are required, so a
   * layout that drops either one cannot be bound.
   */
  @NonNull
  public final SeekBar progress;

  @NonNull
  public final ImageView smallClose;

  @NonNull
  public final TextView speed1;

  @NonNull
  public final TextView speed15;

  @NonNull
  public final TextView speed2;

  @NonNull
  public final ENPlayView start;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout thumb;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  @NonNull
  public final TextView tvSpeed;

  /**
   * After the root, parameters follow the same alphabetical order as the lookups in bind. Callers
   * building the binding directly must keep that order, since many adjacent parameters share a
   * type and a swap would still compile.
   */
  public CustomVideoStandardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView backTiny, @NonNull ProgressBar bottomProgressbar,
      @NonNull TextView current, @NonNull ImageView fullscreen, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutSpeed, @NonNull LinearLayout layoutTop,
      @NonNull ENDownloadView loading, @NonNull ImageView lockScreen, @NonNull SeekBar progress,
      @NonNull ImageView smallClose, @NonNull TextView speed1, @NonNull TextView speed15,
      @NonNull TextView speed2, @NonNull ENPlayView start, @NonNull RelativeLayout surfaceContainer,
      @NonNull RelativeLayout thumb, @NonNull TextView title, @NonNull TextView total,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.back = back;
    this.backTiny = backTiny;
    this.bottomProgressbar = bottomProgressbar;
    this.current = current;
    this.fullscreen = fullscreen;
    this.layoutBottom = layoutBottom;
    this.layoutSpeed = layoutSpeed;
    this.layoutTop = layoutTop;
    this.loading = loading;
    this.lockScreen = lockScreen;
    this.progress = progress;
    this.smallClose = smallClose;
    this.speed1 = speed1;
    this.speed15 = speed15;
    this.speed2 = speed2;
    this.start = start;
    this.surfaceContainer = surfaceContainer;
    this.thumb = thumb;
    this.title = title;
    this.total = total;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no parent layout parameters and is never attached.
   */
  @NonNull
  public static CustomVideoStandardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomVideoStandardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. The manual addView runs only when attachToParent is
    // true, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_video_standard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomVideoStandardBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // Each step assigns missingId first, then searches the tree under rootView. The result of
    // findViewById is cast to the local's type. So a view with the right ID but an unrelated class
    // fails with ClassCastException, not with this block's NullPointerException.
    missingId: {
      missingId = "back";
      ImageView back = rootView.findViewById(R.id.back);
      if (back == null) {
        break missingId;
      }

      missingId = "backTiny";
      ImageView backTiny = rootView.findViewById(R.id.back_tiny);
      if (backTiny == null) {
        break missingId;
      }

      missingId = "bottomProgressbar";
      ProgressBar bottomProgressbar = rootView.findViewById(R.id.bottom_progressbar);
      if (bottomProgressbar == null) {
        break missingId;
      }

      missingId = "current";
      TextView current = rootView.findViewById(R.id.current);
      if (current == null) {
        break missingId;
      }

      missingId = "fullscreen";
      ImageView fullscreen = rootView.findViewById(R.id.fullscreen);
      if (fullscreen == null) {
        break missingId;
      }

      missingId = "layoutBottom";
      LinearLayout layoutBottom = rootView.findViewById(R.id.layout_bottom);
      if (layoutBottom == null) {
        break missingId;
      }

      missingId = "layoutSpeed";
      LinearLayout layoutSpeed = rootView.findViewById(R.id.layout_speed);
      if (layoutSpeed == null) {
        break missingId;
      }

      missingId = "layoutTop";
      LinearLayout layoutTop = rootView.findViewById(R.id.layout_top);
      if (layoutTop == null) {
        break missingId;
      }

      missingId = "loading";
      ENDownloadView loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      missingId = "lockScreen";
      ImageView lockScreen = rootView.findViewById(R.id.lock_screen);
      if (lockScreen == null) {
        break missingId;
      }

      missingId = "progress";
      SeekBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "smallClose";
      ImageView smallClose = rootView.findViewById(R.id.small_close);
      if (smallClose == null) {
        break missingId;
      }

      missingId = "speed1";
      // The three speed text views use resource IDs speed_1, speed_1_5 and speed_2, mapped to the
      // fields speed1, speed15 and speed2. The exception reports the field name.
      TextView speed1 = rootView.findViewById(R.id.speed_1);
      if (speed1 == null) {
        break missingId;
      }

      missingId = "speed15";
      TextView speed15 = rootView.findViewById(R.id.speed_1_5);
      if (speed15 == null) {
        break missingId;
      }

      missingId = "speed2";
      TextView speed2 = rootView.findViewById(R.id.speed_2);
      if (speed2 == null) {
        break missingId;
      }

      missingId = "start";
      // start is looked up as an ENPlayView, and loading above as an ENDownloadView. The layout
      // must declare those classes, or subclasses of them, under these IDs.
      ENPlayView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      missingId = "surfaceContainer";
      RelativeLayout surfaceContainer = rootView.findViewById(R.id.surface_container);
      if (surfaceContainer == null) {
        break missingId;
      }

      missingId = "thumb";
      RelativeLayout thumb = rootView.findViewById(R.id.thumb);
      if (thumb == null) {
        break missingId;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingId = "total";
      TextView total = rootView.findViewById(R.id.total);
      if (total == null) {
        break missingId;
      }

      missingId = "tvSpeed";
      // tvSpeed is checked last. For example, a layout lacking both layout_speed and tv_speed
      // reports layoutSpeed, the earlier field.
      TextView tvSpeed = rootView.findViewById(R.id.tv_speed);
      if (tvSpeed == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed; the cast requires the
      // custom_video_standard root to be a RelativeLayout.
      return new CustomVideoStandardBinding((RelativeLayout) rootView, back, backTiny,
          bottomProgressbar, current, fullscreen, layoutBottom, layoutSpeed, layoutTop, loading,
          lockScreen, progress, smallClose, speed1, speed15, speed2, start, surfaceContainer, thumb,
          title, total, tvSpeed);
    }
    // The message joins the fixed prefix with missingId, for example "Missing required view with
    // ID: tvSpeed".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
