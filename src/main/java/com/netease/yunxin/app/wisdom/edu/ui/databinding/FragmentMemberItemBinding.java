/*
 * Gives typed access to the five child views of the fragment_member_item layout: the search
 * controls, a container and the member RecyclerView. The inflate overloads build the view tree and
 * pass its root to bind, and bind can also be called on a tree that already exists. bind either
 * returns an instance with every field set or throws, so no field of a constructed instance is
 * null. getRoot returns the ConstraintLayout at the top of the tree.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentMemberItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btMembersSearch;

  @NonNull
  public final AppCompatEditText etMembersSearch;

  @NonNull
  public final AppCompatImageView ivClearText;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvMemberList;

  public FragmentMemberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btMembersSearch, @NonNull AppCompatEditText etMembersSearch,
      @NonNull AppCompatImageView ivClearText, @NonNull ConstraintLayout oneContainer,
      @NonNull RecyclerView rcvMemberList) {
    this.rootView = rootView;
    this.btMembersSearch = btMembersSearch;
    this.etMembersSearch = etMembersSearch;
    this.ivClearText = ivClearText;
    this.oneContainer = oneContainer;
    this.rcvMemberList = rcvMemberList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, because that makes
    // inflate return the layout's own root rather than the parent; the parent is still used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_member_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberItemBinding bind(@NonNull View rootView) {
    // Set to each field name just before that view's lookup, so a break out of the labeled block
    // carries the name of the view that was not found; lookups run in field order and only the
    // first missing view is reported.
    String missingId;
    missingId: {
      missingId = "btMembersSearch";
      AppCompatButton btMembersSearch = rootView.findViewById(R.id.bt_members_search);
      if (btMembersSearch == null) {
        break missingId;
      }

      missingId = "etMembersSearch";
      AppCompatEditText etMembersSearch = rootView.findViewById(R.id.et_members_search);
      if (etMembersSearch == null) {
        break missingId;
      }

      missingId = "ivClearText";
      AppCompatImageView ivClearText = rootView.findViewById(R.id.iv_clear_text);
      if (ivClearText == null) {
        break missingId;
      }

      missingId = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(R.id.one_container);
      if (oneContainer == null) {
        break missingId;
      }

      missingId = "rcvMemberList";
      RecyclerView rcvMemberList = rootView.findViewById(R.id.rcv_member_list);
      if (rcvMemberList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with another root type fails here with
      // ClassCastException even when every ID is present.
      return new FragmentMemberItemBinding((ConstraintLayout) rootView, btMembersSearch,
          etMembersSearch, ivClearText, oneContainer, rcvMemberList);
    }
    // Reached only through a break; for example, a tree without R.id.iv_clear_text gives "Missing
    // required view with ID: ivClearText".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
