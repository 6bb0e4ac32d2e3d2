/*
 * Gives typed access to the views of the activity_file_display2 layout under a RelativeLayout
 * root. These are a title bar with back and share icons and a name text, several containers, a
 * zoomable image view, and a download progress bar with its text. Both inflate methods end in
 * bind, which looks up the ten children in field order. It either builds the binding with all of
 * them or throws, and nothing here changes a field after construction.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.ZZoomImageView;

public final class ActivityFileDisplay2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final FrameLayout flWeexContainer;

  @NonNull
  public final ImageView ivFileShare;

  @NonNull
  public final ZZoomImageView ivJpg;

  @NonNull
  public final FrameLayout officeView;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final RelativeLayout rlTbsView;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView textWebName;

  @NonNull
  public final TextView tvDownload;

  /**
   * Stores the references without checking them; bind is the path that guarantees each is
   * non-null.
   */
  public ActivityFileDisplay2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backIcon, @NonNull FrameLayout flWeexContainer,
      @NonNull ImageView ivFileShare, @NonNull ZZoomImageView ivJpg, @NonNull FrameLayout officeView,
      @NonNull ProgressBar progressBarDownload, @NonNull RelativeLayout rlTbsView,
      @NonNull RelativeLayout rlTitleBar, @NonNull TextView textWebName,
      @NonNull TextView tvDownload) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.flWeexContainer = flWeexContainer;
    this.ivFileShare = ivFileShare;
    this.ivJpg = ivJpg;
    this.officeView = officeView;
    this.progressBarDownload = progressBarDownload;
    this.rlTbsView = rlTbsView;
    this.rlTitleBar = rlTitleBar;
    this.textWebName = textWebName;
    this.tvDownload = tvDownload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileDisplay2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileDisplay2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build the root's layout params even when not attaching.
    // The root is added with addView afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_display2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileDisplay2Binding bind(@NonNull View rootView) {
    String missingId;
    // missingId always holds the field name of the view being looked up, so breaking out reports
    // that name. With rl_tbsView missing the message reads Missing required view with ID:
    // rlTbsView.
    missingId: {
      missingId = "backIcon";
      ImageView backIcon = (ImageView) rootView.findViewById(R.id.back_icon);
      if (backIcon == null) {
        break missingId;
      }

      missingId = "flWeexContainer";
      FrameLayout flWeexContainer = (FrameLayout) rootView.findViewById(R.id.fl_weex_container);
      if (flWeexContainer == null) {
        break missingId;
      }

      missingId = "ivFileShare";
      ImageView ivFileShare = (ImageView) rootView.findViewById(R.id.iv_file_share);
      if (ivFileShare == null) {
        break missingId;
      }

      missingId = "ivJpg";
      // The lookup casts to ZZoomImageView, so the layout must declare that exact class or a
      // subclass for this ID, or the cast throws ClassCastException.
      ZZoomImageView ivJpg = (ZZoomImageView) rootView.findViewById(R.id.iv_jpg);
      if (ivJpg == null) {
        break missingId;
      }

      missingId = "officeView";
      FrameLayout officeView = (FrameLayout) rootView.findViewById(R.id.office_view);
      if (officeView == null) {
        break missingId;
      }

      missingId = "progressBarDownload";
      // The resource ID is progressBar_download with mixed case, while the name reported on
      // failure is the field name progressBarDownload.
      ProgressBar progressBarDownload =
          (ProgressBar) rootView.findViewById(R.id.progressBar_download);
      if (progressBarDownload == null) {
        break missingId;
      }

      missingId = "rlTbsView";
      RelativeLayout rlTbsView = (RelativeLayout) rootView.findViewById(R.id.rl_tbsView);
      if (rlTbsView == null) {
        break missingId;
      }

      missingId = "rlTitleBar";
      RelativeLayout rlTitleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title_bar);
      if (rlTitleBar == null) {
        break missingId;
      }

      missingId = "textWebName";
      TextView textWebName = (TextView) rootView.findViewById(R.id.text_web_name);
      if (textWebName == null) {
        break missingId;
      }

      missingId = "tvDownload";
      TextView tvDownload = (TextView) rootView.findViewById(R.id.tv_download);
      if (tvDownload == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root cast fails with ClassCastException if
      // the view passed in is not a RelativeLayout.
      return new ActivityFileDisplay2Binding((RelativeLayout) rootView, backIcon, flWeexContainer,
          ivFileShare, ivJpg, officeView, progressBarDownload, rlTbsView, rlTitleBar, textWebName,
          tvDownload);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
