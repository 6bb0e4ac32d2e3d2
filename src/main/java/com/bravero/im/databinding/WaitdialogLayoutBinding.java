/*
 * Binds waitdialog_layout, a RelativeLayout root holding the rl_loading container and the
 * waitdioag_loading_txt text. The inflate overloads create the root and optionally add it to a
 * parent before handing it to bind. bind resolves rl_loading and then waitdioag_loading_txt, and
 * either returns a complete instance or throws.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class WaitdialogLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView waitdioagLoadingTxt;

  public WaitdialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlLoading, @NonNull TextView waitdioagLoadingTxt) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
    this.waitdioagLoadingTxt = waitdioagLoadingTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitdialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitdialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root here, because attachToRoot is false; attaching
    // happens only through addView below.
    View root = inflater.inflate(R.layout.waitdialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitdialogLayoutBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.rl_loading;
      missingName = "rlLoading";
      // findViewById checks the root itself first, so this would return rootView if the root
      // carried the rl_loading ID.
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.waitdioag_loading_txt;
      missingName = "waitdioagLoadingTxt";
      TextView waitdioagLoadingTxt = rootView.findViewById(id);
      if (waitdioagLoadingTxt == null) {
        break missingId;
      }

      return new WaitdialogLayoutBinding((RelativeLayout) rootView, rlLoading, waitdioagLoadingTxt);
    }
    // The message carries the field name rather than the numeric resource ID. For example, a
    // missing text view yields a message ending in waitdioagLoadingTxt.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
