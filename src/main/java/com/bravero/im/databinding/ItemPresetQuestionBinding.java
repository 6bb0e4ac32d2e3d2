/*
 * Binds the item_preset_question layout, whose LinearLayout root holds one required text view.
 * inflate builds the tree and bind resolves the child. A binding is returned only when that child
 * exists; otherwise an exception is thrown.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ItemPresetQuestionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvQuestionContent;

  public ItemPresetQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQuestionContent) {
    this.rootView = rootView;
    this.tvQuestionContent = tvQuestionContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPresetQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPresetQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so a null parent works only while
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_preset_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPresetQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the name of the first view that is not found.
    String name;
    missingId: {
      name = "tvQuestionContent";
      // With only one required view, name is always "tvQuestionContent" whenever the throw below
      // is reached.
      TextView tvQuestionContent = rootView.findViewById(R.id.tv_question_content);
      if (tvQuestionContent == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or the cast throws ClassCastException.
      return new ItemPresetQuestionBinding((LinearLayout) rootView, tvQuestionContent);
    }
    // Fails at bind time rather than later, when the missing view would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(name));
  }
}
