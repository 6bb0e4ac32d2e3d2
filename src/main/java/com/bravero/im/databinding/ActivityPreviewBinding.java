/*
 * Binds the activity_preview layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up eight required children by ID and either returns a binding holding
 * all of them or throws. The root must be a RelativeLayout, because bind casts it. Callers then
 * reach views such as the MyViewPager through the public final fields instead of calling
 * findViewById themselves.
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
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.imageselector.MyViewPager;

public final class ActivityPreviewBinding implements ViewBinding {
  /**
   * Held so getRoot can return it; it is the exact view object passed to bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnConfirm;

  @NonNull
  public final RelativeLayout rlBottomBar;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final MyViewPager vpImage;

  /**
   * Stores the given views as they are, without checking them for null. Only bind verifies that
   * each view was found, so calling this constructor directly skips that check.
   */
  public ActivityPreviewBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout btnBack,
      @NonNull FrameLayout btnConfirm, @NonNull RelativeLayout rlBottomBar,
      @NonNull RelativeLayout rlTopBar, @NonNull TextView tvConfirm, @NonNull TextView tvIndicator,
      @NonNull TextView tvSelect, @NonNull MyViewPager vpImage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.rlBottomBar = rlBottomBar;
    this.rlTopBar = rlTopBar;
    this.tvConfirm = tvConfirm;
    this.tvIndicator = tvIndicator;
    this.tvSelect = tvSelect;
    this.vpImage = vpImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return the parent
    // instead of the layout's own root, and bind needs the latter. The parent is still passed so
    // the root's layout parameters are built from it.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    // The first required view that is not found is named in the exception.
    String missingId;
    // Labeled block: each failed lookup breaks out past the return to the throw below, and
    // missingId still names that view. For example, if btn_back is found but btn_confirm is not,
    // the message ends with btnConfirm and the remaining six lookups never run.
    missingId: {
      missingId = "btnBack";
      FrameLayout btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingId = "btnConfirm";
      FrameLayout btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingId = "rlBottomBar";
      RelativeLayout rlBottomBar = rootView.findViewById(R.id.rl_bottom_bar);
      if (rlBottomBar == null) {
        break missingId;
      }

      missingId = "rlTopBar";
      RelativeLayout rlTopBar = rootView.findViewById(R.id.rl_top_bar);
      if (rlTopBar == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingId = "tvIndicator";
      TextView tvIndicator = rootView.findViewById(R.id.tv_indicator);
      if (tvIndicator == null) {
        break missingId;
      }

      missingId = "tvSelect";
      TextView tvSelect = rootView.findViewById(R.id.tv_select);
      if (tvSelect == null) {
        break missingId;
      }

      missingId = "vpImage";
      MyViewPager vpImage = rootView.findViewById(R.id.vp_image);
      if (vpImage == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new ActivityPreviewBinding((RelativeLayout) rootView, btnBack, btnConfirm,
          rlBottomBar, rlTopBar, tvConfirm, tvIndicator, tvSelect, vpImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
