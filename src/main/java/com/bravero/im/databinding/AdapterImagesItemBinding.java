/*
 * Binds adapter_images_item, a FrameLayout cell with an ImageView, two SquareImageViews and a
 * TextView. The inflate calls end in bind, which resolves the four children in turn and throws as
 * soon as one is missing. A returned binding therefore holds no null views.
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

import com.bravero.im.R;
import com.bravero.im.view.imageselector.SquareImageView;

public final class AdapterImagesItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final SquareImageView ivImage;

  @NonNull
  public final SquareImageView ivMasking;

  @NonNull
  public final TextView tvSelect;

  /**
   * Stores references only; a binding built here directly, without bind, gets no check that the
   * views belong to rootView.
   */
  public AdapterImagesItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivGif,
      @NonNull SquareImageView ivImage, @NonNull SquareImageView ivMasking,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.ivImage = ivImage;
    this.ivMasking = ivMasking;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterImagesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards means bind gets the same root View whether or not
    // the caller asked for attachment.
    View root = inflater.inflate(R.layout.adapter_images_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterImagesItemBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    missingId: {
      missingId = "ivGif";
      ImageView ivGif = rootView.findViewById(R.id.iv_gif);
      if (ivGif == null) {
        break missingId;
      }

      missingId = "ivImage";
      // Assigning to a SquareImageView local casts the result, so an iv_image view of another
      // class raises ClassCastException instead of leaving the block.
      SquareImageView ivImage = rootView.findViewById(R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      missingId = "ivMasking";
      SquareImageView ivMasking = rootView.findViewById(R.id.iv_masking);
      if (ivMasking == null) {
        break missingId;
      }

      missingId = "tvSelect";
      TextView tvSelect = rootView.findViewById(R.id.tv_select);
      if (tvSelect == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point, but the cast of rootView still requires a
      // FrameLayout root.
      return new AdapterImagesItemBinding((FrameLayout) rootView, ivGif, ivImage, ivMasking,
          tvSelect);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
