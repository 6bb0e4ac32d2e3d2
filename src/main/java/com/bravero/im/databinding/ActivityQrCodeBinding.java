/*
 * Binds the activity_qr_code layout: a LinearLayout root, one required ImageView and two optional
 * views. bind fails only when iv_qr is absent. iv_back and rl_web_title are stored as null when
 * the inflated tree lacks them, so code reading ivBack or rlWebTitle must check for null first.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityQrCodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Null when the inflated tree has no iv_back view.
   */
  @Nullable
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQr;

  @Nullable
  public final RelativeLayout rlWebTitle;

  public ActivityQrCodeBinding(@NonNull LinearLayout rootView, @Nullable ImageView ivBack,
      @NonNull ImageView ivQr, @Nullable RelativeLayout rlWebTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQr = ivQr;
    this.rlWebTitle = rlWebTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own LinearLayout for the cast in bind.
    View root = inflater.inflate(R.layout.activity_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrCodeBinding bind(@NonNull View rootView) {
    // Only ivQr is required; ivBack and rlWebTitle may be absent.
    ImageView ivBack = rootView.findViewById(R.id.iv_back);

    ImageView ivQr = rootView.findViewById(R.id.iv_qr);
    // Throwing here happens before rl_web_title is searched, and the ivBack result already found
    // is discarded.
    if (ivQr == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("ivQr"));
    }

    RelativeLayout rlWebTitle = rootView.findViewById(R.id.rl_web_title);

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityQrCodeBinding((LinearLayout) rootView, ivBack, ivQr, rlWebTitle);
  }
}
