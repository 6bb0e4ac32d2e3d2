package com.valtavel.mocr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Test images: a light card with its QR code on a dark background, as grey, NV21 or PGM bytes. */
final class CardFrames {
    static final int W = 320;
    static final int H = 240;

    private CardFrames() {
    }

    /** Grey pixels; glare puts a saturated patch on the card. */
    static byte[] grey(String payload, boolean glare) throws Exception {
        byte[] y = new byte[W * H];
        java.util.Arrays.fill(y, (byte) 40);
        for (int j = 20; j < 220; j++) {
            for (int i = 20; i < 300; i++) {
                y[j * W + i] = (byte) 200;
            }
        }
        BitMatrix m = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 160, 160,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int j = 0; j < 160; j++) {
            for (int i = 0; i < 160; i++) {
                y[(40 + j) * W + 40 + i] = (byte) (m.get(i, j) ? 10 : 230);
            }
        }
        if (glare) {
            for (int j = 60; j < 120; j++) {
                for (int i = 220; i < 290; i++) {
                    y[j * W + i] = (byte) 255;
                }
            }
        }
        return y;
    }

    static byte[] nv21(String payload, boolean glare) throws Exception {
        byte[] y = grey(payload, glare);
        byte[] out = new byte[W * H * 3 / 2];
        System.arraycopy(y, 0, out, 0, y.length);
        java.util.Arrays.fill(out, y.length, out.length, (byte) 128);
        return out;
    }

    static byte[] pgm(String payload) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(("P5\n" + W + " " + H + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        out.write(grey(payload, false));
        return out.toByteArray();
    }

    static String front(String idNo, String sex, String birth) {
        return "side=2\n姓名=张三\n性别=" + sex + "\n民族=汉\n出生=" + birth + "\n住址=北京市朝阳区建国路1号\n公民身份号码=" + idNo;
    }
}
