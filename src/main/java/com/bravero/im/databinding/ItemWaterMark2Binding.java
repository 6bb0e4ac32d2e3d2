/*
 * Binds the item_water_mark2 layout, which exposes only its LinearLayout root. No child views are
 * looked up, so bind succeeds for any non-null LinearLayout.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemWaterMark2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemWaterMark2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaterMark2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaterMark2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives the root the parent's layout params
    // without attaching it twice.
    View root = inflater.inflate(R.layout.item_water_mark2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaterMark2Binding bind(@NonNull View rootView) {
    // A null root gets an explicit "rootView" message rather than a later failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    return new ItemWaterMark2Binding((LinearLayout) rootView);
  }
}
