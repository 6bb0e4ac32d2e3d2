/*
 * Gives typed access to the activity_image_select layout under a RelativeLayout root: top and
 * bottom bars, four FrameLayout buttons, two RecyclerViews, a masking view and four text views.
 * Both inflate methods end in bind, which looks up the thirteen children in field order. It builds
 * the binding only when every one is found and otherwise throws, naming the first missing field.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityImageSelectBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnConfirm;

  @NonNull
  public final FrameLayout btnFolder;

  @NonNull
  public final FrameLayout btnPreview;

  /**
   * Typed as plain View, so bind accepts any view class for the masking ID.
   */
  @NonNull
  public final View masking;

  @NonNull
  public final RelativeLayout rlBottomBar;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final RecyclerView rvFolder;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFolderName;

  @NonNull
  public final TextView tvPreview;

  @NonNull
  public final TextView tvTime;

  /**
   * Only stores the references; through bind, each one has been checked for null first.
   */
  public ActivityImageSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout btnBack, @NonNull FrameLayout btnConfirm, @NonNull FrameLayout btnFolder,
      @NonNull FrameLayout btnPreview, @NonNull View masking, @NonNull RelativeLayout rlBottomBar,
      @NonNull RelativeLayout rlTopBar, @NonNull RecyclerView rvFolder,
      @NonNull RecyclerView rvImage, @NonNull TextView tvConfirm, @NonNull TextView tvFolderName,
      @NonNull TextView tvPreview, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.btnFolder = btnFolder;
    this.btnPreview = btnPreview;
    this.masking = masking;
    this.rlBottomBar = rlBottomBar;
    this.rlTopBar = rlTopBar;
    this.rvFolder = rvFolder;
    this.rvImage = rvImage;
    this.tvConfirm = tvConfirm;
    this.tvFolderName = tvFolderName;
    this.tvPreview = tvPreview;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and no attaching, so the root's XML layout params
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. Attachment is done by addView
    // below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageSelectBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId names the field being looked up at each step. If btn_folder and tv_time are both
    // absent, the break after btnFolder fires first, so the message reads Missing required view
    // with ID: btnFolder.
    missingId: {
      missingId = "btnBack";
      FrameLayout btnBack = (FrameLayout) rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnConfirm";
      FrameLayout btnConfirm = (FrameLayout) rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "btnFolder";
      FrameLayout btnFolder = (FrameLayout) rootView.findViewById(R.id.btn_folder);
      if (btnFolder == null) {
        break missingId;
      }

      missingId = "btnPreview";
      FrameLayout btnPreview = (FrameLayout) rootView.findViewById(R.id.btn_preview);
      if (btnPreview == null) {
        break missingId;
      }

      missingId = "masking";
      // There is no cast here, unlike the other lookups, so only a missing masking ID can fail
      // this step.
      View masking = rootView.findViewById(R.id.masking);
      if (masking == null) {
        break missingId;
      }

      missingId = "rlBottomBar";
      RelativeLayout rlBottomBar = (RelativeLayout) rootView.findViewById(R.id.rl_bottom_bar);
      if (rlBottomBar == null) {
        break missingId;
      }

      missingId = "rlTopBar";
      RelativeLayout rlTopBar = (RelativeLayout) rootView.findViewById(R.id.rl_top_bar);
      if (rlTopBar == null) {
        break missingId;
      }

      missingId = "rvFolder";
      // Both RecyclerView lookups need an androidx RecyclerView or a subclass in the layout, or
      // the cast throws ClassCastException instead of the missing-view error.
      RecyclerView rvFolder = (RecyclerView) rootView.findViewById(R.id.rv_folder);
      if (rvFolder == null) {
        break missingId;
      }

      missingId = "rvImage";
      RecyclerView rvImage = (RecyclerView) rootView.findViewById(R.id.rv_image);
      if (rvImage == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvFolderName";
      TextView tvFolderName = (TextView) rootView.findViewById(R.id.tv_folder_name);
      if (tvFolderName == null) {
        break missingId;
      }

      missingId = "tvPreview";
      TextView tvPreview = (TextView) rootView.findViewById(R.id.tv_preview);
      if (tvPreview == null) {
        break missingId;
      }

      missingId = "tvTime";
      TextView tvTime = (TextView) rootView.findViewById(R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The root cast fails with
      // ClassCastException if bind was given a view that is not a RelativeLayout.
      return new ActivityImageSelectBinding((RelativeLayout) rootView, btnBack, btnConfirm,
          btnFolder, btnPreview, masking, rlBottomBar, rlTopBar, rvFolder, rvImage, tvConfirm,
          tvFolderName, tvPreview, tvTime);
    }
    // The labelled block is left only by break, so this throw runs exactly when a lookup returned
    // null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
