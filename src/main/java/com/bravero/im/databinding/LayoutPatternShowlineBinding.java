/*
 * Wraps the layout_pattern_showline layout in a holder with typed references to its root and three
 * children. inflate creates the view tree and passes its root to bind. bind looks up each child by
 * ID in order, throws a NullPointerException naming the first one not found, and otherwise builds
 * the holder.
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

public final class LayoutPatternShowlineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llShowline;

  @NonNull
  public final TextView tvNoline;

  @NonNull
  public final TextView tvShowline;

  public LayoutPatternShowlineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llShowline, @NonNull TextView tvNoline, @NonNull TextView tvShowline) {
    this.rootView = rootView;
    this.llShowline = llShowline;
    this.tvNoline = tvNoline;
    this.tvShowline = tvShowline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root returned here is the LinearLayout that bind received, not a new view.
    return rootView;
  }

  @NonNull
  public static LayoutPatternShowlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and must be
    // attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPatternShowlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and with attachToParent true
    // the parent argument must not be null.
    View root = inflater.inflate(R.layout.layout_pattern_showline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPatternShowlineBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "llShowline";
      // Checks run llShowline, tvNoline, tvShowline; for example, if both TextViews are missing
      // the message ends with tvNoline.
      LinearLayout llShowline = rootView.findViewById(R.id.ll_showline);
      if (llShowline == null) {
        break missingId;
      }

      missingId = "tvNoline";
      TextView tvNoline = rootView.findViewById(R.id.tv_noline);
      if (tvNoline == null) {
        break missingId;
      }

      missingId = "tvShowline";
      TextView tvShowline = rootView.findViewById(R.id.tv_showline);
      if (tvShowline == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LayoutPatternShowlineBinding((LinearLayout) rootView, llShowline, tvNoline,
          tvShowline);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
