/*
 * Binds the layout_bottom_view layout, a ConstraintLayout root with two Buttons and nine
 * ItemBottomView children exposed as final fields. A binding comes either from inflate, which
 * creates the tree and can attach it, or from bind on an existing view. Either way, bind resolves
 * all eleven children by ID in field order and builds the binding only when every one is found.
 * The first missing child stops the lookups and is reported by field name, so no partial binding
 * is ever returned.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.ItemBottomView;

public final class LayoutBottomViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnClazzCtrlLeft;

  @NonNull
  public final Button btnClazzCtrlRight;

  @NonNull
  public final ItemBottomView itemAudio;

  @NonNull
  public final ItemBottomView itemChatroom;

  @NonNull
  public final ItemBottomView itemHandup;

  @NonNull
  public final ItemBottomView itemHandupApply;

  @NonNull
  public final ItemBottomView itemHandupOffstage;

  @NonNull
  public final ItemBottomView itemMembers;

  @NonNull
  public final ItemBottomView itemShare;

  @NonNull
  public final ItemBottomView itemTest;

  @NonNull
  public final ItemBottomView itemVideo;

  /**
   * Parameter order matches the field order and the order in which bind looks up the views.
   * Swapping two of the same-typed ItemBottomView arguments would compile but bind the wrong
   * views, so adding or reordering children needs matching edits here and in bind.
   */
  public LayoutBottomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnClazzCtrlLeft, @NonNull Button btnClazzCtrlRight,
      @NonNull ItemBottomView itemAudio, @NonNull ItemBottomView itemChatroom,
      @NonNull ItemBottomView itemHandup, @NonNull ItemBottomView itemHandupApply,
      @NonNull ItemBottomView itemHandupOffstage, @NonNull ItemBottomView itemMembers,
      @NonNull ItemBottomView itemShare, @NonNull ItemBottomView itemTest,
      @NonNull ItemBottomView itemVideo) {
    this.rootView = rootView;
    this.btnClazzCtrlLeft = btnClazzCtrlLeft;
    this.btnClazzCtrlRight = btnClazzCtrlRight;
    this.itemAudio = itemAudio;
    this.itemChatroom = itemChatroom;
    this.itemHandup = itemHandup;
    this.itemHandupApply = itemHandupApply;
    this.itemHandupOffstage = itemHandupOffstage;
    this.itemMembers = itemMembers;
    this.itemShare = itemShare;
    this.itemTest = itemTest;
    this.itemVideo = itemVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource ID ties this class to layout_bottom_view; any ID that bind looks up and that
    // file lacks makes bind throw.
    View root = inflater.inflate(R.layout.layout_bottom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomViewBinding bind(@NonNull View rootView) {
    // Holds the field name of the view being looked up, reported if it is missing.
    String missingField;
    // Lookups run in the same order as the constructor parameters, and missingField is updated
    // before each one so the throw below names the view being sought. For example, if item_handup
    // is absent, the first four lookups succeed, missingField is itemHandup, and the message ends
    // in itemHandup.
    missingId: {
      missingField = "btnClazzCtrlLeft";
      Button btnClazzCtrlLeft = rootView.findViewById(R.id.btn_clazz_ctrl_left);
      if (btnClazzCtrlLeft == null) {
        break missingId;
      }

      missingField = "btnClazzCtrlRight";
      Button btnClazzCtrlRight = rootView.findViewById(R.id.btn_clazz_ctrl_right);
      if (btnClazzCtrlRight == null) {
        break missingId;
      }

      missingField = "itemAudio";
      ItemBottomView itemAudio = rootView.findViewById(R.id.item_audio);
      if (itemAudio == null) {
        break missingId;
      }

      missingField = "itemChatroom";
      ItemBottomView itemChatroom = rootView.findViewById(R.id.item_chatroom);
      if (itemChatroom == null) {
        break missingId;
      }

      missingField = "itemHandup";
      ItemBottomView itemHandup = rootView.findViewById(R.id.item_handup);
      if (itemHandup == null) {
        break missingId;
      }

      missingField = "itemHandupApply";
      ItemBottomView itemHandupApply = rootView.findViewById(R.id.item_handup_apply);
      if (itemHandupApply == null) {
        break missingId;
      }

      missingField = "itemHandupOffstage";
      ItemBottomView itemHandupOffstage = rootView.findViewById(R.id.item_handup_offstage);
      if (itemHandupOffstage == null) {
        break missingId;
      }

      missingField = "itemMembers";
      ItemBottomView itemMembers = rootView.findViewById(R.id.item_members);
      if (itemMembers == null) {
        break missingId;
      }

      missingField = "itemShare";
      ItemBottomView itemShare = rootView.findViewById(R.id.item_share);
      if (itemShare == null) {
        break missingId;
      }

      missingField = "itemTest";
      ItemBottomView itemTest = rootView.findViewById(R.id.item_test);
      if (itemTest == null) {
        break missingId;
      }

      missingField = "itemVideo";
      ItemBottomView itemVideo = rootView.findViewById(R.id.item_video);
      if (itemVideo == null) {
        break missingId;
      }

      // The cast assumes the given root is a ConstraintLayout and runs only after all eleven
      // lookups succeed.
      return new LayoutBottomViewBinding((ConstraintLayout) rootView, btnClazzCtrlLeft,
          btnClazzCtrlRight, itemAudio, itemChatroom, itemHandup, itemHandupApply,
          itemHandupOffstage, itemMembers, itemShare, itemTest, itemVideo);
    }
    // Reached only by a break, so missingField is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingField));
  }
}
