/*
 * Binds the view_html_load layout, whose only required child is a WebView under a LinearLayout
 * root. inflate produces and optionally attaches the root. Then bind finds the webview by ID and
 * wraps both views, throwing when the WebView is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ViewHtmlLoadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is the same WebView instance the layout holds, so settings or loaded content applied
   * through this field act on the view inside rootView.
   */
  @NonNull
  public final WebView webview;

  public ViewHtmlLoadBinding(@NonNull LinearLayout rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHtmlLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHtmlLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_html_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHtmlLoadBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.webview;
      missingName = "webview";
      WebView webview = rootView.findViewById(id);
      // With only one required view, the message after a failed lookup always names webview.
      if (webview == null) {
        break missingId;
      }

      return new ViewHtmlLoadBinding((LinearLayout) rootView, webview);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
