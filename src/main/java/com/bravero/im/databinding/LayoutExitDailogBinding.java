/*
 * Binds the layout_exit_dailog layout: a LinearLayout root with cancel, ok, message and title text
 * views. inflate creates the tree and bind resolves the four IDs in order, throwing at the first
 * one absent. It uses the same IDs as the confirm dialog binding, plus tv_title. Every field of a
 * returned binding is therefore non-null.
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

public final class LayoutExitDailogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView ok;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  public LayoutExitDailogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull TextView ok, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.ok = ok;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExitDailogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExitDailogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is valid only when attachToParent is false.
    View root = inflater.inflate(R.layout.layout_exit_dailog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExitDailogBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "cancel";
      // cancel is looked up first, so it is the name reported when every child is missing.
      TextView cancel = rootView.findViewById(R.id.cancel);
      if (cancel == null) {
        break missingId;
      }

      name = "ok";
      // ok is searched only after cancel has been found.
      TextView ok = rootView.findViewById(R.id.ok);
      if (ok == null) {
        break missingId;
      }

      name = "tvMessage";
      // The error names the field tvMessage rather than the resource ID tv_message.
      TextView tvMessage = rootView.findViewById(R.id.tv_message);
      if (tvMessage == null) {
        break missingId;
      }

      name = "tvTitle";
      // tv_title is the last required view; a layout without it fails here even if the other three
      // exist.
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // A top view that is not a LinearLayout throws ClassCastException.
      return new LayoutExitDailogBinding((LinearLayout) rootView, cancel, ok, tvMessage, tvTitle);
    }
    // For example, a layout with only cancel and ok reports "Missing required view with ID:
    // tvMessage".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
