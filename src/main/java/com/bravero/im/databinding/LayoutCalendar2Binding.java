/*
 * Binds the layout_calendar2 layout, whose root is the custom CalendarLayout and whose two
 * required children are a CalendarView and a GroupRecyclerView. inflate creates the tree and
 * passes it to bind, which resolves calendarView2 first and then recyclerView2. Only when both are
 * found does it build the binding, so the calendar and its list can be wired together without null
 * checks.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.calendar.CalendarLayout;
import com.bravero.im.view.calendar.CalendarView;
import com.bravero.im.view.calendar.GroupRecyclerView;

public final class LayoutCalendar2Binding implements ViewBinding {
  @NonNull
  public final CalendarLayout rootView;

  @NonNull
  public final CalendarView calendarView2;

  @NonNull
  public final GroupRecyclerView recyclerView2;

  public LayoutCalendar2Binding(@NonNull CalendarLayout rootView,
      @NonNull CalendarView calendarView2, @NonNull GroupRecyclerView recyclerView2) {
    this.rootView = rootView;
    this.calendarView2 = calendarView2;
    this.recyclerView2 = recyclerView2;
  }

  @Override
  @NonNull
  public CalendarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendar2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendar2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is accepted here, but only with attachToParent false; otherwise addView below
    // is called on null.
    View root = inflater.inflate(R.layout.layout_calendar2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendar2Binding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "calendarView2";
      // The lookup is typed by the variable, so a view with this ID of a different class fails
      // with ClassCastException.
      CalendarView calendarView2 = rootView.findViewById(R.id.calendarView2);
      if (calendarView2 == null) {
        break missingId;
      }

      name = "recyclerView2";
      // Checked second, so "recyclerView2" is reported only when calendarView2 was found.
      GroupRecyclerView recyclerView2 = rootView.findViewById(R.id.recyclerView2);
      if (recyclerView2 == null) {
        break missingId;
      }

      // The top view must be a CalendarLayout for this cast to succeed.
      return new LayoutCalendar2Binding((CalendarLayout) rootView, calendarView2, recyclerView2);
    }
    // For example, a tree with neither child reports "calendarView2", since the first failed
    // lookup leaves the block.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
