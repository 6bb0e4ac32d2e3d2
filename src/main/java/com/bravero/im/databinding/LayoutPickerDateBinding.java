/*
 * Holds the views of the layout_picker_date layout: three LoopViews and two TextViews under a
 * LinearLayout root. inflate builds the tree and hands its root to bind. bind resolves the five
 * children by ID and returns a holder, or throws a NullPointerException naming the first missing
 * child. All fields are final and non-null, so a holder either has every view or is never created.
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

public final class LayoutPickerDateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoopView loopDay;

  @NonNull
  public final LoopView loopMonth;

  @NonNull
  public final LoopView loopYear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView txFinish;

  public LayoutPickerDateBinding(@NonNull LinearLayout rootView, @NonNull LoopView loopDay,
      @NonNull LoopView loopMonth, @NonNull LoopView loopYear, @NonNull TextView tvCancel,
      @NonNull TextView txFinish) {
    this.rootView = rootView;
    this.loopDay = loopDay;
    this.loopMonth = loopMonth;
    this.loopYear = loopYear;
    this.tvCancel = tvCancel;
    this.txFinish = txFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind cast and stored.
    return rootView;
  }

  @NonNull
  public static LayoutPickerDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below attaches only when asked, so a true attachToParent with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.layout_picker_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerDateBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "loopDay";
      // The lookups run loopDay, loopMonth, loopYear, tvCancel, txFinish; only the first absent
      // one is reported, even if several are missing.
      LoopView loopDay = rootView.findViewById(R.id.loop_day);
      if (loopDay == null) {
        break missingId;
      }

      missingId = "loopMonth";
      LoopView loopMonth = rootView.findViewById(R.id.loop_month);
      if (loopMonth == null) {
        break missingId;
      }

      missingId = "loopYear";
      LoopView loopYear = rootView.findViewById(R.id.loop_year);
      if (loopYear == null) {
        break missingId;
      }

      missingId = "tvCancel";
      TextView tvCancel = rootView.findViewById(R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      missingId = "txFinish";
      // The tx_finish ID is also looked up by the other picker bindings, but findViewById searches
      // only this root's tree, so it resolves the view inside this layout.
      TextView txFinish = rootView.findViewById(R.id.tx_finish);
      if (txFinish == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new LayoutPickerDateBinding((LinearLayout) rootView, loopDay, loopMonth, loopYear,
          tvCancel, txFinish);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
