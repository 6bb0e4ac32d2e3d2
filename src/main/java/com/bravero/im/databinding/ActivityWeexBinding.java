/*
 * Binds the activity_weex layout: a FrameLayout root holding a content container plus an error
 * panel with an icon, a text and quit and reload buttons. Inflating goes through bind, which
 * resolves the six children by ID one after another and stops at the first one not found. A
 * binding therefore exists only when every view was present.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityWeexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnQuit;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final TextView tvError;

  /**
   * Fields are final and set once here, so a binding points at the same views for its whole life.
   */
  public ActivityWeexBinding(@NonNull FrameLayout rootView, @NonNull TextView btnQuit,
      @NonNull TextView btnReload, @NonNull FrameLayout container, @NonNull ImageView ivError,
      @NonNull RelativeLayout rlError, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.btnReload = btnReload;
    this.container = container;
    this.ivError = ivError;
    this.rlError = rlError;
    this.tvError = tvError;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeexBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the inflated tree detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the layout root itself rather than the parent,
    // which is what bind expects to receive.
    View root = inflater.inflate(R.layout.activity_weex, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this addView call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeexBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // Lookups run in field order: if both btn_quit and tv_error are missing, only "btnQuit" is
    // reported, because the block is left at the first miss.
    missingId: {
      missingId = "btnQuit";
      TextView btnQuit = rootView.findViewById(R.id.btn_quit);
      if (btnQuit == null) {
        break missingId;
      }

      missingId = "btnReload";
      TextView btnReload = rootView.findViewById(R.id.btn_reload);
      if (btnReload == null) {
        break missingId;
      }

      missingId = "container";
      FrameLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "ivError";
      ImageView ivError = rootView.findViewById(R.id.iv_error);
      if (ivError == null) {
        break missingId;
      }

      missingId = "rlError";
      RelativeLayout rlError = rootView.findViewById(R.id.rl_error);
      if (rlError == null) {
        break missingId;
      }

      missingId = "tvError";
      TextView tvError = rootView.findViewById(R.id.tv_error);
      if (tvError == null) {
        break missingId;
      }

      return new ActivityWeexBinding((FrameLayout) rootView, btnQuit, btnReload, container, ivError,
          rlError, tvError);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
