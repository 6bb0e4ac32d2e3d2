/*
 * Binds the activity_pushpending layout, whose root FrameLayout is the only view it exposes. bind
 * looks up no children, so it only checks that a root was given and then casts it. inflate builds
 * the tree and passes its root through bind.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityPushpendingBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ActivityPushpendingBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushpendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushpendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind casts, rather than the parent.
    View root = inflater.inflate(R.layout.activity_pushpending, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushpendingBinding bind(@NonNull View rootView) {
    // Without this check, casting null would succeed and yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ActivityPushpendingBinding((FrameLayout) rootView);
  }
}
