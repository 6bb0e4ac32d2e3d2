/*
 * Binds the weex_oa_calendar layout, which exposes only its FrameLayout root. Both inflate
 * overloads end in bind, which checks for null and casts without any child lookups.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class WeexOaCalendarBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public WeexOaCalendarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeexOaCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeexOaCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weex_oa_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeexOaCalendarBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast and produce a binding whose root is null.
    // Instead, a NullPointerException names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any root that is not a FrameLayout.
    return new WeexOaCalendarBinding((FrameLayout) rootView);
  }
}
