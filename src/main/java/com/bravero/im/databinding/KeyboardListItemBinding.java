/*
 * Binds the keyboard_list_item layout: a LinearLayout root holding one required button. inflate
 * builds the tree and bind resolves keyboardItemBtn by ID, throwing if it is absent. Callers then
 * reach the button through the binding.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class KeyboardListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button keyboardItemBtn;

  public KeyboardListItemBinding(@NonNull LinearLayout rootView, @NonNull Button keyboardItemBtn) {
    this.rootView = rootView;
    this.keyboardItemBtn = keyboardItemBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the optional attach step follows below.
    View root = inflater.inflate(R.layout.keyboard_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "keyboardItemBtn";
      // findViewById returns the first match in rootView's subtree, including rootView itself.
      Button keyboardItemBtn = rootView.findViewById(R.id.keyboard_item_btn);
      if (keyboardItemBtn == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new KeyboardListItemBinding((LinearLayout) rootView, keyboardItemBtn);
    }
    // The message names the field, giving "Missing required view with ID: keyboardItemBtn".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
