/*
 * Binds the view_loading_error layout, a FrameLayout root holding two text views, tv_back and
 * tv_refresh. Inflation flows through the three-argument inflate into bind, and bind alone decides
 * whether an instance is created. Both views must be found, and they are checked in that order.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ViewLoadingErrorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvRefresh;

  public ViewLoadingErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView tvBack,
      @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.tvBack = tvBack;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets layout attributes on the root be
    // resolved against the parent's type, even when the view is never added.
    View root = inflater.inflate(R.layout.view_loading_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingErrorBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.tv_back;
      missingName = "tvBack";
      TextView tvBack = rootView.findViewById(id);
      // A missing tv_back stops the checks here, so tv_refresh is never looked up and the message
      // names tvBack.
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      missingName = "tvRefresh";
      TextView tvRefresh = rootView.findViewById(id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Casting to FrameLayout relies on the layout's root type; bind on some other container
      // would throw ClassCastException once both children were found.
      return new ViewLoadingErrorBinding((FrameLayout) rootView, tvBack, tvRefresh);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
