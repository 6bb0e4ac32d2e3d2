/*
 * Inflates dialog_tag_condition_layout and exposes its LinearLayout root together with a text
 * field and a RecyclerView found inside it. Both inflate overloads finish in bind, which looks up
 * the two children in order. It then either returns a fully populated binding or throws an
 * exception naming the first view that is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class DialogTagConditionLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etSearchTag;

  @NonNull
  public final RecyclerView treeSelectRecycler;

  public DialogTagConditionLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearchTag, @NonNull RecyclerView treeSelectRecycler) {
    this.rootView = rootView;
    this.etSearchTag = etSearchTag;
    this.treeSelectRecycler = treeSelectRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTagConditionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTagConditionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_tag_condition_layout, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTagConditionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    String missingId;
    missingId: {
      missingId = "etSearchTag";
      EditText etSearchTag = rootView.findViewById(R.id.et_search_tag);
      if (etSearchTag == null) {
        break missingId;
      }

      missingId = "treeSelectRecycler";
      RecyclerView treeSelectRecycler = rootView.findViewById(R.id.tree_select_recycler);
      if (treeSelectRecycler == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException.
      return new DialogTagConditionLayoutBinding((LinearLayout) rootView, etSearchTag,
          treeSelectRecycler);
    }
    // If the search field is present but R.id.tree_select_recycler is not, missingId holds
    // "treeSelectRecycler" and the message ends with that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
