/*
 * Gives typed access to the views of the activity_tbs_file_view_layout layout. Either inflate
 * overload loads the layout and passes its root to bind, which finds seven child views by id and
 * hands them, with the root, to the constructor. bind can also be called on a root inflated
 * elsewhere. Every field is resolved once, at bind time, and no later lookups happen.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityTbsFileViewLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnRetryWithTbs;

  @NonNull
  public final TextView btnViewWithOtherApp;

  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView imgDetailsClose;

  @NonNull
  public final ImageView ivJpg;

  @NonNull
  public final LinearLayout llErrorHandle;

  @NonNull
  public final TextView textWebName;

  /**
   * No null checks happen here. The non-null fields rely on bind, which calls this constructor
   * only after every lookup has succeeded.
   */
  public ActivityTbsFileViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnRetryWithTbs, @NonNull TextView btnViewWithOtherApp,
      @NonNull FrameLayout flRootview, @NonNull ImageView imgDetailsClose,
      @NonNull ImageView ivJpg, @NonNull LinearLayout llErrorHandle,
      @NonNull TextView textWebName) {
    this.rootView = rootView;
    this.btnRetryWithTbs = btnRetryWithTbs;
    this.btnViewWithOtherApp = btnViewWithOtherApp;
    this.flRootview = flRootview;
    this.imgDetailsClose = imgDetailsClose;
    this.ivJpg = ivJpg;
    this.llErrorHandle = llErrorHandle;
    this.textWebName = textWebName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTbsFileViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout_
    // attributes on the root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTbsFileViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns the layout root rather than the
    // parent. A given parent still supplies layout params, and the attaching is done by hand
    // below. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_tbs_file_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTbsFileViewLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.btn_retry_with_tbs;
      missingId = "btnRetryWithTbs";
      TextView btnRetryWithTbs = rootView.findViewById(id);
      if (btnRetryWithTbs == null) {
        break missingId;
      }

      id = R.id.btn_view_with_other_app;
      missingId = "btnViewWithOtherApp";
      TextView btnViewWithOtherApp = rootView.findViewById(id);
      if (btnViewWithOtherApp == null) {
        break missingId;
      }

      id = R.id.fl_rootview;
      missingId = "flRootview";
      FrameLayout flRootview = rootView.findViewById(id);
      if (flRootview == null) {
        break missingId;
      }

      id = R.id.img_details_close;
      missingId = "imgDetailsClose";
      ImageView imgDetailsClose = rootView.findViewById(id);
      if (imgDetailsClose == null) {
        break missingId;
      }

      id = R.id.iv_jpg;
      missingId = "ivJpg";
      ImageView ivJpg = rootView.findViewById(id);
      if (ivJpg == null) {
        break missingId;
      }

      id = R.id.ll_error_handle;
      missingId = "llErrorHandle";
      LinearLayout llErrorHandle = rootView.findViewById(id);
      if (llErrorHandle == null) {
        break missingId;
      }

      id = R.id.text_web_name;
      missingId = "textWebName";
      TextView textWebName = rootView.findViewById(id);
      if (textWebName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; a root of any other type throws ClassCastException here,
      // not the NullPointerException below.
      return new ActivityTbsFileViewLayoutBinding((LinearLayout) rootView, btnRetryWithTbs,
          btnViewWithOtherApp, flRootview, imgDetailsClose, ivJpg, llErrorHandle, textWebName);
    }
    // Reached only through a break, so missingId names the failed lookup. For example, a layout
    // without iv_jpg gives "Missing required view with ID: ivJpg", and the four views already
    // found are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
