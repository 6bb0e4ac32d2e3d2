/*
 * Gives typed access to the back icon, star rating bar and video title text of the
 * activity_evaluate_success layout, rooted in a LinearLayout. Both inflate overloads finish in
 * bind, which resolves each child once and hands them to the constructor, so a binding is either
 * complete or never created.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityEvaluateSuccessBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RatingBar rbStar;

  @NonNull
  public final TextView tvVideoTitle;

  public ActivityEvaluateSuccessBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RatingBar rbStar, @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rbStar = rbStar;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEvaluateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEvaluateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_evaluate_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEvaluateSuccessBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order, with missingId updated first. If rb_star is absent the message
    // names rbStar, even when tv_video_title is absent too.
    missingId: {
      missingId = "ivBack";
      ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "rbStar";
      // A view with this ID but of another type fails the cast with ClassCastException instead of
      // the missing-view error.
      RatingBar rbStar = (RatingBar) rootView.findViewById(R.id.rb_star);
      if (rbStar == null) {
        break missingId;
      }

      missingId = "tvVideoTitle";
      TextView tvVideoTitle = (TextView) rootView.findViewById(R.id.tv_video_title);
      if (tvVideoTitle == null) {
        break missingId;
      }

      return new ActivityEvaluateSuccessBinding((LinearLayout) rootView, ivBack, rbStar,
          tvVideoTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
