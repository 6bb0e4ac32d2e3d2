/*
 * Wraps the item_person_view_pager layout so callers reach its background container and its two
 * text views through typed fields instead of repeated lookups. Either inflate overload builds the
 * view tree and passes its root to bind. bind can also take a tree inflated elsewhere. bind either
 * finds all three children or throws, so a binding it returns never holds a null child.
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

public final class ItemPersonViewPagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemPersonBg;

  @NonNull
  public final TextView textPersonItemContent;

  @NonNull
  public final TextView textPersonItemDate;

  public ItemPersonViewPagerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemPersonBg, @NonNull TextView textPersonItemContent,
      @NonNull TextView textPersonItemDate) {
    this.rootView = rootView;
    this.itemPersonBg = itemPersonBg;
    this.textPersonItemContent = textPersonItemContent;
    this.textPersonItemDate = textPersonItemDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the root's layout params are generated for
    // that parent; attaching is done separately below. attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_person_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonViewPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "itemPersonBg";
      // findViewById searches rootView itself and its descendants. The order of these lookups
      // decides which name the error reports when several views are missing.
      LinearLayout itemPersonBg = rootView.findViewById(R.id.item_person_bg);
      if (itemPersonBg == null) {
        break missingId;
      }

      name = "textPersonItemContent";
      TextView textPersonItemContent = rootView.findViewById(R.id.text_person_item_content);
      if (textPersonItemContent == null) {
        break missingId;
      }

      name = "textPersonItemDate";
      TextView textPersonItemDate = rootView.findViewById(R.id.text_person_item_date);
      if (textPersonItemDate == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemPersonViewPagerBinding((LinearLayout) rootView, itemPersonBg,
          textPersonItemContent, textPersonItemDate);
    }
    // The message carries the field name, not the resource ID. For example, a tree without
    // text_person_item_date yields "Missing required view with ID: textPersonItemDate".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
