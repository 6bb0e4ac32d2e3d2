/*
 * Binds calling_floating_window, a RelativeLayout holding a LinearLayout and a TextView for a call
 * time. bind looks up ll_float_window first and then tv_calling_time, and returns the binding only
 * if both are found. The inflate methods inflate detached, add the root to the parent if asked,
 * and delegate to bind.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class CallingFloatingWindowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llFloatWindow;

  @NonNull
  public final TextView tvCallingTime;

  /**
   * Sets the three final fields as given; bind calls this only with views it has checked for null.
   */
  public CallingFloatingWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llFloatWindow, @NonNull TextView tvCallingTime) {
    this.rootView = rootView;
    this.llFloatWindow = llFloatWindow;
    this.tvCallingTime = tvCallingTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallingFloatingWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallingFloatingWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.calling_floating_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingFloatingWindowBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // If ll_float_window is found but tv_calling_time is not, missingId has already been
    // reassigned to "tvCallingTime" before the break, so the exception names that field.
    missingId: {
      missingId = "llFloatWindow";
      LinearLayout llFloatWindow = rootView.findViewById(R.id.ll_float_window);
      if (llFloatWindow == null) {
        break missingId;
      }

      missingId = "tvCallingTime";
      TextView tvCallingTime = rootView.findViewById(R.id.tv_calling_time);
      if (tvCallingTime == null) {
        break missingId;
      }

      // The RelativeLayout cast means the bound root must be a RelativeLayout.
      return new CallingFloatingWindowBinding((RelativeLayout) rootView, llFloatWindow,
          tvCallingTime);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
