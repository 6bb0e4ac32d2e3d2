/*
 * Binds the test review dialog layout, whose FrameLayout root holds a single FragmentContainerView
 * exposed as flTest. The inflate overloads build the tree from R.layout.dialog_test_review_layout
 * and pass it to bind. bind performs the one lookup and then either returns the binding or throws.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class DialogTestReviewLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView flTest;

  public DialogTestReviewLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView flTest) {
    this.rootView = rootView;
    this.flTest = flTest;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestReviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestReviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned. A true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_test_review_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestReviewLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its field name.
    int id;
    String name;
    missingId: {
      id = R.id.fl_test;
      // The reported name is the field name, not the resource name: a missing fl_test yields
      // "Missing required view with ID: flTest".
      name = "flTest";
      FragmentContainerView flTest = rootView.findViewById(id);
      if (flTest == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new DialogTestReviewLayoutBinding((FrameLayout) rootView, flTest);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
