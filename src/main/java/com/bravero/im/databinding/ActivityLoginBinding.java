/*
 * Holds the views of the activity_login layout: a RelativeLayout root with eleven children. Among
 * them are a login button, a card, a BraveRoPwdEdit password field, user name and code EditTexts,
 * a code LinearLayout, an inner RelativeLayout and four TextViews. Either inflate overload
 * inflates the layout without attaching, optionally attaches it, and passes the root to bind. bind
 * resolves all eleven ids in declaration order and only then constructs the binding. If any lookup
 * returns null, it stops there and throws a NullPointerException naming that field.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view that bind received, cast to RelativeLayout; getRoot hands back this object, not a
   * fresh lookup.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnLoginExecute;

  @NonNull
  public final CardView cardLoginHead;

  @NonNull
  public final BraveRoPwdEdit editLoginPassword;

  @NonNull
  public final EditText editLoginUsername;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final LinearLayout llCode;

  @NonNull
  public final RelativeLayout relativeLoginMain;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvHello;

  @NonNull
  public final TextView tvOtherlogin;

  @NonNull
  public final TextView tvSetdev;

  public ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLoginExecute,
      @NonNull CardView cardLoginHead, @NonNull BraveRoPwdEdit editLoginPassword,
      @NonNull EditText editLoginUsername, @NonNull EditText etCode, @NonNull LinearLayout llCode,
      @NonNull RelativeLayout relativeLoginMain, @NonNull TextView tvCode,
      @NonNull TextView tvHello, @NonNull TextView tvOtherlogin, @NonNull TextView tvSetdev) {
    this.rootView = rootView;
    this.btnLoginExecute = btnLoginExecute;
    this.cardLoginHead = cardLoginHead;
    this.editLoginPassword = editLoginPassword;
    this.editLoginUsername = editLoginUsername;
    this.etCode = etCode;
    this.llCode = llCode;
    this.relativeLoginMain = relativeLoginMain;
    this.tvCode = tvCode;
    this.tvHello = tvHello;
    this.tvOtherlogin = tvOtherlogin;
    this.tvSetdev = tvSetdev;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Attaching happens through the addView
    // below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // Each missingName assignment comes before its lookup, so after a break it names the id that
    // failed. For a layout missing et_code, the first four lookups succeed and the message ends in
    // etCode.
    missingId: {
      missingName = "btnLoginExecute";
      Button btnLoginExecute = rootView.findViewById(R.id.btn_login_execute);
      if (btnLoginExecute == null) {
        break missingId;
      }

      missingName = "cardLoginHead";
      CardView cardLoginHead = rootView.findViewById(R.id.card_login_head);
      if (cardLoginHead == null) {
        break missingId;
      }

      missingName = "editLoginPassword";
      // A view with this id of another class fails here with ClassCastException, before the null
      // check can report it as missing.
      BraveRoPwdEdit editLoginPassword = rootView.findViewById(R.id.edit_login_password);
      if (editLoginPassword == null) {
        break missingId;
      }

      missingName = "editLoginUsername";
      EditText editLoginUsername = rootView.findViewById(R.id.edit_login_username);
      if (editLoginUsername == null) {
        break missingId;
      }

      missingName = "etCode";
      EditText etCode = rootView.findViewById(R.id.et_code);
      if (etCode == null) {
        break missingId;
      }

      missingName = "llCode";
      LinearLayout llCode = rootView.findViewById(R.id.ll_code);
      if (llCode == null) {
        break missingId;
      }

      missingName = "relativeLoginMain";
      RelativeLayout relativeLoginMain = rootView.findViewById(R.id.relative_login_main);
      if (relativeLoginMain == null) {
        break missingId;
      }

      missingName = "tvCode";
      TextView tvCode = rootView.findViewById(R.id.tv_code);
      if (tvCode == null) {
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

      missingName = "tvSetdev";
      TextView tvSetdev = rootView.findViewById(R.id.tv_setdev);
      if (tvSetdev == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout can still throw ClassCastException after all eleven
      // children were found.
      return new ActivityLoginBinding((RelativeLayout) rootView, btnLoginExecute, cardLoginHead,
          editLoginPassword, editLoginUsername, etCode, llCode, relativeLoginMain, tvCode, tvHello,
          tvOtherlogin, tvSetdev);
    }
    // Reached only by a break. The message is the fixed prefix joined with the field name, such as
    // Missing required view with ID: tvSetdev.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
