/*
 * Binds the fragment_weex_persion layout: inflate builds the tree, and bind looks up two
 * FrameLayout containers, four TextViews and a MarqueeView by id, then builds the binding with the
 * FrameLayout root. Lookups run in a fixed order and stop at the first absent id, which is
 * reported by name in a NullPointerException, so a returned binding never holds a null field.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.MarqueeView;

/**
 * Every field is final and set once in the constructor, so the binding keeps pointing at the views
 * of the tree it was bound to.
 */
public final class FragmentWeexPersionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameWeexContainerBottom;

  @NonNull
  public final FrameLayout frameWeexContainerTop;

  @NonNull
  public final TextView textPersonAdd;

  @NonNull
  public final TextView textPersonDate;

  @NonNull
  public final TextView textPersonInfo;

  @NonNull
  public final TextView textPersonToday;

  /**
   * Typed as the project's MarqueeView, so the view at tv_name must be of that class or bind fails
   * with ClassCastException.
   */
  @NonNull
  public final MarqueeView tvName;

  public FragmentWeexPersionBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameWeexContainerBottom,
      @NonNull FrameLayout frameWeexContainerTop, @NonNull TextView textPersonAdd,
      @NonNull TextView textPersonDate, @NonNull TextView textPersonInfo,
      @NonNull TextView textPersonToday, @NonNull MarqueeView tvName) {
    this.rootView = rootView;
    this.frameWeexContainerBottom = frameWeexContainerBottom;
    this.frameWeexContainerTop = frameWeexContainerTop;
    this.textPersonAdd = textPersonAdd;
    this.textPersonDate = textPersonDate;
    this.textPersonInfo = textPersonInfo;
    this.textPersonToday = textPersonToday;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeexPersionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no LayoutParams from the root's layout_ attributes;
    // the caller attaches the returned root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeexPersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root and not parent; it is added
    // afterwards only when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_weex_persion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeexPersionBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    missingId: {
      // Order matters: if both containers are missing, only frameWeexContainerBottom is named,
      // because the first null breaks out before the next lookup runs.
      id = R.id.frame_weex_container_bottom;
      missingName = "frameWeexContainerBottom";
      FrameLayout frameWeexContainerBottom = rootView.findViewById(id);
      if (frameWeexContainerBottom == null) {
        break missingId;
      }

      id = R.id.frame_weex_container_top;
      missingName = "frameWeexContainerTop";
      FrameLayout frameWeexContainerTop = rootView.findViewById(id);
      if (frameWeexContainerTop == null) {
        break missingId;
      }

      id = R.id.text_person_add;
      missingName = "textPersonAdd";
      TextView textPersonAdd = rootView.findViewById(id);
      if (textPersonAdd == null) {
        break missingId;
      }

      id = R.id.text_person_date;
      missingName = "textPersonDate";
      TextView textPersonDate = rootView.findViewById(id);
      if (textPersonDate == null) {
        break missingId;
      }

      id = R.id.text_person_info;
      missingName = "textPersonInfo";
      TextView textPersonInfo = rootView.findViewById(id);
      if (textPersonInfo == null) {
        break missingId;
      }

      id = R.id.text_person_today;
      missingName = "textPersonToday";
      TextView textPersonToday = rootView.findViewById(id);
      if (textPersonToday == null) {
        break missingId;
      }

      id = R.id.tv_name;
      missingName = "tvName";
      MarqueeView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new FragmentWeexPersionBinding((FrameLayout) rootView, frameWeexContainerBottom,
          frameWeexContainerTop, textPersonAdd, textPersonDate, textPersonInfo, textPersonToday,
          tvName);
    }
    // Reached only through a break, with missingName holding the field-style name of the view that
    // was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
