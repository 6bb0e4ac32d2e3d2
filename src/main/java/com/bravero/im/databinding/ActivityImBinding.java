/*
 * Gives typed access to the activity_im layout: a LinearLayout root holding one FrameLayout,
 * fl_main_im. The inflate methods end in bind, which throws if that frame is absent and otherwise
 * wraps both views.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityImBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMainIm;

  public ActivityImBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMainIm) {
    this.rootView = rootView;
    this.flMainIm = flMainIm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added through addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_im, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // With only one lookup, the message can only name flMainIm.
      missingId = "flMainIm";
      FrameLayout flMainIm = (FrameLayout) rootView.findViewById(R.id.fl_main_im);
      if (flMainIm == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a LinearLayout.
      return new ActivityImBinding((LinearLayout) rootView, flMainIm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
