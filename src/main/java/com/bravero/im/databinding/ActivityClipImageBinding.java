/*
 * Wraps the activity_clip_image layout, made of a LinearLayout root with a top bar, two
 * FrameLayouts, a text view and a project ClipImageView. inflate creates the tree and passes its
 * root to bind. bind resolves the five children by id and either returns a binding with every
 * field filled or throws for the first one it does not find.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.imageselector.ClipImageView;

public final class ActivityClipImageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final FrameLayout btnConfirm;

  /**
   * Declared with the project's ClipImageView class, so the layout element process_img must be of
   * that class for bind to succeed.
   */
  @NonNull
  public final ClipImageView processImg;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Assigns the references as given; bind is what makes sure none of them is null.
   */
  public ActivityClipImageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout btnBack,
      @NonNull FrameLayout btnConfirm, @NonNull ClipImageView processImg,
      @NonNull RelativeLayout rlTopBar, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.processImg = processImg;
    this.rlTopBar = rlTopBar;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout parameters unless attachToParent is also
   * true.
   */
  @NonNull
  public static ActivityClipImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that the return value is the layout's root and not the
    // parent; bind depends on getting that root.
    View root = inflater.inflate(R.layout.activity_clip_image, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipImageBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // missingView is set before each lookup, so a break reports the first absent view. If btn_back
    // is found but btn_confirm is not, the message names btnConfirm.
    missingId: {
      missingView = "btnBack";
      FrameLayout btnBack = rootView.findViewById(R.id.btn_back);
      if (btnBack == null) {
        break missingId;
      }

      missingView = "btnConfirm";
      FrameLayout btnConfirm = rootView.findViewById(R.id.btn_confirm);
      if (btnConfirm == null) {
        break missingId;
      }

      missingView = "processImg";
      ClipImageView processImg = rootView.findViewById(R.id.process_img);
      if (processImg == null) {
        break missingId;
      }

      missingView = "rlTopBar";
      RelativeLayout rlTopBar = rootView.findViewById(R.id.rl_top_bar);
      if (rlTopBar == null) {
        break missingId;
      }

      missingView = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityClipImageBinding((LinearLayout) rootView, btnBack, btnConfirm, processImg,
          rlTopBar, tvConfirm);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
