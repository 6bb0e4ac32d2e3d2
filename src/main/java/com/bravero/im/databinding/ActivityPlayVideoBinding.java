/*
 * Ties the activity_play_video layout to typed references under a LinearLayout root. Both inflate
 * overloads build the view tree and hand it to bind. Bind resolves twenty-two child views by
 * resource ID, stops at the first absent one, and only then calls the constructor with the cast
 * root. Every field is public, final and assigned once, so the binding keeps pointing at the views
 * of the tree it was created from.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.CustomGSYVideoPlayer;

/**
 * Implements ViewBinding, so getRoot yields the LinearLayout root, while the fields give direct
 * typed access to its children.
 */
public final class ActivityPlayVideoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseall;

  @NonNull
  public final ImageView ivDes;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llXuanji;

  /**
   * The view under the ratingbar ID must be a RatingBar, because bind assigns the lookup result to
   * this type; a different widget there would fail the implicit cast.
   */
  @NonNull
  public final RatingBar ratingbar;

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
  public final TextView tvFjjj;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final TextView tvViewnum;

  @NonNull
  public final TextView tvXj;

  @NonNull
  public final CustomGSYVideoPlayer videoPlayer;

  /**
   * Copies the references into fields without checking them; the guarantee that none is null comes
   * from bind checking each lookup first.
   */
  public ActivityPlayVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCloseall, @NonNull ImageView ivDes, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llXuanji, @NonNull RatingBar ratingbar, @NonNull RecyclerView rvDesAll,
      @NonNull RecyclerView rvVideos, @NonNull RecyclerView rvVideosAll,
      @NonNull ScrollView svContent, @NonNull TextView tvAll, @NonNull TextView tvDes,
      @NonNull TextView tvEnd, @NonNull TextView tvFjjj, @NonNull TextView tvGrade,
      @NonNull TextView tvName, @NonNull TextView tvSubmit, @NonNull TextView tvUsername,
      @NonNull TextView tvVideoTitle, @NonNull TextView tvViewnum, @NonNull TextView tvXj,
      @NonNull CustomGSYVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCloseall = ivCloseall;
    this.ivDes = ivDes;
    this.llAll = llAll;
    this.llXuanji = llXuanji;
    this.ratingbar = ratingbar;
    this.rvDesAll = rvDesAll;
    this.rvVideos = rvVideos;
    this.rvVideosAll = rvVideosAll;
    this.svContent = svContent;
    this.tvAll = tvAll;
    this.tvDes = tvDes;
    this.tvEnd = tvEnd;
    this.tvFjjj = tvFjjj;
    this.tvGrade = tvGrade;
    this.tvName = tvName;
    this.tvSubmit = tvSubmit;
    this.tvUsername = tvUsername;
    this.tvVideoTitle = tvVideoTitle;
    this.tvViewnum = tvViewnum;
    this.tvXj = tvXj;
    this.videoPlayer = videoPlayer;
  }

  /**
   * Returns the root exactly as bind cast it; no lookup happens here.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root receives no container layout params and stays detached.
   */
  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than parent, which
    // bind requires; parent still shapes the layout params when present.
    View root = inflater.inflate(R.layout.activity_play_video, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, provided its root is a LinearLayout and every ID
   * below appears somewhere in it.
   */
  @NonNull
  public static ActivityPlayVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with that view's field name.
    int id;
    String missingId;
    // A break out of this block is the only way to reach the throw; a full pass returns from
    // inside it.
    missingId: {
      // missingId is overwritten before each lookup, so at a break it names exactly the view that
      // returned null, and the views after it are never looked up.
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

      missingId = "llAll";
      id = R.id.ll_all;
      LinearLayout llAll = rootView.findViewById(id);
      if (llAll == null) {
        break missingId;
      }

      missingId = "llXuanji";
      id = R.id.ll_xuanji;
      LinearLayout llXuanji = rootView.findViewById(id);
      if (llXuanji == null) {
        break missingId;
      }

      missingId = "ratingbar";
      id = R.id.ratingbar;
      RatingBar ratingbar = rootView.findViewById(id);
      if (ratingbar == null) {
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

      missingId = "tvFjjj";
      id = R.id.tv_fjjj;
      TextView tvFjjj = rootView.findViewById(id);
      if (tvFjjj == null) {
        break missingId;
      }

      missingId = "tvGrade";
      id = R.id.tv_grade;
      TextView tvGrade = rootView.findViewById(id);
      if (tvGrade == null) {
        break missingId;
      }

      missingId = "tvName";
      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      missingId = "tvSubmit";
      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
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

      missingId = "tvViewnum";
      id = R.id.tv_viewnum;
      TextView tvViewnum = rootView.findViewById(id);
      if (tvViewnum == null) {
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
      CustomGSYVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // All twenty-two children are non-null at this point. The root is cast last, so a root that
      // is not a LinearLayout ends in a ClassCastException instead of the message below.
      return new ActivityPlayVideoBinding((LinearLayout) rootView, ivBack, ivCloseall, ivDes,
          llAll, llXuanji, ratingbar, rvDesAll, rvVideos, rvVideosAll, svContent, tvAll, tvDes,
          tvEnd, tvFjjj, tvGrade, tvName, tvSubmit, tvUsername, tvVideoTitle, tvViewnum, tvXj,
          videoPlayer);
    }
    // Reports the field name rather than the XML ID: a missing tv_viewnum yields "Missing required
    // view with ID: tvViewnum".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
