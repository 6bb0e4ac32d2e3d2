/*
 * Binds the activity_purchase_webview layout. inflate creates the views and passes the root to
 * bind. bind fetches the two ImageViews and the WebView by ID and wraps them with the LinearLayout
 * root. All three lookups are required, so a tree lacking any of those IDs makes bind throw.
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

public final class ActivityPurchaseWebviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgEmailBack;

  @NonNull
  public final ImageView imgEmailClose;

  @NonNull
  public final WebView webView;

  public ActivityPurchaseWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgEmailBack, @NonNull ImageView imgEmailClose, @NonNull WebView webView) {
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
  public static ActivityPurchaseWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own root view; any attachment is done by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_purchase_webview, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseWebviewBinding bind(@NonNull View rootView) {
    // The first required view that is not found is named in the exception.
    String missingId;
    // Lookups run in field order, so webView is only searched for once both images have been
    // found.
    missingId: {
      missingId = "imgEmailBack";
      ImageView imgEmailBack = rootView.findViewById(R.id.img_email_back);
      if (imgEmailBack == null) {
        break missingId;
      }

      missingId = "imgEmailClose";
      ImageView imgEmailClose = rootView.findViewById(R.id.img_email_close);
      if (imgEmailClose == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ActivityPurchaseWebviewBinding((LinearLayout) rootView, imgEmailBack,
          imgEmailClose, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
