/*
 * Gives typed access to the views of the calling layout: a FrameLayout root, a plain View, four
 * TextViews, four ImageViews and a LinearLayout menu. The two inflate overloads inflate the layout
 * unattached, attach it to the parent only when asked, and pass the root to bind. bind resolves
 * the children by id in declaration order and stops at the first null, so the exception names
 * exactly one field. It builds the binding only after the last lookup.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

/**
 * Holds the views of R.layout.activity_qualenex_calling. All ten lookups must succeed, or bind throws
 * and no binding exists.
 */
public final class ActivityQualenexCallingBinding implements ViewBinding {
  /**
   * The same object bind was given, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * Declared as plain View, so a view of any class carrying this id is accepted.
   */
  @NonNull
  public final View audioAndVideoBack;

  @NonNull
  public final TextView audioAndVideoCallState;

  @NonNull
  public final TextView audioAndVideoCallStats;

  @NonNull
  public final TextView audioAndVideoPhone;

  @NonNull
  public final TextView audioAndVideoUserName;

  @NonNull
  public final ImageView ivHandUp;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final LinearLayout llCallMenu;

  public ActivityQualenexCallingBinding(@NonNull FrameLayout rootView,
      @NonNull View audioAndVideoBack, @NonNull TextView audioAndVideoCallState,
      @NonNull TextView audioAndVideoCallStats, @NonNull TextView audioAndVideoPhone,
      @NonNull TextView audioAndVideoUserName, @NonNull ImageView ivHandUp,
      @NonNull ImageView ivMute, @NonNull ImageView ivSpeaker, @NonNull ImageView ivZoomOut,
      @NonNull LinearLayout llCallMenu) {
    this.rootView = rootView;
    this.audioAndVideoBack = audioAndVideoBack;
    this.audioAndVideoCallState = audioAndVideoCallState;
    this.audioAndVideoCallStats = audioAndVideoCallStats;
    this.audioAndVideoPhone = audioAndVideoPhone;
    this.audioAndVideoUserName = audioAndVideoUserName;
    this.ivHandUp = ivHandUp;
    this.ivMute = ivMute;
    this.ivSpeaker = ivSpeaker;
    this.ivZoomOut = ivZoomOut;
    this.llCallMenu = llCallMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQualenexCallingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQualenexCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent but false for attaching. The addView that follows does the
    // attaching and needs a non-null parent when asked to.
    View root = inflater.inflate(R.layout.activity_qualenex_calling, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQualenexCallingBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Each lookup sets missingName first, so a break skips the return and reaches the throw with
    // the latest name. For example, a layout lacking iv_mute and iv_speaker gets a message ending
    // in ivMute after six successful lookups.
    missingId: {
      missingName = "audioAndVideoBack";
      View audioAndVideoBack = rootView.findViewById(R.id.audio_and_video_back);
      if (audioAndVideoBack == null) {
        break missingId;
      }

      missingName = "audioAndVideoCallState";
      // Ids here mix underscores and camel case, as in audio_and_video_callState, while the field
      // names are pure camel case. The message always uses the field name.
      TextView audioAndVideoCallState = rootView.findViewById(R.id.audio_and_video_callState);
      if (audioAndVideoCallState == null) {
        break missingId;
      }

      missingName = "audioAndVideoCallStats";
      TextView audioAndVideoCallStats = rootView.findViewById(R.id.audio_and_video_callStats);
      if (audioAndVideoCallStats == null) {
        break missingId;
      }

      missingName = "audioAndVideoPhone";
      TextView audioAndVideoPhone = rootView.findViewById(R.id.audio_and_video_phone);
      if (audioAndVideoPhone == null) {
        break missingId;
      }

      missingName = "audioAndVideoUserName";
      TextView audioAndVideoUserName = rootView.findViewById(R.id.audio_and_video_userName);
      if (audioAndVideoUserName == null) {
        break missingId;
      }

      missingName = "ivHandUp";
      ImageView ivHandUp = rootView.findViewById(R.id.iv_hand_up);
      if (ivHandUp == null) {
        break missingId;
      }

      missingName = "ivMute";
      ImageView ivMute = rootView.findViewById(R.id.iv_mute);
      if (ivMute == null) {
        break missingId;
      }

      missingName = "ivSpeaker";
      ImageView ivSpeaker = rootView.findViewById(R.id.iv_speaker);
      if (ivSpeaker == null) {
        break missingId;
      }

      missingName = "ivZoomOut";
      ImageView ivZoomOut = rootView.findViewById(R.id.iv_zoom_out);
      if (ivZoomOut == null) {
        break missingId;
      }

      missingName = "llCallMenu";
      LinearLayout llCallMenu = rootView.findViewById(R.id.ll_call_menu);
      if (llCallMenu == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all ten lookups, so a root of another class throws
      // ClassCastException only at that point.
      return new ActivityQualenexCallingBinding((FrameLayout) rootView, audioAndVideoBack,
          audioAndVideoCallState, audioAndVideoCallStats, audioAndVideoPhone, audioAndVideoUserName,
          ivHandUp, ivMute, ivSpeaker, ivZoomOut, llCallMenu);
    }
    // The NullPointerException carries the fixed prefix plus the field name, such as Missing
    // required view with ID: llCallMenu.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
