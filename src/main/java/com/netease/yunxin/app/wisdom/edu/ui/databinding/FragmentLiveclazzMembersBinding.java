/*
 * Binds a member list layout with search: a ConstraintLayout root holding an AppCompatEditText, an
 * AppCompatButton, a clear-text image, a hide image, a RecyclerView, a title TextView, an inner
 * ConstraintLayout and a divider view. The inflate overloads build the tree from
 * R.layout.fragment_liveclazz_members and hand it to bind. bind resolves the eight children in
 * declaration order and throws on the first one missing. Its constructor takes the root plus those
 * eight views, all assumed non-null.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentLiveclazzMembersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Set once by the constructor from the lookup in bind; the reference cannot change afterwards.
   */
  @NonNull
  public final AppCompatButton btMembersSearch;

  @NonNull
  public final AppCompatEditText etMembersSearch;

  @NonNull
  public final AppCompatImageView ivClearText;

  @NonNull
  public final ImageView ivMemberHide;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies bind.
   */
  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvMemberList;

  @NonNull
  public final TextView titleMember;

  public FragmentLiveclazzMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btMembersSearch, @NonNull AppCompatEditText etMembersSearch,
      @NonNull AppCompatImageView ivClearText, @NonNull ImageView ivMemberHide,
      @NonNull View lineHorizontalTop, @NonNull ConstraintLayout oneContainer,
      @NonNull RecyclerView rcvMemberList, @NonNull TextView titleMember) {
    this.rootView = rootView;
    this.btMembersSearch = btMembersSearch;
    this.etMembersSearch = etMembersSearch;
    this.ivClearText = ivClearText;
    this.ivMemberHide = ivMemberHide;
    this.lineHorizontalTop = lineHorizontalTop;
    this.oneContainer = oneContainer;
    this.rcvMemberList = rcvMemberList;
    this.titleMember = titleMember;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveclazzMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveclazzMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root. The parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_liveclazz_members, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveclazzMembersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its field name.
    int id;
    String name;
    missingId: {
      id = R.id.bt_members_search;
      name = "btMembersSearch";
      // A view with this ID that is not an AppCompatButton throws ClassCastException on this
      // assignment instead of reaching the null check.
      AppCompatButton btMembersSearch = rootView.findViewById(id);
      if (btMembersSearch == null) {
        break missingId;
      }

      id = R.id.et_members_search;
      name = "etMembersSearch";
      AppCompatEditText etMembersSearch = rootView.findViewById(id);
      if (etMembersSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear_text;
      name = "ivClearText";
      AppCompatImageView ivClearText = rootView.findViewById(id);
      if (ivClearText == null) {
        break missingId;
      }

      id = R.id.iv_member_hide;
      name = "ivMemberHide";
      ImageView ivMemberHide = rootView.findViewById(id);
      if (ivMemberHide == null) {
        break missingId;
      }

      id = R.id.line_horizontal_top;
      name = "lineHorizontalTop";
      // Being typed as View, this lookup fails only when the ID is absent.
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

      id = R.id.rcv_member_list;
      name = "rcvMemberList";
      RecyclerView rcvMemberList = rootView.findViewById(id);
      if (rcvMemberList == null) {
        break missingId;
      }

      // Final lookup. Reaching the constructor needs all eight children non-null, matching the
      // @NonNull fields.
      id = R.id.title_member;
      name = "titleMember";
      TextView titleMember = rootView.findViewById(id);
      if (titleMember == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for a root of any other type.
      return new FragmentLiveclazzMembersBinding((ConstraintLayout) rootView, btMembersSearch,
          etMembersSearch, ivClearText, ivMemberHide, lineHorizontalTop, oneContainer,
          rcvMemberList, titleMember);
    }
    // The lookup order decides the report. If both iv_clear_text and rcv_member_list are absent,
    // the earlier ivClearText check breaks first, so "ivClearText" is named and the remaining four
    // views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
