/*
 * Inflates dialog_set_finger and collects its LinearLayout root with five child views: four
 * TextViews and one ImageView. The single-argument inflate forwards to the three-argument one with
 * no parent. Both reach bind, which finds the children in a fixed order, stops at the first
 * missing one and casts the root. bind returns a binding only when every view was found, so its
 * fields are never null.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class DialogSetFingerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fingerprintDescription;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final TextView tvSkip;

  public DialogSetFingerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fingerprintDescription, @NonNull ImageView fingerprintIcon,
      @NonNull TextView fingerprintStatus, @NonNull TextView tvSetting, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
    this.tvSetting = tvSetting;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetFingerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params have no container to be resolved against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetFingerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if there is one, only informs the layout params here; attachment happens on the
    // next line and only when the caller asks for it.
    View root = inflater.inflate(R.layout.dialog_set_finger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetFingerBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    String missingId;
    missingId: {
      missingId = "fingerprintDescription";
      TextView fingerprintDescription = rootView.findViewById(R.id.fingerprint_description);
      if (fingerprintDescription == null) {
        break missingId;
      }

      missingId = "fingerprintIcon";
      ImageView fingerprintIcon = rootView.findViewById(R.id.fingerprint_icon);
      if (fingerprintIcon == null) {
        break missingId;
      }

      missingId = "fingerprintStatus";
      TextView fingerprintStatus = rootView.findViewById(R.id.fingerprint_status);
      if (fingerprintStatus == null) {
        break missingId;
      }

      missingId = "tvSetting";
      TextView tvSetting = rootView.findViewById(R.id.tv_setting);
      if (tvSetting == null) {
        break missingId;
      }

      missingId = "tvSkip";
      TextView tvSkip = rootView.findViewById(R.id.tv_skip);
      if (tvSkip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind fails with ClassCastException if it is given any
      // other root type.
      return new DialogSetFingerBinding((LinearLayout) rootView, fingerprintDescription,
          fingerprintIcon, fingerprintStatus, tvSetting, tvSkip);
    }
    // For example, a layout without R.id.tv_setting passes the first three lookups and fails here
    // with "Missing required view with ID: tvSetting".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
