/*
 * Binds the layout_confirm_dailog layout: a LinearLayout root with cancel, ok and message text
 * views. inflate builds the tree and bind resolves the three IDs in order, throwing at the first
 * one missing. Callers typically set the message on tvMessage and attach click handling to cancel
 * and ok.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class LayoutConfirmDailogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView tvMessage;

  public LayoutConfirmDailogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView ok, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_confirm_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmDailogBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "cancel";
      // Each lookup searches the whole tree under rootView, so the IDs must be unique within it or
      // the first match is used.
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      name = "ok";
      // Reached only when cancel exists, so a tree missing both buttons reports "cancel".
      TextView ok = rootView.findViewById(R.id.ok);
      if (ok == null) {
        break missingId;
      }

      name = "tvMessage";
      // The field is named tvMessage while the resource ID is tv_message; the error reports the
      // field name.
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LayoutConfirmDailogBinding((LinearLayout) rootView, cancel, ok, tvMessage);
    }
    // For example, a tree lacking tv_message yields "Missing required view with ID: tvMessage".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
