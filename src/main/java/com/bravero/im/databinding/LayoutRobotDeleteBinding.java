/*
 * Holds typed references to the layout_robot_delete layout: an ImageView, a LinearLayout and a
 * TextView under a LinearLayout root. inflate creates the tree and hands it to bind. bind resolves
 * the three children by ID in order and builds the holder, or throws a NullPointerException naming
 * the first missing child.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class LayoutRobotDeleteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llRobotDelete;

  @NonNull
  public final TextView tvDelete;

  public LayoutRobotDeleteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llRobotDelete, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.llRobotDelete = llRobotDelete;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind stored.
    return rootView;
  }

  @NonNull
  public static LayoutRobotDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRobotDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView below attaches only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_robot_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRobotDeleteBinding bind(@NonNull View rootView) {
    // Leaves the block naming the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "ivDelete";
      ImageView ivDelete = rootView.findViewById(R.id.iv_delete);
      if (ivDelete == null) {
        break missingId;
      }

      missingId = "llRobotDelete";
      // findViewById also checks the view it is called on, so this lookup succeeds if the root
      // itself carries ll_robot_delete, and then llRobotDelete and rootView are the same view.
      LinearLayout llRobotDelete = rootView.findViewById(R.id.ll_robot_delete);
      if (llRobotDelete == null) {
        break missingId;
      }

      missingId = "tvDelete";
      TextView tvDelete = rootView.findViewById(R.id.tv_delete);
      if (tvDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new LayoutRobotDeleteBinding((LinearLayout) rootView, ivDelete, llRobotDelete,
          tvDelete);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
