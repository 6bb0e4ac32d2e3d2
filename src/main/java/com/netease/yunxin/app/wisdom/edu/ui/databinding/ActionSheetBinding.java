/*
 * Binds the action_sheet layout. inflate builds the view tree and can attach it to a parent, then
 * bind looks up the list, the sheet and the action container by id and wraps them with the root. A
 * missing view fails at once with an exception naming it.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class ActionSheetBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final NestedScrollView bottomSheet;

  @NonNull
  public final LinearLayout llAction;

  public ActionSheetBinding(@NonNull NestedScrollView rootView, @NonNull RecyclerView actionList,
      @NonNull NestedScrollView bottomSheet, @NonNull LinearLayout llAction) {
    this.rootView = rootView;
    this.actionList = actionList;
    this.bottomSheet = bottomSheet;
    this.llAction = llAction;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; the addView below does that, so attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.action_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionSheetBinding bind(@NonNull View rootView) {
    // Records the name of each required view before looking it up.
    String missingId;
    // Each failed lookup breaks out of the labeled block to the throw, with missingId naming that
    // view; reaching the return means every view was found.
    missingId: {
      missingId = "actionList";
      RecyclerView actionList = rootView.findViewById(R.id.action_list);
      if (actionList == null) {
        break missingId;
      }

      missingId = "bottomSheet";
      NestedScrollView bottomSheet = rootView.findViewById(R.id.bottom_sheet);
      if (bottomSheet == null) {
        break missingId;
      }

      missingId = "llAction";
      LinearLayout llAction = rootView.findViewById(R.id.ll_action);
      if (llAction == null) {
        break missingId;
      }

      // The root itself must be a NestedScrollView, or this cast throws ClassCastException.
      return new ActionSheetBinding((NestedScrollView) rootView, actionList, bottomSheet,
          llAction);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
