/*
 * Binds the chat room layout: a RelativeLayout root with a RecyclerView, an AppCompatEditText, a
 * send Button, two AppCompatImageViews, a FrameLayout named layoutEmpty and a divider view. The
 * inflate overloads build the tree from R.layout.fragment_chatroom and hand it to bind. bind
 * resolves the seven children in declaration order and throws on the first one missing. Every
 * field is final, so a binding's references cannot be reassigned after construction.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class FragmentChatroomBinding implements ViewBinding {
  /**
   * Unlike the FrameLayout and ConstraintLayout roots of the other bindings, this root is a
   * RelativeLayout, and bind casts to that type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button btnSendMessage;

  @NonNull
  public final AppCompatEditText editSendMsg;

  @NonNull
  public final AppCompatImageView ivChatEmoji;

  @NonNull
  public final AppCompatImageView ivChatPic;

  @NonNull
  public final FrameLayout layoutEmpty;

  /**
   * Typed as plain View, so only an absent ID can make its lookup fail.
   */
  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rcvMsg;

  public FragmentChatroomBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSendMessage,
      @NonNull AppCompatEditText editSendMsg, @NonNull AppCompatImageView ivChatEmoji,
      @NonNull AppCompatImageView ivChatPic, @NonNull FrameLayout layoutEmpty, @NonNull View line,
      @NonNull RecyclerView rcvMsg) {
    this.rootView = rootView;
    this.btnSendMessage = btnSendMessage;
    this.editSendMsg = editSendMsg;
    this.ivChatEmoji = ivChatEmoji;
    this.ivChatPic = ivChatPic;
    this.layoutEmpty = layoutEmpty;
    this.line = line;
    this.rcvMsg = rcvMsg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not derived from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attachment is left to the step
    // below.
    View root = inflater.inflate(R.layout.fragment_chatroom, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatroomBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its field name.
    int id;
    String name;
    missingId: {
      id = R.id.btn_send_message;
      name = "btnSendMessage";
      Button btnSendMessage = rootView.findViewById(id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.edit_send_msg;
      name = "editSendMsg";
      // A view with this ID that is not an AppCompatEditText throws ClassCastException on this
      // assignment, before the null check runs.
      AppCompatEditText editSendMsg = rootView.findViewById(id);
      if (editSendMsg == null) {
        break missingId;
      }

      id = R.id.iv_chat_emoji;
      name = "ivChatEmoji";
      AppCompatImageView ivChatEmoji = rootView.findViewById(id);
      if (ivChatEmoji == null) {
        break missingId;
      }

      id = R.id.iv_chat_pic;
      name = "ivChatPic";
      AppCompatImageView ivChatPic = rootView.findViewById(id);
      if (ivChatPic == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      name = "layoutEmpty";
      FrameLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.line;
      name = "line";
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rcv_msg;
      name = "rcvMsg";
      RecyclerView rcvMsg = rootView.findViewById(id);
      if (rcvMsg == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for a root of any other type.
      return new FragmentChatroomBinding((RelativeLayout) rootView, btnSendMessage, editSendMsg,
          ivChatEmoji, ivChatPic, layoutEmpty, line, rcvMsg);
    }
    // For example, with btnSendMessage found but edit_send_msg absent, name is "editSendMsg" when
    // the exception is built, and the later five views are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
