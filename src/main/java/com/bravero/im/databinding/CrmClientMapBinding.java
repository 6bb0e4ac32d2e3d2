/*
 * Binds the crm_client_map layout, whose root is a FrameLayout, to two named children: a
 * FrameLayout and an ImageView. inflate builds the view tree and delegates to bind. bind checks
 * that both children exist before constructing the binding.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class CrmClientMapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout ffRoot;

  @NonNull
  public final ImageView imgMapCurrent;

  public CrmClientMapBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout ffRoot,
      @NonNull ImageView imgMapCurrent) {
    this.rootView = rootView;
    this.ffRoot = ffRoot;
    this.imgMapCurrent = imgMapCurrent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrmClientMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrmClientMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only on request; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.crm_client_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrmClientMapBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    missingId: {
      missingId = "ffRoot";
      // The resource ID ff_root differs from the field name ffRoot. missingId records the field
      // name, so the exception text uses the camel-case form.
      FrameLayout ffRoot = rootView.findViewById(R.id.ff_root);
      if (ffRoot == null) {
        break missingId;
      }

      missingId = "imgMapCurrent";
      ImageView imgMapCurrent = rootView.findViewById(R.id.img_map_current);
      if (imgMapCurrent == null) {
        break missingId;
      }

      // Both children were found, so the binding is built; the cast requires a FrameLayout root.
      return new CrmClientMapBinding((FrameLayout) rootView, ffRoot, imgMapCurrent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
