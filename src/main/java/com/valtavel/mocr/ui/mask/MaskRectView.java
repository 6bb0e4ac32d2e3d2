/*
 * Draws a rectangular scan overlay around maskRect: onDrawMaskView covers the four regions outside
 * the rectangle with the parent's mask paint, adds L-shaped marks at each corner, then lets the
 * parent draw on top. drawTextTips centers the tip text horizontally on the rectangle below its
 * bottom edge, and drawBorder outlines the rectangle and highlights the edges chosen by
 * borderLineFlag. The paints are built in onInit from the color and width fields at that moment.
 * drawMask, drawCorner, drawBorder and drawTextTips each return early while maskRect is null.
 */
package com.valtavel.mocr.ui.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 遮罩框设置，内含扫描框，使用{@link #drawCorner(Canvas)} {@link #drawMask(Canvas)}
 */
public class MaskRectView extends MaskView {

    public Paint paintCornerLine;
    public Paint paintBorderLine;
    public Paint paintFoundBorderLine;

    /**
     * One flag per edge in the order left, top, right, bottom; a nonzero value makes drawBorder
     * draw that edge again with paintFoundBorderLine.
     */
    public int[] borderLineFlag = new int[4];

    /**
     * These colors and lineStrokeWidth are read into the three paints in onInit.
     */
    public int colorCorner = 0xFF00FF00;
    public int colorFoundBorder = 0xFF00FF00;
    public int colorBorder = 0x80FFFFFF;
    public float lineStrokeWidth = 10;
    public Rect maskRect = null;


    /**
     * With 0.1 and a 300-pixel-high rectangle each corner arm is 30 pixels; a value of 40 gives
     * 40-pixel arms whatever the rectangle size.
     */
    public float cornerLength = 0.1f;//扫描框边角的长度,按比例换算


    public MaskRectView(Context context) {
        super(context);
    }

    public MaskRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        super.onInit();
        paintCornerLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCornerLine.setColor(colorCorner);
        paintCornerLine.setStrokeWidth(lineStrokeWidth);
        paintCornerLine.setAntiAlias(true);
        paintCornerLine.setStrokeCap(Paint.Cap.SQUARE);

        paintFoundBorderLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFoundBorderLine.setColor(colorFoundBorder);
        paintFoundBorderLine.setStrokeWidth(lineStrokeWidth);
        paintFoundBorderLine.setAntiAlias(true);

        paintBorderLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBorderLine.setColor(colorBorder);
        paintBorderLine.setStrokeWidth(lineStrokeWidth);
        paintBorderLine.setAntiAlias(true);
        paintBorderLine.setStyle(Paint.Style.STROKE);
    }

    public void drawMask(Canvas canvas) {
        // 遮住 maskRect 以外的上、左、右、下四块区域
        if (maskRect == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        Paint paint = getPaintMask();
        float top = maskRect.top;
        float bottom = maskRect.bottom;
        float left = maskRect.left;
        float right = maskRect.right;
        // The four bands do not overlap: top and bottom span the full width while the side strips
        // run only between top and bottom, so a translucent mask paint never lands twice on the
        // same pixel.
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);
        canvas.drawRect(0, bottom, width, height, paint);
    }

    public void drawCorner(Canvas canvas) {
        if (maskRect == null) {
            return;
        }

        // Values above 1 are taken as pixels and values up to 1 as a fraction of the rectangle
        // height, so exactly 1 means the full height; the cast truncates, e.g. 0.1 of a 255-pixel
        // height gives 25.
        int len1 = (int) (getCornerLength() > 1 ? getCornerLength() : maskRect.height() * getCornerLength());
        int left = maskRect.left;
        int top = maskRect.top;
        int right = maskRect.right;
        int bottom = maskRect.bottom;

        // Each corner gets a horizontal and a vertical arm pointing inward from the corner point,
        // two lines per corner and eight in all.
        canvas.drawLine(left, top, left + len1, top, paintCornerLine);
        canvas.drawLine(left, top, left, top + len1, paintCornerLine);
        canvas.drawLine(right, top, right - len1, top, paintCornerLine);
        canvas.drawLine(right, top, right, top + len1, paintCornerLine);
        canvas.drawLine(left, bottom, left + len1, bottom, paintCornerLine);
        canvas.drawLine(left, bottom, left, bottom - len1, paintCornerLine);
        canvas.drawLine(right, bottom, right - len1, bottom, paintCornerLine);
        canvas.drawLine(right, bottom, right, bottom - len1, paintCornerLine);
    }

    public void drawBorder(Canvas canvas) {
        if (maskRect == null) {
            return;
        }

        // The full outline goes first so the highlighted edges drawn after it appear on top of it.
        canvas.drawRect(maskRect, paintBorderLine);

        float foundLineLeft = maskRect.left;
        float foundLineTop = maskRect.top;
        float foundLineRight = maskRect.right;
        float foundLineBottom = maskRect.bottom;
        // Left edge.
        if (borderLineFlag[0] != 0)
            canvas.drawLine(foundLineLeft, foundLineTop, foundLineLeft, foundLineBottom, paintFoundBorderLine);
        // Top edge.
        if (borderLineFlag[1] != 0)
            canvas.drawLine(foundLineLeft, foundLineTop, foundLineRight, foundLineTop, paintFoundBorderLine);
        // Right edge.
        if (borderLineFlag[2] != 0)
            canvas.drawLine(foundLineRight, foundLineTop, foundLineRight, foundLineBottom, paintFoundBorderLine);
        // Bottom edge.
        if (borderLineFlag[3] != 0)
            canvas.drawLine(foundLineLeft, foundLineBottom, foundLineRight, foundLineBottom, paintFoundBorderLine);
    }

    @Override
    public void drawTextTips(Canvas canvas) {
        String tips = getShowTips();
        if (maskRect == null || tips == null || tips.length() == 0) {
            return;
        }

        Paint paint = getPaintText();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontTotalHeight = fm.bottom - fm.top;
        // Baseline starts half a text height below the rectangle's bottom edge.
        float offY = fontTotalHeight / 2 + maskRect.bottom;
        //如果文字需要遮罩框下方显示，则再做偏移
        if (offY < getHeight()) {
            // Moves the baseline halfway toward the view's bottom; e.g. rectangle bottom 600, text
            // height 40 and view height 1000 give 620 and then 620 + 190 = 810.
            offY = offY + (getHeight() - offY) / 2;
        }
        canvas.drawText(tips, maskRect.centerX(), offY, paint);
    }

    @Override
    public void onDrawMaskView(Canvas canvas) {
        // Without a rectangle only the parent's drawing runs, so neither mask nor corners appear.
        if (maskRect == null) {
            super.onDrawMaskView(canvas);
            return;
        }

        drawMask(canvas);
        drawCorner(canvas);
        // Called last so whatever the parent draws lands above the mask and corners.
        super.onDrawMaskView(canvas);
    }

    public int getColorBorder() {
        return colorBorder;
    }

    public int getColorCorner() {
        return colorCorner;
    }

    public int getColorFoundBorder() {
        return colorFoundBorder;
    }

    /**
     * @return 框四个角的长度，1以上表示实际长度，0～1之间，表示比例
     */
    public float getCornerLength() {
        return cornerLength;
    }

    public float getLineStrokeWidth() {
        return lineStrokeWidth;
    }

    /**
     * @return 得到刷新的框坐标
     */
    public Rect getMaskRect() {
        return maskRect;
    }

    public Paint getPaintBorderLine() {
        return paintBorderLine;
    }

    public Paint getPaintCornerLine() {
        return paintCornerLine;
    }

    public Paint getPaintFoundBorderLine() {
        return paintFoundBorderLine;
    }

    public void setColorBorder(int colorBorder) {
        this.colorBorder = colorBorder;
    }

    public void setColorCorner(int colorCorner) {
        this.colorCorner = colorCorner;
    }

    public void setColorFoundBorder(int colorFoundBorder) {
        this.colorFoundBorder = colorFoundBorder;
    }

    /**
     * @param cornerLength 设置框四个角的长度，1以上表示实际长度，0～1之间，表示比例
     */
    public void setCornerLength(float cornerLength) {
        this.cornerLength = cornerLength;
    }

    public void setLineBorderFlag(int[] flag) {
        // An array that is null or not exactly four long is ignored and the current flags stay as
        // they are.
        if (flag == null || flag.length != 4) {
            return;
        }

        boolean needRefresh = false;
        for (int i = 0; i < flag.length; i++) {
            if (borderLineFlag[i] != (flag[i])) {
                borderLineFlag[i] = (flag[i]);
                needRefresh = true;
            }
        }

        // Redraws only when at least one flag changed, so repeating the same flags causes no extra
        // frame.
        if (needRefresh) {
            postInvalidate();
        }
    }

    public void setLineStrokeWidth(float lineStrokeWidth) {
        this.lineStrokeWidth = lineStrokeWidth;
    }

    /**
     * @param rect 设置要刷新的框坐标
     */
    public void setMaskRect(Rect rect) {
        // Keeps the caller's Rect object itself and requests no redraw, so the new rectangle shows
        // on the next invalidation.
        maskRect = rect;
    }

    public void setPaintBorderLine(Paint paintBorderLine) {
        this.paintBorderLine = paintBorderLine;
    }

    public void setPaintCornerLine(Paint paintLine) {
        this.paintCornerLine = paintLine;
    }

    public void setPaintFoundBorderLine(Paint paintResultRect) {
        this.paintFoundBorderLine = paintResultRect;
    }
}
