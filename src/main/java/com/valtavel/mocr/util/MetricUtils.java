/*
 * Geometry helpers for card detection: edge lengths, corner angles and polygon area, a centred
 * card guide rectangle, a score for how card-like a CroppingQuad is, and its padded bounding box.
 * getSimilarCardAffine chains the bounds check, the area check (getArea), the angle check
 * (getAngles) and the width-to-height check (distances). It returns at the first failure.
 */
package com.valtavel.mocr.util;

import android.graphics.Point;
import android.graphics.Rect;

import com.valtavel.mocr.ui.CroppingQuad;

public class MetricUtils {

    /**
     * Card width-to-height ratio, used for guide rectangles and for the size of warped output.
     */
    public static final double CARD_WH_SCALE = 1.58577;

    /**
     * Every distance overload truncates the Euclidean length toward zero, so a 3-4 offset gives 5
     * and a 1.9-pixel gap gives 1.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static int distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    public static int distance(Point p1, Point p2) {
        float diffX = p2.x - p1.x;
        float diffY = p2.y - p1.y;
        return (int) Math.sqrt(diffX * diffX + diffY * diffY);
    }

    /**
     * output[i] is the length of the edge from p[i] to the next point, wrapping from the last
     * point back to p[0].
     */
    public static int[] distances(Point p[]) {
        int[] output = new int[p.length];
        int k = 0;
        for (int i = 0; i < p.length; i++) {
            Point p1 = p[i];
            Point p2 = p[(i + 1) % p.length];
            float diffX = p2.x - p1.x;
            float diffY = p2.y - p1.y;
            output[k++] = (int) Math.sqrt(diffX * diffX + diffY * diffY);
        }
        return output;
    }

    //得到的angle单位是角度
    //corner 是两个向量的共同的起点.
    //p1,与cornor形成一个向量1
    //p2,与cornor形成另一个向量2
    //cos<v1,v2> = v1 * v2 / (|v1| * |v2|), 其中 "*" 是点积;
    public static float getAngle(Point p1, Point corner, Point p2) {

        //向量v1
        double deltaX1 = p1.x - corner.x;
        double deltaY1 = p1.y - corner.y;

        //向量v2
        double deltaX2 = p2.x - corner.x;
        double deltaY2 = p2.y - corner.y;


        double dotMultiProd = deltaX1 * deltaX2 + deltaY1 * deltaY2;


        //|v1| * |v2| 是两个向量模的乘积
        double mod1 = Math.sqrt(deltaX1 * deltaX1 + deltaY1 * deltaY1);
        double mod2 = Math.sqrt(deltaX2 * deltaX2 + deltaY2 * deltaY2);

        //cos<v1, v2>, <v1, v2>是两个向量的夹角
        double cosV1V2 = dotMultiProd / (mod1 * mod2);


        //cos<v1, v2> 的反函数会计算弧度数
        double radianDegree = Math.acos(cosV1V2);


        //转化成角度数
        double angle = radianDegree * 180 / Math.PI;
        return (float) angle;
    }

    /**
     * output[i] is the angle at p[i + 1], not at p[i], between p[i] and p[i + 2] with wrap-around;
     * for a rectangle every entry is 90.
     */
    public static float[] getAngles(Point p[]) {
        float[] output = new float[p.length];

        int k = 0;
        for (int i = 0; i < p.length; i++) {
            Point pre = p[i];
            Point corner = p[(i + 1) % p.length];
            Point next = p[(i + 2) % p.length];
            output[k++] = getAngle(pre, corner, next);
        }

        return output;
    }

    /**
     * Applies the shoelace formula and takes the absolute value so clockwise and counter-clockwise
     * orders agree; the square (0,0),(10,0),(10,10),(0,10) sums to 200 and returns 100.
     */
    public static long getArea(Point[] points) {
        if (points.length < 3) {
            throw new IllegalArgumentException("points");
        }
        float sum = 0.0f;
        int size = points.length;
        for (int i = 0; i < size; i++) {
            sum += points[i].x * points[(i + 1) % size].y - points[(i + 1) % size].x * points[i].y;
        }
        sum *= 0.5;
        return (long) Math.abs(sum);
    }

