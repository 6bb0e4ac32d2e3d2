/*
 * Binds blue_waitdialog_layout, a RelativeLayout whose one required child is the ImageView
 * loading_imageView. Both inflate methods return through bind, which resolves that view by ID and
 * throws if it is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class BlueWaitdialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingImageView;

  public BlueWaitdialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingImageView) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlueWaitdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlueWaitdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when passed, only shapes layout parameters; the root is added to it just below,
    // and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.blue_waitdialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlueWaitdialogLayoutBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // The ID mixes underscore and camel case, but the message uses the field name, so a failure
    // reads "Missing required view with ID: loadingImageView".
    missingId: {
      missingId = "loadingImageView";
      ImageView loadingImageView = rootView.findViewById(R.id.loading_imageView);
      if (loadingImageView == null) {
        break missingId;
      }

      return new BlueWaitdialogLayoutBinding((RelativeLayout) rootView, loadingImageView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
