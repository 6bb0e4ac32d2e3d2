/*
 * Gives typed access to the quit button, error image and error text of the activity_error layout,
 * rooted in a RelativeLayout. Both inflate methods end in bind, which looks up each child once and
 * builds the instance, and the fields never change afterwards.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityErrorBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnQuit;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final TextView tvError;

  public ActivityErrorBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnQuit,
      @NonNull ImageView ivError, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.ivError = ivError;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets its layout params. Attaching
    // happens separately through addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so a break reports the first missing view in lookup
    // order: without iv_error the message ends in ivError.
    missingId: {
      missingId = "btnQuit";
      TextView btnQuit = (TextView) rootView.findViewById(R.id.btn_quit);
      if (btnQuit == null) {
        break missingId;
      }

      missingId = "ivError";
      ImageView ivError = (ImageView) rootView.findViewById(R.id.iv_error);
      if (ivError == null) {
        break missingId;
      }

      missingId = "tvError";
      TextView tvError = (TextView) rootView.findViewById(R.id.tv_error);
      if (tvError == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails this cast with ClassCastException.
      return new ActivityErrorBinding((RelativeLayout) rootView, btnQuit, ivError, tvError);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