    public static Rect getOcrCardRect(int w, int h, double yOffsetScale) {
        return getOcrCardRect(w, h, yOffsetScale, CARD_WH_SCALE);
    }

    /**
     * Centres a card-shaped rectangle whose height is h minus two margins of h * yOffsetScale; for
     * w 1280, h 720, scale 0.1 and the default ratio this gives top 72, bottom 648, card width
     * 913, left 183 and right 1097.
     */
    public static Rect getOcrCardRect(int w, int h, double yOffsetScale, double wcard_hcarnd_scale) {
        Rect rect = new Rect();
        rect.top = (int) (h * yOffsetScale);
        rect.bottom = h - rect.top;
        int hCard = rect.height();
        int wCard = (int) (hCard * wcard_hcarnd_scale);
        rect.left = (w - wCard) / 2;
        rect.right = w - rect.left;
        return rect;
    }

    /**
     * @return 0 means not card , 1 means most similar
     */
    public static float getSimilarCardAffine(CroppingQuad oferedROI, double similarRateThreshold, int mirror, int flip) {
        // mirror serves as the exclusive upper bound for x and flip for y, and a corner on or
        // beyond any edge scores 0.
        Point roi_points[] = oferedROI.toPoints();
        //all points must be inside vs image.
        for (Point p : roi_points) {
            if (p.x <= 0) {
                return 0;
            }
            if (p.y <= 0) {
                return 0;
            }
            if (p.x >= mirror || p.y >= flip) {
                return 0;
            }
        }

        //area check
        int minArea = mirror * flip / 10;
        float areaAll = MetricUtils.getArea(roi_points);
        if (areaAll < minArea * 2 || areaAll > minArea * 7) {
            return 0;
        }

        //vertice angle check
        float angles[] = MetricUtils.getAngles(roi_points);
        // Any corner off by more than 25° returns 0; a corner off by more than 15° caps the
        // score at 0.5 after the other corners and the ratio are checked.
        float angleScore = 1;
        for (float angle : angles) {
            float angle_delta = Math.abs(angle - 90);
            if (angle_delta > 25) {
                return 0;
            } else if (angle_delta > 15) {
                angleScore = 0.5f;
            }
        }

        //wh rate check
        final int distances[] = MetricUtils.distances(roi_points);
        // Opposite edges are paired and the longer of each pair taken, then swapped so w is the
        // long side and the ratio is at least 1.
        int w = Math.max(distances[1], distances[3]);
        int h = Math.max(distances[0], distances[2]);
        if (w < h) {
            int l = w;
            w = h;
            h = l;
        }

        float curWHRate = w * 1.0f / h;
        // A ratio between 0.15 and 0.3 away from similarRateThreshold returns 0.5 whatever
        // angleScore is; a closer ratio returns angleScore.
        float rateDiff = (float) Math.abs(similarRateThreshold - curWHRate);
        if (rateDiff > 0.3) {
            return 0;
        } else if (rateDiff > 0.15) {
            return 0.5f;
        }

        return angleScore;
    }

    /**
     * Returns the axis-aligned box of the quad grown by borderPixelExpand on every side, or null
     * when roi is null or empty or the box has no positive size.
     */
    public static Rect toRect(CroppingQuad roi, int borderPixelExpand) {

        if (roi == null || roi.isEmpty()) {
            return null;
        }

        int left = Math.min(roi.topLeftX, roi.bottomLeftX) - borderPixelExpand;
        int top = Math.min(roi.topLeftY, roi.topRightY) - borderPixelExpand;
        int right = Math.max(roi.topRightX, roi.bottomRightX) + borderPixelExpand;
        int bottom = Math.max(roi.bottomLeftY, roi.bottomRightY) + borderPixelExpand;


        // Only left and top are clamped at zero; right and bottom are kept as computed.
        if (left < 0) {
            left = 0;
        }
        if (top < 0) {
            top = 0;
        }

        if (right - left <= 0 || bottom - top <= 0) {
            return null;
        }

        return new Rect(left, top, right, bottom);
    }
}
