/*
 * Binds the action_sheet_item layout: a RelativeLayout root with a container, a text view and a
 * split line. inflate builds the tree and can attach it; bind finds the three children in order
 * and throws, naming the first one missing.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class ActionSheetItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionList;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View splitLine;

  public ActionSheetItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionList, @NonNull TextView actionText, @NonNull View splitLine) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.actionText = actionText;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.action_sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetItemBinding bind(@NonNull View rootView) {
    // Records the name of each required view before looking it up.
    String missingId;
    // Lookups run in order and stop at the first null result, so if both the text and the line are
    // absent, the message names only actionText.
    missingId: {
      missingId = "actionList";
      RelativeLayout actionList = rootView.findViewById(R.id.action_list);
      if (actionList == null) {
        break missingId;
      }

      missingId = "actionText";
      TextView actionText = rootView.findViewById(R.id.action_text);
      if (actionText == null) {
        break missingId;
      }

      missingId = "splitLine";
      // The field is typed as plain View, so any view class with this id satisfies the binding.
      View splitLine = rootView.findViewById(R.id.split_line);
      if (splitLine == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here.
      return new ActionSheetItemBinding((RelativeLayout) rootView, actionList, actionText,
          splitLine);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
