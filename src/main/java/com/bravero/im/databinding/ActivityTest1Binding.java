/*
 * Exposes the views of the activity_test1 layout as public final fields: a FrameLayout root, 24
 * AppCompatButton fields, one EditText, two ImageView fields, a TextView and a WebView. inflate
 * loads the layout and forwards its root to bind. bind finds each of the 29 children by id in a
 * fixed order and only then calls the constructor. Either every field is filled or bind throws, so
 * callers never see a partly bound object. The fields hold the views found at bind time; views
 * replaced in the tree later are not picked up.
 */
package com.bravero.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.bravero.im.R;

public final class ActivityTest1Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Each button field holds the view whose R.id is the snake_case form of the field name, for
   * example btnBase64toimg from R.id.btn_base64toimg. That mapping exists only in bind.
   */
  @NonNull
  public final AppCompatButton btnBase64toimg;

  @NonNull
  public final AppCompatButton btnBeginSpeech;

  @NonNull
  public final AppCompatButton btnChooseDialog;

  @NonNull
  public final AppCompatButton btnCrmTakephoto;

  @NonNull
  public final AppCompatButton btnCrop;

  @NonNull
  public final AppCompatButton btnDownloadTest;

  @NonNull
  public final AppCompatButton btnEndSpeech;

  @NonNull
  public final AppCompatButton btnGetClientSize;

  @NonNull
  public final AppCompatButton btnHb;

  @NonNull
  public final AppCompatButton btnIm;

  @NonNull
  public final AppCompatButton btnMap;

  @NonNull
  public final AppCompatButton btnOcrBack;

  @NonNull
  public final AppCompatButton btnOcrFront;

  @NonNull
  public final AppCompatButton btnPostrequest;

  @NonNull
  public final AppCompatButton btnRecFace;

  @NonNull
  public final AppCompatButton btnSend;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final AppCompatButton btnSharePic;

  @NonNull
  public final AppCompatButton btnTakephotoUpload;

  @NonNull
  public final AppCompatButton btnTrack;

  @NonNull
  public final AppCompatButton btnTts;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final AppCompatButton btnWeexFace;

  @NonNull
  public final AppCompatButton btnWeexScan;

  @NonNull
  public final EditText etPhonenum;

  @NonNull
  public final ImageView ivCardfront;

  @NonNull
  public final ImageView ivTestback;

  @NonNull
  public final TextView tvRecText;

  @NonNull
  public final WebView wvTencent;

  /**
   * Arguments are positional, and 24 of them share the type AppCompatButton. The order here must
   * match the call in bind: swapping two buttons still compiles but binds the wrong views to the
   * fields.
   */
  public ActivityTest1Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnBase64toimg, @NonNull AppCompatButton btnBeginSpeech,
      @NonNull AppCompatButton btnChooseDialog, @NonNull AppCompatButton btnCrmTakephoto,
      @NonNull AppCompatButton btnCrop, @NonNull AppCompatButton btnDownloadTest,
      @NonNull AppCompatButton btnEndSpeech, @NonNull AppCompatButton btnGetClientSize,
      @NonNull AppCompatButton btnHb, @NonNull AppCompatButton btnIm,
      @NonNull AppCompatButton btnMap, @NonNull AppCompatButton btnOcrBack,
      @NonNull AppCompatButton btnOcrFront, @NonNull AppCompatButton btnPostrequest,
      @NonNull AppCompatButton btnRecFace, @NonNull AppCompatButton btnSend,
      @NonNull AppCompatButton btnShare, @NonNull AppCompatButton btnSharePic,
      @NonNull AppCompatButton btnTakephotoUpload, @NonNull AppCompatButton btnTrack,
      @NonNull AppCompatButton btnTts, @NonNull AppCompatButton btnUpload,
      @NonNull AppCompatButton btnWeexFace, @NonNull AppCompatButton btnWeexScan,
      @NonNull EditText etPhonenum, @NonNull ImageView ivCardfront, @NonNull ImageView ivTestback,
      @NonNull TextView tvRecText, @NonNull WebView wvTencent) {
    this.rootView = rootView;
    this.btnBase64toimg = btnBase64toimg;
    this.btnBeginSpeech = btnBeginSpeech;
    this.btnChooseDialog = btnChooseDialog;
    this.btnCrmTakephoto = btnCrmTakephoto;
    this.btnCrop = btnCrop;
    this.btnDownloadTest = btnDownloadTest;
    this.btnEndSpeech = btnEndSpeech;
    this.btnGetClientSize = btnGetClientSize;
    this.btnHb = btnHb;
    this.btnIm = btnIm;
    this.btnMap = btnMap;
    this.btnOcrBack = btnOcrBack;
    this.btnOcrFront = btnOcrFront;
    this.btnPostrequest = btnPostrequest;
    this.btnRecFace = btnRecFace;
    this.btnSend = btnSend;
    this.btnShare = btnShare;
    this.btnSharePic = btnSharePic;
    this.btnTakephotoUpload = btnTakephotoUpload;
    this.btnTrack = btnTrack;
    this.btnTts = btnTts;
    this.btnUpload = btnUpload;
    this.btnWeexFace = btnWeexFace;
    this.btnWeexScan = btnWeexScan;
    this.etPhonenum = etPhonenum;
    this.ivCardfront = ivCardfront;
    this.ivTestback = ivTestback;
    this.tvRecText = tvRecText;
    this.wvTencent = wvTencent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The narrower FrameLayout return type lets callers use FrameLayout methods without a cast
    // while still meeting ViewBinding's getRoot contract.
    return rootView;
  }

  @NonNull
  public static ActivityTest1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout_ attributes are not turned into layout params
    // at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false so that inflate returns the layout root itself. A
    // non-null parent is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_test1, parent, false);
    if (attachToParent) {
      // addView appends root after the parent's existing children. Calling with attachToParent
      // true and a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its field name.
    int id;
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw with missingId already
    // set. Control cannot fall out of the block normally, because its last statement is a return.
    missingId: {
      // id and missingId are set before each lookup. When a break happens, missingId therefore
      // holds the field name of the view that was just not found.
      id = R.id.btn_base64toimg;
      missingId = "btnBase64toimg";
      // findViewById is generic, so the cast to AppCompatButton happens at this assignment. A view
      // with this id but an incompatible class throws ClassCastException instead of taking the
      // break path.
      AppCompatButton btnBase64toimg = rootView.findViewById(id);
      if (btnBase64toimg == null) {
        break missingId;
      }

      id = R.id.btn_begin_speech;
      missingId = "btnBeginSpeech";
      AppCompatButton btnBeginSpeech = rootView.findViewById(id);
      if (btnBeginSpeech == null) {
        break missingId;
      }

      id = R.id.btn_choose_dialog;
      missingId = "btnChooseDialog";
      AppCompatButton btnChooseDialog = rootView.findViewById(id);
      if (btnChooseDialog == null) {
        break missingId;
      }

      id = R.id.btn_crm_takephoto;
      missingId = "btnCrmTakephoto";
      AppCompatButton btnCrmTakephoto = rootView.findViewById(id);
      if (btnCrmTakephoto == null) {
        break missingId;
      }

      // Example: if btn_crop is absent, the first four button lookups succeed and this fifth one
      // returns null. The remaining 24 lookups never run, and the message names btnCrop even if
      // later views are also missing.
      id = R.id.btn_crop;
      missingId = "btnCrop";
      AppCompatButton btnCrop = rootView.findViewById(id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_download_test;
      missingId = "btnDownloadTest";
      AppCompatButton btnDownloadTest = rootView.findViewById(id);
      if (btnDownloadTest == null) {
        break missingId;
      }

      id = R.id.btn_end_speech;
      missingId = "btnEndSpeech";
      AppCompatButton btnEndSpeech = rootView.findViewById(id);
      if (btnEndSpeech == null) {
        break missingId;
      }

      id = R.id.btn_get_client_size;
      missingId = "btnGetClientSize";
      AppCompatButton btnGetClientSize = rootView.findViewById(id);
      if (btnGetClientSize == null) {
        break missingId;
      }

      id = R.id.btn_hb;
      missingId = "btnHb";
      AppCompatButton btnHb = rootView.findViewById(id);
      if (btnHb == null) {
        break missingId;
      }

      id = R.id.btn_im;
      missingId = "btnIm";
      AppCompatButton btnIm = rootView.findViewById(id);
      if (btnIm == null) {
        break missingId;
      }

      id = R.id.btn_map;
      missingId = "btnMap";
      AppCompatButton btnMap = rootView.findViewById(id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btn_ocr_back;
      missingId = "btnOcrBack";
      AppCompatButton btnOcrBack = rootView.findViewById(id);
      if (btnOcrBack == null) {
        break missingId;
      }

      id = R.id.btn_ocr_front;
      missingId = "btnOcrFront";
      AppCompatButton btnOcrFront = rootView.findViewById(id);
      if (btnOcrFront == null) {
        break missingId;
      }

      id = R.id.btn_postrequest;
      missingId = "btnPostrequest";
      AppCompatButton btnPostrequest = rootView.findViewById(id);
      if (btnPostrequest == null) {
        break missingId;
      }

      id = R.id.btn_rec_face;
      missingId = "btnRecFace";
      AppCompatButton btnRecFace = rootView.findViewById(id);
      if (btnRecFace == null) {
        break missingId;
      }

      id = R.id.btn_send;
      missingId = "btnSend";
      AppCompatButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_share;
      missingId = "btnShare";
      AppCompatButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_share_pic;
      missingId = "btnSharePic";
      AppCompatButton btnSharePic = rootView.findViewById(id);
      if (btnSharePic == null) {
        break missingId;
      }

      id = R.id.btn_takephoto_upload;
      missingId = "btnTakephotoUpload";
      AppCompatButton btnTakephotoUpload = rootView.findViewById(id);
      if (btnTakephotoUpload == null) {
        break missingId;
      }

      id = R.id.btn_track;
      missingId = "btnTrack";
      AppCompatButton btnTrack = rootView.findViewById(id);
      if (btnTrack == null) {
        break missingId;
      }

      id = R.id.btn_tts;
      missingId = "btnTts";
      AppCompatButton btnTts = rootView.findViewById(id);
      if (btnTts == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      missingId = "btnUpload";
      AppCompatButton btnUpload = rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.btn_weex_face;
      missingId = "btnWeexFace";
      AppCompatButton btnWeexFace = rootView.findViewById(id);
      if (btnWeexFace == null) {
        break missingId;
      }

      id = R.id.btn_weex_scan;
      missingId = "btnWeexScan";
      AppCompatButton btnWeexScan = rootView.findViewById(id);
      if (btnWeexScan == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, including rootView itself, so
      // et_phonenum may sit at any depth. If two views share an id, only one of them is bound.
      id = R.id.et_phonenum;
      missingId = "etPhonenum";
      EditText etPhonenum = rootView.findViewById(id);
      if (etPhonenum == null) {
        break missingId;
      }

      id = R.id.iv_cardfront;
      missingId = "ivCardfront";
      ImageView ivCardfront = rootView.findViewById(id);
      if (ivCardfront == null) {
        break missingId;
      }

      id = R.id.iv_testback;
      missingId = "ivTestback";
      ImageView ivTestback = rootView.findViewById(id);
      if (ivTestback == null) {
        break missingId;
      }

      id = R.id.tv_rec_text;
      missingId = "tvRecText";
      TextView tvRecText = rootView.findViewById(id);
      if (tvRecText == null) {
        break missingId;
      }

      // This is the last of the 29 lookups. Once it succeeds, every constructor argument is known
      // and non-null.
      id = R.id.wv_tencent;
      missingId = "wvTencent";
      WebView wvTencent = rootView.findViewById(id);
      if (wvTencent == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other root type throws ClassCastException here after
      // all 29 lookups have succeeded.
      return new ActivityTest1Binding((FrameLayout) rootView, btnBase64toimg, btnBeginSpeech,
          btnChooseDialog, btnCrmTakephoto, btnCrop, btnDownloadTest, btnEndSpeech,
          btnGetClientSize, btnHb, btnIm, btnMap, btnOcrBack, btnOcrFront, btnPostrequest,
          btnRecFace, btnSend, btnShare, btnSharePic, btnTakephotoUpload, btnTrack, btnTts,
          btnUpload, btnWeexFace, btnWeexScan, etPhonenum, ivCardfront, ivTestback, tvRecText,
          wvTencent);
    }
    // Only a break reaches this line. missingId then holds the camelCase field name, not the
    // numeric id, for example "Missing required view with ID: wvTencent".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
