/*
 * Binds the three custom views of the activity_oa_calendar layout, a CalendarLayout, a
 * CalendarView and a GroupRecyclerView, to fields under a LinearLayout root. inflate builds the
 * layout and delegates to bind. bind looks the views up in that order and throws, naming the first
 * one it cannot find.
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
import com.bravero.im.view.calendar.CalendarLayout;
import com.bravero.im.view.calendar.CalendarView;
import com.bravero.im.view.calendar.GroupRecyclerView;

public final class ActivityOaCalendarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final GroupRecyclerView recyclerView;

  /**
   * Stores the references unchecked. Only bind ensures all three are non-null and come from the
   * same root.
   */
  public ActivityOaCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarView,
      @NonNull GroupRecyclerView recyclerView) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarView = calendarView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOaCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOaCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root is returned directly. It is added to the parent below only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_oa_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOaCalendarBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingId;
    missingId: {
      missingId = "calendarLayout";
      // Here the resource ids are identical to the field names, for example calendarLayout, so the
      // name in any error matches the id in the layout file.
      CalendarLayout calendarLayout = rootView.findViewById(R.id.calendarLayout);
      if (calendarLayout == null) {
        break missingId;
      }

      missingId = "calendarView";
      CalendarView calendarView = rootView.findViewById(R.id.calendarView);
      if (calendarView == null) {
        break missingId;
      }

      missingId = "recyclerView";
      GroupRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout. Any other root type fails here with
      // ClassCastException.
      return new ActivityOaCalendarBinding((LinearLayout) rootView, calendarLayout, calendarView,
          recyclerView);
    }
    // For example, if recyclerView is absent, the first two lookups succeed and the message reads
    // "Missing required view with ID: recyclerView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
