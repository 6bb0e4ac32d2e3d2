/*
 * Binds the activity_record_detail layout: a FrameLayout root holding two ImageViews and an
 * AdvanceTextureView. inflate creates the tree and passes its root to bind. bind requires all
 * three children and looks them up in the order iv, liveTexture, start.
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
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

public final class ActivityRecordDetailBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * The element with ID live_texture must be an AdvanceTextureView or a subclass. Otherwise the
   * assignment from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final AdvanceTextureView liveTexture;

  @NonNull
  public final ImageView start;

  public ActivityRecordDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView iv,
      @NonNull AdvanceTextureView liveTexture, @NonNull ImageView start) {
    this.rootView = rootView;
    this.iv = iv;
    this.liveTexture = liveTexture;
    this.start = start;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is the FrameLayout itself, not the parent.
    View root = inflater.inflate(R.layout.activity_record_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordDetailBinding bind(@NonNull View rootView) {
    // The first required view that is not found is named in the exception.
    String missingId;
    // If live_texture is the absent view, missingId is liveTexture when the block breaks, and
    // start is never looked up.
    missingId: {
      missingId = "iv";
      ImageView iv = rootView.findViewById(R.id.iv);
      if (iv == null) {
        break missingId;
      }

      missingId = "liveTexture";
      AdvanceTextureView liveTexture = rootView.findViewById(R.id.live_texture);
      if (liveTexture == null) {
        break missingId;
      }

      missingId = "start";
      ImageView start = rootView.findViewById(R.id.start);
      if (start == null) {
        break missingId;
      }

      // The cast requires the root view to be a FrameLayout.
      return new ActivityRecordDetailBinding((FrameLayout) rootView, iv, liveTexture, start);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
