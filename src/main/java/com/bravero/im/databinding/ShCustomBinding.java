/*
 * Holds typed references to the views of the sh_custom layout so callers avoid repeated lookups.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated view straight to bind. bind resolves each required child by ID
 * and builds the instance. All fields are final, so a binding never changes after construction.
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

public final class ShCustomBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView shName;

  @NonNull
  public final LinearLayout shRoot;

  public ShCustomBinding(@NonNull LinearLayout rootView, @NonNull TextView shName,
      @NonNull LinearLayout shRoot) {
    this.rootView = rootView;
    this.shName = shName;
    this.shRoot = shRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters from it, and attaching
    // is left to the next step. So when attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.sh_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShCustomBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.sh_name;
      missingName = "shName";
      // findViewById also checks the root itself before its children, so shRoot may turn out to be
      // rootView if the layout's root carries the sh_root ID.
      TextView shName = rootView.findViewById(id);
      if (shName == null) {
        break missingId;
      }

      id = R.id.sh_root;
      missingName = "shRoot";
      LinearLayout shRoot = rootView.findViewById(id);
      if (shRoot == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of another type would throw
      // ClassCastException here.
      return new ShCustomBinding((LinearLayout) rootView, shName, shRoot);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
