/*
 * Wraps the navigation_view2 layout and exposes its FrameLayout root plus eighteen child views:
 * the indexed groups rl, iv, tv and red for indices 0 through 3, together with ivNav and
 * radioBottom. The inflate overloads create the tree and pass it to bind, which looks every child
 * up by ID in a fixed order and throws on the first one absent, so a binding built by bind has
 * every field set. bind can also wrap a tree inflated elsewhere, as long as its root is a
 * FrameLayout.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class NavigationView2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView iv0;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView ivNav;

  /**
   * The radio_bottom ID must resolve to a LinearLayout here, whereas NavigationViewBinding expects
   * a RadioGroup under the same ID, so the two holders cannot be bound to each other's layout.
   */
  @NonNull
  public final LinearLayout radioBottom;

  @NonNull
  public final View red0;

  @NonNull
  public final View red1;

  @NonNull
  public final View red2;

  @NonNull
  public final View red3;

  @NonNull
  public final RelativeLayout rl0;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final TextView tv0;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * Stores the views as given without checking them; bind is the path that ensures none is null.
   */
  public NavigationView2Binding(@NonNull FrameLayout rootView, @NonNull ImageView iv0,
      @NonNull ImageView iv1, @NonNull ImageView iv2, @NonNull ImageView iv3,
      @NonNull ImageView ivNav, @NonNull LinearLayout radioBottom, @NonNull View red0,
      @NonNull View red1, @NonNull View red2, @NonNull View red3, @NonNull RelativeLayout rl0,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2, @NonNull RelativeLayout rl3,
      @NonNull TextView tv0, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3) {
    this.rootView = rootView;
    this.iv0 = iv0;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.ivNav = ivNav;
    this.radioBottom = radioBottom;
    this.red0 = red0;
    this.red1 = red1;
    this.red2 = red2;
    this.red3 = red3;
    this.rl0 = rl0;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationView2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationView2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout params; with attachToParent true the view
    // is added separately and parent must be non-null.
    View root = inflater.inflate(R.layout.navigation_view2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationView2Binding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order and the first null breaks out of this block with missingId set;
    // if iv_0 through iv_3 exist but iv_nav does not, the message ends in ivNav and the later IDs
    // are never looked up.
    missingId: {
      // The generic findViewById result is cast to the declared local type, so a view of the wrong
      // class under an ID throws ClassCastException rather than being reported as missing.
      ImageView iv0 = rootView.findViewById(R.id.iv_0);
      if (iv0 == null) {
        missingId = "iv0";
        break missingId;
      }
      ImageView iv1 = rootView.findViewById(R.id.iv_1);
      if (iv1 == null) {
        missingId = "iv1";
        break missingId;
      }
      ImageView iv2 = rootView.findViewById(R.id.iv_2);
      if (iv2 == null) {
        missingId = "iv2";
        break missingId;
      }
      ImageView iv3 = rootView.findViewById(R.id.iv_3);
      if (iv3 == null) {
        missingId = "iv3";
        break missingId;
      }
      ImageView ivNav = rootView.findViewById(R.id.iv_nav);
      if (ivNav == null) {
        missingId = "ivNav";
        break missingId;
      }
      LinearLayout radioBottom = rootView.findViewById(R.id.radio_bottom);
      if (radioBottom == null) {
        missingId = "radioBottom";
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
      RelativeLayout rl0 = rootView.findViewById(R.id.rl_0);
      if (rl0 == null) {
        missingId = "rl0";
        break missingId;
      }
      RelativeLayout rl1 = rootView.findViewById(R.id.rl_1);
      if (rl1 == null) {
        missingId = "rl1";
        break missingId;
      }
      RelativeLayout rl2 = rootView.findViewById(R.id.rl_2);
      if (rl2 == null) {
        missingId = "rl2";
        break missingId;
      }
      RelativeLayout rl3 = rootView.findViewById(R.id.rl_3);
      if (rl3 == null) {
        missingId = "rl3";
        break missingId;
      }
      TextView tv0 = rootView.findViewById(R.id.tv_0);
      if (tv0 == null) {
        missingId = "tv0";
        break missingId;
      }
      TextView tv1 = rootView.findViewById(R.id.tv_1);
      if (tv1 == null) {
        missingId = "tv1";
        break missingId;
      }
      TextView tv2 = rootView.findViewById(R.id.tv_2);
      if (tv2 == null) {
        missingId = "tv2";
        break missingId;
      }
      TextView tv3 = rootView.findViewById(R.id.tv_3);
      if (tv3 == null) {
        missingId = "tv3";
        break missingId;
      }
      // Reached only when all eighteen lookups succeeded; the root cast throws ClassCastException
      // for any root other than a FrameLayout.
      return new NavigationView2Binding((FrameLayout) rootView, iv0, iv1, iv2, iv3, ivNav,
          radioBottom, red0, red1, red2, red3, rl0, rl1, rl2, rl3, tv0, tv1, tv2, tv3);
    }
    // Only reachable through a break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
