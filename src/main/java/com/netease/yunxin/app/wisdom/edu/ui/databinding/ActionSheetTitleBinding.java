/*
 * Binds the action_sheet_title layout, a RelativeLayout root with a container and a text view.
 * inflate builds the tree and can attach it; bind finds both children by id and throws an
 * exception naming the first one missing.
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

public final class ActionSheetTitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionList;

  @NonNull
  public final TextView actionText;

  public ActionSheetTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionList, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the addView below; attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.action_sheet_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetTitleBinding bind(@NonNull View rootView) {
    // Records the name of each required view before looking it up.
    String missingId;
    // Breaking out of the labeled block skips the return, so the throw reports whatever name
    // missingId held at the failed lookup.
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

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActionSheetTitleBinding((RelativeLayout) rootView, actionList, actionText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
