/*
 * Binds adapter_camera, a FrameLayout whose single required child is a SquareImageView with ID
 * iv_camera. Inflate feeds bind, which returns the binding or throws if that child is absent.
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
import com.bravero.im.view.imageselector.SquareImageView;

public final class AdapterCameraBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SquareImageView ivCamera;

  /**
   * Keeps both views as given; only bind checks ivCamera for null.
   */
  public AdapterCameraBinding(@NonNull FrameLayout rootView, @NonNull SquareImageView ivCamera) {
    this.rootView = rootView;
    this.ivCamera = ivCamera;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false passed, the call returns the item root itself even when a parent is supplied, and
    // bind then searches that root.
    View root = inflater.inflate(R.layout.adapter_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterCameraBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    missingId: {
      missingId = "ivCamera";
      SquareImageView ivCamera = rootView.findViewById(R.id.iv_camera);
      if (ivCamera == null) {
        break missingId;
      }

      return new AdapterCameraBinding((FrameLayout) rootView, ivCamera);
    }
    // Reached only when iv_camera is missing, so the message is "Missing required view with ID:
    // ivCamera".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
