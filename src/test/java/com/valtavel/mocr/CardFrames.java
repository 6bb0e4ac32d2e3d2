/*
 * Draws synthetic 640×480 luma frames: a background of 40, a card rectangle of 200, and a ZXing QR
 * code of the payload drawn as 10 for dark modules and 230 for light ones, with an optional
 * saturated glare patch. The same pixels can be returned as raw grey bytes, wrapped into NV21 with
 * neutral chroma, or prefixed with a binary PGM header. front() builds the key=value text used as
 * a payload, and the two start methods set fields directly on the engine singletons.
 */
package com.valtavel.mocr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Test images: a light card with its QR code on a dark background, as grey, NV21 or PGM bytes. */
public final class CardFrames {
    /**
     * Every frame, NV21 buffer and PGM file here uses this fixed size.
     */
    public static final int W = 640;
    public static final int H = 480;

    private CardFrames() {
    }

    /** Grey pixels; glare puts a saturated patch on the card. */
    public static byte[] grey(String payload, boolean glare) throws Exception {
        // Default layout: a card from (40,40) to (600,440) and a 320-pixel code at (80,80), which
        // ends at 400 and so lies inside the card.
        return grey(payload, glare, new int[]{40, 40, 600, 440}, 80, 320);
    }

    /** card: {left, top, right, bottom}; the code is a square of qr pixels at (at, at). */
    static byte[] grey(String payload, boolean glare, int[] card, int at, int qr) throws Exception {
        // The luma plane is stored row-major, so pixel (i, j) sits at index j * W + i.
        byte[] y = new byte[W * H];
        java.util.Arrays.fill(y, (byte) 40);
        for (int j = card[1]; j < card[3]; j++) {
            for (int i = card[0]; i < card[2]; i++) {
                y[j * W + i] = (byte) 200;
            }
        }
        // The code is encoded at exactly qr×qr pixels, and m.get(i, j) takes x first, which
        // matches i in the loop below.
        BitMatrix m = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, qr, qr,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        for (int j = 0; j < qr; j++) {
            for (int i = 0; i < qr; i++) {
                // The caller must keep at + qr within W and H, or the index goes past the array.
                y[(at + j) * W + at + i] = (byte) (m.get(i, j) ? 10 : 230);
            }
        }
        if (glare) {
            // The patch covers x 440–579 and y 120–239, to the right of where the default code
            // ends at 400, so it saturates part of the card but not the code.
            for (int j = 120; j < 240; j++) {
                for (int i = 440; i < 580; i++) {
                    y[j * W + i] = (byte) 255;
                }
            }
        }
        return y;
    }

    public static byte[] nv21(String payload, boolean glare) throws Exception {
        return nv21(grey(payload, glare));
    }

    /** A bank card lying inside the capture frame. */
    public static byte[] bankNv21(String payload) throws Exception {
        // A smaller card from (80,90) to (560,390) with a 240-pixel code at (120,120), ending at
        // 360.
        return nv21(grey(payload, false, new int[]{80, 90, 560, 390}, 120, 240));
    }

    private static byte[] nv21(byte[] y) {
        // NV21 holds the W*H luma plane followed by interleaved chroma of half that size:
        // 640*480*3/2 = 460800 bytes.
        byte[] out = new byte[W * H * 3 / 2];
        System.arraycopy(y, 0, out, 0, y.length);
        // A chroma value of 128 means no colour, so the frame decodes as the same grey image.
        java.util.Arrays.fill(out, y.length, out.length, (byte) 128);
        return out;
    }

    public static byte[] pgm(String payload) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header P5, width, height and max value 255 marks binary 8-bit greyscale, and the raw
        // luma follows it.
        out.write(("P5\n" + W + " " + H + "\n255\n").getBytes(StandardCharsets.US_ASCII));
        out.write(grey(payload, false));
        return out.toByteArray();
    }

    public static String front(String idNo, String sex, String birth) {
        // Fixed front-side text with side=2; only the number, sex and birth line change between
        // calls.
        return "side=2\n姓名=张三\n性别=" + sex + "\n民族=汉\n出生=" + birth + "\n住址=北京市朝阳区建国路1号\n公民身份号码=" + idNo;
    }

    /** What loadEngine does after the licence and developer-code checks. */
    public static com.valtavel.mocr.engine.IdCardEngine startIdCardEngine(android.content.Context app) {
        // Fills in the fields of the shared Instance singleton, so its state carries over between
        // tests unless it is set again here.
        com.valtavel.mocr.engine.IdCardEngine e = com.valtavel.mocr.engine.IdCardEngine.Instance;
        e.context = app;
        e.nv21Bitmap = new com.valtavel.mocr.util.Nv21Bitmap(app);
        e.workRootPath = app.getCacheDir().getAbsolutePath() + "/HexMOcr";
        new java.io.File(e.workRootPath).mkdirs();
        e.loaded = true;
        e.idcardCheck = false;
        e.lastAmendOcrFieldErrorTs = 0;
        e.lastCheckLightspotTs = 0;
        // The timestamps are reset to 0 and the light-spot result to -1, so no earlier check is
        // remembered.
        e.lastCheckLightspotResult = -1;
        // The static kernel handle is replaced for every engine that reads it.
        com.valtavel.mocr.engine.IdCardEngine.idCardAPI = new kernal.idcard.android.IDCardAPI();
        return e;
    }

    public static com.valtavel.mocr.engine.BankCardEngine startBankCardEngine(android.content.Context app) {
        com.valtavel.mocr.engine.BankCardEngine e = com.valtavel.mocr.engine.BankCardEngine.Instance;
        e.context = app;
        e.nv21Bitmap = new com.valtavel.mocr.util.Nv21Bitmap(app);
        e.loaded = true;
        e.api = new kernal.bankcard.android.BankCardAPI();
        return e;
    }
}
