/*
 * Wraps the sh_history layout, exposing its list, two text views and the sh_root container as
 * final typed fields. The inflate overloads inflate the layout, optionally add it to a parent, and
 * pass the result to bind. bind is also the entry point for a view inflated elsewhere. It checks
 * the four children in a fixed order and stops at the first one it cannot find, so the thrown
 * message names only that one.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ShHistoryBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView fileList;

  @NonNull
  public final TextView inputValue;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final LinearLayout shRoot;

  public ShHistoryBinding(@NonNull LinearLayout rootView, @NonNull ListView fileList,
      @NonNull TextView inputValue, @NonNull TextView itemName, @NonNull LinearLayout shRoot) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.inputValue = inputValue;
    this.itemName = itemName;
    this.shRoot = shRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sh_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShHistoryBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.file_list;
      missingName = "fileList";
      // findViewById searches the root and its descendants and returns null when no view has this
      // ID. A null sends control past the return to the throw below.
      ListView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.input_value;
      missingName = "inputValue";
      TextView inputValue = rootView.findViewById(id);
      if (inputValue == null) {
        break missingId;
      }

      id = R.id.item_name;
      missingName = "itemName";
      TextView itemName = rootView.findViewById(id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.sh_root;
      missingName = "shRoot";
      LinearLayout shRoot = rootView.findViewById(id);
      if (shRoot == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so bind must receive a LinearLayout that
      // holds all four IDs.
      return new ShHistoryBinding((LinearLayout) rootView, fileList, inputValue, itemName, shRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
