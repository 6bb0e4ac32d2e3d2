/*
 * Wraps the popupwindow layout, exposing its LinearLayout root and the actionListView ListView.
 * inflate creates the tree and passes it to bind, which finds the list and throws naming it when
 * absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class PopupwindowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView actionListView;

  public PopupwindowBinding(@NonNull LinearLayout rootView, @NonNull ListView actionListView) {
    this.rootView = rootView;
    this.actionListView = actionListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent supplies only layout params; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupwindowBinding bind(@NonNull View rootView) {
    String missingId;
    // A missing actionListView breaks to the throw; a view under that ID that is not a ListView,
    // or a root that is not a LinearLayout, throws ClassCastException instead.
    missingId: {
      ListView actionListView = rootView.findViewById(R.id.actionListView);
      if (actionListView == null) {
        missingId = "actionListView";
        break missingId;
      }
      return new PopupwindowBinding((LinearLayout) rootView, actionListView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
