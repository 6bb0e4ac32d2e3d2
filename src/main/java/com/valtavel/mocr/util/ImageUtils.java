/*
 * Crops NV21 frames, encodes bitmaps as JPEG, and warps a four-corner card region into an upright
 * bitmap of fixed size. transformCardImage measures the quad's edges with MetricUtils.distance and
 * sizes its output from MetricUtils.CARD_WH_SCALE.
 */
package com.valtavel.mocr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static byte[] clipNV21(byte[] nv21yuv, int srcWidth, int srcHeight, int left, int top, int w, int h) {
        // Bounds are checked before rounding, and rounding only shrinks values, so a region that
        // fits as given still fits afterwards.
        if (left > srcWidth || top > srcHeight || left + w > srcWidth || top + h > srcHeight) {
            return null;
        }
        // Rounding down to multiples of 4 keeps the crop aligned with the 2x2 chroma blocks; for
        // example left 10, top 6, w 203, h 101 become 8, 4, 200, 100, giving a 30000-byte output.
        left = left / 4 * 4;
        top = top / 4 * 4;
        w = w / 4 * 4;
        h = h / 4 * 4;

        byte[] out = new byte[w * h + w * h / 2];
        int linesize = w;
        int i = 0;
        int uvuoff = w * h;
        int yoffset = top * srcWidth;
        // The interleaved VU plane follows the srcWidth*srcHeight Y plane, with one chroma row of
        // srcWidth bytes per two luma rows, so only even i copies a chroma row.
        int uvoffset = srcWidth * srcHeight + top / 2 * srcWidth;
        for (; i < h; i++) {
            System.arraycopy(nv21yuv, yoffset + i * srcWidth + left, out, i * linesize, linesize);
            if (i % 2 == 0) {
                System.arraycopy(nv21yuv, uvoffset + i / 2 * srcWidth + left, out, uvuoff + i / 2 * linesize, linesize);
            }
        }
        return out;
    }

    public static byte[] toJpegData(Bitmap bmp, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    /**
     * src_quad_pts holds four x,y corners, and the edges run 0→1, 1→2, 2→3 and 3→0.
     */
    public static Bitmap transformCardImage(Bitmap bmp, float src_quad_pts[], boolean rotatePortrait2Landscape, boolean mirrorQuad) {
        final Matrix transform = new Matrix();
        int quadBottomEdge = MetricUtils.distance(src_quad_pts[0], src_quad_pts[1], src_quad_pts[2], src_quad_pts[3]);
        int quadRightEdge = MetricUtils.distance(src_quad_pts[2], src_quad_pts[3], src_quad_pts[4], src_quad_pts[5]);
        int quadTopEdge = MetricUtils.distance(src_quad_pts[4], src_quad_pts[5], src_quad_pts[6], src_quad_pts[7]);
        int quadLeftEdge = MetricUtils.distance(src_quad_pts[6], src_quad_pts[7], src_quad_pts[0], src_quad_pts[1]);
        int _720 = 720;
        int modelW = _720;
        // 720 / 1.58577 truncates to 454, so the landscape output is 720x454.
        int modelH = (int) (modelW / MetricUtils.CARD_WH_SCALE);
        boolean isQuadPortrait = Math.max(quadBottomEdge, quadTopEdge) < Math.max(quadLeftEdge, quadRightEdge);

        // A portrait quad that is not to be rotated gets an upright 454x720 output instead.
        if (isQuadPortrait && !rotatePortrait2Landscape) {
            isQuadPortrait = false;
            modelW = modelH;
            modelH = _720;
        }

        float dst_quad_pts[];
        // These destination corners start at the top-right, so the longer edges 1→2 and 3→0 land
        // on the 720-pixel sides.
        if (isQuadPortrait) {
            dst_quad_pts = new float[]{modelW, 0, modelW, modelH, 0, modelH, 0, 0};
        } else {
            dst_quad_pts = new float[]{0, 0, modelW, 0, modelW, modelH, 0, modelH};
        }

        // Swapping the two halves maps each source corner to the diagonally opposite destination
        // corner.
        if (mirrorQuad) {
            final float newdata[] = new float[8];
            final int half = newdata.length / 2;
            for (int i = 0; i < half; i++) {
                newdata[i] = dst_quad_pts[i + half];
                newdata[i + half] = dst_quad_pts[i];
            }
            dst_quad_pts = newdata;
        }

        Bitmap warped = Bitmap.createBitmap(modelW, modelH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(warped);
        // With four point pairs setPolyToPoly builds a perspective mapping from the quad onto the
        // output rectangle.
        transform.setPolyToPoly(src_quad_pts, 0, dst_quad_pts, 0, 4);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.drawBitmap(bmp, transform, paint);

        return warped;
    }
}
