/*
 * Binds the title layout, giving typed access to a back icon and a title text inside a
 * RelativeLayout root. Both inflate overloads finish in bind, which can also wrap a view inflated
 * elsewhere. bind looks up back_icon and then title, and throws if either is absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class TitleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView title;

  public TitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root: with no parent, the root gets no layout parameters from a container
    // and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBinding bind(@NonNull View rootView) {
    // Reports the field name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.back_icon;
      missingName = "backIcon";
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.title;
      missingName = "title";
      // Reaching this lookup means back_icon was found. A null here still aborts the whole bind,
      // so a partially filled instance is never returned.
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a RelativeLayout; any other root type throws
      // ClassCastException after both lookups succeed.
      return new TitleBinding((RelativeLayout) rootView, backIcon, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
