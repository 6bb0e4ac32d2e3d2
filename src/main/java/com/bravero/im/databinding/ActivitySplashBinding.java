/*
 * Binds the activity_splash layout: a FrameLayout root and one required child FrameLayout with ID
 * ad_container. inflate builds the tree and passes its root to bind. bind throws
 * NullPointerException naming adContainer when that ID is absent, and otherwise wraps both views.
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

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // With a single required lookup there is no labeled block, and the reported name is fixed.
    FrameLayout adContainer = rootView.findViewById(R.id.ad_container);
    if (adContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("adContainer"));
    }

    // The cast requires the root view to be a FrameLayout.
    return new ActivitySplashBinding((FrameLayout) rootView, adContainer);
  }
}
