/*
 * Holds typed references to the views of the idcard_capture layout: a RelativeLayout root holding
 * an IdCardCaptureView and two ImageViews. Both inflate overloads end in bind, and bind can also
 * be given a tree that was inflated elsewhere. bind looks up each child by ID and stops at the
 * first one missing, so a constructed instance never holds a null view.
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

import com.valtavel.mocr.ui.idcard.IdCardCaptureView;
import com.bravero.im.R;

public final class IdcardCaptureBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final IdCardCaptureView idcardCaptureView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBg;

  public IdcardCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull IdCardCaptureView idcardCaptureView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBg) {
    this.rootView = rootView;
    this.idcardCaptureView = idcardCaptureView;
    this.ivBack = ivBack;
    this.ivBg = ivBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdcardCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdcardCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here is always detached, so parent only supplies layout parameters for the root.
    // The root is added to parent in the next step, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.idcard_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdcardCaptureBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // Each step records its field name before searching, and a failed search breaks past the
    // return to the throw below. If iv_back is absent, the message ends in "ivBack", which is the
    // field name, not the resource name.
    missingId: {
      missingId = "idcardCaptureView";
      IdCardCaptureView idcardCaptureView = rootView.findViewById(R.id.idcardCaptureView);
      if (idcardCaptureView == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivBg";
      ImageView ivBg = rootView.findViewById(R.id.iv_bg);
      if (ivBg == null) {
        break missingId;
      }

      return new IdcardCaptureBinding((RelativeLayout) rootView, idcardCaptureView, ivBack, ivBg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
