/*
 * Gives typed access to the password field of the oa_password_view layout. Both inflate overloads
 * build the tree and pass it to bind, which finds the field by ID and throws if it is absent; bind
 * alone can wrap a tree inflated elsewhere.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;

/**
 * Holds R.layout.oa_password_view. The root must be a FrameLayout containing edit_login_password
 * as an BraveRoPwdEdit.
 */
public final class OaPasswordViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BraveRoPwdEdit editLoginPassword;

  public OaPasswordViewBinding(@NonNull FrameLayout rootView,
      @NonNull BraveRoPwdEdit editLoginPassword) {
    this.rootView = rootView;
    this.editLoginPassword = editLoginPassword;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OaPasswordViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OaPasswordViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.oa_password_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OaPasswordViewBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup breaks to the throw, whose message names editLoginPassword; a view with that
    // ID but another class fails at the generic cast with ClassCastException instead.
    missingId: {
      BraveRoPwdEdit editLoginPassword = rootView.findViewById(R.id.edit_login_password);
      if (editLoginPassword == null) {
        missingId = "editLoginPassword";
        break missingId;
      }
      return new OaPasswordViewBinding((FrameLayout) rootView, editLoginPassword);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
