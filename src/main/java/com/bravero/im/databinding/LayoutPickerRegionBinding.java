/*
 * Gives typed access to the views of the layout_picker_region layout: two LoopViews and two
 * TextViews under a LinearLayout root. inflate creates the tree and delegates to bind. bind finds
 * each child by ID and either constructs the holder or throws a NullPointerException naming the
 * first child not found.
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

public final class LayoutPickerRegionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoopView loopArea;

  @NonNull
  public final LoopView loopCity;

  @NonNull
  public final TextView txFinish;

  @NonNull
  public final TextView txTitle;

  public LayoutPickerRegionBinding(@NonNull LinearLayout rootView, @NonNull LoopView loopArea,
      @NonNull LoopView loopCity, @NonNull TextView txFinish, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.loopArea = loopArea;
    this.loopCity = loopCity;
    this.txFinish = txFinish;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root stored by the constructor.
    return rootView;
  }

  @NonNull
  public static LayoutPickerRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPickerRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. Attaching happens through addView only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_picker_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPickerRegionBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "loopArea";
      // Each lookup sets missingId first, so a break always carries the name of the view just
      // looked up; for example, a missing loop_city yields "Missing required view with ID:
      // loopCity".
      LoopView loopArea = rootView.findViewById(R.id.loop_area);
      if (loopArea == null) {
        break missingId;
      }

      missingId = "loopCity";
      LoopView loopCity = rootView.findViewById(R.id.loop_city);
      if (loopCity == null) {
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

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutPickerRegionBinding((LinearLayout) rootView, loopArea, loopCity, txFinish,
          txTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
