/*
 * Inflates dialog_red_packet, or wraps a tree that is already inflated, and exposes its root
 * FrameLayout and one ImageView. Both inflate overloads end in bind, which does the lookup and
 * casts the root.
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

public final class DialogRedPacketBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivRp;

  public DialogRedPacketBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRp) {
    this.rootView = rootView;
    this.ivRp = ivRp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedPacketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so it can supply layout params while
    // attachment stays under the caller's flag; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_red_packet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedPacketBinding bind(@NonNull View rootView) {
    ImageView ivRp = rootView.findViewById(R.id.iv_rp);
    if (ivRp == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("ivRp"));
    }
    // The root must itself be a FrameLayout, or this cast throws ClassCastException.
    return new DialogRedPacketBinding((FrameLayout) rootView, ivRp);
  }
}
