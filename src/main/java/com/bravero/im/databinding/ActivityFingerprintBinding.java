/*
 * Gives typed access to the activity_fingerprint layout under a LinearLayout root: a close image
 * and five text views, two of them with finger-name IDs ending in 0 and 1. Both inflate methods
 * end in bind, which looks up the six children in field order. It builds the binding only when all
 * are present and otherwise throws with the first missing name.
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

public final class ActivityFingerprintBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgFingerprintClose;

  /**
   * Typed TextView, like the login and other fields below. bind casts its view to TextView, so the
   * layout must use a TextView or a subclass for this ID.
   */
  @NonNull
  public final TextView imgFingerprintGesture;

  @NonNull
  public final TextView imgFingerprintLogin;

  @NonNull
  public final TextView imgFingerprintOther;

  @NonNull
  public final TextView textFingerName0;

  @NonNull
  public final TextView textFingerName1;

  /**
   * Only stores the references; bind is what guarantees all six are non-null before calling it.
   */
  public ActivityFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFingerprintClose, @NonNull TextView imgFingerprintGesture,
      @NonNull TextView imgFingerprintLogin, @NonNull TextView imgFingerprintOther,
      @NonNull TextView textFingerName0, @NonNull TextView textFingerName1) {
    this.rootView = rootView;
    this.imgFingerprintClose = imgFingerprintClose;
    this.imgFingerprintGesture = imgFingerprintGesture;
    this.imgFingerprintLogin = imgFingerprintLogin;
    this.imgFingerprintOther = imgFingerprintOther;
    this.textFingerName0 = textFingerName0;
    this.textFingerName1 = textFingerName1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Adding happens through addView below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFingerprintBinding bind(@NonNull View rootView) {
    String missingId;
    // Each step sets missingId, then looks up and checks one view. A break jumps to the throw with
    // that name, for example textFingerName1 when only text_finger_name_1 is absent.
    missingId: {
      missingId = "imgFingerprintClose";
      ImageView imgFingerprintClose =
          (ImageView) rootView.findViewById(R.id.img_fingerprint_close);
      if (imgFingerprintClose == null) {
        break missingId;
      }

      missingId = "imgFingerprintGesture";
      TextView imgFingerprintGesture =
          (TextView) rootView.findViewById(R.id.img_fingerprint_gesture);
      if (imgFingerprintGesture == null) {
        break missingId;
      }

      missingId = "imgFingerprintLogin";
      TextView imgFingerprintLogin = (TextView) rootView.findViewById(R.id.img_fingerprint_login);
      if (imgFingerprintLogin == null) {
        break missingId;
      }

      missingId = "imgFingerprintOther";
      TextView imgFingerprintOther = (TextView) rootView.findViewById(R.id.img_fingerprint_other);
      if (imgFingerprintOther == null) {
        break missingId;
      }

      missingId = "textFingerName0";
      TextView textFingerName0 = (TextView) rootView.findViewById(R.id.text_finger_name_0);
      if (textFingerName0 == null) {
        break missingId;
      }

      missingId = "textFingerName1";
      TextView textFingerName1 = (TextView) rootView.findViewById(R.id.text_finger_name_1);
      if (textFingerName1 == null) {
        break missingId;
      }

      return new ActivityFingerprintBinding((LinearLayout) rootView, imgFingerprintClose,
          imgFingerprintGesture, imgFingerprintLogin, imgFingerprintOther, textFingerName0,
          textFingerName1);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
