/*
 * Binds the layout_weex_date_picker layout, a FrameLayout root with one required FrameLayout
 * child. inflate builds the tree and hands it to bind, which looks up that child and throws a
 * NullPointerException naming it when it is absent.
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

public final class LayoutWeexDatePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  public LayoutWeexDatePickerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flRoot) {
    this.rootView = rootView;
    this.flRoot = flRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root.
    return rootView;
  }

  @NonNull
  public static LayoutWeexDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeexDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below attaches only on request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_weex_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeexDatePickerBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block; the check throws directly. Because
    // findViewById also checks rootView itself, a root carrying fl_root satisfies this lookup.
    FrameLayout flRoot = rootView.findViewById(R.id.fl_root);
    if (flRoot == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("flRoot"));
    }

    // The cast requires the root to be a FrameLayout.
    return new LayoutWeexDatePickerBinding((FrameLayout) rootView, flRoot);
  }
}
