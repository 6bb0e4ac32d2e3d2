/*
 * Gives typed access to an icon, a label and two unread indicators that the item_bottom_view
 * layout adds to a caller-supplied parent. Unlike the other bindings, there is no standalone
 * inflate: the layout's children go straight into the parent, and the parent itself becomes the
 * root. bind then looks up the four views and either returns an instance with every field set or
 * throws a NullPointerException naming the first missing view.
 */
package com.netease.yunxin.app.wisdom.edu.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.netease.yunxin.app.wisdom.edu.ui.R;

public final class ItemBottomViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, not a view created
   * from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView ivBottomIcon;

  @NonNull
  public final TextView tvBottomLabel;

  @NonNull
  public final TextView tvBottomNumUnread;

  @NonNull
  public final View tvBottomSmallUnread;

  public ItemBottomViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView ivBottomIcon, @NonNull TextView tvBottomLabel,
      @NonNull TextView tvBottomNumUnread, @NonNull View tvBottomSmallUnread) {
    this.rootView = rootView;
    this.ivBottomIcon = ivBottomIcon;
    this.tvBottomLabel = tvBottomLabel;
    this.tvBottomNumUnread = tvBottomNumUnread;
    this.tvBottomSmallUnread = tvBottomSmallUnread;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the parent is required, and a null parent would otherwise fail
    // inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the layout's children directly to parent.
    inflater.inflate(R.layout.item_bottom_view, parent);
    // The lookups search the whole parent; if it already holds another view with one of these IDs,
    // findViewById can return that view instead.
    return bind(parent);
  }

  @NonNull
  public static ItemBottomViewBinding bind(@NonNull View rootView) {
    // Set before each lookup so the final throw names the view whose lookup came back null; for
    // example, without R.id.tv_bottom_num_unread the message ends with "tvBottomNumUnread".
    String missingId;
    missingId: {
      missingId = "ivBottomIcon";
      AppCompatImageView ivBottomIcon = rootView.findViewById(R.id.iv_bottom_icon);
      if (ivBottomIcon == null) {
        break missingId;
      }

      missingId = "tvBottomLabel";
      TextView tvBottomLabel = rootView.findViewById(R.id.tv_bottom_label);
      if (tvBottomLabel == null) {
        break missingId;
      }

      missingId = "tvBottomNumUnread";
      TextView tvBottomNumUnread = rootView.findViewById(R.id.tv_bottom_num_unread);
      if (tvBottomNumUnread == null) {
        break missingId;
      }

      missingId = "tvBottomSmallUnread";
      // Typed as plain View, so any view type with this ID is accepted.
      View tvBottomSmallUnread = rootView.findViewById(R.id.tv_bottom_small_unread);
      if (tvBottomSmallUnread == null) {
        break missingId;
      }

      // No cast is needed here because the root is kept as a plain View.
      return new ItemBottomViewBinding(rootView, ivBottomIcon, tvBottomLabel, tvBottomNumUnread,
          tvBottomSmallUnread);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
