/*
 * Holds typed references to the views of the activity_neliving layout so callers reach them as
 * fields instead of repeating lookups. A caller gets an instance from inflate, which builds the
 * view tree from the layout resource and passes its root to bind, or calls bind on a root it
 * inflated itself. bind looks up each required child by id in a fixed order and either builds the
 * binding or throws, naming the first view it could not find. The control field wraps a nested
 * ActivityNelivingControlBinding built from the child with id control, so that class's bind checks
 * the views inside it.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.WaterMark2;
import com.netease.yunxin.app.wisdom.player.sdk.view.AdvanceTextureView;

public final class ActivityNelivingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bufferingPrompt;

  @NonNull
  public final ActivityNelivingControlBinding control;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AdvanceTextureView liveTexture;

  @NonNull
  public final FrameLayout renderLayout;

  @NonNull
  public final RelativeLayout rlLottery;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final WaterMark2 watermark;

  @NonNull
  public final WebView webView;

  /**
   * Stores each view as given without checking it. Only bind guarantees that none are null and
   * that control was bound from the matching child.
   */
  public ActivityNelivingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bufferingPrompt, @NonNull ActivityNelivingControlBinding control,
      @NonNull ImageView ivBack, @NonNull AdvanceTextureView liveTexture,
      @NonNull FrameLayout renderLayout, @NonNull RelativeLayout rlLottery,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvOnline, @NonNull TextView tvVideoTitle,
      @NonNull WaterMark2 watermark, @NonNull WebView webView) {
    this.rootView = rootView;
    this.bufferingPrompt = bufferingPrompt;
    this.control = control;
    this.ivBack = ivBack;
    this.liveTexture = liveTexture;
    this.renderLayout = renderLayout;
    this.rlLottery = rlLottery;
    this.rlTitle = rlTitle;
    this.tvOnline = tvOnline;
    this.tvVideoTitle = tvVideoTitle;
    this.watermark = watermark;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNelivingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is not attached anywhere.
    // The caller must add getRoot() to a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNelivingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot so that inflate returns the layout root itself and not
    // the parent. A given parent only supplies layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_neliving, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNelivingBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      // Each lookup records its field name before the search, so a break from any check leaves
      // missingId naming exactly the view that was not found. Lookups run in field order, so only
      // the first absent view is reported.
      missingId = "bufferingPrompt";
      LinearLayout bufferingPrompt = rootView.findViewById(R.id.buffering_prompt);
      if (bufferingPrompt == null) {
        break missingId;
      }

      missingId = "control";
      View control = rootView.findViewById(R.id.control);
      if (control == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A layout missing a view inside control
      // fails there with that class's message, even if later views here are also absent.
      ActivityNelivingControlBinding bindingControl = ActivityNelivingControlBinding.bind(control);

      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "liveTexture";
      AdvanceTextureView liveTexture = rootView.findViewById(R.id.live_texture);
      if (liveTexture == null) {
        break missingId;
      }

      missingId = "renderLayout";
      FrameLayout renderLayout = rootView.findViewById(R.id.render_layout);
      if (renderLayout == null) {
        break missingId;
      }

      missingId = "rlLottery";
      RelativeLayout rlLottery = rootView.findViewById(R.id.rl_lottery);
      if (rlLottery == null) {
        break missingId;
      }

      missingId = "rlTitle";
      RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
      if (rlTitle == null) {
        break missingId;
      }

      missingId = "tvOnline";
      TextView tvOnline = rootView.findViewById(R.id.tv_online);
      if (tvOnline == null) {
        break missingId;
      }

      missingId = "tvVideoTitle";
      TextView tvVideoTitle = rootView.findViewById(R.id.tv_video_title);
      if (tvVideoTitle == null) {
        break missingId;
      }

      missingId = "watermark";
      WaterMark2 watermark = rootView.findViewById(R.id.watermark);
      if (watermark == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. A root of another type fails
      // with ClassCastException, not with the missing-view error.
      return new ActivityNelivingBinding((RelativeLayout) rootView, bufferingPrompt, bindingControl,
          ivBack, liveTexture, renderLayout, rlLottery, rlTitle, tvOnline, tvVideoTitle, watermark,
          webView);
    }
    // Reached only through a break. For example, if tv_online is absent the message reads "Missing
    // required view with ID: tvOnline", which uses the Java field name and not the resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
