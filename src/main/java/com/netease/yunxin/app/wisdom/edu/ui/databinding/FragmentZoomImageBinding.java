/*
 * Gives typed access to the eight child views of the fragment_zoom_image layout: a hide button, a
 * title, a divider, a container, a progress cover with its ProgressBar, and two image views, one
 * of them a MultiTouchZoomableImageView. Callers build the tree with an inflate overload or pass
 * an existing tree to bind. Both routes end in bind, which looks up the children in field order.
 * bind returns an instance only when every child is found and otherwise throws, so an instance
 * never holds a null view. getRoot returns the root ConstraintLayout.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.MultiTouchZoomableImageView;

public final class FragmentZoomImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHideZoomImage;

  /**
   * Declared as plain View, so the lookup accepts any view type with this ID.
   */
  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final LinearLayout messageItemThumbProgressCover;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final ProgressBar progressBarMessageItem;

  @NonNull
  public final ImageView simpleImageView;

  @NonNull
  public final TextView titleZoomImage;

  @NonNull
  public final MultiTouchZoomableImageView watchImageView;

  public FragmentZoomImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHideZoomImage, @NonNull View lineHorizontalTop,
      @NonNull LinearLayout messageItemThumbProgressCover, @NonNull ConstraintLayout oneContainer,
      @NonNull ProgressBar progressBarMessageItem, @NonNull ImageView simpleImageView,
      @NonNull TextView titleZoomImage, @NonNull MultiTouchZoomableImageView watchImageView) {
    this.rootView = rootView;
    this.ivHideZoomImage = ivHideZoomImage;
    this.lineHorizontalTop = lineHorizontalTop;
    this.messageItemThumbProgressCover = messageItemThumbProgressCover;
    this.oneContainer = oneContainer;
    this.progressBarMessageItem = progressBarMessageItem;
    this.simpleImageView = simpleImageView;
    this.titleZoomImage = titleZoomImage;
    this.watchImageView = watchImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the root is returned without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentZoomImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root and not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.fragment_zoom_image, parent, false);
    // Needs a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentZoomImageBinding bind(@NonNull View rootView) {
    // Holds the name of the view currently being looked up, so the throw after the block reports
    // which one failed.
    String missingId;
    missingId: {
      missingId = "ivHideZoomImage";
      ImageView ivHideZoomImage = rootView.findViewById(R.id.iv_hide_zoom_image);
      if (ivHideZoomImage == null) {
        break missingId;
      }

      missingId = "lineHorizontalTop";
      View lineHorizontalTop = rootView.findViewById(R.id.line_horizontal_top);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      missingId = "messageItemThumbProgressCover";
      // Each lookup takes its type from the variable it is assigned to; a view with this ID that
      // is not a LinearLayout throws ClassCastException rather than the missing-view error.
      LinearLayout messageItemThumbProgressCover = rootView.findViewById(R.id.message_item_thumb_progress_cover);
      if (messageItemThumbProgressCover == null) {
        break missingId;
      }

      missingId = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(R.id.one_container);
      if (oneContainer == null) {
        break missingId;
      }

      missingId = "progressBarMessageItem";
      ProgressBar progressBarMessageItem = rootView.findViewById(R.id.progress_bar_message_item);
      if (progressBarMessageItem == null) {
        break missingId;
      }

      missingId = "simpleImageView";
      ImageView simpleImageView = rootView.findViewById(R.id.simple_image_view);
      if (simpleImageView == null) {
        break missingId;
      }

      missingId = "titleZoomImage";
      TextView titleZoomImage = rootView.findViewById(R.id.title_zoom_image);
      if (titleZoomImage == null) {
        break missingId;
      }

      missingId = "watchImageView";
      // Checked last, so a tree missing both this view and titleZoomImage reports only
      // "titleZoomImage".
      MultiTouchZoomableImageView watchImageView = rootView.findViewById(R.id.watch_image_view);
      if (watchImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the tree's root is not a ConstraintLayout.
      return new FragmentZoomImageBinding((ConstraintLayout) rootView, ivHideZoomImage,
          lineHorizontalTop, messageItemThumbProgressCover, oneContainer, progressBarMessageItem,
          simpleImageView, titleZoomImage, watchImageView);
    }
    // For example, without R.id.progress_bar_message_item the first four checks pass and the
    // message ends with "progressBarMessageItem".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
