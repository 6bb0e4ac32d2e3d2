/*
 * Binds the activity_result layout to a RelativeLayout root and six required children: a
 * LinearLayout, two Buttons, a RotaterView, an ImageView and a TextView. inflate builds the views
 * and passes the root to bind. bind fetches each child by ID in field order, so every field of a
 * binding it returns refers to a found view.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.RotaterView;

public final class ActivityResultBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout activityResultBottomLinear;

  @NonNull
  public final Button resultNext;

  @NonNull
  public final Button resultRedolivenessdetection;

  /**
   * The element with ID result_rotater must be a RotaterView or a subclass, or the assignment from
   * findViewById in bind throws ClassCastException.
   */
  @NonNull
  public final RotaterView resultRotater;

  @NonNull
  public final ImageView resultStatus;

  @NonNull
  public final TextView resultTextResult;

  public ActivityResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout activityResultBottomLinear, @NonNull Button resultNext,
      @NonNull Button resultRedolivenessdetection, @NonNull RotaterView resultRotater,
      @NonNull ImageView resultStatus, @NonNull TextView resultTextResult) {
    this.rootView = rootView;
    this.activityResultBottomLinear = activityResultBottomLinear;
    this.resultNext = resultNext;
    this.resultRedolivenessdetection = resultRedolivenessdetection;
    this.resultRotater = resultRotater;
    this.resultStatus = resultStatus;
    this.resultTextResult = resultTextResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the RelativeLayout root rather than the parent, which bind's cast
    // depends on.
    View root = inflater.inflate(R.layout.activity_result, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResultBinding bind(@NonNull View rootView) {
    // The first required view that is not found is named in the exception.
    String missingId;
    // Six lookups in field order. For example, with result_rotater missing, the first three
    // succeed, missingId becomes resultRotater, and resultStatus and resultTextResult are never
    // searched for.
    missingId: {
      missingId = "activityResultBottomLinear";
      LinearLayout activityResultBottomLinear =
          rootView.findViewById(R.id.activity_result_bottomLinear);
      if (activityResultBottomLinear == null) {
        break missingId;
      }

      missingId = "resultNext";
      Button resultNext = rootView.findViewById(R.id.result_next);
      if (resultNext == null) {
        break missingId;
      }

      missingId = "resultRedolivenessdetection";
      Button resultRedolivenessdetection =
          rootView.findViewById(R.id.result_redolivenessdetection);
      if (resultRedolivenessdetection == null) {
        break missingId;
      }

      missingId = "resultRotater";
      RotaterView resultRotater = rootView.findViewById(R.id.result_rotater);
      if (resultRotater == null) {
        break missingId;
      }

      missingId = "resultStatus";
      ImageView resultStatus = rootView.findViewById(R.id.result_status);
      if (resultStatus == null) {
        break missingId;
      }

      missingId = "resultTextResult";
      TextView resultTextResult = rootView.findViewById(R.id.result_text_result);
      if (resultTextResult == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a RelativeLayout.
      return new ActivityResultBinding((RelativeLayout) rootView, activityResultBottomLinear,
          resultNext, resultRedolivenessdetection, resultRotater, resultStatus, resultTextResult);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
