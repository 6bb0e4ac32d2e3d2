/*
 * Wraps the menu_item layout, exposing its root LinearLayout and its txtLabel TextView. The
 * inflate overloads create the tree and pass it to bind, which resolves the label and throws if it
 * is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView txtLabel;

  public MenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txtLabel) {
    this.rootView = rootView;
    this.txtLabel = txtLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // A missing txtLabel throws NullPointerException naming the field; a root that is not a
    // LinearLayout fails at the cast below.
    TextView txtLabel = (TextView) rootView.findViewById(R.id.txtLabel);
    if (txtLabel == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("txtLabel"));
    }
    return new MenuItemBinding((LinearLayout) rootView, txtLabel);
  }
}
