/*
 * Gives typed access to the back image, test-name text and detail RecyclerView of the
 * fragment_test_detail layout, whose root is a LinearLayout. inflate creates the tree and passes
 * its root to bind. bind looks up the three children and either returns a fully set instance or
 * throws with the name of the first child it could not find.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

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

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentTestDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDetailBack;

  @NonNull
  public final RecyclerView rvTestListDetail;

  @NonNull
  public final TextView tvTestName;

  public FragmentTestDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDetailBack, @NonNull RecyclerView rvTestListDetail,
      @NonNull TextView tvTestName) {
    this.rootView = rootView;
    this.ivDetailBack = ivDetailBack;
    this.rvTestListDetail = rvTestListDetail;
    this.tvTestName = tvTestName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the LinearLayout root, which bind needs;
    // the optional attach follows separately.
    View root = inflater.inflate(R.layout.fragment_test_detail, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestDetailBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the break leaves the name of the missing view in place;
    // for example, a tree lacking R.id.rv_test_list_detail reports "rvTestListDetail".
    String missingId;
    missingId: {
      missingId = "ivDetailBack";
      ImageView ivDetailBack = rootView.findViewById(R.id.iv_detail_back);
      if (ivDetailBack == null) {
        break missingId;
      }

      missingId = "rvTestListDetail";
      RecyclerView rvTestListDetail = rootView.findViewById(R.id.rv_test_list_detail);
      if (rvTestListDetail == null) {
        break missingId;
      }

      missingId = "tvTestName";
      TextView tvTestName = rootView.findViewById(R.id.tv_test_name);
      if (tvTestName == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a LinearLayout.
      return new FragmentTestDetailBinding((LinearLayout) rootView, ivDetailBack, rvTestListDetail,
          tvTestName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
