/*
 * Shows a 320 by 320 QR code bitmap, built by QRCodeUtil from a fresh random UUID with its hyphens
 * removed, so each run of initView displays a different code.
 */
package com.bravero.im.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bravero.im.R;
import com.bravero.im.util.QRCodeUtil;

import java.util.UUID;

public class QRCodeActivity extends BaseActivity {

    @Override
    public int setContentView() {
        return R.layout.activity_qr_code;
    }

    @Override
    public void initView() {
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(UUID.randomUUID().toString().trim().replace("-", ""), 320, 320);
        ImageView imageView = findViewById(R.id.iv_qr);
        imageView.setImageBitmap(bitmap);
    }
}
