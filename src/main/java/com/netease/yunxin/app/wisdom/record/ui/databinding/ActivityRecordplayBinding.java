/*
 * Holds typed references to the views of the record-playback screen layout, so callers can reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads or passes an already inflated root to bind. Both paths end in bind, which
 * finds each of the nine child views by id and hands them to the constructor. The root is cast to
 * ConstraintLayout, so the layout's top element must be one. Once built, the final fields point at
 * the same views for the whole life of the binding.
 */
package com.netease.yunxin.app.wisdom.record.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.record.ui.R;
import com.netease.yunxin.app.wisdom.record.ui.widget.NERecordBottomView;
import com.netease.yunxin.app.wisdom.record.ui.widget.NERecordClazzInfoView;
import com.netease.yunxin.app.wisdom.record.ui.widget.NERecordTitleView;
import com.netease.yunxin.app.wisdom.record.ui.widget.NERecordVolumeView;

public final class ActivityRecordplayBinding implements ViewBinding {
  /**
   * Top element of the layout and the view returned by getRoot, so showing this binding means
   * adding this view to a window or parent.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final NERecordBottomView bottomView;

  @NonNull
  public final NERecordClazzInfoView clazzInfoView;

  @NonNull
  public final RelativeLayout layoutShareVideo;

  @NonNull
  public final RelativeLayout layoutVideo;

  @NonNull
  public final FrameLayout layoutWhiteboard;

  @NonNull
  public final ConstraintLayout oneContainer;

  @NonNull
  public final RecyclerView rcvMemberVideo;

  @NonNull
  public final NERecordTitleView titleLayout;

  @NonNull
  public final NERecordVolumeView volumeView;

  /**
   * Stores the views exactly as given and checks nothing; bind is the path that guarantees none of
   * them is null.
   */
  public ActivityRecordplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull NERecordBottomView bottomView, @NonNull NERecordClazzInfoView clazzInfoView,
      @NonNull RelativeLayout layoutShareVideo, @NonNull RelativeLayout layoutVideo,
      @NonNull FrameLayout layoutWhiteboard, @NonNull ConstraintLayout oneContainer,
      @NonNull RecyclerView rcvMemberVideo, @NonNull NERecordTitleView titleLayout,
      @NonNull NERecordVolumeView volumeView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.clazzInfoView = clazzInfoView;
    this.layoutShareVideo = layoutShareVideo;
    this.layoutVideo = layoutVideo;
    this.layoutWhiteboard = layoutWhiteboard;
    this.oneContainer = oneContainer;
    this.rcvMemberVideo = rcvMemberVideo;
    this.titleLayout = titleLayout;
    this.volumeView = volumeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params from the XML are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attachment stays
    // false here and is done by hand below, so the returned view is always this layout's root and
    // never the parent.
    View root = inflater.inflate(R.layout.activity_recordplay, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordplayBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one aborts with its field name.
    int id;
    // Set only on a path that breaks out of the labelled block, so it is always assigned before
    // the throw below reads it.
    String missingId;
    // Every failed lookup jumps past the end of this block; reaching the return inside means all
    // nine views were found.
    missingId: {
      id = R.id.bottom_view;
      NERecordBottomView bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        missingId = "bottomView";
        break missingId;
      }

      id = R.id.clazz_info_view;
      NERecordClazzInfoView clazzInfoView = rootView.findViewById(id);
      if (clazzInfoView == null) {
        missingId = "clazzInfoView";
        break missingId;
      }

      id = R.id.layout_share_video;
      RelativeLayout layoutShareVideo = rootView.findViewById(id);
      if (layoutShareVideo == null) {
        missingId = "layoutShareVideo";
        break missingId;
      }

      id = R.id.layout_video;
      RelativeLayout layoutVideo = rootView.findViewById(id);
      if (layoutVideo == null) {
        missingId = "layoutVideo";
        break missingId;
      }

      id = R.id.layout_whiteboard;
      FrameLayout layoutWhiteboard = rootView.findViewById(id);
      if (layoutWhiteboard == null) {
        missingId = "layoutWhiteboard";
        break missingId;
      }

      id = R.id.one_container;
      ConstraintLayout oneContainer = rootView.findViewById(id);
      if (oneContainer == null) {
        missingId = "oneContainer";
        break missingId;
      }

      id = R.id.rcv_member_video;
      RecyclerView rcvMemberVideo = rootView.findViewById(id);
      if (rcvMemberVideo == null) {
        missingId = "rcvMemberVideo";
        break missingId;
      }

      id = R.id.title_layout;
      NERecordTitleView titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        missingId = "titleLayout";
        break missingId;
      }

      id = R.id.volume_view;
      NERecordVolumeView volumeView = rootView.findViewById(id);
      if (volumeView == null) {
        missingId = "volumeView";
        break missingId;
      }

      // The unchecked cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new ActivityRecordplayBinding((ConstraintLayout) rootView, bottomView, clazzInfoView,
          layoutShareVideo, layoutVideo, layoutWhiteboard, oneContainer, rcvMemberVideo, titleLayout,
          volumeView);
    }
    // Example: if the layout lacks R.id.layout_video, the first three lookups succeed, the fourth
    // fails, the message ends in "layoutVideo", and the last five views are never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
