/*
 * Binds a MapView from the Baidu map SDK, an ImageView and a TextView from the
 * activity_oa_location layout under a FrameLayout root. inflate creates the view tree and calls
 * bind. bind checks the three lookups in order and either returns the binding or throws, naming
 * the absent view.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.bravero.im.R;

public final class ActivityOaLocationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MapView bmapView;

  @NonNull
  public final ImageView imgMapCurrent;

  @NonNull
  public final TextView tvErrorCode;

  public ActivityOaLocationBinding(@NonNull FrameLayout rootView, @NonNull MapView bmapView,
      @NonNull ImageView imgMapCurrent, @NonNull TextView tvErrorCode) {
    this.rootView = rootView;
    this.bmapView = bmapView;
    this.imgMapCurrent = imgMapCurrent;
    this.tvErrorCode = tvErrorCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOaLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOaLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout root, and any parent only supplies its
    // layout params. Attachment below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_oa_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOaLocationBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "bmapView";
      // The id bmapView is the same as the field name. The later ids img_map_current and
      // tv_error_code differ from the camel-case names stored in missingId.
      MapView bmapView = rootView.findViewById(R.id.bmapView);
      if (bmapView == null) {
        break missingId;
      }

      missingId = "imgMapCurrent";
      ImageView imgMapCurrent = rootView.findViewById(R.id.img_map_current);
      if (imgMapCurrent == null) {
        break missingId;
      }

      missingId = "tvErrorCode";
      TextView tvErrorCode = rootView.findViewById(R.id.tv_error_code);
      if (tvErrorCode == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout. Another root type fails with
      // ClassCastException.
      return new ActivityOaLocationBinding((FrameLayout) rootView, bmapView, imgMapCurrent,
          tvErrorCode);
    }
    // For example, a layout lacking tv_error_code passes the first two checks and then fails with
    // "Missing required view with ID: tvErrorCode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
