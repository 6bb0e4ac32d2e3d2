/*
 * Draws a scan overlay around an arbitrary polygon: updatePath builds a closed Path from flat x,y
 * pairs and requests a redraw, then onDrawMaskView fills everything outside that path with the
 * mask color and strokes its outline before the parent's drawing runs. The outline paint is chosen
 * per frame from cardAffine, and while path is null this overlay draws nothing.
 */
package com.valtavel.mocr.ui.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import com.valtavel.mocr.R;

/**
 * 扫描框 任意四边形
 */
public class MaskPathView extends MaskView {


    public static final int DEFAULT_COLOR_CARD_BORDER = 0x80FF0000;
    public static final int DEFAULT_COLOR_BORDER = 0x80FFFFFF;
    public Paint paintBorderLine;
    public Paint paintCardBorderLine;
    public Path path;

    /**
     * Read by drawMask to pick the outline paint: true selects the 20-pixel card border paint,
     * false the 10-pixel border paint; setting it does not request a redraw.
     */
    public boolean cardAffine;

    public MaskPathView(Context context) {
        super(context);
    }

    public MaskPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit() {
        super.onInit();
        paintBorderLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBorderLine.setColor(DEFAULT_COLOR_BORDER);
        paintBorderLine.setStrokeWidth(10);
        paintBorderLine.setAntiAlias(true);
        paintBorderLine.setStyle(Paint.Style.STROKE);

        paintCardBorderLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCardBorderLine.setColor(DEFAULT_COLOR_CARD_BORDER);
        paintCardBorderLine.setStrokeWidth(20);
        paintCardBorderLine.setAntiAlias(true);
        paintCardBorderLine.setStyle(Paint.Style.STROKE);
    }

    /**
     * 更新路径
     *
     * @param corners 各顶点坐标，依次为 x、y，至少四个点
     */
    public void updatePath(float[] corners) {
        // Fewer than eight floats cannot give four vertices, so the path is cleared and the redraw
        // removes the overlay.
        if (corners == null || corners.length < 8) {
            path = null;
            postInvalidate();
            return;
        }

        path = new Path();
        path.moveTo(corners[0], corners[1]);
        // Integer division drops an odd trailing value; for example nine floats still yield four
        // vertices.
        for (int i = 1; i < corners.length / 2; i++) {
            path.lineTo(corners[i * 2], corners[i * 2 + 1]);
        }
        path.close();
        postInvalidate();
    }

    public void drawMask(Canvas canvas) {
        if (path == null) {
            return;
        }

        canvas.save();
        // With DIFFERENCE clipping, drawColor covers only the area outside the polygon, and the
        // outline stroke is clipped too, so only its outer half shows.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawColor(getColorMask());
        canvas.drawPath(path, isCardAffine() ? paintCardBorderLine : paintBorderLine);
        // Restoring drops the clip so the parent's drawing that follows is not confined to the
        // outside of the path.
        canvas.restore();
    }

    @Override
    public void onDrawMaskView(Canvas canvas) {
        drawMask(canvas);
        super.onDrawMaskView(canvas);
    }

    public int getColorBorder() {
        return paintBorderLine.getColor();
    }

    public float getLineStrokeWidth() {
        return paintBorderLine.getStrokeWidth();
    }

    public Paint getPaintBorderLine() {
        return paintBorderLine;
    }

    public void setColorBorder(int colorBorder) {
        paintBorderLine.setColor(colorBorder);
    }

    public void setLineStrokeWidth(float lineStrokeWidth) {
        paintBorderLine.setStrokeWidth(lineStrokeWidth);
    }

    public void setPaintBorderLine(Paint paintBorderLine) {
        this.paintBorderLine = paintBorderLine;
    }

    public boolean isCardAffine() {
        return cardAffine;
    }

    public void setCardAffine(boolean cardAffine) {
        this.cardAffine = cardAffine;
    }
}
