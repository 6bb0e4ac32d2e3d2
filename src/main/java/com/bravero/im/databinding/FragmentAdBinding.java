/*
 * Holds typed references to the views of the fragment_ad layout so callers can reach them without
 * repeated lookups. Either inflate method builds the view tree from that layout and passes its
 * root to bind. bind looks up all 24 child views by id in a fixed order and, only if every one is
 * present, hands them with the FrameLayout root to the constructor. The first absent id stops
 * binding with a NullPointerException that names that view. Every field is final, so a binding
 * keeps pointing at the views it was built with.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.TextSpaceView;

/**
 * Implements ViewBinding so generic code can reach the inflated root through getRoot; the public
 * fields give access to everything else.
 */
public final class FragmentAdBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it is given to FrameLayout, so the layout's
   * top-level element must be one.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView controlCancel;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final FrameLayout flAnn;

  @NonNull
  public final FrameLayout flBir;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivAnniversary;

  @NonNull
  public final ImageView ivBirthday;

  @NonNull
  public final LinearLayout llAnn;

  @NonNull
  public final LinearLayout llBir;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llWechat;

  @NonNull
  public final RelativeLayout rlControl;

  @NonNull
  public final RelativeLayout rlControlContent;

  /**
   * Declared as the project's TextSpaceView, so the view with this id must be of that class or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextSpaceView tvAnnContent;

  @NonNull
  public final TextSpaceView tvAnnDear;

  @NonNull
  public final TextSpaceView tvAnnName;

  @NonNull
  public final TextView tvAnnSkip;

  @NonNull
  public final TextSpaceView tvBir;

  @NonNull
  public final TextSpaceView tvBirDear;

  @NonNull
  public final TextView tvBirSkip;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSaveHint;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSkip;

  public FragmentAdBinding(@NonNull FrameLayout rootView, @NonNull TextView controlCancel,
      @NonNull FrameLayout flAd, @NonNull FrameLayout flAnn, @NonNull FrameLayout flBir,
      @NonNull ImageView ivAd, @NonNull ImageView ivAnniversary, @NonNull ImageView ivBirthday,
      @NonNull LinearLayout llAnn, @NonNull LinearLayout llBir, @NonNull LinearLayout llSave,
      @NonNull LinearLayout llWechat, @NonNull RelativeLayout rlControl,
      @NonNull RelativeLayout rlControlContent, @NonNull TextSpaceView tvAnnContent,
      @NonNull TextSpaceView tvAnnDear, @NonNull TextSpaceView tvAnnName,
      @NonNull TextView tvAnnSkip, @NonNull TextSpaceView tvBir, @NonNull TextSpaceView tvBirDear,
      @NonNull TextView tvBirSkip, @NonNull TextView tvSave, @NonNull TextView tvSaveHint,
      @NonNull TextView tvShare, @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.controlCancel = controlCancel;
    this.flAd = flAd;
    this.flAnn = flAnn;
    this.flBir = flBir;
    this.ivAd = ivAd;
    this.ivAnniversary = ivAnniversary;
    this.ivBirthday = ivBirthday;
    this.llAnn = llAnn;
    this.llBir = llBir;
    this.llSave = llSave;
    this.llWechat = llWechat;
    this.rlControl = rlControl;
    this.rlControlContent = rlControlContent;
    this.tvAnnContent = tvAnnContent;
    this.tvAnnDear = tvAnnDear;
    this.tvAnnName = tvAnnName;
    this.tvAnnSkip = tvAnnSkip;
    this.tvBir = tvBir;
    this.tvBirDear = tvBirDear;
    this.tvBirSkip = tvBirSkip;
    this.tvSave = tvSave;
    this.tvSaveHint = tvSaveHint;
    this.tvShare = tvShare;
    this.tvSkip = tvSkip;
  }

  /**
   * Returns the FrameLayout passed in at construction, typed narrower than View so callers need no
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no LayoutParams from the root's layout_ attributes; the
   * caller must attach the returned root itself.
   */
  @NonNull
  public static FragmentAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, otherwise parent.addView
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given: the parent still
    // supplies LayoutParams, and the returned view stays the layout root rather than the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView itself and all its descendants and returns the first match for
   * each id, so this works on any tree built from fragment_ad.
   */
  @NonNull
  public static FragmentAdBinding bind(@NonNull View rootView) {
    int id;
    // missingName is overwritten before each lookup, so at the throw it names the lookup that
    // failed.
    String missingName;
    // Labeled block: each failed lookup breaks out to the throw below, while full success returns
    // from inside, so the throw runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed order and stop at the first null; e.g. if control_cancel is
      // found but fl_ad is not, no later id is checked and the message ends with flAd.
      id = R.id.control_cancel;
      missingName = "controlCancel";
      // The declared TextView type fixes the generic type of findViewById; a view with this id of
      // an incompatible class throws ClassCastException here instead of yielding null.
      TextView controlCancel = rootView.findViewById(id);
      if (controlCancel == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      missingName = "flAd";
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.fl_ann;
      missingName = "flAnn";
      FrameLayout flAnn = rootView.findViewById(id);
      if (flAnn == null) {
        break missingId;
      }

      id = R.id.fl_bir;
      missingName = "flBir";
      FrameLayout flBir = rootView.findViewById(id);
      if (flBir == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      missingName = "ivAd";
      ImageView ivAd = rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_anniversary;
      missingName = "ivAnniversary";
      ImageView ivAnniversary = rootView.findViewById(id);
      if (ivAnniversary == null) {
        break missingId;
      }

      id = R.id.iv_birthday;
      missingName = "ivBirthday";
      ImageView ivBirthday = rootView.findViewById(id);
      if (ivBirthday == null) {
        break missingId;
      }

      id = R.id.ll_ann;
      missingName = "llAnn";
      LinearLayout llAnn = rootView.findViewById(id);
      if (llAnn == null) {
        break missingId;
      }

      id = R.id.ll_bir;
      missingName = "llBir";
      LinearLayout llBir = rootView.findViewById(id);
      if (llBir == null) {
        break missingId;
      }

      id = R.id.ll_save;
      missingName = "llSave";
      LinearLayout llSave = rootView.findViewById(id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.ll_wechat;
      missingName = "llWechat";
      LinearLayout llWechat = rootView.findViewById(id);
      if (llWechat == null) {
        break missingId;
      }

      id = R.id.rl_control;
      missingName = "rlControl";
      RelativeLayout rlControl = rootView.findViewById(id);
      if (rlControl == null) {
        break missingId;
      }

      id = R.id.rl_control_content;
      missingName = "rlControlContent";
      RelativeLayout rlControlContent = rootView.findViewById(id);
      if (rlControlContent == null) {
        break missingId;
      }

      id = R.id.tv_ann_content;
      missingName = "tvAnnContent";
      TextSpaceView tvAnnContent = rootView.findViewById(id);
      if (tvAnnContent == null) {
        break missingId;
      }

      id = R.id.tv_ann_dear;
      missingName = "tvAnnDear";
      TextSpaceView tvAnnDear = rootView.findViewById(id);
      if (tvAnnDear == null) {
        break missingId;
      }

      id = R.id.tv_ann_name;
      missingName = "tvAnnName";
      TextSpaceView tvAnnName = rootView.findViewById(id);
      if (tvAnnName == null) {
        break missingId;
      }

      id = R.id.tv_ann_skip;
      missingName = "tvAnnSkip";
      TextView tvAnnSkip = rootView.findViewById(id);
      if (tvAnnSkip == null) {
        break missingId;
      }

      id = R.id.tv_bir;
      missingName = "tvBir";
      TextSpaceView tvBir = rootView.findViewById(id);
      if (tvBir == null) {
        break missingId;
      }

      id = R.id.tv_bir_dear;
      missingName = "tvBirDear";
      TextSpaceView tvBirDear = rootView.findViewById(id);
      if (tvBirDear == null) {
        break missingId;
      }

      id = R.id.tv_bir_skip;
      missingName = "tvBirSkip";
      TextView tvBirSkip = rootView.findViewById(id);
      if (tvBirSkip == null) {
        break missingId;
      }

      id = R.id.tv_save;
      missingName = "tvSave";
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_save_hint;
      missingName = "tvSaveHint";
      TextView tvSaveHint = rootView.findViewById(id);
      if (tvSaveHint == null) {
        break missingId;
      }

      id = R.id.tv_share;
      missingName = "tvShare";
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      missingName = "tvSkip";
      TextView tvSkip = rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only when all 24 lookups returned non-null; the cast throws ClassCastException if
      // rootView is not a FrameLayout.
      return new FragmentAdBinding((FrameLayout) rootView, controlCancel, flAd, flAnn, flBir, ivAd,
          ivAnniversary, ivBirthday, llAnn, llBir, llSave, llWechat, rlControl, rlControlContent,
          tvAnnContent, tvAnnDear, tvAnnName, tvAnnSkip, tvBir, tvBirDear, tvBirSkip, tvSave,
          tvSaveHint, tvShare, tvSkip);
    }
    // Joins the fixed prefix with the field-style name, e.g. "Missing required view with ID:
    // tvSkip" when only tv_skip is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
