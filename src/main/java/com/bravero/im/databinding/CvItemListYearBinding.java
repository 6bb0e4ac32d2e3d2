/*
 * Binds the cv_item_list_year layout: a LinearLayout root holding a YearView and a TextView.
 * inflate produces the tree and calls bind. bind looks up both children and throws a
 * NullPointerException naming the first absent one.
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
import com.bravero.im.view.calendar.YearView;

public final class CvItemListYearBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final YearView selectView;

  @NonNull
  public final TextView tvMonth;

  public CvItemListYearBinding(@NonNull LinearLayout rootView, @NonNull YearView selectView,
      @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.selectView = selectView;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CvItemListYearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CvItemListYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because addView is called by hand after inflation, parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.cv_item_list_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CvItemListYearBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    missingId: {
      missingId = "selectView";
      // Unlike tv_month, this resource ID is already camel-case (selectView), so the ID and the
      // field name match.
      YearView selectView = rootView.findViewById(R.id.selectView);
      if (selectView == null) {
        break missingId;
      }

      missingId = "tvMonth";
      // A missing tv_month is reported as tvMonth, the field name, not the resource ID.
      TextView tvMonth = rootView.findViewById(R.id.tv_month);
      if (tvMonth == null) {
        break missingId;
      }

      // The cast requires the cv_item_list_year root element to be a LinearLayout.
      return new CvItemListYearBinding((LinearLayout) rootView, selectView, tvMonth);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
