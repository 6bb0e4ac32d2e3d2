/*
 * Inflates fingerprint_dialog_container and exposes its LinearLayout root with four children: two
 * TextViews, an ImageView and a Button. Each inflate path ends in bind, which searches the root
 * for the children in a fixed order and then casts the root. A binding returned by bind has every
 * field set. A missing child stops the binding with an exception that names the field.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class FingerprintDialogContainerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView fingerprintDescription;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView fingerprintStatus;

  @NonNull
  public final Button secondDialogButton;

  public FingerprintDialogContainerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fingerprintDescription, @NonNull ImageView fingerprintIcon,
      @NonNull TextView fingerprintStatus, @NonNull Button secondDialogButton) {
    this.rootView = rootView;
    this.fingerprintDescription = fingerprintDescription;
    this.fingerprintIcon = fingerprintIcon;
    this.fingerprintStatus = fingerprintStatus;
    this.secondDialogButton = secondDialogButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the XML root's layout params have no container to be
    // resolved against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attachment follows attachToParent alone, through the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fingerprint_dialog_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogContainerBinding bind(@NonNull View rootView) {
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

      missingId = "secondDialogButton";
      Button secondDialogButton = rootView.findViewById(R.id.second_dialog_button);
      if (secondDialogButton == null) {
        break missingId;
      }

      // Reached only after all four lookups found a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FingerprintDialogContainerBinding((LinearLayout) rootView,
          fingerprintDescription, fingerprintIcon, fingerprintStatus, secondDialogButton);
    }
    // For example, a layout missing only R.id.fingerprint_status passes the first two lookups and
    // then yields "Missing required view with ID: fingerprintStatus".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
