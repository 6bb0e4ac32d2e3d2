/*
 * Ties the activity_web_view layout to typed references for its FrameLayout root and six child
 * views, among them a WebView and a title bar. Both inflate methods end in bind, which looks up
 * each child by ID in a fixed order and either builds the binding or throws naming the first
 * absent view. Callers then reach the views through the final fields or getRoot.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flWebContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlWebTitle;

  @NonNull
  public final TextView tvHp;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  /**
   * Only stores the given views and checks nothing; bind is the path that makes sure the
   * references come from the layout.
   */
  public ActivityWebViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flWebContent,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlWebTitle, @NonNull TextView tvHp,
      @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.flWebContent = flWebContent;
    this.ivBack = ivBack;
    this.rlWebTitle = rlWebTitle;
    this.tvHp = tvHp;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and attachToParent false, so the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply only layout parameters; the addView call below does
    // any attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    missingId: {
      missingId = "flWebContent";
      FrameLayout flWebContent = rootView.findViewById(R.id.fl_web_content);
      if (flWebContent == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "rlWebTitle";
      RelativeLayout rlWebTitle = rootView.findViewById(R.id.rl_web_title);
      if (rlWebTitle == null) {
        break missingId;
      }

      missingId = "tvHp";
      TextView tvHp = rootView.findViewById(R.id.tv_hp);
      if (tvHp == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a root of another type fails here with
      // ClassCastException after all lookups succeed.
      return new ActivityWebViewBinding((FrameLayout) rootView, flWebContent, ivBack, rlWebTitle,
          tvHp, tvTitle, webView);
    }
    // If tv_hp is absent, missingId holds "tvHp" and the message reads "Missing required view with
    // ID: tvHp".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
