/*
 * Binds the fullscreen_video_view layout: bind finds the two ImageViews and the CustomVideoView by
 * id and wraps them with the FrameLayout root, or throws a NullPointerException naming the first
 * one it cannot find.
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
import com.bravero.im.emas.CustomVideoView;

public final class FullscreenVideoViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivQuanping;

  /**
   * Typed as the project's CustomVideoView; bind fails with ClassCastException if vv_full holds
   * another view class.
   */
  @NonNull
  public final CustomVideoView vvFull;

  public FullscreenVideoViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivQuanping, @NonNull CustomVideoView vvFull) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivQuanping = ivQuanping;
    this.vvFull = vvFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the layout root; it is attached to parent only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fullscreen_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenVideoViewBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // iv_close is checked first, so when several ids are missing the message names ivClose.
      id = R.id.iv_close;
      missingName = "ivClose";
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_quanping;
      missingName = "ivQuanping";
      ImageView ivQuanping = rootView.findViewById(id);
      if (ivQuanping == null) {
        break missingId;
      }

      id = R.id.vv_full;
      missingName = "vvFull";
      CustomVideoView vvFull = rootView.findViewById(id);
      if (vvFull == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast needs the root to be a
      // FrameLayout.
      return new FullscreenVideoViewBinding((FrameLayout) rootView, ivClose, ivQuanping, vvFull);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
