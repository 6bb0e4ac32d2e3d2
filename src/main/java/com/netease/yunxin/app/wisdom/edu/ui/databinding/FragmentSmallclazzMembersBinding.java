/*
 * Gives typed access to the nine child views of the fragment_smallclazz_members layout, among them
 * a HintsView, the mute-all controls, a title and the member RecyclerView. A caller inflates the
 * layout with one of the inflate overloads, or binds an existing tree with bind. Both routes end
 * in bind, which finds each child by ID in a fixed order. bind either returns an instance whose
 * fields are all set or throws a NullPointerException naming the first view it could not find.
 * Fields are final and are assigned once in the constructor.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.HintsView;

public final class FragmentSmallclazzMembersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HintsView hintsMuteAllView;

  @NonNull
  public final ImageView ivHintMuteAudioAll;

  @NonNull
  public final ImageView ivMemberHide;

  /**
   * Typed as plain View, so any view type carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final AppCompatTextView muteAudioAll;

  @NonNull
  public final AppCompatTextView muteChatAll;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvMemberList;

  @NonNull
  public final TextView titleMember;

  public FragmentSmallclazzMembersBinding(
      @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull HintsView hintsMuteAllView, @NonNull ImageView ivHintMuteAudioAll,
      @NonNull ImageView ivMemberHide, @NonNull View lineHorizontalTop,
      @NonNull AppCompatTextView muteAudioAll, @NonNull AppCompatTextView muteChatAll,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout oneContainer,
      @NonNull RecyclerView rcvMemberList, @NonNull TextView titleMember) {
    this.rootView = rootView;
    this.hintsMuteAllView = hintsMuteAllView;
    this.ivHintMuteAudioAll = ivHintMuteAudioAll;
    this.ivMemberHide = ivMemberHide;
    this.lineHorizontalTop = lineHorizontalTop;
    this.muteAudioAll = muteAudioAll;
    this.muteChatAll = muteChatAll;
    this.oneContainer = oneContainer;
    this.rcvMemberList = rcvMemberList;
    this.titleMember = titleMember;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmallclazzMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmallclazzMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value as the inflated root instead of the parent;
    // attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_smallclazz_members, parent, false);
    // Requires a non-null parent when true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmallclazzMembersBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, so the throw after the labeled block can
    // say which view was absent.
    String missingId;
    missingId: {
      missingId = "hintsMuteAllView";
      // findViewById infers its type from this assignment, so a view with this ID but another
      // class throws ClassCastException here rather than the NullPointerException at the end.
      HintsView hintsMuteAllView = rootView.findViewById(R.id.hints_mute_all_view);
      if (hintsMuteAllView == null) {
        break missingId;
      }

      missingId = "ivHintMuteAudioAll";
      ImageView ivHintMuteAudioAll = rootView.findViewById(R.id.iv_hint_mute_audio_all);
      if (ivHintMuteAudioAll == null) {
        break missingId;
      }

      missingId = "ivMemberHide";
      ImageView ivMemberHide = rootView.findViewById(R.id.iv_member_hide);
      if (ivMemberHide == null) {
        break missingId;
      }

      missingId = "lineHorizontalTop";
      View lineHorizontalTop = rootView.findViewById(R.id.line_horizontal_top);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      missingId = "muteAudioAll";
      AppCompatTextView muteAudioAll = rootView.findViewById(R.id.mute_audio_all);
      if (muteAudioAll == null) {
        break missingId;
      }

      missingId = "muteChatAll";
      AppCompatTextView muteChatAll = rootView.findViewById(R.id.mute_chat_all);
      if (muteChatAll == null) {
        break missingId;
      }

      missingId = "oneContainer";
      // Same ConstraintLayout class as the imported one, written with its full package name.
      androidx.constraintlayout.widget.ConstraintLayout oneContainer = rootView.findViewById(R.id.one_container);
      if (oneContainer == null) {
        break missingId;
      }

      missingId = "rcvMemberList";
      RecyclerView rcvMemberList = rootView.findViewById(R.id.rcv_member_list);
      if (rcvMemberList == null) {
        break missingId;
      }

      missingId = "titleMember";
      TextView titleMember = rootView.findViewById(R.id.title_member);
      if (titleMember == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded; the cast needs the tree's root to be a
      // ConstraintLayout.
      return new FragmentSmallclazzMembersBinding((ConstraintLayout) rootView, hintsMuteAllView,
          ivHintMuteAudioAll, ivMemberHide, lineHorizontalTop, muteAudioAll, muteChatAll,
          oneContainer, rcvMemberList, titleMember);
    }
    // For example, if R.id.mute_chat_all is absent, the checks for the five views before it pass,
    // the muteChatAll check breaks, and the message ends with "muteChatAll".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
