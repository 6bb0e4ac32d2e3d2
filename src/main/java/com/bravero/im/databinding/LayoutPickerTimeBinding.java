/*
 * Binds the layout_picker_time layout, a LinearLayout holding two LoopViews and a TextView, to
 * final fields. inflate builds the tree and passes its root to bind. bind looks up the three
 * children by ID and returns a holder only if each is found; otherwise it throws a
 * NullPointerException naming the first missing one.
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
import com.bravero.im.view.picker.LoopView;

public final class LayoutPickerTimeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoopView loopHour;

  @NonNull
  public final LoopView loopMin;

  @NonNull
  public final TextView txFinish;

  public LayoutPickerTimeBinding(@NonNull LinearLayout rootView, @NonNull LoopView loopHour,
      @NonNull LoopView loopMin, @NonNull TextView txFinish) {
    this.rootView = rootView;
    this.loopHour = loopHour;
    this.loopMin = loopMin;
    this.txFinish = txFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind received as rootView.
    return rootView;
  }

  @NonNull
  public static LayoutPickerTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; with attachToParent true, a null parent fails there.
    View root = inflater.inflate(R.layout.layout_picker_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerTimeBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "loopHour";
      // loop_hour and loop_min must be LoopView instances; another view class under these IDs
      // fails the implicit cast with a ClassCastException.
      LoopView loopHour = rootView.findViewById(R.id.loop_hour);
      if (loopHour == null) {
        break missingId;
      }

      missingId = "loopMin";
      LoopView loopMin = rootView.findViewById(R.id.loop_min);
      if (loopMin == null) {
        break missingId;
      }

      missingId = "txFinish";
      TextView txFinish = rootView.findViewById(R.id.tx_finish);
      if (txFinish == null) {
        break missingId;
      }

      // Only reached when all three lookups found their views; the root must be a LinearLayout.
      return new LayoutPickerTimeBinding((LinearLayout) rootView, loopHour, loopMin, txFinish);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
