/*
 * Gives typed access to the views of the activity_networdk_detection layout: a back ImageView, a
 * title RelativeLayout and a long run of TextViews under a LinearLayout root. A caller uses
 * inflate to build the layout and bind it in one step, or bind to wrap a root inflated elsewhere.
 * Either way, every lookup must succeed before a binding exists. The class only holds references
 * and sets no text. The code that owns the binding fills in the TextViews.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityNetwordkDetectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDetectionTime;

  @NonNull
  public final TextView tvDns;

  @NonNull
  public final TextView tvDns2;

  @NonNull
  public final TextView tvDnsTakeTime;

  @NonNull
  public final TextView tvDnsTakeTime2;

  @NonNull
  public final TextView tvDnsUrl;

  @NonNull
  public final TextView tvDnsUrl2;

  @NonNull
  public final TextView tvHttpCode;

  @NonNull
  public final TextView tvHttpTakeTime;

  @NonNull
  public final TextView tvHttpUrl;

  @NonNull
  public final TextView tvLocalGateway;

  @NonNull
  public final TextView tvLocalIp;

  @NonNull
  public final TextView tvNetworkTitle;

  @NonNull
  public final TextView tvNetworkType;

  @NonNull
  public final TextView tvNetworkValid;

  @NonNull
  public final TextView tvPhoneModel;

  @NonNull
  public final TextView tvPingInfo;

  @NonNull
  public final TextView tvSystemVersion;

  @NonNull
  public final TextView tvWeexError;

  /**
   * Parameter order matches both the field order and the argument order in bind. Because nearly
   * every parameter is a TextView, swapping two would still compile and would quietly bind the
   * wrong views.
   */
  public ActivityNetwordkDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvDetectionTime, @NonNull TextView tvDns, @NonNull TextView tvDns2,
      @NonNull TextView tvDnsTakeTime, @NonNull TextView tvDnsTakeTime2,
      @NonNull TextView tvDnsUrl, @NonNull TextView tvDnsUrl2, @NonNull TextView tvHttpCode,
      @NonNull TextView tvHttpTakeTime, @NonNull TextView tvHttpUrl,
      @NonNull TextView tvLocalGateway, @NonNull TextView tvLocalIp,
      @NonNull TextView tvNetworkTitle, @NonNull TextView tvNetworkType,
      @NonNull TextView tvNetworkValid, @NonNull TextView tvPhoneModel,
      @NonNull TextView tvPingInfo, @NonNull TextView tvSystemVersion,
      @NonNull TextView tvWeexError) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlTitle = rlTitle;
    this.tvDetectionTime = tvDetectionTime;
    this.tvDns = tvDns;
    this.tvDns2 = tvDns2;
    this.tvDnsTakeTime = tvDnsTakeTime;
    this.tvDnsTakeTime2 = tvDnsTakeTime2;
    this.tvDnsUrl = tvDnsUrl;
    this.tvDnsUrl2 = tvDnsUrl2;
    this.tvHttpCode = tvHttpCode;
    this.tvHttpTakeTime = tvHttpTakeTime;
    this.tvHttpUrl = tvHttpUrl;
    this.tvLocalGateway = tvLocalGateway;
    this.tvLocalIp = tvLocalIp;
    this.tvNetworkTitle = tvNetworkTitle;
    this.tvNetworkType = tvNetworkType;
    this.tvNetworkValid = tvNetworkValid;
    this.tvPhoneModel = tvPhoneModel;
    this.tvPingInfo = tvPingInfo;
    this.tvSystemVersion = tvSystemVersion;
    this.tvWeexError = tvWeexError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, the view to hand to setContentView or to add to a container.
    return rootView;
  }

  @NonNull
  public static ActivityNetwordkDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is created detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetwordkDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the result is the layout root and not the parent. The parent, if any,
    // only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_networdk_detection, parent, false);
    if (attachToParent) {
      // Attaches by hand when requested. A true flag with a null parent cannot succeed, so callers
      // asking for attachment must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetwordkDetectionBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      // Each step first stores the field name and then searches, so whichever check breaks leaves
      // missingId set to the view it was looking for.
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "rlTitle";
      RelativeLayout rlTitle = rootView.findViewById(R.id.rl_title);
      if (rlTitle == null) {
        break missingId;
      }

      missingId = "tvDetectionTime";
      TextView tvDetectionTime = rootView.findViewById(R.id.tv_detection_time);
      if (tvDetectionTime == null) {
        break missingId;
      }

      missingId = "tvDns";
      TextView tvDns = rootView.findViewById(R.id.tv_dns);
      if (tvDns == null) {
        break missingId;
      }

      // tvDns and tvDns2 use separate ids, tv_dns and tv_dns2, and each is checked on its own. A
      // layout holding only one of them fails at the other.
      missingId = "tvDns2";
      TextView tvDns2 = rootView.findViewById(R.id.tv_dns2);
      if (tvDns2 == null) {
        break missingId;
      }

      missingId = "tvDnsTakeTime";
      TextView tvDnsTakeTime = rootView.findViewById(R.id.tv_dns_take_time);
      if (tvDnsTakeTime == null) {
        break missingId;
      }

      missingId = "tvDnsTakeTime2";
      TextView tvDnsTakeTime2 = rootView.findViewById(R.id.tv_dns_take_time2);
      if (tvDnsTakeTime2 == null) {
        break missingId;
      }

      missingId = "tvDnsUrl";
      TextView tvDnsUrl = rootView.findViewById(R.id.tv_dns_url);
      if (tvDnsUrl == null) {
        break missingId;
      }

      missingId = "tvDnsUrl2";
      TextView tvDnsUrl2 = rootView.findViewById(R.id.tv_dns_url2);
      if (tvDnsUrl2 == null) {
        break missingId;
      }

      // The checks stop at the first null, so once an earlier view is absent, later views such as
      // tvHttpTakeTime are never looked up.
      missingId = "tvHttpCode";
      TextView tvHttpCode = rootView.findViewById(R.id.tv_http_code);
      if (tvHttpCode == null) {
        break missingId;
      }

      missingId = "tvHttpTakeTime";
      TextView tvHttpTakeTime = rootView.findViewById(R.id.tv_http_take_time);
      if (tvHttpTakeTime == null) {
        break missingId;
      }

      missingId = "tvHttpUrl";
      TextView tvHttpUrl = rootView.findViewById(R.id.tv_http_url);
      if (tvHttpUrl == null) {
        break missingId;
      }

      missingId = "tvLocalGateway";
      TextView tvLocalGateway = rootView.findViewById(R.id.tv_local_gateway);
      if (tvLocalGateway == null) {
        break missingId;
      }

      missingId = "tvLocalIp";
      TextView tvLocalIp = rootView.findViewById(R.id.tv_local_ip);
      if (tvLocalIp == null) {
        break missingId;
      }

      missingId = "tvNetworkTitle";
      TextView tvNetworkTitle = rootView.findViewById(R.id.tv_network_title);
      if (tvNetworkTitle == null) {
        break missingId;
      }

      missingId = "tvNetworkType";
      TextView tvNetworkType = rootView.findViewById(R.id.tv_network_type);
      if (tvNetworkType == null) {
        break missingId;
      }

      missingId = "tvNetworkValid";
      TextView tvNetworkValid = rootView.findViewById(R.id.tv_network_valid);
      if (tvNetworkValid == null) {
        break missingId;
      }

      missingId = "tvPhoneModel";
      TextView tvPhoneModel = rootView.findViewById(R.id.tv_phone_model);
      if (tvPhoneModel == null) {
        break missingId;
      }

      missingId = "tvPingInfo";
      TextView tvPingInfo = rootView.findViewById(R.id.tv_ping_info);
      if (tvPingInfo == null) {
        break missingId;
      }

      missingId = "tvSystemVersion";
      TextView tvSystemVersion = rootView.findViewById(R.id.tv_system_version);
      if (tvSystemVersion == null) {
        break missingId;
      }

      missingId = "tvWeexError";
      // tvWeexError is checked last, so a layout that lacks only this view still runs every
      // earlier lookup before it fails.
      TextView tvWeexError = rootView.findViewById(R.id.tv_weex_error);
      if (tvWeexError == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout. Another root type throws
      // ClassCastException after all lookups have already passed.
      return new ActivityNetwordkDetectionBinding((LinearLayout) rootView, ivBack, rlTitle,
          tvDetectionTime, tvDns, tvDns2, tvDnsTakeTime, tvDnsTakeTime2, tvDnsUrl, tvDnsUrl2,
          tvHttpCode, tvHttpTakeTime, tvHttpUrl, tvLocalGateway, tvLocalIp, tvNetworkTitle,
          tvNetworkType, tvNetworkValid, tvPhoneModel, tvPingInfo, tvSystemVersion, tvWeexError);
    }
    // Reached only by a break. For example, an absent tv_local_ip gives "Missing required view
    // with ID: tvLocalIp", which names the field and not the id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
