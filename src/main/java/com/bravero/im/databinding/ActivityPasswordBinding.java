/*
 * Ties the activity_password layout to typed references. Either inflate overload creates the view
 * tree and passes it to bind, and bind can also wrap a tree that already exists. Bind looks up
 * nine child views by resource ID in a fixed order, stops at the first one absent, and only then
 * builds the binding with the LinearLayout root. The fields are final and set once, so a binding
 * keeps pointing at the views of the tree it was built from.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;

/**
 * Implements ViewBinding, so callers reach the root through getRoot and each child through its own
 * public field.
 */
public final class ActivityPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BraveRoPwdEdit editPassword0;

  @NonNull
  public final ImageView imgFingerprintClose;

  @NonNull
  public final ImageView imgPasswordPoint0;

  @NonNull
  public final ImageView imgPasswordPoint1;

  @NonNull
  public final ImageView imgPasswordPoint2;

  @NonNull
  public final ImageView imgPasswordPoint3;

  @NonNull
  public final ImageView imgPasswordPoint4;

  @NonNull
  public final ImageView imgPasswordPoint5;

  @NonNull
  public final LinearLayout layoutPasswordContent;

  /**
   * Stores the references as given and does not check them; bind is the path that makes sure every
   * argument was found in the tree.
   */
  public ActivityPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull BraveRoPwdEdit editPassword0, @NonNull ImageView imgFingerprintClose,
      @NonNull ImageView imgPasswordPoint0, @NonNull ImageView imgPasswordPoint1,
      @NonNull ImageView imgPasswordPoint2, @NonNull ImageView imgPasswordPoint3,
      @NonNull ImageView imgPasswordPoint4, @NonNull ImageView imgPasswordPoint5,
      @NonNull LinearLayout layoutPasswordContent) {
    this.rootView = rootView;
    this.editPassword0 = editPassword0;
    this.imgFingerprintClose = imgFingerprintClose;
    this.imgPasswordPoint0 = imgPasswordPoint0;
    this.imgPasswordPoint1 = imgPasswordPoint1;
    this.imgPasswordPoint2 = imgPasswordPoint2;
    this.imgPasswordPoint3 = imgPasswordPoint3;
    this.imgPasswordPoint4 = imgPasswordPoint4;
    this.imgPasswordPoint5 = imgPasswordPoint5;
    this.layoutPasswordContent = layoutPasswordContent;
  }

  /**
   * Returns the same LinearLayout that bind cast from its argument, so callers get the concrete
   * type without casting it themselves.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested, so the inflater returns the layout's own root
    // rather than parent, which is what bind needs; parent, if given, still supplies layout
    // params, and the view is added by hand below.
    View root = inflater.inflate(R.layout.activity_password, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every listed ID, but the root itself must be a
   * LinearLayout for the cast at the end to succeed.
   */
  @NonNull
  public static ActivityPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with that view's field name.
    int id;
    String missingId;
    missingId: {
      // The lookup order decides which name is reported: if both editPassword0 and
      // layoutPasswordContent are absent, only editPassword0 appears in the message.
      missingId = "editPassword0";
      id = R.id.edit_password_0;
      BraveRoPwdEdit editPassword0 = rootView.findViewById(id);
      if (editPassword0 == null) {
        break missingId;
      }

      missingId = "imgFingerprintClose";
      id = R.id.img_fingerprint_close;
      ImageView imgFingerprintClose = rootView.findViewById(id);
      if (imgFingerprintClose == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint0";
      id = R.id.img_password_point_0;
      ImageView imgPasswordPoint0 = rootView.findViewById(id);
      if (imgPasswordPoint0 == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint1";
      id = R.id.img_password_point_1;
      ImageView imgPasswordPoint1 = rootView.findViewById(id);
      if (imgPasswordPoint1 == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint2";
      id = R.id.img_password_point_2;
      ImageView imgPasswordPoint2 = rootView.findViewById(id);
      if (imgPasswordPoint2 == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint3";
      id = R.id.img_password_point_3;
      ImageView imgPasswordPoint3 = rootView.findViewById(id);
      if (imgPasswordPoint3 == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint4";
      id = R.id.img_password_point_4;
      ImageView imgPasswordPoint4 = rootView.findViewById(id);
      if (imgPasswordPoint4 == null) {
        break missingId;
      }

      missingId = "imgPasswordPoint5";
      id = R.id.img_password_point_5;
      ImageView imgPasswordPoint5 = rootView.findViewById(id);
      if (imgPasswordPoint5 == null) {
        break missingId;
      }

      missingId = "layoutPasswordContent";
      id = R.id.layout_password_content;
      LinearLayout layoutPasswordContent = rootView.findViewById(id);
      if (layoutPasswordContent == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null. The root is cast last, so a root of
      // the wrong type ends in a ClassCastException rather than the missing-view message.
      return new ActivityPasswordBinding((LinearLayout) rootView, editPassword0,
          imgFingerprintClose, imgPasswordPoint0, imgPasswordPoint1, imgPasswordPoint2,
          imgPasswordPoint3, imgPasswordPoint4, imgPasswordPoint5, layoutPasswordContent);
    }
    // The message carries the field name, not the resource name: a missing edit_password_0 yields
    // "Missing required view with ID: editPassword0".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
