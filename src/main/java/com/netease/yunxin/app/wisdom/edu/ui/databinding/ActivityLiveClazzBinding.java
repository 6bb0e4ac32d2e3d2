/*
 * Binds the live-class activity layout to typed references to its views. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up each required child by
 * resource id and hands them all to the constructor, so a finished binding never holds a missing
 * view. If any lookup fails, bind throws instead of returning a partial binding. Every reference
 * is final and set once at construction; getRoot gives callers the top view to install.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.BottomView;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.ClazzInfoView;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.TitleView;

/**
 * The binding holds no logic beyond storage. Callers get one instance per inflated tree and read
 * its public fields directly.
 */
public final class ActivityLiveClazzBinding implements ViewBinding {
  /**
   * The top of the inflated tree; bind casts the view it receives to this type, so the layout's
   * root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final Button btnClassFinishBack;

  @NonNull
  public final Button btnClassFinishReplay;

  @NonNull
  public final ClazzInfoView clazzInfoView;

  @NonNull
  public final ImageView ivChatHide;

  @NonNull
  public final AppCompatImageView ivClassInit;

  @NonNull
  public final FrameLayout layoutChatRoom;

  @NonNull
  public final ConstraintLayout layoutClassFinish;

  @NonNull
  public final RelativeLayout layoutIm;

  @NonNull
  public final FrameLayout layoutMembers;

  @NonNull
  public final RelativeLayout layoutShareVideo;

  @NonNull
  public final FrameLayout layoutWhiteboard;

  @NonNull
  public final FrameLayout layoutZoomImage;

  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvMemberVideo;

  @NonNull
  public final RelativeLayout rlClassInit;

  @NonNull
  public final TextView titleChatRoom;

  @NonNull
  public final TextView titleClassFinish;

  @NonNull
  public final TitleView titleLayout;

  @NonNull
  public final TextView tvClassInit;

  @NonNull
  public final AppCompatTextView tvShareVideo;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * The arguments are stored as given, in the same order bind passes them. Adding a view means
   * changing the field list, this signature and the call in bind together.
   */
  public ActivityLiveClazzBinding(@NonNull ConstraintLayout rootView, @NonNull BottomView bottomView,
      @NonNull Button btnClassFinishBack, @NonNull Button btnClassFinishReplay,
      @NonNull ClazzInfoView clazzInfoView, @NonNull ImageView ivChatHide,
      @NonNull AppCompatImageView ivClassInit, @NonNull FrameLayout layoutChatRoom,
      @NonNull ConstraintLayout layoutClassFinish, @NonNull RelativeLayout layoutIm,
      @NonNull FrameLayout layoutMembers, @NonNull RelativeLayout layoutShareVideo,
      @NonNull FrameLayout layoutWhiteboard, @NonNull FrameLayout layoutZoomImage,
      @NonNull View lineHorizontalTop, @NonNull ConstraintLayout oneContainer,
      @NonNull RecyclerView rcvMemberVideo, @NonNull RelativeLayout rlClassInit,
      @NonNull TextView titleChatRoom, @NonNull TextView titleClassFinish,
      @NonNull TitleView titleLayout, @NonNull TextView tvClassInit,
      @NonNull AppCompatTextView tvShareVideo, @NonNull FrameLayout videoContainer) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnClassFinishBack = btnClassFinishBack;
    this.btnClassFinishReplay = btnClassFinishReplay;
    this.clazzInfoView = clazzInfoView;
    this.ivChatHide = ivChatHide;
    this.ivClassInit = ivClassInit;
    this.layoutChatRoom = layoutChatRoom;
    this.layoutClassFinish = layoutClassFinish;
    this.layoutIm = layoutIm;
    this.layoutMembers = layoutMembers;
    this.layoutShareVideo = layoutShareVideo;
    this.layoutWhiteboard = layoutWhiteboard;
    this.layoutZoomImage = layoutZoomImage;
    this.lineHorizontalTop = lineHorizontalTop;
    this.oneContainer = oneContainer;
    this.rcvMemberVideo = rcvMemberVideo;
    this.rlClassInit = rlClassInit;
    this.titleChatRoom = titleChatRoom;
    this.titleClassFinish = titleClassFinish;
    this.titleLayout = titleLayout;
    this.tvClassInit = tvClassInit;
    this.tvShareVideo = tvShareVideo;
    this.videoContainer = videoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object bind received, so this view can be passed to an activity or added to
    // a parent.
    return rootView;
  }

  @NonNull
  public static ActivityLiveClazzBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no layout params from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveClazzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because inflating with attach true would return
    // the parent rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_live_clazz, parent, false);
    // When attachToParent is true, parent must not be null; otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any attach, so a lookup failure can leave the view already added to
    // parent while no binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityLiveClazzBinding bind(@NonNull View rootView) {
    // Each lookup records the field name so a missing view can be reported by it.
    int id;
    String missingName;
    // A labelled block lets each failed lookup jump straight to the throw with one break, skipping
    // the constructor call.
    missingId: {
      id = R.id.bottom_view;
      missingName = "bottomView";
      // findViewById searches rootView and all its descendants, so a view nested anywhere in the
      // layout is found. The generic return type is inferred from the local variable, so an id
      // pointing at a view of another class fails with a cast error rather than null.
      BottomView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      // Lookups run in a fixed order and stop at the first miss, so only one missing view is
      // reported even if several are absent.
      id = R.id.btn_class_finish_back;
      missingName = "btnClassFinishBack";
      Button btnClassFinishBack = rootView.findViewById(id);
      if (btnClassFinishBack == null) {
        break missingId;
      }

      id = R.id.btn_class_finish_replay;
      missingName = "btnClassFinishReplay";
      Button btnClassFinishReplay = rootView.findViewById(id);
      if (btnClassFinishReplay == null) {
        break missingId;
      }

      id = R.id.clazz_info_view;
      missingName = "clazzInfoView";
      ClazzInfoView clazzInfoView = rootView.findViewById(id);
      if (clazzInfoView == null) {
        break missingId;
      }

      id = R.id.iv_chat_hide;
      missingName = "ivChatHide";
      ImageView ivChatHide = rootView.findViewById(id);
      if (ivChatHide == null) {
        break missingId;
      }

      id = R.id.iv_class_init;
      missingName = "ivClassInit";
      AppCompatImageView ivClassInit = rootView.findViewById(id);
      if (ivClassInit == null) {
        break missingId;
      }

      id = R.id.layout_chat_room;
      missingName = "layoutChatRoom";
      FrameLayout layoutChatRoom = rootView.findViewById(id);
      if (layoutChatRoom == null) {
        break missingId;
      }

      id = R.id.layout_class_finish;
      missingName = "layoutClassFinish";
      ConstraintLayout layoutClassFinish = rootView.findViewById(id);
      if (layoutClassFinish == null) {
        break missingId;
      }

      id = R.id.layout_im;
      missingName = "layoutIm";
      RelativeLayout layoutIm = rootView.findViewById(id);
      if (layoutIm == null) {
        break missingId;
      }

      id = R.id.layout_members;
      missingName = "layoutMembers";
      FrameLayout layoutMembers = rootView.findViewById(id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.layout_share_video;
      missingName = "layoutShareVideo";
      RelativeLayout layoutShareVideo = rootView.findViewById(id);
      if (layoutShareVideo == null) {
        break missingId;
      }

      id = R.id.layout_whiteboard;
      missingName = "layoutWhiteboard";
      FrameLayout layoutWhiteboard = rootView.findViewById(id);
      if (layoutWhiteboard == null) {
        break missingId;
      }

      // The same pattern repeats for every required id. Each step overwrites id and missingName
      // before searching, so after a break they describe exactly the lookup that failed.
      id = R.id.layout_zoom_image;
      missingName = "layoutZoomImage";
      FrameLayout layoutZoomImage = rootView.findViewById(id);
      if (layoutZoomImage == null) {
        break missingId;
      }

      id = R.id.line_horizontal_top;
      missingName = "lineHorizontalTop";
      View lineHorizontalTop = rootView.findViewById(id);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      id = R.id.one_container;
      missingName = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(id);
      if (oneContainer == null) {
        break missingId;
      }

      id = R.id.rcv_member_video;
      missingName = "rcvMemberVideo";
      RecyclerView rcvMemberVideo = rootView.findViewById(id);
      if (rcvMemberVideo == null) {
        break missingId;
      }

      id = R.id.rl_class_init;
      missingName = "rlClassInit";
      RelativeLayout rlClassInit = rootView.findViewById(id);
      if (rlClassInit == null) {
        break missingId;
      }

      id = R.id.title_chat_room;
      missingName = "titleChatRoom";
      TextView titleChatRoom = rootView.findViewById(id);
      if (titleChatRoom == null) {
        break missingId;
      }

      id = R.id.title_class_finish;
      missingName = "titleClassFinish";
      TextView titleClassFinish = rootView.findViewById(id);
      if (titleClassFinish == null) {
        break missingId;
      }

      id = R.id.title_layout;
      missingName = "titleLayout";
      TitleView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_class_init;
      missingName = "tvClassInit";
      TextView tvClassInit = rootView.findViewById(id);
      if (tvClassInit == null) {
        break missingId;
      }

      id = R.id.tv_share_video;
      missingName = "tvShareVideo";
      AppCompatTextView tvShareVideo = rootView.findViewById(id);
      if (tvShareVideo == null) {
        break missingId;
      }

      id = R.id.video_container;
      missingName = "videoContainer";
      FrameLayout videoContainer = rootView.findViewById(id);
      if (videoContainer == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. For example, if btn_class_finish_back were
      // absent, the break after its lookup would skip this call, with missingName holding
      // btnClassFinishBack.
      return new ActivityLiveClazzBinding((ConstraintLayout) rootView, bottomView,
          btnClassFinishBack, btnClassFinishReplay, clazzInfoView, ivChatHide, ivClassInit,
          layoutChatRoom, layoutClassFinish, layoutIm, layoutMembers, layoutShareVideo,
          layoutWhiteboard, layoutZoomImage, lineHorizontalTop, oneContainer, rcvMemberVideo,
          rlClassInit, titleChatRoom, titleClassFinish, titleLayout, tvClassInit, tvShareVideo,
          videoContainer);
    }
    // Only reachable through a break. The message gives the field name rather than the numeric id:
    // for a missing video_container it reads "Missing required view with ID: videoContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
