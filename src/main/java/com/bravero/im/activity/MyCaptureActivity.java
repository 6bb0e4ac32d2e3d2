/*
 * Hosts a zxing barcode scanner whose lifecycle, permission results and key events are passed on
 * to MyCaptureManager and the scanner view. It also adds an album path that decodes codes from
 * saved pictures. With picNum at zero, the album button opens the system picker for one image;
 * above zero, it opens ImageSelector for up to picNum images. onActivityResult decodes the chosen
 * pictures with DecodeFromUri, puts the text under Intents.Scan.RESULT as the result, and
 * finishes. The title bar holding these buttons is shown only while
 * ConstantHolder.scanResultJSCallback is set.
 */
package com.bravero.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.DecodeFromUri;
import com.bravero.im.helper.MyCaptureManager;
import com.bravero.im.util.UriUtil;
import com.bravero.im.view.imageselector.ImageSelector;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import java.util.ArrayList;

public class MyCaptureActivity extends Activity implements View.OnClickListener {
    public CompoundBarcodeView barcodeScannerView;
    public MyCaptureManager capture;
    public final int SELECT_PHOTO_CODE = 11;
    public final int SELECT_MUL_PHOTO_CODE = 12;
    /**
     * Highest number of album pictures for multi-select, read from the "picNum" extra in onCreate.
     * Zero or a missing extra selects the single-picture picker.
     */
    public int picNum;

    public void goToPhotoAlbum() {
        // A PICK intent on external images wrapped in a chooser. The pick returns to
        // onActivityResult under SELECT_PHOTO_CODE.
        Intent localIntent = new Intent("android.intent.action.PICK",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(localIntent, getString(R.string.choose_qrcode_pic)),
                SELECT_PHOTO_CODE);
    }

    public CompoundBarcodeView initializeContent() {
        setContentView(R.layout.zxing_capture);
        return (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing, and the scanner stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO_CODE:
                    Uri imageUri = data.getData();
                    Log.e("imageUri:", imageUri + "");
                    // DecodeFromUri works on a file path, so the content Uri is resolved first. A
                    // null path ends with a failure toast and the scanner stays open.
                    String imgPath = UriUtil.getRealPathFromUri(this, imageUri);
                    if (imgPath == null) {
                        Toast.makeText(this, R.string.get_pic_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        Result[] results = DecodeFromUri.parseMultiFromBitmap(imgPath);
                        if (results != null && results.length > 0) {
                            // Only the first decoded code is returned, even when the picture holds
                            // several.
                            String resultStr = results[0].getText();
                            Intent intentResult = new Intent();
                            intentResult.putExtra(Intents.Scan.RESULT, resultStr);
                            this.setResult(RESULT_OK, intentResult);
                            this.finish();
                        } else {
                            Toast.makeText(this, R.string.pic_analysis_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case SELECT_MUL_PHOTO_CODE:
                    if (data == null) {
                        return;
                    }
                    ArrayList<String> picList = data.getStringArrayListExtra("select_result");
                    if (picList == null) {
                        return;
                    }
                    // Builds one string with one '#'-terminated entry per picture, in list order.
                    // A picture with no code adds two spaces. For example, pictures decoding to A,
                    // nothing and B give "A#  #B#".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < picList.size(); i++) {
                        Result[] results = DecodeFromUri.parseMultiFromBitmap(picList.get(i));
                        if (results != null && results.length > 0) {
                            sb.append(results[0].getText() + "#");
                        } else {
                            sb.append("  #");
                        }
                    }

                    // The joined string is returned and the screen closes even when no picture
                    // decoded.
                    Intent intentResult = new Intent();
                    intentResult.putExtra(Intents.Scan.RESULT, sb.toString());
                    this.setResult(RESULT_OK, intentResult);
                    this.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            this.finish();

        } else if (v.getId() == R.id.tv_album) {
            if (picNum > 0) {
                ImageSelector.builder()
                        .setMaxSelectCount(picNum)
                        .start(this, SELECT_MUL_PHOTO_CODE);
            } else {
                goToPhotoAlbum();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so the barcode view exists when it is handed to the capture
        // manager. initializeFromIntent is called before decode().
        barcodeScannerView = initializeContent();
        capture = new MyCaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();

        final RelativeLayout rl_titlebar = (RelativeLayout) findViewById(R.id.rl_titlebar);
        final TextView tv_album = (TextView) findViewById(R.id.tv_album);
        final TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_album.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        // The title bar, with its album and back buttons, is visible only while a scan-result
        // callback is registered.
        if (ConstantHolder.scanResultJSCallback != null) {
            rl_titlebar.setVisibility(View.VISIBLE);
        } else {
            rl_titlebar.setVisibility(View.GONE);
        }

        /**
         * 图片选择数量，默认为0
         */
        picNum = getIntent().getIntExtra("picNum", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner view first. The Activity's own handling runs only when the
        // view returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
