/*
 * Wraps the activity_binding layout in a typed holder. inflate builds the view tree and always
 * passes it to bind, which looks up seven child views by resource id and hands them, with the
 * root, to the constructor. bind can also be called on a tree that is already inflated. Either way
 * the result is a binding whose fields are all set, or an exception; a partly filled binding is
 * never returned, so callers need no null checks on the fields.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityBindingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnBindingExecute;

  @NonNull
  public final EditText editBindingCode;

  @NonNull
  public final EditText editBindingName;

  @NonNull
  public final EditText editBindingPhone;

  @NonNull
  public final ImageView imgBindingBack;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView textBindingCode;

  /**
   * Stores the references as given, without checks; bind is the path that ensures each one was
   * actually found in the layout.
   */
  public ActivityBindingBinding(@NonNull LinearLayout rootView, @NonNull Button btnBindingExecute,
      @NonNull EditText editBindingCode, @NonNull EditText editBindingName,
      @NonNull EditText editBindingPhone, @NonNull ImageView imgBindingBack,
      @NonNull LinearLayout layoutItem, @NonNull TextView textBindingCode) {
    this.rootView = rootView;
    this.btnBindingExecute = btnBindingExecute;
    this.editBindingCode = editBindingCode;
    this.editBindingName = editBindingName;
    this.editBindingPhone = editBindingPhone;
    this.imgBindingBack = imgBindingBack;
    this.layoutItem = layoutItem;
    this.textBindingCode = textBindingCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, so it is the top of the inflated tree and
    // may already sit inside a parent.
    return rootView;
  }

  /**
   * Uses no parent, so the returned root is detached and gets no layout parameters derived from a
   * container.
   */
  @NonNull
  public static ActivityBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own root rather than
    // the parent; the parent only supplies layout parameters. Attaching is then done by hand, and
    // bind receives the layout root in both cases.
    View root = inflater.inflate(R.layout.activity_binding, parent, false);
    // A true attachToParent needs a non-null parent, otherwise addView is invoked on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // Each step records its field name before the lookup, so a break leaves missingView naming the
    // first view not found. For example, if btn_binding_execute and edit_binding_code resolve but
    // edit_binding_name does not, the exception names editBindingName and the four later lookups
    // never run.
    missingId: {
      missingView = "btnBindingExecute";
      // findViewById's generic result is cast to Button on assignment, so a view with this id but
      // an unrelated class fails here with ClassCastException, not with the missing-view error.
      Button btnBindingExecute = rootView.findViewById(R.id.btn_binding_execute);
      if (btnBindingExecute == null) {
        break missingId;
      }

      missingView = "editBindingCode";
      EditText editBindingCode = rootView.findViewById(R.id.edit_binding_code);
      if (editBindingCode == null) {
        break missingId;
      }

      missingView = "editBindingName";
      EditText editBindingName = rootView.findViewById(R.id.edit_binding_name);
      if (editBindingName == null) {
        break missingId;
      }

      missingView = "editBindingPhone";
      EditText editBindingPhone = rootView.findViewById(R.id.edit_binding_phone);
      if (editBindingPhone == null) {
        break missingId;
      }

      missingView = "imgBindingBack";
      ImageView imgBindingBack = rootView.findViewById(R.id.img_binding_back);
      if (imgBindingBack == null) {
        break missingId;
      }

      missingView = "layoutItem";
      LinearLayout layoutItem = rootView.findViewById(R.id.layout_item);
      if (layoutItem == null) {
        break missingId;
      }

      missingView = "textBindingCode";
      TextView textBindingCode = rootView.findViewById(R.id.text_binding_code);
      if (textBindingCode == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityBindingBinding((LinearLayout) rootView, btnBindingExecute,
          editBindingCode, editBindingName, editBindingPhone, imgBindingBack, layoutItem,
          textBindingCode);
    }
    // Reached only through a break. The message carries the field name held in missingView, not
    // the numeric resource id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
