/*
 * Gives typed access to the WhiteboardView inside the fragment_whiteboard layout, whose root is a
 * ConstraintLayout. inflate creates the tree and passes its root to bind. bind finds the
 * whiteboard view by ID and either returns an instance or throws a NullPointerException naming
 * whiteboardView.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.whiteboard.view.WhiteboardView;

public final class FragmentWhiteboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WhiteboardView whiteboardView;

  public FragmentWhiteboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull WhiteboardView whiteboardView) {
    this.rootView = rootView;
    this.whiteboardView = whiteboardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhiteboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhiteboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the root view; if attaching is requested, it is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_whiteboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhiteboardBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "whiteboardView";
      // A view with this ID that is not a WhiteboardView throws ClassCastException at this
      // assignment.
      WhiteboardView whiteboardView = rootView.findViewById(R.id.whiteboard_view);
      if (whiteboardView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FragmentWhiteboardBinding((ConstraintLayout) rootView, whiteboardView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
