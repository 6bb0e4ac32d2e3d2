/*
 * Gives typed access to the password field of the pass_guard_view layout. The inflate overloads
 * create the tree and hand it to bind, which locates the field and throws naming editPwd when it
 * is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;

/**
 * Holds R.layout.pass_guard_view. The root must be a LinearLayout containing edit_pwd as an
 * BraveRoPwdEdit.
 */
public final class PassGuardViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BraveRoPwdEdit editPwd;

  public PassGuardViewBinding(@NonNull LinearLayout rootView, @NonNull BraveRoPwdEdit editPwd) {
    this.rootView = rootView;
    this.editPwd = editPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PassGuardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PassGuardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only provides layout params; a true attachToParent then calls
    // addView on it, so it must not be null.
    View root = inflater.inflate(R.layout.pass_guard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PassGuardViewBinding bind(@NonNull View rootView) {
    String missingId;
    // A missing edit_pwd breaks to the throw; the field lookup and the root cast both throw
    // ClassCastException if the view classes differ from the declared ones.
    missingId: {
      BraveRoPwdEdit editPwd = rootView.findViewById(R.id.edit_pwd);
      if (editPwd == null) {
        missingId = "editPwd";
        break missingId;
      }
      return new PassGuardViewBinding((LinearLayout) rootView, editPwd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
