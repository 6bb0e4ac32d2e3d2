/*
 * Holds typed references to the in_play_video_bottom layout, whose root is a CardView with four
 * TextViews under it. inflate builds the tree and hands it to bind, which checks each TextView by
 * ID before constructing the binding, so callers can read the four fields without null checks.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class InPlayVideoBottomBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView tvBad;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGood;

  public InPlayVideoBottomBinding(@NonNull CardView rootView, @NonNull TextView tvBad,
      @NonNull TextView tvCollect, @NonNull TextView tvCount, @NonNull TextView tvGood) {
    this.rootView = rootView;
    this.tvBad = tvBad;
    this.tvCollect = tvCollect;
    this.tvCount = tvCount;
    this.tvGood = tvGood;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InPlayVideoBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InPlayVideoBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout parameters. Attaching is
    // left to the explicit addView, so the returned view is always the CardView root and not
    // parent.
    View root = inflater.inflate(R.layout.in_play_video_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InPlayVideoBottomBinding bind(@NonNull View rootView) {
    // Name of the binding field whose view was not found
    String missingId;
    // Lookups run tv_bad, tv_collect, tv_count, tv_good, and the first one that findViewById
    // cannot find under rootView, or on rootView itself, sets the name thrown below. For example,
    // a missing tv_count yields "Missing required view with ID: tvCount".
    missingId: {
      missingId = "tvBad";
      TextView tvBad = rootView.findViewById(R.id.tv_bad);
      if (tvBad == null) {
        break missingId;
      }

      missingId = "tvCollect";
      TextView tvCollect = rootView.findViewById(R.id.tv_collect);
      if (tvCollect == null) {
        break missingId;
      }

      missingId = "tvCount";
      TextView tvCount = rootView.findViewById(R.id.tv_count);
      if (tvCount == null) {
        break missingId;
      }

      missingId = "tvGood";
      TextView tvGood = rootView.findViewById(R.id.tv_good);
      if (tvGood == null) {
        break missingId;
      }

      return new InPlayVideoBottomBinding((CardView) rootView, tvBad, tvCollect, tvCount, tvGood);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
