/*
 * Wraps the pattern_lock_weex_view layout, exposing its RelativeLayout root and the
 * PatternLockView with ID locusPatternView. inflate builds the tree and defers to bind, which
 * resolves that child and throws with its name if absent; bind can also wrap a tree inflated
 * elsewhere.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.patternlock.PatternLockView;

public final class PatternLockWeexViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final PatternLockView locusPatternView;

  public PatternLockWeexViewBinding(@NonNull RelativeLayout rootView,
      @NonNull PatternLockView locusPatternView) {
    this.rootView = rootView;
    this.locusPatternView = locusPatternView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternLockWeexViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternLockWeexViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; with attachToParent true the view is added below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pattern_lock_weex_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternLockWeexViewBinding bind(@NonNull View rootView) {
    String missingId;
    // A null lookup breaks to the throw naming locusPatternView; the root must be a
    // RelativeLayout, or the cast in the return throws ClassCastException.
    missingId: {
      PatternLockView locusPatternView = rootView.findViewById(R.id.locusPatternView);
      if (locusPatternView == null) {
        missingId = "locusPatternView";
        break missingId;
      }
      return new PatternLockWeexViewBinding((RelativeLayout) rootView, locusPatternView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
