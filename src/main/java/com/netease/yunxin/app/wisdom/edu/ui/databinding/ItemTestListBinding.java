/*
 * Holds typed references to the root LinearLayout and three TextViews of the item_test_list
 * layout, so callers need no repeated findViewById calls. Either inflate overload creates the view
 * tree and hands it to bind. bind looks up each child by ID in a fixed order and builds the
 * binding only when all three are present. bind can also wrap a view that was inflated elsewhere.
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

public final class ItemTestListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRightNum;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvStudent;

  /**
   * Stores the views without checking them, so presence is verified only when the binding comes
   * through bind.
   */
  public ItemTestListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRightNum,
      @NonNull TextView tvScore, @NonNull TextView tvStudent) {
    this.rootView = rootView;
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
  public static ItemTestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from the parent's type,
    // while false keeps the root detached. Attaching happens below only on request, so with
    // attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestListBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    missingId: {
      missingField = "tvRightNum";
      TextView tvRightNum = rootView.findViewById(R.id.tv_right_num);
      if (tvRightNum == null) {
        break missingId;
      }

      missingField = "tvScore";
      TextView tvScore = rootView.findViewById(R.id.tv_score);
      if (tvScore == null) {
        break missingId;
      }

      missingField = "tvStudent";
      TextView tvStudent = rootView.findViewById(R.id.tv_student);
      if (tvStudent == null) {
        break missingId;
      }

      return new ItemTestListBinding((LinearLayout) rootView, tvRightNum, tvScore, tvStudent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
