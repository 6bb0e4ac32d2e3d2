/*
 * Holds the views of the activity_login2 layout: a RelativeLayout root with a login button, a
 * BraveRoPwdEdit password field, an EditText user name field, an inner RelativeLayout and two
 * TextViews. Both inflate overloads funnel into bind, which also serves roots inflated elsewhere.
 * bind resolves the six children by id in a fixed order. The first id not found stops the lookups
 * and becomes a NullPointerException naming that field, so no partial binding is returned.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;

public final class ActivityLogin2Binding implements ViewBinding {
  /**
   * The exact view given to bind; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnLoginExecute;

  @NonNull
  public final BraveRoPwdEdit editLoginPassword;

  @NonNull
  public final EditText editLoginUsername;

  @NonNull
  public final RelativeLayout relativeLoginMain;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvOtherlogin;

  public ActivityLogin2Binding(@NonNull RelativeLayout rootView, @NonNull Button btnLoginExecute,
      @NonNull BraveRoPwdEdit editLoginPassword, @NonNull EditText editLoginUsername,
      @NonNull RelativeLayout relativeLoginMain, @NonNull TextView tvHello,
      @NonNull TextView tvOtherlogin) {
    this.rootView = rootView;
    this.btnLoginExecute = btnLoginExecute;
    this.editLoginPassword = editLoginPassword;
    this.editLoginUsername = editLoginUsername;
    this.relativeLoginMain = relativeLoginMain;
    this.tvHello = tvHello;
    this.tvOtherlogin = tvOtherlogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogin2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but is told not to attach; the addView below attaches only on
    // request. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_login2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogin2Binding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Lookups run in field order. On the first null, the break skips the constructor and reaches
    // the throw with that field's name; for example, a layout lacking both tv_hello and
    // tv_otherlogin reports tvHello.
    missingId: {
      missingName = "btnLoginExecute";
      Button btnLoginExecute = rootView.findViewById(R.id.btn_login_execute);
      if (btnLoginExecute == null) {
        break missingId;
      }

      missingName = "editLoginPassword";
      // A view with this id that is not an BraveRoPwdEdit fails with ClassCastException at this
      // assignment, not with the missing-view error.
      BraveRoPwdEdit editLoginPassword = rootView.findViewById(R.id.edit_login_password);
      if (editLoginPassword == null) {
        break missingId;
      }

      missingName = "editLoginUsername";
      EditText editLoginUsername = rootView.findViewById(R.id.edit_login_username);
      if (editLoginUsername == null) {
        break missingId;
      }

      missingName = "relativeLoginMain";
      RelativeLayout relativeLoginMain = rootView.findViewById(R.id.relative_login_main);
      if (relativeLoginMain == null) {
        break missingId;
      }

      missingName = "tvHello";
      TextView tvHello = rootView.findViewById(R.id.tv_hello);
      if (tvHello == null) {
        break missingId;
      }

      missingName = "tvOtherlogin";
      TextView tvOtherlogin = rootView.findViewById(R.id.tv_otherlogin);
      if (tvOtherlogin == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type fails with ClassCastException only
      // after all six children were found.
      return new ActivityLogin2Binding((RelativeLayout) rootView, btnLoginExecute,
          editLoginPassword, editLoginUsername, relativeLoginMain, tvHello, tvOtherlogin);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
