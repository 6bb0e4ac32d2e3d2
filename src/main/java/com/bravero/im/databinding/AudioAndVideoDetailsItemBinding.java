/*
 * Binds audio_and_video_details_item, a LinearLayout holding one ImageView and one TextView. The
 * inflate overloads pass the inflated root to bind, which finds both children by ID and throws
 * naming the first one absent.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class AudioAndVideoDetailsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView audioAndVideoItemImage;

  @NonNull
  public final TextView audioAndVideoItemText;

  /**
   * Parameters follow the order in which the fields are declared; nothing here checks them.
   */
  public AudioAndVideoDetailsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView audioAndVideoItemImage, @NonNull TextView audioAndVideoItemText) {
    this.rootView = rootView;
    this.audioAndVideoItemImage = audioAndVideoItemImage;
    this.audioAndVideoItemText = audioAndVideoItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioAndVideoDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, which also forces attachToParent false, since attaching needs a parent
    // to add to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioAndVideoDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.audio_and_video_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioAndVideoDetailsItemBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its field name set.
    String missingId;
    // The image is looked up first, so a layout lacking both views reports
    // "audioAndVideoItemImage" and never the text field.
    missingId: {
      missingId = "audioAndVideoItemImage";
      ImageView audioAndVideoItemImage = rootView.findViewById(R.id.audio_and_video_item_image);
      if (audioAndVideoItemImage == null) {
        break missingId;
      }

      missingId = "audioAndVideoItemText";
      TextView audioAndVideoItemText = rootView.findViewById(R.id.audio_and_video_item_text);
      if (audioAndVideoItemText == null) {
        break missingId;
      }

      // The cast follows the successful lookups and requires the layout root to be a LinearLayout.
      return new AudioAndVideoDetailsItemBinding((LinearLayout) rootView, audioAndVideoItemImage,
          audioAndVideoItemText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
