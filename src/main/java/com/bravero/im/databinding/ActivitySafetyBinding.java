/*
 * Binds the activity_safety layout: a LinearLayout root with two ImageViews and two SwitchCompat
 * toggles. inflate produces the tree, and bind fetches the four children by ID. A binding returned
 * by bind therefore never holds a null child.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivitySafetyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgSafetyBanner;

  @NonNull
  public final ImageView imgSafetyClose;

  /**
   * The layout element must be a SwitchCompat, not the framework Switch (which does not extend
   * it), or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchFingerprint;

  @NonNull
  public final SwitchCompat switchPatternLock;

  public ActivitySafetyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSafetyBanner, @NonNull ImageView imgSafetyClose,
      @NonNull SwitchCompat switchFingerprint, @NonNull SwitchCompat switchPatternLock) {
    this.rootView = rootView;
    this.imgSafetyBanner = imgSafetyBanner;
    this.imgSafetyClose = imgSafetyClose;
    this.switchFingerprint = switchFingerprint;
    this.switchPatternLock = switchPatternLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafetyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafetyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the LinearLayout itself for the cast in bind.
    View root = inflater.inflate(R.layout.activity_safety, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafetyBinding bind(@NonNull View rootView) {
    // The first required view that is not found is named in the exception.
    String missingId;
    // The order of checks decides which name is reported when several IDs are absent. With both
    // switches missing, the message names switchFingerprint.
    missingId: {
      missingId = "imgSafetyBanner";
      ImageView imgSafetyBanner = rootView.findViewById(R.id.img_safety_banner);
      if (imgSafetyBanner == null) {
        break missingId;
      }

      missingId = "imgSafetyClose";
      ImageView imgSafetyClose = rootView.findViewById(R.id.img_safety_close);
      if (imgSafetyClose == null) {
        break missingId;
      }

      missingId = "switchFingerprint";
      SwitchCompat switchFingerprint = rootView.findViewById(R.id.switch_fingerprint);
      if (switchFingerprint == null) {
        break missingId;
      }

      missingId = "switchPatternLock";
      SwitchCompat switchPatternLock = rootView.findViewById(R.id.switch_pattern_lock);
      if (switchPatternLock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivitySafetyBinding((LinearLayout) rootView, imgSafetyBanner, imgSafetyClose,
          switchFingerprint, switchPatternLock);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
