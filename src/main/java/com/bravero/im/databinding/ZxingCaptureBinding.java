/*
 * Binds the zxing_capture layout, which is inflated straight into a parent the caller supplies.
 * inflate adds the content to the parent and calls bind on that parent, so rootView is the parent
 * itself and the bound views are found anywhere beneath it. bind resolves the title bar, the album
 * and back texts, and the CompoundBarcodeView, in that order. It returns an instance only when all
 * four exist.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public final class ZxingCaptureBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout rlTitlebar;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final CompoundBarcodeView zxingBarcodeScanner;

  public ZxingCaptureBinding(@NonNull View rootView, @NonNull RelativeLayout rlTitlebar,
      @NonNull TextView tvAlbum, @NonNull TextView tvBack,
      @NonNull CompoundBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.rlTitlebar = rlTitlebar;
    this.tvAlbum = tvAlbum;
    this.tvBack = tvBack;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZxingCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null argument at runtime. This check makes the failure
    // immediate, before anything is inflated, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.zxing_capture, parent);
    // Binding the parent rather than a returned child is required, because the inflated views now
    // live directly under parent.
    return bind(parent);
  }

  @NonNull
  public static ZxingCaptureBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.rl_titlebar;
      missingName = "rlTitlebar";
      RelativeLayout rlTitlebar = rootView.findViewById(id);
      if (rlTitlebar == null) {
        break missingId;
      }

      id = R.id.tv_album;
      missingName = "tvAlbum";
      TextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_back;
      missingName = "tvBack";
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      missingName = "zxingBarcodeScanner";
      CompoundBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // No cast is needed because rootView is kept as a plain View, so any container passed by
      // inflate or by a direct bind call is accepted.
      return new ZxingCaptureBinding(rootView, rlTitlebar, tvAlbum, tvBack, zxingBarcodeScanner);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
