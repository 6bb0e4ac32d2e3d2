/*
 * Binds the activity_test_setting layout, a LinearLayout root holding a Button, three RadioButton
 * views, a RadioGroup and two Switch views. inflate loads the layout and passes the root to bind,
 * which looks up the seven children in field order. bind either returns a fully filled object or
 * throws, naming the first view it could not find.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityTestSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnSettingComplete;

  @NonNull
  public final RadioButton rbCheck;

  @NonNull
  public final RadioButton rbDocker;

  @NonNull
  public final RadioButton rbTest;

  @NonNull
  public final RadioGroup rgEnv;

  @NonNull
  public final Switch swCheck;

  @NonNull
  public final Switch swSso;

  public ActivityTestSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSettingComplete, @NonNull RadioButton rbCheck,
      @NonNull RadioButton rbDocker, @NonNull RadioButton rbTest, @NonNull RadioGroup rgEnv,
      @NonNull Switch swCheck, @NonNull Switch swSso) {
    this.rootView = rootView;
    this.btnSettingComplete = btnSettingComplete;
    this.rbCheck = rbCheck;
    this.rbDocker = rbDocker;
    this.rbTest = rbTest;
    this.rgEnv = rgEnv;
    this.swCheck = swCheck;
    this.swSso = swSso;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater returns the layout root. A given parent
    // only supplies layout params until addView attaches the root below.
    View root = inflater.inflate(R.layout.activity_test_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.btn_setting_complete;
      missingId = "btnSettingComplete";
      Button btnSettingComplete = rootView.findViewById(id);
      if (btnSettingComplete == null) {
        break missingId;
      }

      // Each RadioButton is looked up by its own id anywhere under the root. These lookups
      // therefore do not depend on whether the buttons sit inside rgEnv.
      id = R.id.rb_check;
      missingId = "rbCheck";
      RadioButton rbCheck = rootView.findViewById(id);
      if (rbCheck == null) {
        break missingId;
      }

      id = R.id.rb_docker;
      missingId = "rbDocker";
      RadioButton rbDocker = rootView.findViewById(id);
      if (rbDocker == null) {
        break missingId;
      }

      id = R.id.rb_test;
      missingId = "rbTest";
      RadioButton rbTest = rootView.findViewById(id);
      if (rbTest == null) {
        break missingId;
      }

      id = R.id.rg_env;
      missingId = "rgEnv";
      RadioGroup rgEnv = rootView.findViewById(id);
      if (rgEnv == null) {
        break missingId;
      }

      id = R.id.sw_check;
      missingId = "swCheck";
      // The view with id sw_check must be an android.widget.Switch or a subclass of it; any other
      // class throws ClassCastException at this assignment.
      Switch swCheck = rootView.findViewById(id);
      if (swCheck == null) {
        break missingId;
      }

      id = R.id.sw_sso;
      missingId = "swSso";
      Switch swSso = rootView.findViewById(id);
      if (swSso == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTestSettingBinding((LinearLayout) rootView, btnSettingComplete, rbCheck,
          rbDocker, rbTest, rgEnv, swCheck, swSso);
    }
    // Example: a layout lacking rg_env gets past the first four lookups, then fails with "Missing
    // required view with ID: rgEnv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
