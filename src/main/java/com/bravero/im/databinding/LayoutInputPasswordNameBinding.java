/*
 * Holds typed references to the views of the layout_input_password_name layout. Both inflate
 * overloads inflate that layout and hand its root to bind, which looks up each required child by
 * ID and either builds the holder or throws, naming the missing one. The constructor only stores
 * what bind found, so every field is non-null once an instance exists. Callers read views through
 * the public fields and attach the tree through getRoot.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class LayoutInputPasswordNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnLeave;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editPwd;

  @NonNull
  public final LinearLayout layoutName;

  @NonNull
  public final LinearLayout layoutPwd;

  public LayoutInputPasswordNameBinding(@NonNull LinearLayout rootView, @NonNull Button btnLeave,
      @NonNull Button btnOk, @NonNull EditText editName, @NonNull EditText editPwd,
      @NonNull LinearLayout layoutName, @NonNull LinearLayout layoutPwd) {
    this.rootView = rootView;
    this.btnLeave = btnLeave;
    this.btnOk = btnOk;
    this.editName = editName;
    this.editPwd = editPwd;
    this.layoutName = layoutName;
    this.layoutPwd = layoutPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind cast and stored, so callers can set it as content or
    // add it to a parent.
    return rootView;
  }

  @NonNull
  public static LayoutInputPasswordNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInputPasswordNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching under this method's control.
    // The parent is still passed so the root gets layout params for that parent type. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_input_password_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInputPasswordNameBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "btnLeave";
      // Lookups run in declaration order, so if btn_leave and btn_ok are both absent the exception
      // names btnLeave.
      Button btnLeave = rootView.findViewById(R.id.btn_leave);
      if (btnLeave == null) {
        break missingId;
      }

      missingId = "btnOk";
      Button btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      missingId = "editName";
      EditText editName = rootView.findViewById(R.id.edit_name);
      if (editName == null) {
        break missingId;
      }

      missingId = "editPwd";
      EditText editPwd = rootView.findViewById(R.id.edit_pwd);
      if (editPwd == null) {
        break missingId;
      }

      missingId = "layoutName";
      LinearLayout layoutName = rootView.findViewById(R.id.layout_name);
      if (layoutName == null) {
        break missingId;
      }

      missingId = "layoutPwd";
      LinearLayout layoutPwd = rootView.findViewById(R.id.layout_pwd);
      if (layoutPwd == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails here with a
      // ClassCastException instead of the missing-view error.
      return new LayoutInputPasswordNameBinding((LinearLayout) rootView, btnLeave, btnOk, editName,
          editPwd, layoutName, layoutPwd);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
