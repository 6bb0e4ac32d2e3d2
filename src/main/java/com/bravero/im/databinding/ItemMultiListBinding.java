/*
 * Holds the views of the item_multi_list layout: a LinearLayout root with a TextView and a
 * CheckBox. Both inflate overloads end in bind, which finds the two children by ID and creates the
 * binding only when both exist.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemMultiListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView multiName;

  @NonNull
  public final CheckBox multiRadio;

  public ItemMultiListBinding(@NonNull LinearLayout rootView, @NonNull TextView multiName,
      @NonNull CheckBox multiRadio) {
    this.rootView = rootView;
    this.multiName = multiName;
    this.multiRadio = multiRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns this layout's root, not parent, while a non-null
    // parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.item_multi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiListBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // multi_name is checked before multi_radio. If multi_radio alone is missing, the message is
    // "Missing required view with ID: multiRadio", using the field name rather than the resource
    // ID.
    missingId: {
      missingId = "multiName";
      TextView multiName = rootView.findViewById(R.id.multi_name);
      if (multiName == null) {
        break missingId;
      }

      missingId = "multiRadio";
      CheckBox multiRadio = rootView.findViewById(R.id.multi_radio);
      if (multiRadio == null) {
        break missingId;
      }

      return new ItemMultiListBinding((LinearLayout) rootView, multiName, multiRadio);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
