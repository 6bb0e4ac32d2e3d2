/*
 * Exposes the cbk_wheel_picker layout as six final view references over a LinearLayout root: five
 * WheelView columns and one TextView. inflate creates the layout and hands the root to bind. bind
 * can also be called on a root inflated elsewhere. It either returns a complete binding or throws,
 * naming the first missing child.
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
import com.bravero.im.view.widget.view.WheelView;

public final class CbkWheelPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView minute;

  @NonNull
  public final WheelView month;

  @NonNull
  public final TextView week;

  @NonNull
  public final WheelView year;

  public CbkWheelPickerBinding(@NonNull LinearLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView minute, @NonNull WheelView month,
      @NonNull TextView week, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.month = month;
    this.week = week;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbkWheelPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbkWheelPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root, so the returned root is the layout's own root.
    // Attaching happens afterwards, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cbk_wheel_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbkWheelPickerBinding bind(@NonNull View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // Children are checked in alphabetical order of field name, not layout position. So if both
    // hour and year are absent, the exception names hour.
    missingId: {
      missingId = "day";
      WheelView day = rootView.findViewById(R.id.day);
      if (day == null) {
        break missingId;
      }

      missingId = "hour";
      WheelView hour = rootView.findViewById(R.id.hour);
      if (hour == null) {
        break missingId;
      }

      missingId = "minute";
      WheelView minute = rootView.findViewById(R.id.minute);
      if (minute == null) {
        break missingId;
      }

      missingId = "month";
      WheelView month = rootView.findViewById(R.id.month);
      if (month == null) {
        break missingId;
      }

      missingId = "week";
      // week is the only child looked up as a TextView rather than a WheelView.
      TextView week = rootView.findViewById(R.id.week);
      if (week == null) {
        break missingId;
      }

      missingId = "year";
      WheelView year = rootView.findViewById(R.id.year);
      if (year == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, and the root cast needs a LinearLayout.
      return new CbkWheelPickerBinding((LinearLayout) rootView, day, hour, minute, month, week,
          year);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
