/*
 * Wraps the merge_water_text layout, exposing the root LinearLayout and the nested layout_water_bg
 * LinearLayout. inflate builds the tree and defers to bind, which checks for layout_water_bg
 * before building the holder; bind can also wrap a tree inflated elsewhere.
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

public final class MergeWaterTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutWaterBg;

  public MergeWaterTextBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutWaterBg) {
    this.rootView = rootView;
    this.layoutWaterBg = layoutWaterBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeWaterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MergeWaterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params without attaching; attachToParent true then adds the view
    // itself and requires a non-null parent.
    View root = inflater.inflate(R.layout.merge_water_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MergeWaterTextBinding bind(@NonNull View rootView) {
    // Found by ID anywhere under the root; absence throws with the field name, and a root other
    // than a LinearLayout fails at the cast.
    LinearLayout layoutWaterBg = (LinearLayout) rootView.findViewById(R.id.layout_water_bg);
    if (layoutWaterBg == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("layoutWaterBg"));
    }
    return new MergeWaterTextBinding((LinearLayout) rootView, layoutWaterBg);
  }
}
