/*
 * Binds the tag_tree_parent_item layout, whose RelativeLayout root carries a category text and a
 * state icon. The inflate overloads and bind form one chain: inflation produces the root, optional
 * attachment adds it to a parent, and bind resolves category_text and then state_icon before
 * creating the instance.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class TagTreeParentItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final ImageView stateIcon;

  public TagTreeParentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView categoryText, @NonNull ImageView stateIcon) {
    this.rootView = rootView;
    this.categoryText = categoryText;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagTreeParentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagTreeParentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_tree_parent_item, parent, false);
    // A true flag with a null parent throws NullPointerException here, after the layout has
    // already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagTreeParentItemBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.category_text;
      missingName = "categoryText";
      TextView categoryText = rootView.findViewById(id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.state_icon;
      missingName = "stateIcon";
      ImageView stateIcon = rootView.findViewById(id);
      if (stateIcon == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so bind must receive the root of this
      // layout or another RelativeLayout that holds both IDs.
      return new TagTreeParentItemBinding((RelativeLayout) rootView, categoryText, stateIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
