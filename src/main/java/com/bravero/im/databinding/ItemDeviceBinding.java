/*
 * Holds the views of the item_device layout: a LinearLayout root and four TextViews. inflate
 * creates the tree, attaches it to parent on request and passes it to bind, which finds each
 * TextView by ID and constructs the binding only after all four are found.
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

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textDeviceDate;

  @NonNull
  public final TextView textDeviceTime;

  @NonNull
  public final TextView textDeviceTitle;

  @NonNull
  public final TextView textDeviceUnbind;

  public ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull TextView textDeviceDate,
      @NonNull TextView textDeviceTime, @NonNull TextView textDeviceTitle,
      @NonNull TextView textDeviceUnbind) {
    this.rootView = rootView;
    this.textDeviceDate = textDeviceDate;
    this.textDeviceTime = textDeviceTime;
    this.textDeviceTitle = textDeviceTitle;
    this.textDeviceUnbind = textDeviceUnbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the root gets layout parameters suited to it, while attachToRoot stays
    // false so inflate returns the root itself.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    // With attachToParent true the root is added as the last child of parent; with false the
    // caller decides where it goes.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // The four lookups run date, time, title, unbind, and each sets missingId first. So when
    // text_device_title is absent, the thrown message is "Missing required view with ID:
    // textDeviceTitle".
    missingId: {
      missingId = "textDeviceDate";
      TextView textDeviceDate = rootView.findViewById(R.id.text_device_date);
      if (textDeviceDate == null) {
        break missingId;
      }

      missingId = "textDeviceTime";
      TextView textDeviceTime = rootView.findViewById(R.id.text_device_time);
      if (textDeviceTime == null) {
        break missingId;
      }

      missingId = "textDeviceTitle";
      TextView textDeviceTitle = rootView.findViewById(R.id.text_device_title);
      if (textDeviceTitle == null) {
        break missingId;
      }

      missingId = "textDeviceUnbind";
      TextView textDeviceUnbind = rootView.findViewById(R.id.text_device_unbind);
      if (textDeviceUnbind == null) {
        break missingId;
      }

      // Only reached when all four TextViews were found; the root cast requires a LinearLayout.
      return new ItemDeviceBinding((LinearLayout) rootView, textDeviceDate, textDeviceTime,
          textDeviceTitle, textDeviceUnbind);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
