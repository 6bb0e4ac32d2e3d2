/*
 * Binds activity_weex_scan, whose RelativeLayout root holds a title bar with a back label, a
 * FrameLayout container and a CompoundBarcodeView from the journeyapps barcodescanner library. The
 * inflate overloads hand their root to bind, which resolves the four children in order and throws
 * on the first absent one. The finished binding exposes them as final fields.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public final class ActivityWeexScanBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flWeexContainer;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final CompoundBarcodeView zxingBarcodeScanner;

  public ActivityWeexScanBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flWeexContainer, @NonNull RelativeLayout rlTitlebar,
      @NonNull TextView tvBack, @NonNull CompoundBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.flWeexContainer = flWeexContainer;
    this.rlTitlebar = rlTitlebar;
    this.tvBack = tvBack;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // For an inflated binding this is the layout's top-level view, the one passed to the
    // constructor.
    return rootView;
  }

  @NonNull
  public static ActivityWeexScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeexScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, is used only to build layout parameters here; no attaching happens
    // until the check below.
    View root = inflater.inflate(R.layout.activity_weex_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeexScanBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // Each findViewById searches rootView and its descendants; a view with the right ID but a
    // different class fails the assignment's cast with ClassCastException rather than leaving the
    // block.
    missingId: {
      missingId = "flWeexContainer";
      FrameLayout flWeexContainer = rootView.findViewById(R.id.fl_weex_container);
      if (flWeexContainer == null) {
        break missingId;
      }

      missingId = "rlTitlebar";
      RelativeLayout rlTitlebar = rootView.findViewById(R.id.rl_titlebar);
      if (rlTitlebar == null) {
        break missingId;
      }

      missingId = "tvBack";
      TextView tvBack = rootView.findViewById(R.id.tv_back);
      if (tvBack == null) {
        break missingId;
      }

      missingId = "zxingBarcodeScanner";
      CompoundBarcodeView zxingBarcodeScanner = rootView.findViewById(R.id.zxing_barcode_scanner);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout requires the bound layout's root to be that type, or
      // ClassCastException follows.
      return new ActivityWeexScanBinding((RelativeLayout) rootView, flWeexContainer, rlTitlebar,
          tvBack, zxingBarcodeScanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
