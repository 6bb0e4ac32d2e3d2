/*
 * Wraps the activity_device layout: a LinearLayout root holding a RecyclerView, an image view and
 * a text view. inflate passes the freshly inflated root to bind, which resolves the three children
 * by id and either returns a complete binding or throws naming the first one missing.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * An AndroidX RecyclerView, so the element with id device_recycler_view must be that class or a
   * subclass.
   */
  @NonNull
  public final RecyclerView deviceRecyclerView;

  @NonNull
  public final ImageView imgEmailBack;

  @NonNull
  public final TextView tvTest;

  /**
   * Stores the four references unchecked; bind guarantees they are non-null.
   */
  public ActivityDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceRecyclerView, @NonNull ImageView imgEmailBack,
      @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.deviceRecyclerView = deviceRecyclerView;
    this.imgEmailBack = imgEmailBack;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; attaching is handled
    // separately below.
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // If device_recycler_view resolves but img_email_back does not, the break leaves missingView
    // as imgEmailBack and tv_test is never searched.
    missingId: {
      missingView = "deviceRecyclerView";
      RecyclerView deviceRecyclerView = rootView.findViewById(R.id.device_recycler_view);
      if (deviceRecyclerView == null) {
        break missingId;
      }

      missingView = "imgEmailBack";
      ImageView imgEmailBack = rootView.findViewById(R.id.img_email_back);
      if (imgEmailBack == null) {
        break missingId;
      }

      missingView = "tvTest";
      TextView tvTest = rootView.findViewById(R.id.tv_test);
      if (tvTest == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityDeviceBinding((LinearLayout) rootView, deviceRecyclerView, imgEmailBack,
          tvTest);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
