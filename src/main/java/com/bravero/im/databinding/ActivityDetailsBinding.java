/*
 * Wraps the activity_details layout: a LinearLayout root plus thirteen child views, several of
 * them project classes (ScrollListView, SanHuaSlideButton, TouchWebView) alongside layouts, an
 * image view and text views. Both inflate overloads inflate the tree detached, attach it by hand
 * when asked, and pass the layout root to bind. bind resolves each child by resource id in a fixed
 * order and builds the binding only when all thirteen are present. Otherwise it throws naming the
 * first missing field, so any binding that is returned has every field set.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;
import com.bravero.im.view.SanHuaSlideButton;
import com.bravero.im.view.ScrollListView;
import com.bravero.im.view.TouchWebView;

public final class ActivityDetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as the project's ScrollListView, so the element with id details_list_view must be of
   * that class for the assignment in bind to succeed.
   */
  @NonNull
  public final ScrollListView detailsListView;

  @NonNull
  public final FrameLayout flRootview;

  @NonNull
  public final ImageView imgDetailsClose;

  @NonNull
  public final LinearLayout llBeforetask;

  @NonNull
  public final LinearLayout llHistory;

  /**
   * Holds the project's SanHuaSlideButton; as with the other custom types, an element of another
   * class under slide_button fails with ClassCastException during bind.
   */
  @NonNull
  public final SanHuaSlideButton slideButton;

  @NonNull
  public final TextView textDetailsFile;

  @NonNull
  public final TextView textWebDate;

  @NonNull
  public final TextView textWebName;

  @NonNull
  public final TextView textWebTitle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNote;

  /**
   * Typed as TouchWebView. The web_view id it is bound from is also used in the email layout,
   * where it is bound as a plain WebView.
   */
  @NonNull
  public final TouchWebView webView;

  /**
   * Parameters follow the field order; the constructor only stores them.
   */
  public ActivityDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollListView detailsListView, @NonNull FrameLayout flRootview,
      @NonNull ImageView imgDetailsClose, @NonNull LinearLayout llBeforetask,
      @NonNull LinearLayout llHistory, @NonNull SanHuaSlideButton slideButton,
      @NonNull TextView textDetailsFile, @NonNull TextView textWebDate,
      @NonNull TextView textWebName, @NonNull TextView textWebTitle, @NonNull TextView tvConfirm,
      @NonNull TextView tvNote, @NonNull TouchWebView webView) {
    this.rootView = rootView;
    this.detailsListView = detailsListView;
    this.flRootview = flRootview;
    this.imgDetailsClose = imgDetailsClose;
    this.llBeforetask = llBeforetask;
    this.llHistory = llHistory;
    this.slideButton = slideButton;
    this.textDetailsFile = textDetailsFile;
    this.textWebDate = textWebDate;
    this.textWebName = textWebName;
    this.textWebTitle = textWebTitle;
    this.tvConfirm = tvConfirm;
    this.tvNote = tvNote;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that contains all thirteen bound views.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is returned unattached and without parent-derived
   * layout parameters.
   */
  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root that bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    // Remembers the field name of the view being looked up, reported if it is missing.
    String missingView;
    // Lookups run in field order and stop at the first null. If details_list_view, fl_rootview and
    // img_details_close resolve but ll_beforetask does not, the exception names llBeforetask and
    // the later nine ids are never searched.
    missingId: {
      missingView = "detailsListView";
      ScrollListView detailsListView = rootView.findViewById(R.id.details_list_view);
      if (detailsListView == null) {
        break missingId;
      }

      missingView = "flRootview";
      FrameLayout flRootview = rootView.findViewById(R.id.fl_rootview);
      if (flRootview == null) {
        break missingId;
      }

      missingView = "imgDetailsClose";
      ImageView imgDetailsClose = rootView.findViewById(R.id.img_details_close);
      if (imgDetailsClose == null) {
        break missingId;
      }

      missingView = "llBeforetask";
      LinearLayout llBeforetask = rootView.findViewById(R.id.ll_beforetask);
      if (llBeforetask == null) {
        break missingId;
      }

      missingView = "llHistory";
      LinearLayout llHistory = rootView.findViewById(R.id.ll_history);
      if (llHistory == null) {
        break missingId;
      }

      missingView = "slideButton";
      SanHuaSlideButton slideButton = rootView.findViewById(R.id.slide_button);
      if (slideButton == null) {
        break missingId;
      }

      missingView = "textDetailsFile";
      TextView textDetailsFile = rootView.findViewById(R.id.text_details_file);
      if (textDetailsFile == null) {
        break missingId;
      }

      missingView = "textWebDate";
      TextView textWebDate = rootView.findViewById(R.id.text_web_date);
      if (textWebDate == null) {
        break missingId;
      }

      missingView = "textWebName";
      TextView textWebName = rootView.findViewById(R.id.text_web_name);
      if (textWebName == null) {
        break missingId;
      }

      missingView = "textWebTitle";
      TextView textWebTitle = rootView.findViewById(R.id.text_web_title);
      if (textWebTitle == null) {
        break missingId;
      }

      missingView = "tvConfirm";
      TextView tvConfirm = rootView.findViewById(R.id.tv_confirm);
      if (tvConfirm == null) {
        break missingId;
      }

      missingView = "tvNote";
      // This id is looked up under the resource name tvNote, so a layout must declare exactly that
      // name for the lookup to find the view.
      TextView tvNote = rootView.findViewById(R.id.tvNote);
      if (tvNote == null) {
        break missingId;
      }

      missingView = "webView";
      TouchWebView webView = rootView.findViewById(R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException instead
      // of the missing-view error.
      return new ActivityDetailsBinding((LinearLayout) rootView, detailsListView, flRootview,
          imgDetailsClose, llBeforetask, llHistory, slideButton, textDetailsFile, textWebDate,
          textWebName, textWebTitle, tvConfirm, tvNote, webView);
    }
    // Only a break reaches this line, and missingView then holds the name of the field that was
    // not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingView));
  }
}
