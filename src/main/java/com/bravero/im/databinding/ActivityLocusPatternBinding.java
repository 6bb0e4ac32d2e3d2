/*
 * Holds the views of the activity_locus_pattern layout: a RelativeLayout root with a close image,
 * a PatternLockView and four TextViews. inflate inflates the layout detached, optionally adds it
 * to the parent, and hands the root to bind. bind fetches the six children by id in declaration
 * order. It either builds the binding from all of them or throws, naming the first one it could
 * not find.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.patternlock.PatternLockView;

public final class ActivityLocusPatternBinding implements ViewBinding {
  /**
   * The view that bind was given, cast to RelativeLayout; getRoot returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView errorToast;

  @NonNull
  public final TextView forgotPasswd;

  @NonNull
  public final PatternLockView locusPatternView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toastInfo;

  public ActivityLocusPatternBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TextView errorToast, @NonNull TextView forgotPasswd,
      @NonNull PatternLockView locusPatternView, @NonNull TextView title,
      @NonNull TextView toastInfo) {
    this.rootView = rootView;
    this.close = close;
    this.errorToast = errorToast;
    this.forgotPasswd = forgotPasswd;
    this.locusPatternView = locusPatternView;
    this.title = title;
    this.toastInfo = toastInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocusPatternBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is returned unattached and without layout params generated from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocusPatternBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_locus_pattern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocusPatternBinding bind(@NonNull View rootView) {
    // Name of the first required view that could not be found
    String missingName;
    // A break jumps past the return to the throw below, carrying the name set just before the
    // failed lookup. If only toastInfo is missing, the five earlier lookups succeed and the
    // message ends in toastInfo.
    missingId: {
      missingName = "close";
      ImageView close = rootView.findViewById(R.id.close);
      if (close == null) {
        break missingId;
      }

      missingName = "errorToast";
      TextView errorToast = rootView.findViewById(R.id.errorToast);
      if (errorToast == null) {
        break missingId;
      }

      missingName = "forgotPasswd";
      TextView forgotPasswd = rootView.findViewById(R.id.forgotPasswd);
      if (forgotPasswd == null) {
        break missingId;
      }

      missingName = "locusPatternView";
      // Because the type is inferred, a view with this id that is not a PatternLockView fails here
      // with ClassCastException rather than with the missing-view error.
      PatternLockView locusPatternView = rootView.findViewById(R.id.locusPatternView);
      if (locusPatternView == null) {
        break missingId;
      }

      missingName = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingId;
      }

      missingName = "toastInfo";
      TextView toastInfo = rootView.findViewById(R.id.toastInfo);
      if (toastInfo == null) {
        break missingId;
      }

      return new ActivityLocusPatternBinding((RelativeLayout) rootView, close, errorToast,
          forgotPasswd, locusPatternView, title, toastInfo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
