/*
 * Wraps the item_test_detail layout: a LinearLayout root with four TextViews, tvRank, tvRightNum,
 * tvScore and tvStudent. Either inflate overload inflates the layout and calls bind, which can
 * also take a root inflated elsewhere. bind resolves the four views by ID in that order and builds
 * the holder only when all are found.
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

public final class ItemTestDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRightNum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStudent;

  public ItemTestDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRank,
      @NonNull TextView tvRightNum, @NonNull TextView tvScore, @NonNull TextView tvStudent) {
    this.rootView = rootView;
    this.tvRank = tvRank;
    this.tvRightNum = tvRightNum;
    this.tvScore = tvScore;
    this.tvStudent = tvStudent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout params from parent without being attached by the inflater. It is added
    // below only when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_test_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is missing.
    String name;
    missingId: {
      name = "tvRank";
      TextView tvRank = rootView.findViewById(R.id.tv_rank);
      if (tvRank == null) {
        break missingId;
      }

      // Order matters for the error text: if tv_right_num and tv_score were both absent, the
      // exception would name tvRightNum and tv_score would never be searched.
      name = "tvRightNum";
      TextView tvRightNum = rootView.findViewById(R.id.tv_right_num);
      if (tvRightNum == null) {
        break missingId;
      }

      name = "tvScore";
      TextView tvScore = rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      name = "tvStudent";
      TextView tvStudent = rootView.findViewById(R.id.tv_student);
      if (tvStudent == null) {
        break missingId;
      }

      // Arguments follow field order, and the cast throws ClassCastException when the root is not
      // a LinearLayout.
      return new ItemTestDetailBinding((LinearLayout) rootView, tvRank, tvRightNum, tvScore,
          tvStudent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
