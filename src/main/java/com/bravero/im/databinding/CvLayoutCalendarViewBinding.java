/*
 * Inflates the cv_layout_calendar_view layout straight into a caller-supplied parent and gathers
 * six views found under it into one holder of final fields. inflate attaches the layout's children
 * to the parent and then hands that same parent to bind. bind looks each view up by ID in a fixed
 * order and fails on the first one it cannot find. The parent itself becomes the root, so the
 * layout adds no root view of its own.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.calendar.MonthViewPager;
import com.bravero.im.view.calendar.WeekViewPager;
import com.bravero.im.view.calendar.YearSelectLayout;

public final class CvLayoutCalendarViewBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or whatever view was given to bind; it is not a view
   * taken from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout outlayout;

  @NonNull
  public final YearSelectLayout selectLayout;

  @NonNull
  public final MonthViewPager vpMonth;

  @NonNull
  public final WeekViewPager vpWeek;

  public CvLayoutCalendarViewBinding(@NonNull View rootView, @NonNull FrameLayout frameContent,
      @NonNull View line, @NonNull LinearLayout outlayout, @NonNull YearSelectLayout selectLayout,
      @NonNull MonthViewPager vpMonth, @NonNull WeekViewPager vpWeek) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.line = line;
    this.outlayout = outlayout;
    this.selectLayout = selectLayout;
    this.vpMonth = vpMonth;
    this.vpWeek = vpWeek;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CvLayoutCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the two-argument inflate attaches the layout's children to it,
    // and bind then searches that same parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.cv_layout_calendar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CvLayoutCalendarViewBinding bind(@NonNull View rootView) {
    // Each lookup records the field name first, so a missing view breaks out with its name.
    String missingId;
    missingId: {
      missingId = "frameContent";
      FrameLayout frameContent = rootView.findViewById(R.id.frameContent);
      if (frameContent == null) {
        break missingId;
      }

      missingId = "line";
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      missingId = "outlayout";
      LinearLayout outlayout = rootView.findViewById(R.id.outlayout);
      if (outlayout == null) {
        break missingId;
      }

      missingId = "selectLayout";
      YearSelectLayout selectLayout = rootView.findViewById(R.id.selectLayout);
      if (selectLayout == null) {
        break missingId;
      }

      missingId = "vpMonth";
      MonthViewPager vpMonth = rootView.findViewById(R.id.vp_month);
      if (vpMonth == null) {
        break missingId;
      }

      missingId = "vpWeek";
      WeekViewPager vpWeek = rootView.findViewById(R.id.vp_week);
      if (vpWeek == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; any earlier break skips this return and falls
      // through to the throw below.
      return new CvLayoutCalendarViewBinding(rootView, frameContent, line, outlayout, selectLayout,
          vpMonth, vpWeek);
    }
    // The message carries the field name rather than the resource name, so a missing R.id.vp_month
    // reports "Missing required view with ID: vpMonth".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
