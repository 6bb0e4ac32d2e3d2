/*
 * Gives typed access to the single RecyclerView of the fragment_test_list layout under its
 * LinearLayout root. inflate creates the tree and calls bind, which either returns a set instance
 * or throws when the list is not found.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentTestListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTestList;

  public FragmentTestListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvTestList) {
    this.rootView = rootView;
    this.rvTestList = rvTestList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the root itself; attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestListBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // Records the only name that can be reported, so a tree without R.id.rv_test_list fails with
      // "Missing required view with ID: rvTestList".
      missingId = "rvTestList";
      RecyclerView rvTestList = rootView.findViewById(R.id.rv_test_list);
      if (rvTestList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentTestListBinding((LinearLayout) rootView, rvTestList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
