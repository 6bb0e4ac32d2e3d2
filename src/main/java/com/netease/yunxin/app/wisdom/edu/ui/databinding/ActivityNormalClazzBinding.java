/*
 * Provides typed, final references to the views of the activity_normal_clazz layout, looked up by
 * resource ID. A caller gets an instance in one of two ways: call inflate, which inflates the
 * layout and hands its root to bind, or call bind directly with a view already inflated from this
 * layout. bind checks every required ID in a fixed order and stops at the first one that is
 * absent, reporting that field's name. Only when every lookup succeeds does it call the
 * constructor, which stores the references. getRoot then returns the top-level ConstraintLayout so
 * it can be used as a content view or attached elsewhere.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.CircularProgressBar;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.ClazzInfoView;
import com.netease.yunxin.app.wisdom.edu.ui.clazz.widget.TitleView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * type. Every field is final and is set once in the constructor, so an instance always refers to
 * the views of the single inflation it was built from.
 */
public final class ActivityNormalClazzBinding implements ViewBinding {
  /**
   * This is the top-level view of the layout. bind casts the view passed to it to
   * ConstraintLayout, so the layout's root element must be a ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomView bottomView;

  @NonNull
  public final Button btnClassFinishBack;

  @NonNull
  public final Button btnClassFinishReplay;

  /**
   * The field type follows the lookup in bind, not the name prefix. A TextView field accepts a
   * Button at that ID, because Button extends TextView.
   */
  @NonNull
  public final TextView btnQuestionSubmit;

  @NonNull
  public final ConstraintLayout clTest;

  @NonNull
  public final ClazzInfoView clazzInfoView;

  @NonNull
  public final ConstraintLayout flQuestion;

  @NonNull
  public final ConstraintLayout flSign;

  /**
   * Each field with a 2 suffix has its own resource ID and its own lookup in bind. Removing either
   * view of a pair from the layout makes bind fail, even if the other view of the pair is still
   * there.
   */
  @NonNull
  public final ConstraintLayout flSign2;

  @NonNull
  public final ImageView ivChatHide;

  /**
   * Declared as AppCompatImageView, so the view at iv_class_init must be that class or a subclass.
   * A plain ImageView there fails with a ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final AppCompatImageView ivClassInit;

  @NonNull
  public final ImageView ivQuestionClose;

  @NonNull
  public final ImageView ivSignBg;

  @NonNull
  public final ImageView ivSignBg2;

  @NonNull
  public final ImageView ivSignClose;

  @NonNull
  public final ImageView ivSignClose2;

  @NonNull
  public final ImageView ivSignok;

  @NonNull
  public final ImageView ivSignok2;

  @NonNull
  public final FrameLayout layoutChatRoom;

  @NonNull
  public final ConstraintLayout layoutClassFinish;

  @NonNull
  public final FrameLayout layoutHandsupList;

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

  /**
   * Typed only as View, so any widget at line_horizontal_top satisfies the lookup.
   */
  @NonNull
  public final View lineHorizontalTop;

  @NonNull
  public final LinearLayout llAnswerItem;

  @NonNull
  public final LinearLayout llAnswerItem2;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final CircularProgressBar progressBar;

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
  public final TextView tvCorrectAnswer;

  /**
   * tvQa through tvQh are eight separate text views. Each has its own required ID, checked in
   * alphabetical order in bind.
   */
  @NonNull
  public final TextView tvQa;

  @NonNull
  public final TextView tvQb;

  @NonNull
  public final TextView tvQc;

  @NonNull
  public final TextView tvQd;

  @NonNull
  public final TextView tvQe;

  @NonNull
  public final TextView tvQf;

  @NonNull
  public final TextView tvQg;

  @NonNull
  public final TextView tvQh;

  @NonNull
  public final TextView tvQuestionContent;

  @NonNull
  public final TextView tvQuestionType;

  /**
   * Like ivClassInit, this needs the AppCompat class or a subclass at tv_share_video.
   */
  @NonNull
  public final AppCompatTextView tvShareVideo;

