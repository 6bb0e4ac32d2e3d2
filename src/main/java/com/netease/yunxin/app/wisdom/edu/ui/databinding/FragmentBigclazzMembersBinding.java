/*
 * Binds a member panel layout: a ConstraintLayout root holding a TabLayout and ViewPager, two
 * AppCompatTextViews named muteAudioAll and muteChatAll, two ImageViews, a HintsView, an inner
 * ConstraintLayout and a divider view. The inflate overloads create the tree from
 * R.layout.fragment_bigclazz_members and pass it to bind. bind resolves the nine children in a
 * fixed order and stops at the first one missing. Callers then reach each child through the final
 * fields, and getRoot returns the root for placing in a container.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.HintsView;

public final class FragmentBigclazzMembersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HintsView hintsMuteAllView;

  @NonNull
  public final ImageView ivHintMuteAudioAll;

  @NonNull
  public final ImageView ivMemberHide;

  /**
   * Typed as plain View, so a view of any class carrying this ID satisfies bind.
   */
  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final AppCompatTextView muteAudioAll;

  @NonNull
  public final AppCompatTextView muteChatAll;

  /**
   * Looked up by ID like the other children. findViewById also checks the root itself, so a root
   * carrying this ID would satisfy the lookup as well.
   */
  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final ViewPager viewpager;

  public FragmentBigclazzMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull HintsView hintsMuteAllView, @NonNull ImageView ivHintMuteAudioAll,
      @NonNull ImageView ivMemberHide, @NonNull View lineHorizontalTop,
      @NonNull AppCompatTextView muteAudioAll, @NonNull AppCompatTextView muteChatAll,
      @NonNull ConstraintLayout oneContainer, @NonNull TabLayout tablayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.hintsMuteAllView = hintsMuteAllView;
    this.ivHintMuteAudioAll = ivHintMuteAudioAll;
    this.ivMemberHide = ivMemberHide;
    this.lineHorizontalTop = lineHorizontalTop;
    this.muteAudioAll = muteAudioAll;
    this.muteChatAll = muteChatAll;
    this.oneContainer = oneContainer;
    this.tablayout = tablayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBigclazzMembersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBigclazzMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_bigclazz_members, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBigclazzMembersBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its field name.
    int id;
    String name;
    missingId: {
      id = R.id.hints_mute_all_view;
      name = "hintsMuteAllView";
      // findViewById returns its type parameter through an unchecked cast. A view with this ID
      // that is not a HintsView therefore throws ClassCastException on this assignment instead of
      // reaching the null check.
      HintsView hintsMuteAllView = rootView.findViewById(id);
      if (hintsMuteAllView == null) {
        break missingId;
      }

      id = R.id.iv_hint_mute_audio_all;
      name = "ivHintMuteAudioAll";
      ImageView ivHintMuteAudioAll = rootView.findViewById(id);
      if (ivHintMuteAudioAll == null) {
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
      // Because the target type is View, this lookup can fail only by the ID being absent.
      View lineHorizontalTop = rootView.findViewById(id);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      id = R.id.mute_audio_all;
      name = "muteAudioAll";
      AppCompatTextView muteAudioAll = rootView.findViewById(id);
      if (muteAudioAll == null) {
        break missingId;
      }

      id = R.id.mute_chat_all;
      name = "muteChatAll";
      AppCompatTextView muteChatAll = rootView.findViewById(id);
      if (muteChatAll == null) {
        break missingId;
      }

      id = R.id.one_container;
      name = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(id);
      if (oneContainer == null) {
        break missingId;
      }

      id = R.id.tablayout;
      name = "tablayout";
      TabLayout tablayout = rootView.findViewById(id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      name = "viewpager";
      // Last lookup. Reaching the constructor needs all nine references non-null, which matches
      // the @NonNull fields.
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentBigclazzMembersBinding((ConstraintLayout) rootView, hintsMuteAllView,
          ivHintMuteAudioAll, ivMemberHide, lineHorizontalTop, muteAudioAll, muteChatAll,
          oneContainer, tablayout, viewpager);
    }
    // The fixed order decides what is reported. If tablayout and viewpager are both absent, the
    // tablayout check breaks first, so only "tablayout" appears and viewpager is never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
