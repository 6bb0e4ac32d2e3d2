/*
 * Ties the activity_play_video2 layout to typed references under a FrameLayout root. Either
 * inflate overload creates the tree and passes it to bind. Bind looks up twenty-four child views
 * by resource ID in a fixed order and stops at the first one absent. The in_bottom_bar entry is
 * not stored as a raw view; it is wrapped in its own InPlayVideoBottomBinding, so its children are
 * reached through inBottomBar rather than through fields here. The constructor stores every
 * reference once, and nothing in this class changes them afterwards.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.CustomGSYVideoPlayer;

/**
 * Implements ViewBinding: getRoot exposes the outer FrameLayout, while the public final fields
 * expose the children that bind found.
 */
public final class ActivityPlayVideo2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flAnswer;

  /**
   * Holds a nested binding rather than a View. It is built during bind from the view found under
   * in_bottom_bar, and its own fields give access to that view's children.
   */
  @NonNull
  public final InPlayVideoBottomBinding inBottomBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseall;

  @NonNull
  public final ImageView ivDes;

  @NonNull
  public final ImageView ivLongcover;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llDes;

  @NonNull
  public final LinearLayout llVideo;

  @NonNull
  public final LinearLayout llXuanji;

  @NonNull
  public final RecyclerView rvDesAll;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final RecyclerView rvVideosAll;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvFjjj;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final TextView tvXj;

  /**
   * Typed as CustomGSYVideoPlayer, so the view under video_player must be that class or a
   * subclass. Otherwise the implicit cast on the findViewById result in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CustomGSYVideoPlayer videoPlayer;

  /**
   * Assigns each argument to its field without checking it; only bind makes sure none is null.
   */
  public ActivityPlayVideo2Binding(@NonNull FrameLayout rootView, @NonNull FrameLayout flAnswer,
      @NonNull InPlayVideoBottomBinding inBottomBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivCloseall, @NonNull ImageView ivDes, @NonNull ImageView ivLongcover,
      @NonNull LinearLayout llAll, @NonNull LinearLayout llDes, @NonNull LinearLayout llVideo,
      @NonNull LinearLayout llXuanji, @NonNull RecyclerView rvDesAll, @NonNull RecyclerView rvVideos,
      @NonNull RecyclerView rvVideosAll, @NonNull ScrollView svContent, @NonNull TextView tvAll,
      @NonNull TextView tvDes, @NonNull TextView tvEnd, @NonNull TextView tvError,
      @NonNull TextView tvFjjj, @NonNull TextView tvName, @NonNull TextView tvUsername,
      @NonNull TextView tvVideoTitle, @NonNull TextView tvXj,
      @NonNull CustomGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.flAnswer = flAnswer;
    this.inBottomBar = inBottomBar;
    this.ivBack = ivBack;
    this.ivCloseall = ivCloseall;
    this.ivDes = ivDes;
    this.ivLongcover = ivLongcover;
    this.llAll = llAll;
    this.llDes = llDes;
    this.llVideo = llVideo;
    this.llXuanji = llXuanji;
    this.rvDesAll = rvDesAll;
    this.rvVideos = rvVideos;
    this.rvVideosAll = rvVideosAll;
    this.svContent = svContent;
    this.tvAll = tvAll;
    this.tvDes = tvDes;
    this.tvEnd = tvEnd;
    this.tvError = tvError;
    this.tvFjjj = tvFjjj;
    this.tvName = tvName;
    this.tvUsername = tvUsername;
    this.tvVideoTitle = tvVideoTitle;
    this.tvXj = tvXj;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Returns the FrameLayout that bind cast from its argument, with no further lookup.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static ActivityPlayVideo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the layout's own root instead of
    // parent, while parent, if given, still supplies layout params. Attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.activity_play_video2, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a FrameLayout, and its subtree must hold all twenty-four IDs looked
   * up below.
   */
  @NonNull
  public static ActivityPlayVideo2Binding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with that view's field name.
    int id;
    String missingId;
    missingId: {
      missingId = "flAnswer";
      id = R.id.fl_answer;
      FrameLayout flAnswer = rootView.findViewById(id);
      if (flAnswer == null) {
        break missingId;
      }

      // The included bottom bar is checked for presence first, in the same way as the other views,
      // before it is wrapped.
      missingId = "inBottomBar";
      id = R.id.in_bottom_bar;
      View inBottomBar = rootView.findViewById(id);
      if (inBottomBar == null) {
        break missingId;
      }
      // Only the include's root is checked in this method; resolving the views inside it is left
      // to InPlayVideoBottomBinding.bind, whose outcome does not pass through missingId. If that
      // call throws, none of the lookups after it run.
      InPlayVideoBottomBinding binding_inBottomBar = InPlayVideoBottomBinding.bind(inBottomBar);

      missingId = "ivBack";
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "ivCloseall";
      id = R.id.iv_closeall;
      ImageView ivCloseall = rootView.findViewById(id);
      if (ivCloseall == null) {
        break missingId;
      }

      missingId = "ivDes";
      id = R.id.iv_des;
      ImageView ivDes = rootView.findViewById(id);
      if (ivDes == null) {
        break missingId;
      }

      missingId = "ivLongcover";
      id = R.id.iv_longcover;
      ImageView ivLongcover = rootView.findViewById(id);
      if (ivLongcover == null) {
        break missingId;
      }

      missingId = "llAll";
      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }

      missingId = "llDes";
      id = R.id.ll_des;
      LinearLayout llDes = rootView.findViewById(id);
      if (llDes == null) {
        break missingId;
      }

      missingId = "llVideo";
      id = R.id.ll_video;
      LinearLayout llVideo = rootView.findViewById(id);
      if (llVideo == null) {
        break missingId;
      }

      missingId = "llXuanji";
      id = R.id.ll_xuanji;
      LinearLayout llXuanji = rootView.findViewById(id);
      if (llXuanji == null) {
        break missingId;
      }

      missingId = "rvDesAll";
      id = R.id.rv_des_all;
      RecyclerView rvDesAll = rootView.findViewById(id);
      if (rvDesAll == null) {
        break missingId;
      }

      missingId = "rvVideos";
      id = R.id.rv_videos;
      RecyclerView rvVideos = rootView.findViewById(id);
      if (rvVideos == null) {
        break missingId;
      }

      missingId = "rvVideosAll";
      id = R.id.rv_videos_all;
      RecyclerView rvVideosAll = rootView.findViewById(id);
      if (rvVideosAll == null) {
        break missingId;
      }

      missingId = "svContent";
      id = R.id.sv_content;
      ScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      missingId = "tvAll";
      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      missingId = "tvDes";
      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      missingId = "tvEnd";
      id = R.id.tv_end;
      TextView tvEnd = rootView.findViewById(id);
      if (tvEnd == null) {
        break missingId;
      }

      missingId = "tvError";
      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      missingId = "tvFjjj";
      id = R.id.tv_fjjj;
      TextView tvFjjj = rootView.findViewById(id);
      if (tvFjjj == null) {
        break missingId;
      }

      missingId = "tvName";
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvUsername";
      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      missingId = "tvVideoTitle";
      id = R.id.tv_video_title;
      TextView tvVideoTitle = rootView.findViewById(id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      missingId = "tvXj";
      id = R.id.tv_xj;
      TextView tvXj = rootView.findViewById(id);
      if (tvXj == null) {
        break missingId;
      }

      missingId = "videoPlayer";
      id = R.id.video_player;
      // The last lookup: reaching it means all twenty-three earlier views were found, so a failure
      // here names only videoPlayer.
      CustomGSYVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The root is cast last, so a root of
      // another type gives a ClassCastException rather than the missing-view message.
      return new ActivityPlayVideo2Binding((FrameLayout) rootView, flAnswer, binding_inBottomBar,
          ivBack, ivCloseall, ivDes, ivLongcover, llAll, llDes, llVideo, llXuanji, rvDesAll,
          rvVideos, rvVideosAll, svContent, tvAll, tvDes, tvEnd, tvError, tvFjjj, tvName,
          tvUsername, tvVideoTitle, tvXj, videoPlayer);
    }
    // Names the field, not the resource: a missing tv_video_title produces "Missing required view
    // with ID: tvVideoTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
