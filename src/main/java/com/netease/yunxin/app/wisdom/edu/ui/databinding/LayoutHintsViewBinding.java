/*
 * Binds layout_hints_view, a LinearLayout root with a nested container LinearLayout and one
 * TextView. Both inflate overloads funnel into bind, which finds container and then
 * tvHintsMuteAll. It throws NullPointerException naming the first of these that is absent.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class LayoutHintsViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvHintsMuteAll;

  public LayoutHintsViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView tvHintsMuteAll) {
    this.rootView = rootView;
    this.container = container;
    this.tvHintsMuteAll = tvHintsMuteAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHintsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does no attaching; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHintsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false here, parent is consulted only for layout params. attachToParent
    // true then adds the root once and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_hints_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHintsViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    // The labeled block lets a failed lookup jump straight to the throw without checking later
    // views.
    missingId: {
      missingField = "container";
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingField = "tvHintsMuteAll";
      TextView tvHintsMuteAll = rootView.findViewById(R.id.tv_hints_mute_all);
      if (tvHintsMuteAll == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; both children were confirmed non-null above.
      return new LayoutHintsViewBinding((LinearLayout) rootView, container, tvHintsMuteAll);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
