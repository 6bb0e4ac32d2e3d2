/*
 * Binds the item_water layout: a FrameLayout root and one required text view. inflate creates the
 * tree and hands it to bind, which resolves the text view or throws. Callers then set the text
 * through textItemWater.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemWaterBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView textItemWater;

  public ItemWaterBinding(@NonNull FrameLayout rootView, @NonNull TextView textItemWater) {
    this.rootView = rootView;
    this.textItemWater = textItemWater;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWaterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWaterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, the root is added
    // to the parent below.
    View root = inflater.inflate(R.layout.item_water, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWaterBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "textItemWater";
      // The lookup covers rootView and everything beneath it.
      TextView textItemWater = rootView.findViewById(R.id.text_item_water);
      if (textItemWater == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout throws ClassCastException.
      return new ItemWaterBinding((FrameLayout) rootView, textItemWater);
    }
    // The only possible message is "Missing required view with ID: textItemWater".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
