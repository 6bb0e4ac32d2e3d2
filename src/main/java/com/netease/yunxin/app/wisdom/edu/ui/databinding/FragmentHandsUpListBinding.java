/*
 * Binds the hands-up list layout: a ConstraintLayout root with a RecyclerView, a title TextView, a
 * hide ImageView, an inner ConstraintLayout and a divider view. The inflate overloads create the
 * tree from R.layout.fragment_hands_up_list and pass it to bind. bind resolves the five children
 * in order, so a binding exists only when every one is present. getRoot returns the root for
 * placing in a container.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentHandsUpListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Like every field here, it is set once by the constructor and never reassigned.
   */
  @NonNull
  public final ImageView ivHandsupHide;

  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvHandsupList;

  @NonNull
  public final TextView titleHandsup;

  public FragmentHandsUpListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHandsupHide, @NonNull View lineHorizontalTop,
      @NonNull ConstraintLayout oneContainer, @NonNull RecyclerView rcvHandsupList,
      @NonNull TextView titleHandsup) {
    this.rootView = rootView;
    this.ivHandsupHide = ivHandsupHide;
    this.lineHorizontalTop = lineHorizontalTop;
    this.oneContainer = oneContainer;
    this.rcvHandsupList = rcvHandsupList;
    this.titleHandsup = titleHandsup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandsUpListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandsUpListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is what comes back and is passed to bind.
    View root = inflater.inflate(R.layout.fragment_hands_up_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandsUpListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its field name.
    int id;
    String name;
    missingId: {
      id = R.id.iv_handsup_hide;
      name = "ivHandsupHide";
      // findViewById searches the root and its descendants. A non-ImageView with this ID throws
      // ClassCastException at this assignment.
      ImageView ivHandsupHide = rootView.findViewById(id);
      if (ivHandsupHide == null) {
        break missingId;
      }

      id = R.id.line_horizontal_top;
      name = "lineHorizontalTop";
      // The target type is plain View, so only a missing ID fails here.
      View lineHorizontalTop = rootView.findViewById(id);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      id = R.id.one_container;
      name = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(id);
      if (oneContainer == null) {
        break missingId;
      }

      id = R.id.rcv_handsup_list;
      name = "rcvHandsupList";
      RecyclerView rcvHandsupList = rootView.findViewById(id);
      if (rcvHandsupList == null) {
        break missingId;
      }

      id = R.id.title_handsup;
      name = "titleHandsup";
      TextView titleHandsup = rootView.findViewById(id);
      if (titleHandsup == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentHandsUpListBinding((ConstraintLayout) rootView, ivHandsupHide,
          lineHorizontalTop, oneContainer, rcvHandsupList, titleHandsup);
    }
    // name holds the first missing field. For example, ivHandsupHide and lineHorizontalTop present
    // but one_container absent yields "Missing required view with ID: oneContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
