/*
 * Wraps the activity_camera2_record layout: a RelativeLayout root plus fourteen child views, among
 * them five image views, a project ProgressView, three RelativeLayouts, a TextureView, three text
 * views and a VideoView. Both inflate overloads end in bind, which resolves every child by id in a
 * fixed order and either builds a fully populated binding or throws at the first view it cannot
 * find. The class holds no state beyond these final references, and each one points into the
 * single tree returned by getRoot.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.record.ProgressView;

public final class ActivityCamera2RecordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLightOn;

  @NonNull
  public final ImageView ivStopPhoto;

  @NonNull
  public final ImageView ivSwitchCamera;

  @NonNull
  public final ImageView ivTakePhoto;

  /**
   * Declared with the project's own ProgressView class, so the layout must give progressView an
   * element of that class for the assignment in bind to succeed.
   */
  @NonNull
  public final ProgressView progressView;

  @NonNull
  public final RelativeLayout rlTakePhoto;

  @NonNull
  public final RelativeLayout rlTime;

  @NonNull
  public final RelativeLayout rlVv;

  /**
   * Typed as TextureView, so the layout element with this id must be a TextureView or a subclass
   * of it.
   */
  @NonNull
  public final TextureView textureView;

  @NonNull
  public final TextView tvBalanceTime;

  @NonNull
  public final TextView tvConfirmRecord;

  @NonNull
  public final TextView tvRerecord;

  @NonNull
  public final VideoView vvRecord;

  /**
   * Takes the views in the same order as the fields and assigns them without checking them.
   */
  public ActivityCamera2RecordBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivLightOn, @NonNull ImageView ivStopPhoto,
      @NonNull ImageView ivSwitchCamera, @NonNull ImageView ivTakePhoto,
      @NonNull ProgressView progressView, @NonNull RelativeLayout rlTakePhoto,
      @NonNull RelativeLayout rlTime, @NonNull RelativeLayout rlVv,
      @NonNull TextureView textureView, @NonNull TextView tvBalanceTime,
      @NonNull TextView tvConfirmRecord, @NonNull TextView tvRerecord,
      @NonNull VideoView vvRecord) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLightOn = ivLightOn;
    this.ivStopPhoto = ivStopPhoto;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivTakePhoto = ivTakePhoto;
    this.progressView = progressView;
    this.rlTakePhoto = rlTakePhoto;
    this.rlTime = rlTime;
    this.rlVv = rlVv;
    this.textureView = textureView;
    this.tvBalanceTime = tvBalanceTime;
    this.tvConfirmRecord = tvConfirmRecord;
    this.tvRerecord = tvRerecord;
    this.vvRecord = vvRecord;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout given to bind, the top of the tree that holds all fourteen child
    // views.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root comes back detached.
   */
  @NonNull
  public static ActivityCamera2RecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamera2RecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind requires.
    // Any attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_camera2_record, parent, false);
    // With attachToParent true, parent must be non-null or the addView call fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamera2RecordBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // Lookups run top to bottom and stop at the first failure, so when several views are missing
    // only the earliest is reported. For example, if iv_close resolves but iv_lightOn does not,
    // the message ends in ivLightOn and the remaining twelve lookups are skipped.
    missingId: {
      missingView = "ivClose";
      // findViewById searches rootView and its descendants. If an id occurs more than once, the
      // first match found is used.
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      missingView = "ivLightOn";
      ImageView ivLightOn = rootView.findViewById(R.id.iv_lightOn);
      if (ivLightOn == null) {
        break missingId;
      }

      missingView = "ivStopPhoto";
      ImageView ivStopPhoto = rootView.findViewById(R.id.iv_stopPhoto);
      if (ivStopPhoto == null) {
        break missingId;
      }

      missingView = "ivSwitchCamera";
      ImageView ivSwitchCamera = rootView.findViewById(R.id.iv_switchCamera);
      if (ivSwitchCamera == null) {
        break missingId;
      }

      missingView = "ivTakePhoto";
      ImageView ivTakePhoto = rootView.findViewById(R.id.iv_takePhoto);
      if (ivTakePhoto == null) {
        break missingId;
      }

      missingView = "progressView";
      ProgressView progressView = rootView.findViewById(R.id.progressView);
      if (progressView == null) {
        break missingId;
      }

      missingView = "rlTakePhoto";
      RelativeLayout rlTakePhoto = rootView.findViewById(R.id.rl_takePhoto);
      if (rlTakePhoto == null) {
        break missingId;
      }

      missingView = "rlTime";
      RelativeLayout rlTime = rootView.findViewById(R.id.rl_time);
      if (rlTime == null) {
        break missingId;
      }

      missingView = "rlVv";
      RelativeLayout rlVv = rootView.findViewById(R.id.rl_vv);
      if (rlVv == null) {
        break missingId;
      }

      missingView = "textureView";
      TextureView textureView = rootView.findViewById(R.id.textureView);
      if (textureView == null) {
        break missingId;
      }

      missingView = "tvBalanceTime";
      TextView tvBalanceTime = rootView.findViewById(R.id.tv_balanceTime);
      if (tvBalanceTime == null) {
        break missingId;
      }

      missingView = "tvConfirmRecord";
      TextView tvConfirmRecord = rootView.findViewById(R.id.tv_confirm_record);
      if (tvConfirmRecord == null) {
        break missingId;
      }

      missingView = "tvRerecord";
      TextView tvRerecord = rootView.findViewById(R.id.tv_rerecord);
      if (tvRerecord == null) {
        break missingId;
      }

      missingView = "vvRecord";
      VideoView vvRecord = rootView.findViewById(R.id.vv_record);
      if (vvRecord == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; another root type throws
      // ClassCastException.
      return new ActivityCamera2RecordBinding((RelativeLayout) rootView, ivClose, ivLightOn,
          ivStopPhoto, ivSwitchCamera, ivTakePhoto, progressView, rlTakePhoto, rlTime, rlVv,
          textureView, tvBalanceTime, tvConfirmRecord, tvRerecord, vvRecord);
    }
    // Only reachable by breaking out of the labeled block. missingView then holds the field name,
    // not the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
