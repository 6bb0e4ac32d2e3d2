package kernal.idcard.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-ins for the native card recognition kernels (IDCardAPI, BankCardAPI): a grey
 * image and the image work they do on it. Without the vendor's OCR, a card's fields are read from
 * the machine-readable code printed on it (a QR code holding "key=value" lines); the card itself is
 * located as the bright region of the frame, glare as saturated pixels on it, sharpness as the
 * mean horizontal gradient. Images come from NV21 frames (their Y plane), binary PGM files, or any
 * file BitmapFactory decodes.
 */
public final class CardImage {
    public final byte[] y;
    public final int width;
    public final int height;

    public CardImage(byte[] y, int width, int height) {
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static CardImage fromNv21(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        byte[] y = new byte[width * height];
        System.arraycopy(nv21, 0, y, 0, y.length);
        return new CardImage(y, width, height);
    }

    public static CardImage fromFile(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            if (bytes.length > 2 && bytes[0] == 'P' && bytes[1] == '5') {
                return fromPgm(bytes);
            }
            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bmp == null) {
                return null;
            }
            int w = bmp.getWidth(), h = bmp.getHeight();
            int[] argb = new int[w * h];
            bmp.getPixels(argb, 0, w, 0, 0, w, h);
            byte[] y = new byte[w * h];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                y[i] = (byte) ((((c >> 16) & 0xff) * 77 + ((c >> 8) & 0xff) * 150 + (c & 0xff) * 29) >> 8);
            }
            return new CardImage(y, w, h);
        } catch (Exception e) {
            return null;
        }
    }

    private static CardImage fromPgm(byte[] b) {
        int[] v = new int[3];
        int p = 2;
        for (int n = 0; n < 3; n++) {
            while (p < b.length && (Character.isWhitespace(b[p]) || b[p] == '#')) {
                if (b[p] == '#') {
                    while (p < b.length && b[p] != '\n') p++;
                } else {
                    p++;
                }
            }
            while (p < b.length && Character.isDigit(b[p])) {
                v[n] = v[n] * 10 + (b[p++] - '0');
            }
        }
        p++;
        int w = v[0], h = v[1];
        if (w <= 0 || h <= 0 || v[2] > 255 || b.length - p < w * h) {
            return null;
        }
        byte[] y = new byte[w * h];
        System.arraycopy(b, p, y, 0, y.length);
        return new CardImage(y, w, h);
    }

    public int lum(int x, int yy) {
        return y[yy * width + x] & 0xff;
    }

    /** {left, top, right, bottom} clamped to the image; an empty or zero rectangle means all of it. */
    public int[] clamp(int[] roi) {
        if (roi == null || roi[2] <= roi[0] || roi[3] <= roi[1]) {
            return new int[]{0, 0, width, height};
        }
        return new int[]{Math.max(0, roi[0]), Math.max(0, roi[1]), Math.min(width, roi[2]), Math.min(height, roi[3])};
    }

    /** The code in the rectangle, or null. */
    public Result decode(int[] roi) {
        int[] r = clamp(roi);
        try {
            PlanarYUVLuminanceSource src = new PlanarYUVLuminanceSource(y, width, height, r[0], r[1],
                    r[2] - r[0], r[3] - r[1], false);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(src)), hints);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, String> fields(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** Bounding box {l, t, r, b} of the bright (card) pixels in the rectangle, or null when there are too few. */
    public int[] cardBox(int[] roi) {
        int[] r = clamp(roi);
        int l = Integer.MAX_VALUE, t = Integer.MAX_VALUE, rr = -1, bb = -1, count = 0;
        for (int yy = r[1]; yy < r[3]; yy++) {
            for (int x = r[0]; x < r[2]; x++) {
                if (lum(x, yy) >= 128) {
                    count++;
                    l = Math.min(l, x);
                    t = Math.min(t, yy);
                    rr = Math.max(rr, x);
                    bb = Math.max(bb, yy);
                }
            }
        }
        int area = (r[2] - r[0]) * (r[3] - r[1]);
        if (count < area / 10) {
            return null;
        }
        return new int[]{l, t, rr + 1, bb + 1};
    }

    /** Share of saturated pixels (>= 250) in the rectangle. */
    public double glare(int[] roi) {
        int[] r = clamp(roi);
        int n = 0;
        for (int yy = r[1]; yy < r[3]; yy++) {
            for (int x = r[0]; x < r[2]; x++) {
                if (lum(x, yy) >= 250) n++;
            }
        }
        return (double) n / Math.max(1, (r[2] - r[0]) * (r[3] - r[1]));
    }

    /** Mean absolute difference of horizontal neighbours in the rectangle. */
    public double sharpness(int[] roi) {
        int[] r = clamp(roi);
        long sum = 0, n = 0;
        for (int yy = r[1]; yy < r[3]; yy++) {
            for (int x = r[0] + 1; x < r[2]; x++) {
                sum += Math.abs(lum(x, yy) - lum(x - 1, yy));
                n++;
            }
        }
        return n == 0 ? 0 : (double) sum / n;
    }

    /** The rectangle scaled to dw x dh grey ARGB pixels. */
    public int[] scaled(int[] roi, int dw, int dh) {
        int[] r = clamp(roi);
        int[] out = new int[dw * dh];
        for (int j = 0; j < dh; j++) {
            for (int i = 0; i < dw; i++) {
                int g = lum(r[0] + i * (r[2] - r[0]) / dw, r[1] + j * (r[3] - r[1]) / dh);
                out[j * dw + i] = 0xff000000 | (g << 16) | (g << 8) | g;
            }
        }
        return out;
    }

    /** Writes the rectangle as a JPEG file. */
    public boolean saveJpeg(int[] roi, String path) {
        int[] r = clamp(roi);
        int w = r[2] - r[0], h = r[3] - r[1];
        Bitmap bmp = Bitmap.createBitmap(scaled(r, w, h), w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        } finally {
            bmp.recycle();
        }
    }
}
