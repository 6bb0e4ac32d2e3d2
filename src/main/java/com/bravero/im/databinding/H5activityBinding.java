/*
 * Binds the h5activity layout, whose root is a LinearLayout rather than a FrameLayout: inflate
 * builds the tree, and bind resolves the title bar views and the webviewContainer FrameLayout by
 * id. Lookups run in a fixed order, and the first missing id stops binding with a
 * NullPointerException naming it, so a returned binding has every field non-null.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class H5activityBinding implements ViewBinding {
  /**
   * The root is a LinearLayout and getRoot returns that type; bind casts its argument to match, so
   * a tree with another root class throws ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout custtitlebar;

  @NonNull
  public final ImageView idIvTitleRightTip;

  /**
   * Declared as plain View, so bind accepts any view class at id_title_line and checks only that
   * it is present.
   */
  @NonNull
  public final View idTitleLine;

  @NonNull
  public final TextView idTvTitleRightTip;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final FrameLayout webviewContainer;

  public H5activityBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout custtitlebar,
      @NonNull ImageView idIvTitleRightTip, @NonNull View idTitleLine,
      @NonNull TextView idTvTitleRightTip, @NonNull ImageView imageLeft,
      @NonNull TextView txtTitle, @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.custtitlebar = custtitlebar;
    this.idIvTitleRightTip = idIvTitleRightTip;
    this.idTitleLine = idTitleLine;
    this.idTvTitleRightTip = idTvTitleRightTip;
    this.imageLeft = imageLeft;
    this.txtTitle = txtTitle;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static H5activityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static H5activityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the LinearLayout itself; attaching is done by
    // hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.h5activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static H5activityBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // Each lookup sets missingName first, so a break leaves the name of the failed view; e.g. if
      // imageLeft is absent while the four views before it are found, the message ends with
      // imageLeft.
      id = R.id.custtitlebar;
      missingName = "custtitlebar";
      RelativeLayout custtitlebar = rootView.findViewById(id);
      if (custtitlebar == null) {
        break missingId;
      }

      id = R.id.id_iv_title_right_tip;
      missingName = "idIvTitleRightTip";
      ImageView idIvTitleRightTip = rootView.findViewById(id);
      if (idIvTitleRightTip == null) {
        break missingId;
      }

      id = R.id.id_title_line;
      missingName = "idTitleLine";
      View idTitleLine = rootView.findViewById(id);
      if (idTitleLine == null) {
        break missingId;
      }

      id = R.id.id_tv_title_right_tip;
      missingName = "idTvTitleRightTip";
      TextView idTvTitleRightTip = rootView.findViewById(id);
      if (idTvTitleRightTip == null) {
        break missingId;
      }

      id = R.id.imageLeft;
      missingName = "imageLeft";
      ImageView imageLeft = rootView.findViewById(id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      missingName = "txtTitle";
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.webview_container;
      missingName = "webviewContainer";
      FrameLayout webviewContainer = rootView.findViewById(id);
      if (webviewContainer == null) {
        break missingId;
      }

      return new H5activityBinding((LinearLayout) rootView, custtitlebar, idIvTitleRightTip,
          idTitleLine, idTvTitleRightTip, imageLeft, txtTitle, webviewContainer);
    }
    // The labeled block is left normally only through break, so this throw runs exactly when a
    // required view was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
