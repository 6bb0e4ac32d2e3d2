/*
 * Binds the activity_wander layout, a LinearLayout root holding an ImageView, a RecyclerView and
 * two TextView children. inflate loads the layout and passes the root to bind. bind finds the four
 * children by id in field order and calls the constructor only when all are present. Otherwise it
 * throws a NullPointerException naming the first missing field.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityWanderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgWanderClose;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textWanderConfirm;

  @NonNull
  public final TextView textWanderName;

  public ActivityWanderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgWanderClose, @NonNull RecyclerView recyclerview,
      @NonNull TextView textWanderConfirm, @NonNull TextView textWanderName) {
    this.rootView = rootView;
    this.imgWanderClose = imgWanderClose;
    this.recyclerview = recyclerview;
    this.textWanderConfirm = textWanderConfirm;
    this.textWanderName = textWanderName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWanderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWanderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here so the inflater returns the layout root. Attaching to a
    // non-null parent happens next, and passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_wander, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWanderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.img_wander_close;
      missingId = "imgWanderClose";
      ImageView imgWanderClose = rootView.findViewById(id);
      if (imgWanderClose == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      missingId = "recyclerview";
      // The field name and the id are the same here, so a missing view gives "Missing required
      // view with ID: recyclerview". A view with this id that is not a RecyclerView throws
      // ClassCastException instead.
      RecyclerView recyclerview = rootView.findViewById(id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_wander_confirm;
      missingId = "textWanderConfirm";
      TextView textWanderConfirm = rootView.findViewById(id);
      if (textWanderConfirm == null) {
        break missingId;
      }

      id = R.id.text_wander_name;
      missingId = "textWanderName";
      TextView textWanderName = rootView.findViewById(id);
      if (textWanderName == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivityWanderBinding((LinearLayout) rootView, imgWanderClose, recyclerview,
          textWanderConfirm, textWanderName);
    }
    // Example: if text_wander_name is missing, the three views already found are dropped and the
    // message names textWanderName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