  @NonNull
  public final TextView tvSignnow;

  @NonNull
  public final TextView tvSignnow2;

  @NonNull
  public final TextView tvSigntext;

  @NonNull
  public final TextView tvSigntext2;

  @NonNull
  public final TextView tvSigntime;

  @NonNull
  public final TextView tvSigntime2;

  @NonNull
  public final FrameLayout videoContainer;

  public ActivityNormalClazzBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomView bottomView, @NonNull Button btnClassFinishBack,
      @NonNull Button btnClassFinishReplay, @NonNull TextView btnQuestionSubmit,
      @NonNull ConstraintLayout clTest, @NonNull ClazzInfoView clazzInfoView,
      @NonNull ConstraintLayout flQuestion, @NonNull ConstraintLayout flSign,
      @NonNull ConstraintLayout flSign2, @NonNull ImageView ivChatHide,
      @NonNull AppCompatImageView ivClassInit, @NonNull ImageView ivQuestionClose,
      @NonNull ImageView ivSignBg, @NonNull ImageView ivSignBg2, @NonNull ImageView ivSignClose,
      @NonNull ImageView ivSignClose2, @NonNull ImageView ivSignok, @NonNull ImageView ivSignok2,
      @NonNull FrameLayout layoutChatRoom, @NonNull ConstraintLayout layoutClassFinish,
      @NonNull FrameLayout layoutHandsupList, @NonNull RelativeLayout layoutIm,
      @NonNull FrameLayout layoutMembers, @NonNull RelativeLayout layoutShareVideo,
      @NonNull FrameLayout layoutWhiteboard, @NonNull FrameLayout layoutZoomImage,
      @NonNull View lineHorizontalTop, @NonNull LinearLayout llAnswerItem,
      @NonNull LinearLayout llAnswerItem2, @NonNull ConstraintLayout oneContainer,
      @NonNull CircularProgressBar progressBar, @NonNull RecyclerView rcvMemberVideo,
      @NonNull RelativeLayout rlClassInit, @NonNull TextView titleChatRoom,
      @NonNull TextView titleClassFinish, @NonNull TitleView titleLayout,
      @NonNull TextView tvClassInit, @NonNull TextView tvCorrectAnswer, @NonNull TextView tvQa,
      @NonNull TextView tvQb, @NonNull TextView tvQc, @NonNull TextView tvQd,
      @NonNull TextView tvQe, @NonNull TextView tvQf, @NonNull TextView tvQg,
      @NonNull TextView tvQh, @NonNull TextView tvQuestionContent, @NonNull TextView tvQuestionType,
      @NonNull AppCompatTextView tvShareVideo, @NonNull TextView tvSignnow,
      @NonNull TextView tvSignnow2, @NonNull TextView tvSigntext, @NonNull TextView tvSigntext2,
      @NonNull TextView tvSigntime, @NonNull TextView tvSigntime2,
      @NonNull FrameLayout videoContainer) {
    // Assignments follow the parameter order. Any field added to the class needs a parameter here,
    // an assignment and a lookup in bind.
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnClassFinishBack = btnClassFinishBack;
    this.btnClassFinishReplay = btnClassFinishReplay;
    this.btnQuestionSubmit = btnQuestionSubmit;
    this.clTest = clTest;
    this.clazzInfoView = clazzInfoView;
    this.flQuestion = flQuestion;
    this.flSign = flSign;
    this.flSign2 = flSign2;
    this.ivChatHide = ivChatHide;
    this.ivClassInit = ivClassInit;
    this.ivQuestionClose = ivQuestionClose;
    this.ivSignBg = ivSignBg;
    this.ivSignBg2 = ivSignBg2;
    this.ivSignClose = ivSignClose;
    this.ivSignClose2 = ivSignClose2;
    this.ivSignok = ivSignok;
    this.ivSignok2 = ivSignok2;
    this.layoutChatRoom = layoutChatRoom;
    this.layoutClassFinish = layoutClassFinish;
    this.layoutHandsupList = layoutHandsupList;
    this.layoutIm = layoutIm;
    this.layoutMembers = layoutMembers;
    this.layoutShareVideo = layoutShareVideo;
    this.layoutWhiteboard = layoutWhiteboard;
    this.layoutZoomImage = layoutZoomImage;
    this.lineHorizontalTop = lineHorizontalTop;
    this.llAnswerItem = llAnswerItem;
    this.llAnswerItem2 = llAnswerItem2;
    this.oneContainer = oneContainer;
    this.progressBar = progressBar;
    this.rcvMemberVideo = rcvMemberVideo;
    this.rlClassInit = rlClassInit;
    this.titleChatRoom = titleChatRoom;
    this.titleClassFinish = titleClassFinish;
    this.titleLayout = titleLayout;
    this.tvClassInit = tvClassInit;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvQa = tvQa;
    this.tvQb = tvQb;
    this.tvQc = tvQc;
    this.tvQd = tvQd;
    this.tvQe = tvQe;
    this.tvQf = tvQf;
    this.tvQg = tvQg;
    this.tvQh = tvQh;
    this.tvQuestionContent = tvQuestionContent;
    this.tvQuestionType = tvQuestionType;
    this.tvShareVideo = tvShareVideo;
    this.tvSignnow = tvSignnow;
    this.tvSignnow2 = tvSignnow2;
    this.tvSigntext = tvSigntext;
    this.tvSigntext2 = tvSigntext2;
    this.tvSigntime = tvSigntime;
    this.tvSigntime2 = tvSigntime2;
    this.videoContainer = videoContainer;
  }

  /**
   * Returns the same root instance that bind received. This satisfies the ViewBinding contract.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The root is therefore inflated unattached, and its XML layout
   * attributes are not resolved against any parent.
   */
  @NonNull
  public static ActivityNormalClazzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent when one is given, so the root's layout parameters come from that
   * parent type. Attaching happens in a separate step. When attachToParent is true the parent must
   * be non-null; with a null parent the addView call throws NullPointerException.
   */
  @NonNull
  public static ActivityNormalClazzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attaching is requested. With true,
    // LayoutInflater.inflate returns the parent instead of the layout root, and bind would then
    // search from the wrong view.
    View root = inflater.inflate(R.layout.activity_normal_clazz, parent, false);
    if (attachToParent) {
      // The root is added before bind runs. If a required view is missing, the exception is thrown
      // after the root is already a child of parent.
      parent.addView(root);
    }
    // Returns the result of bind, so a layout missing any required ID fails here too.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants by ID. findViewById is generic, so each typed local
   * assignment inserts a cast. A view of an incompatible class at an ID throws ClassCastException
   * rather than hitting the missing-view path. The final cast of rootView to ConstraintLayout only
   * runs after every lookup has succeeded.
   */
  @NonNull
  public static ActivityNormalClazzBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its field name for the error message.
    String missingView;
    // The labeled block lets any failed lookup jump straight to the throw below, skipping the
    // return. missingView is assigned before each lookup, so at the jump it names the view that
    // failed. For example, if fl_sign is absent, the lookups from bottomView through flQuestion
    // succeed, missingView is "flSign", and the message reads "Missing required view with ID:
    // flSign".
    missingId: {
      // The order of these checks decides which name is reported when several views are missing.
      // Only the first absent one in this order appears in the message.
      missingView = "bottomView";
      // Custom widget class; the view at bottom_view must be a BottomView or a subclass of it.
      BottomView bottomView = rootView.findViewById(R.id.bottom_view);
      if (bottomView == null) {
        break missingId;
      }

      missingView = "btnClassFinishBack";
      Button btnClassFinishBack = rootView.findViewById(R.id.btn_class_finish_back);
      if (btnClassFinishBack == null) {
        break missingId;
      }

      missingView = "btnClassFinishReplay";
      Button btnClassFinishReplay = rootView.findViewById(R.id.btn_class_finish_replay);
      if (btnClassFinishReplay == null) {
        break missingId;
      }

      missingView = "btnQuestionSubmit";
      // Same rule as the field: a Button or any other TextView subclass at btn_question_submit
      // passes.
      TextView btnQuestionSubmit = rootView.findViewById(R.id.btn_question_submit);
      if (btnQuestionSubmit == null) {
        break missingId;
      }

      missingView = "clTest";
      ConstraintLayout clTest = rootView.findViewById(R.id.cl_test);
      if (clTest == null) {
        break missingId;
      }

      missingView = "clazzInfoView";
      ClazzInfoView clazzInfoView = rootView.findViewById(R.id.clazz_info_view);
      if (clazzInfoView == null) {
        break missingId;
      }

      missingView = "flQuestion";
      ConstraintLayout flQuestion = rootView.findViewById(R.id.fl_question);
      if (flQuestion == null) {
        break missingId;
      }

      missingView = "flSign";
      ConstraintLayout flSign = rootView.findViewById(R.id.fl_sign);
      if (flSign == null) {
        break missingId;
      }

      missingView = "flSign2";
      ConstraintLayout flSign2 = rootView.findViewById(R.id.fl_sign2);
      if (flSign2 == null) {
        break missingId;
      }

      missingView = "ivChatHide";
      ImageView ivChatHide = rootView.findViewById(R.id.iv_chat_hide);
      if (ivChatHide == null) {
        break missingId;
      }

      missingView = "ivClassInit";
      // An ImageView that is not an AppCompatImageView fails at this assignment with
      // ClassCastException, before the null check is reached.
      AppCompatImageView ivClassInit = rootView.findViewById(R.id.iv_class_init);
      if (ivClassInit == null) {
        break missingId;
      }

      missingView = "ivQuestionClose";
      ImageView ivQuestionClose = rootView.findViewById(R.id.iv_question_close);
      if (ivQuestionClose == null) {
        break missingId;
      }

      missingView = "ivSignBg";
      ImageView ivSignBg = rootView.findViewById(R.id.iv_sign_bg);
      if (ivSignBg == null) {
        break missingId;
      }

      missingView = "ivSignBg2";
      ImageView ivSignBg2 = rootView.findViewById(R.id.iv_sign_bg2);
      if (ivSignBg2 == null) {
        break missingId;
      }

      missingView = "ivSignClose";
      ImageView ivSignClose = rootView.findViewById(R.id.iv_sign_close);
      if (ivSignClose == null) {
        break missingId;
      }

      missingView = "ivSignClose2";
      ImageView ivSignClose2 = rootView.findViewById(R.id.iv_sign_close2);
      if (ivSignClose2 == null) {
        break missingId;
      }

      missingView = "ivSignok";
      ImageView ivSignok = rootView.findViewById(R.id.iv_signok);
      if (ivSignok == null) {
        break missingId;
      }

      missingView = "ivSignok2";
      ImageView ivSignok2 = rootView.findViewById(R.id.iv_signok2);
      if (ivSignok2 == null) {
        break missingId;
      }

      missingView = "layoutChatRoom";
      // Placing a container view such as this FrameLayout under a different ID fails here, and the
      // message names layoutChatRoom.
      FrameLayout layoutChatRoom = rootView.findViewById(R.id.layout_chat_room);
      if (layoutChatRoom == null) {
        break missingId;
      }

      missingView = "layoutClassFinish";
      ConstraintLayout layoutClassFinish = rootView.findViewById(R.id.layout_class_finish);
      if (layoutClassFinish == null) {
        break missingId;
      }

      missingView = "layoutHandsupList";
      FrameLayout layoutHandsupList = rootView.findViewById(R.id.layout_handsup_list);
      if (layoutHandsupList == null) {
        break missingId;
      }

      missingView = "layoutIm";
      RelativeLayout layoutIm = rootView.findViewById(R.id.layout_im);
      if (layoutIm == null) {
        break missingId;
      }

      missingView = "layoutMembers";
      FrameLayout layoutMembers = rootView.findViewById(R.id.layout_members);
      if (layoutMembers == null) {
        break missingId;
      }

      missingView = "layoutShareVideo";
      RelativeLayout layoutShareVideo = rootView.findViewById(R.id.layout_share_video);
      if (layoutShareVideo == null) {
        break missingId;
      }

      missingView = "layoutWhiteboard";
      FrameLayout layoutWhiteboard = rootView.findViewById(R.id.layout_whiteboard);
      if (layoutWhiteboard == null) {
        break missingId;
      }

      missingView = "layoutZoomImage";
      FrameLayout layoutZoomImage = rootView.findViewById(R.id.layout_zoom_image);
      if (layoutZoomImage == null) {
        break missingId;
      }

      missingView = "lineHorizontalTop";
      // Any view class passes this lookup; only a missing ID fails it.
      View lineHorizontalTop = rootView.findViewById(R.id.line_horizontal_top);
      if (lineHorizontalTop == null) {
        break missingId;
      }

      missingView = "llAnswerItem";
      LinearLayout llAnswerItem = rootView.findViewById(R.id.ll_answer_item);
      if (llAnswerItem == null) {
        break missingId;
      }

      missingView = "llAnswerItem2";
      LinearLayout llAnswerItem2 = rootView.findViewById(R.id.ll_answer_item2);
      if (llAnswerItem2 == null) {
        break missingId;
      }

      missingView = "oneContainer";
      ConstraintLayout oneContainer = rootView.findViewById(R.id.one_container);
      if (oneContainer == null) {
        break missingId;
      }

      missingView = "progressBar";
      // Needs the custom CircularProgressBar class at progress_bar. A standard ProgressBar there
      // throws ClassCastException.
      CircularProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      missingView = "rcvMemberVideo";
      // RecyclerView comes from AndroidX, so the layout must declare that class or a subclass at
      // rcv_member_video.
      RecyclerView rcvMemberVideo = rootView.findViewById(R.id.rcv_member_video);
      if (rcvMemberVideo == null) {
        break missingId;
      }

      missingView = "rlClassInit";
      RelativeLayout rlClassInit = rootView.findViewById(R.id.rl_class_init);
      if (rlClassInit == null) {
        break missingId;
      }

      missingView = "titleChatRoom";
      TextView titleChatRoom = rootView.findViewById(R.id.title_chat_room);
      if (titleChatRoom == null) {
        break missingId;
      }

      missingView = "titleClassFinish";
      TextView titleClassFinish = rootView.findViewById(R.id.title_class_finish);
      if (titleClassFinish == null) {
        break missingId;
      }

      missingView = "titleLayout";
      // Custom TitleView class; the same class rule applies as for bottomView and clazzInfoView.
      TitleView titleLayout = rootView.findViewById(R.id.title_layout);
      if (titleLayout == null) {
        break missingId;
      }

      missingView = "tvClassInit";
      TextView tvClassInit = rootView.findViewById(R.id.tv_class_init);
      if (tvClassInit == null) {
        break missingId;
      }

      missingView = "tvCorrectAnswer";
      TextView tvCorrectAnswer = rootView.findViewById(R.id.tv_correct_answer);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      missingView = "tvQa";
      // Start of the eight answer-option text views. A layout with fewer options still has to
      // provide all eight IDs, or bind fails at the first one missing.
      TextView tvQa = rootView.findViewById(R.id.tv_qa);
      if (tvQa == null) {
        break missingId;
      }

      missingView = "tvQb";
      TextView tvQb = rootView.findViewById(R.id.tv_qb);
      if (tvQb == null) {
        break missingId;
      }

      missingView = "tvQc";
      TextView tvQc = rootView.findViewById(R.id.tv_qc);
      if (tvQc == null) {
        break missingId;
      }

      missingView = "tvQd";
      TextView tvQd = rootView.findViewById(R.id.tv_qd);
      if (tvQd == null) {
        break missingId;
      }

      missingView = "tvQe";
      TextView tvQe = rootView.findViewById(R.id.tv_qe);
      if (tvQe == null) {
        break missingId;
      }

      missingView = "tvQf";
      TextView tvQf = rootView.findViewById(R.id.tv_qf);
      if (tvQf == null) {
        break missingId;
      }

      missingView = "tvQg";
      TextView tvQg = rootView.findViewById(R.id.tv_qg);
      if (tvQg == null) {
        break missingId;
      }

      missingView = "tvQh";
      TextView tvQh = rootView.findViewById(R.id.tv_qh);
      if (tvQh == null) {
        // Last of the eight option views. If tv_qh is absent but tv_qa through tv_qg are present,
        // the message names tvQh.
        break missingId;
      }

      missingView = "tvQuestionContent";
      TextView tvQuestionContent = rootView.findViewById(R.id.tv_question_content);
      if (tvQuestionContent == null) {
        break missingId;
      }

      missingView = "tvQuestionType";
      TextView tvQuestionType = rootView.findViewById(R.id.tv_question_type);
      if (tvQuestionType == null) {
        break missingId;
      }

      missingView = "tvShareVideo";
      // Needs the AppCompat class, as does ivClassInit. A plain TextView at tv_share_video throws
      // ClassCastException.
      AppCompatTextView tvShareVideo = rootView.findViewById(R.id.tv_share_video);
      if (tvShareVideo == null) {
        break missingId;
      }

      missingView = "tvSignnow";
      TextView tvSignnow = rootView.findViewById(R.id.tv_signnow);
      if (tvSignnow == null) {
        break missingId;
      }

      missingView = "tvSignnow2";
      TextView tvSignnow2 = rootView.findViewById(R.id.tv_signnow2);
      if (tvSignnow2 == null) {
        break missingId;
      }

      missingView = "tvSigntext";
      TextView tvSigntext = rootView.findViewById(R.id.tv_signtext);
      if (tvSigntext == null) {
        break missingId;
      }

      missingView = "tvSigntext2";
      TextView tvSigntext2 = rootView.findViewById(R.id.tv_signtext2);
      if (tvSigntext2 == null) {
        break missingId;
      }

      missingView = "tvSigntime";
      TextView tvSigntime = rootView.findViewById(R.id.tv_signtime);
      if (tvSigntime == null) {
        break missingId;
      }

      missingView = "tvSigntime2";
      TextView tvSigntime2 = rootView.findViewById(R.id.tv_signtime2);
      if (tvSigntime2 == null) {
        break missingId;
      }

      missingView = "videoContainer";
      // Final lookup. Reaching the return below means all the required views were found.
      FrameLayout videoContainer = rootView.findViewById(R.id.video_container);
      if (videoContainer == null) {
        break missingId;
      }

      // The arguments are passed positionally and must match the constructor's parameter order
      // exactly. The cast of rootView throws ClassCastException if the layout root is not a
      // ConstraintLayout, even though every child was found.
      return new ActivityNormalClazzBinding((ConstraintLayout) rootView, bottomView,
          btnClassFinishBack, btnClassFinishReplay, btnQuestionSubmit, clTest, clazzInfoView,
          flQuestion, flSign, flSign2, ivChatHide, ivClassInit, ivQuestionClose, ivSignBg, ivSignBg2,
          ivSignClose, ivSignClose2, ivSignok, ivSignok2, layoutChatRoom, layoutClassFinish,
          layoutHandsupList, layoutIm, layoutMembers, layoutShareVideo, layoutWhiteboard,
          layoutZoomImage, lineHorizontalTop, llAnswerItem, llAnswerItem2, oneContainer,
          progressBar, rcvMemberVideo, rlClassInit, titleChatRoom, titleClassFinish, titleLayout,
          tvClassInit, tvCorrectAnswer, tvQa, tvQb, tvQc, tvQd, tvQe, tvQf, tvQg, tvQh,
          tvQuestionContent, tvQuestionType, tvShareVideo, tvSignnow, tvSignnow2, tvSigntext,
          tvSigntext2, tvSigntime, tvSigntime2, videoContainer);
    }
    // This point is reached only through a break. missingView is always assigned at that point,
    // because every break follows an assignment. The field name, not the resource ID name, is
    // reported: "flSign" rather than "fl_sign". Callers that want to handle this failure must
    // catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
