/*
 * Binds the layout_calendar layout: a LinearLayout root holding a SmartCalenderLayout, a
 * CalendarView and a GroupRecyclerView. calendarLayout is a child found by ID, separate from the
 * root. bind looks the three up in order and throws at the first one missing; both inflate
 * overloads go through it. Every field of a returned binding refers to a view in the same tree.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.SmartCalenderLayout;
import com.bravero.im.view.calendar.CalendarView;
import com.bravero.im.view.calendar.GroupRecyclerView;

public final class LayoutCalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SmartCalenderLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView2;

  @NonNull
  public final GroupRecyclerView recyclerView;

  public LayoutCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull SmartCalenderLayout calendarLayout, @NonNull CalendarView calendarView2,
      @NonNull GroupRecyclerView recyclerView) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView2 = calendarView2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because of the addView call below.
    View root = inflater.inflate(R.layout.layout_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "calendarLayout";
      // This is a child lookup; the LinearLayout root itself is cast separately at the end.
      SmartCalenderLayout calendarLayout = rootView.findViewById(R.id.calendarLayout);
      if (calendarLayout == null) {
        break missingId;
      }

      name = "calendarView2";
      // Uses R.id.calendarView2, the same ID name that layout_calendar2 binds.
      CalendarView calendarView2 = rootView.findViewById(R.id.calendarView2);
      if (calendarView2 == null) {
        break missingId;
      }

      name = "recyclerView";
      // Searched last, so "recyclerView" is reported only after both earlier views were found.
      GroupRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, not to SmartCalenderLayout; a differently typed top view
      // throws ClassCastException.
      return new LayoutCalendarBinding((LinearLayout) rootView, calendarLayout, calendarView2,
          recyclerView);
    }
    // For example, a tree with a calendarLayout but no calendarView2 gives "Missing required view
    // with ID: calendarView2".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
