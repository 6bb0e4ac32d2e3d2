/*
 * Wraps the navigation_view layout, exposing its FrameLayout root, the ivNav image, the
 * radioBottom RadioGroup, four RadioButtons radioBtn0 to radioBtn3 and four plain views red0 to
 * red3. inflate builds the tree and passes it to bind, which resolves each child by ID in field
 * order and throws naming the first one missing, so a binding returned by bind holds every view.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class NavigationViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivNav;

  /**
   * Typed as RadioGroup here while NavigationView2Binding types the same radio_bottom ID as a
   * LinearLayout, so each holder must be bound only to its own layout.
   */
  @NonNull
  public final RadioGroup radioBottom;

  @NonNull
  public final RadioButton radioBtn0;

  @NonNull
  public final RadioButton radioBtn1;

  @NonNull
  public final RadioButton radioBtn2;

  @NonNull
  public final RadioButton radioBtn3;

  @NonNull
  public final View red0;

  @NonNull
  public final View red1;

  @NonNull
  public final View red2;

  @NonNull
  public final View red3;

  /**
   * Assigns without validation; only bind checks that each view was found.
   */
  public NavigationViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivNav,
      @NonNull RadioGroup radioBottom, @NonNull RadioButton radioBtn0,
      @NonNull RadioButton radioBtn1, @NonNull RadioButton radioBtn2,
      @NonNull RadioButton radioBtn3, @NonNull View red0, @NonNull View red1, @NonNull View red2,
      @NonNull View red3) {
    this.rootView = rootView;
    this.ivNav = ivNav;
    this.radioBottom = radioBottom;
    this.radioBtn0 = radioBtn0;
    this.radioBtn1 = radioBtn1;
    this.radioBtn2 = radioBtn2;
    this.radioBtn3 = radioBtn3;
    this.red0 = red0;
    this.red1 = red1;
    this.red2 = red2;
    this.red3 = red3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; when attachToParent is true, addView runs on it below
    // and so it must not be null.
    View root = inflater.inflate(R.layout.navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup sets missingId and breaks past the constructor call to the throw; for example
    // a layout missing radio_btn_2 reports radioBtn2, and red_0 to red_3 are never looked up.
    missingId: {
      // The generic findViewById result is cast to the declared type, so an ID bound to a
      // different view class fails with ClassCastException, not the missing-view message.
      ImageView ivNav = rootView.findViewById(R.id.iv_nav);
      if (ivNav == null) {
        missingId = "ivNav";
        break missingId;
      }
      RadioGroup radioBottom = rootView.findViewById(R.id.radio_bottom);
      if (radioBottom == null) {
        missingId = "radioBottom";
        break missingId;
      }
      RadioButton radioBtn0 = rootView.findViewById(R.id.radio_btn_0);
      if (radioBtn0 == null) {
        missingId = "radioBtn0";
        break missingId;
      }
      RadioButton radioBtn1 = rootView.findViewById(R.id.radio_btn_1);
      if (radioBtn1 == null) {
        missingId = "radioBtn1";
        break missingId;
      }
      RadioButton radioBtn2 = rootView.findViewById(R.id.radio_btn_2);
      if (radioBtn2 == null) {
        missingId = "radioBtn2";
        break missingId;
      }
      RadioButton radioBtn3 = rootView.findViewById(R.id.radio_btn_3);
      if (radioBtn3 == null) {
        missingId = "radioBtn3";
        break missingId;
      }
      View red0 = rootView.findViewById(R.id.red_0);
      if (red0 == null) {
        missingId = "red0";
        break missingId;
      }
      View red1 = rootView.findViewById(R.id.red_1);
      if (red1 == null) {
        missingId = "red1";
        break missingId;
      }
      View red2 = rootView.findViewById(R.id.red_2);
      if (red2 == null) {
        missingId = "red2";
        break missingId;
      }
      View red3 = rootView.findViewById(R.id.red_3);
      if (red3 == null) {
        missingId = "red3";
        break missingId;
      }
      // Throws ClassCastException unless the bound root is a FrameLayout.
      return new NavigationViewBinding((FrameLayout) rootView, ivNav, radioBottom, radioBtn0,
          radioBtn1, radioBtn2, radioBtn3, red0, red1, red2, red3);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
