/*
 * Binds the fragment_weex layout: inflate builds the tree, and bind resolves its six child views
 * by id, in the order listed, into final fields next to the FrameLayout root. If any id is absent,
 * the first missing one is reported in a NullPointerException and no binding is created, so a
 * returned binding always has every field set.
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

/**
 * Fields are final and set once by the constructor; btnQuit and btnReload are typed TextView, so
 * bind accepts any TextView subclass at those ids.
 */
public final class FragmentWeexBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView btnQuit;

  @NonNull
  public final TextView btnReload;

  @NonNull
  public final FrameLayout frameWeexContainer;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final RelativeLayout rlError;

  @NonNull
  public final TextView tvError;

  public FragmentWeexBinding(@NonNull FrameLayout rootView, @NonNull TextView btnQuit,
      @NonNull TextView btnReload, @NonNull FrameLayout frameWeexContainer,
      @NonNull ImageView ivError, @NonNull RelativeLayout rlError, @NonNull TextView tvError) {
    this.rootView = rootView;
    this.btnQuit = btnQuit;
    this.btnReload = btnReload;
    this.frameWeexContainer = frameWeexContainer;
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
  public static FragmentWeexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when a parent is given, so root stays the layout's own FrameLayout;
    // attachToParent true with a null parent makes parent.addView throw.
    View root = inflater.inflate(R.layout.fragment_weex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeexBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // missingName is set before each lookup, so a lookup that breaks out leaves that view's name
      // in it; e.g. a missing btn_reload gives a message ending in btnReload.
      id = R.id.btn_quit;
      missingName = "btnQuit";
      TextView btnQuit = rootView.findViewById(id);
      if (btnQuit == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      missingName = "btnReload";
      TextView btnReload = rootView.findViewById(id);
      if (btnReload == null) {
        break missingId;
      }

      id = R.id.frame_weex_container;
      missingName = "frameWeexContainer";
      FrameLayout frameWeexContainer = rootView.findViewById(id);
      if (frameWeexContainer == null) {
        break missingId;
      }

      id = R.id.iv_error;
      missingName = "ivError";
      ImageView ivError = rootView.findViewById(id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.rl_error;
      missingName = "rlError";
      RelativeLayout rlError = rootView.findViewById(id);
      if (rlError == null) {
        break missingId;
      }

      id = R.id.tv_error;
      missingName = "tvError";
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root class throws
      // ClassCastException.
      return new FragmentWeexBinding((FrameLayout) rootView, btnQuit, btnReload,
          frameWeexContainer, ivError, rlError, tvError);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
