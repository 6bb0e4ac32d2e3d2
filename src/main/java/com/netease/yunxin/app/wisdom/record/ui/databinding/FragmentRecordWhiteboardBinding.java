/*
 * Binds the whiteboard fragment's layout, whose ConstraintLayout root must contain one
 * NERecordWhiteboardView. The two inflate overloads build the view tree and pass it to bind. bind
 * looks up the whiteboard view and either returns the binding or throws a NullPointerException
 * naming the missing field.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;
import com.netease.yunxin.app.wisdom.record.whiteboard.view.NERecordWhiteboardView;

public final class FragmentRecordWhiteboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NERecordWhiteboardView whiteboardView;

  public FragmentRecordWhiteboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull NERecordWhiteboardView whiteboardView) {
    this.rootView = rootView;
    this.whiteboardView = whiteboardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordWhiteboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordWhiteboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so the returned root is always this layout's
    // root, while the layout params still come from parent when one is given; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_record_whiteboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordWhiteboardBinding bind(@NonNull View rootView) {
    // A missing required child view aborts with its field name.
    String missingId;
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first match.
      NERecordWhiteboardView whiteboardView = rootView.findViewById(R.id.whiteboard_view);
      if (whiteboardView == null) {
        missingId = "whiteboardView";
        break missingId;
      }
      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentRecordWhiteboardBinding((ConstraintLayout) rootView, whiteboardView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
