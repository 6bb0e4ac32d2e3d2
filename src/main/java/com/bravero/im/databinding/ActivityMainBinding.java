/*
 * Holds the views of the activity_main layout: a LinearLayout root, a FrameLayout container and a
 * nested NavigationView2Binding for the tab view. bind finds both children by id. For the tab
 * view, it passes the found view to NavigationView2Binding.bind rather than storing the view
 * directly.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout indexContainer;

  /**
   * Built by NavigationView2Binding.bind from the view with id tab_view; it is not that view
   * itself.
   */
  @NonNull
  public final NavigationView2Binding tabView;

  public ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout indexContainer, @NonNull NavigationView2Binding tabView) {
    this.rootView = rootView;
    this.indexContainer = indexContainer;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    missingId: {
      missingName = "indexContainer";
      FrameLayout indexContainer = rootView.findViewById(R.id.index_container);
      if (indexContainer == null) {
        break missingId;
      }

      missingName = "tabView";
      // Typed as plain View, so no cast can fail at this lookup; the view only feeds the nested
      // bind below.
      View tabView = rootView.findViewById(R.id.tab_view);
      if (tabView == null) {
        break missingId;
      }
      // This call is outside the missingName handling, so anything NavigationView2Binding.bind
      // throws leaves this method unchanged rather than as the missing-view error.
      NavigationView2Binding binding_tabView = NavigationView2Binding.bind(tabView);

      return new ActivityMainBinding((LinearLayout) rootView, indexContainer, binding_tabView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
