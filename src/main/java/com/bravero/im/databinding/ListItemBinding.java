/*
 * Wraps the list_item layout so callers reach its checkbox and label as typed fields. Both inflate
 * overloads build the tree and pass it to bind, which looks up each child by ID and throws naming
 * the first one absent; bind also accepts a tree inflated elsewhere.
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

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelectTree;

  @NonNull
  public final TextView idTreenodeLabel;

  public ListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelectTree,
      @NonNull TextView idTreenodeLabel) {
    this.rootView = rootView;
    this.cbSelectTree = cbSelectTree;
    this.idTreenodeLabel = idTreenodeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks to the one throw below; a tree lacking id_treenode_label reports
    // idTreenodeLabel.
    missingId: {
      CheckBox cbSelectTree = rootView.findViewById(R.id.cb_select_tree);
      if (cbSelectTree == null) {
        missingId = "cbSelectTree";
        break missingId;
      }
      TextView idTreenodeLabel = rootView.findViewById(R.id.id_treenode_label);
      if (idTreenodeLabel == null) {
        missingId = "idTreenodeLabel";
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new ListItemBinding((LinearLayout) rootView, cbSelectTree, idTreenodeLabel);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
