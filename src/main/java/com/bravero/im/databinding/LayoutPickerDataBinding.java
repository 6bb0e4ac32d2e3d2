/*
 * Binds the layout_picker_data layout, whose children are a LoopView and three TextViews, to final
 * typed fields. inflate creates the tree and delegates to bind. bind resolves each child by ID in
 * a fixed order and returns a holder only when all four exist; otherwise it throws a
 * NullPointerException naming the first missing field.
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

public final class LayoutPickerDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoopView loopData;

  @NonNull
  public final TextView txFinish;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final TextView txUnit;

  public LayoutPickerDataBinding(@NonNull LinearLayout rootView, @NonNull LoopView loopData,
      @NonNull TextView txFinish, @NonNull TextView txTitle, @NonNull TextView txUnit) {
    this.rootView = rootView;
    this.loopData = loopData;
    this.txFinish = txFinish;
    this.txTitle = txTitle;
    this.txUnit = txUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root stored by the constructor.
    return rootView;
  }

  @NonNull
  public static LayoutPickerDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does so only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_picker_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerDataBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "loopData";
      // loop_data must resolve to a LoopView; a view of another class with this ID fails the
      // implicit cast of the assignment with a ClassCastException.
      LoopView loopData = rootView.findViewById(R.id.loop_data);
      if (loopData == null) {
        break missingId;
      }

      missingId = "txFinish";
      TextView txFinish = rootView.findViewById(R.id.tx_finish);
      if (txFinish == null) {
        break missingId;
      }

      missingId = "txTitle";
      TextView txTitle = rootView.findViewById(R.id.tx_title);
      if (txTitle == null) {
        break missingId;
      }

      missingId = "txUnit";
      TextView txUnit = rootView.findViewById(R.id.tx_unit);
      if (txUnit == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a LinearLayout for the
      // cast.
      return new LayoutPickerDataBinding((LinearLayout) rootView, loopData, txFinish, txTitle,
          txUnit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
