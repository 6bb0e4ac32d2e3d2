/*
 * Gives typed access to the tag_tree_children_item layout: a checked image, a label and the
 * rl_item container under a RelativeLayout root. Either inflate overload ends in bind, and bind
 * may also be called on a view from elsewhere. bind looks up checked_img, label_text and rl_item
 * in that order, and an instance exists only when all three were found.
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

public final class TagTreeChildrenItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView checkedImg;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final RelativeLayout rlItem;

  public TagTreeChildrenItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView checkedImg, @NonNull TextView labelText, @NonNull RelativeLayout rlItem) {
    this.rootView = rootView;
    this.checkedImg = checkedImg;
    this.labelText = labelText;
    this.rlItem = rlItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagTreeChildrenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagTreeChildrenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards yields the layout's own
    // root in both cases, which is what bind needs. With attachToRoot true, the inflater would
    // return the parent instead.
    View root = inflater.inflate(R.layout.tag_tree_children_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagTreeChildrenItemBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    // Any break out of this labeled block skips the constructor and reaches the throw, with
    // missingName still holding the name set just before the failed lookup. For example, a missing
    // label_text ends with a message naming labelText.
    missingId: {
      id = R.id.checked_img;
      missingName = "checkedImg";
      ImageView checkedImg = rootView.findViewById(id);
      if (checkedImg == null) {
        break missingId;
      }

      id = R.id.label_text;
      missingName = "labelText";
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.rl_item;
      missingName = "rlItem";
      RelativeLayout rlItem = rootView.findViewById(id);
      if (rlItem == null) {
        break missingId;
      }

      return new TagTreeChildrenItemBinding((RelativeLayout) rootView, checkedImg, labelText,
          rlItem);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
