/*
 * Wraps the activity_email layout: a LinearLayout root holding two image views and a framework
 * WebView. inflate builds the tree detached, attaches it only on request, and passes the root to
 * bind. bind resolves the three children by id and returns a fully populated binding or throws for
 * the first missing one.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityEmailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmailBack;

  @NonNull
  public final ImageView imgEmailClose;

  /**
   * A plain android.webkit.WebView, while the details binding reads the same web_view id as its
   * TouchWebView subclass.
   */
  @NonNull
  public final WebView webView;

  /**
   * Assigns the references unchecked; bind ensures each is non-null.
   */
  public ActivityEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgEmailBack,
      @NonNull ImageView imgEmailClose, @NonNull WebView webView) {
    this.rootView = rootView;
    this.imgEmailBack = imgEmailBack;
    this.imgEmailClose = imgEmailClose;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value, which bind needs.
    View root = inflater.inflate(R.layout.activity_email, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // Each step names itself in missingView before the lookup. If img_email_back resolves but
    // img_email_close does not, the exception names imgEmailClose.
    missingId: {
      missingView = "imgEmailBack";
      ImageView imgEmailBack = rootView.findViewById(R.id.img_email_back);
      if (imgEmailBack == null) {
        break missingId;
      }

      missingView = "imgEmailClose";
      ImageView imgEmailClose = rootView.findViewById(R.id.img_email_close);
      if (imgEmailClose == null) {
        break missingId;
      }

      missingView = "webView";
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityEmailBinding((LinearLayout) rootView, imgEmailBack, imgEmailClose,
          webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
