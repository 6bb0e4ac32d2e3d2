/*
 * Computes the rectangle that a line of text occupies when drawn with a given Paint at an anchor
 * point, enlarged by padding. Integer and float variants share the same logic. Measured width and
 * alignment give the horizontal extent, and the font's full top-to-bottom height rises from y.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextBoundingRectF {

    public static Rect getBoundingRect(Paint paint,
                                       String text,
                                       int x,int y,
                                       Paint.Align align,
                                       int paddingW,int paddingH){
        Rect result = new Rect();
        // Width is rounded up to whole pixels, and height spans the font's full top-to-bottom
        // metrics rather than just this text's glyphs.
        int textWidth = (int) Math.ceil(paint.measureText(text));
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight=(int)Math.ceil(fm.bottom-fm.top);
        int alignLeft;
        int alignRight;
        switch(align){
            case LEFT:
                alignLeft = x ;
                result.left=alignLeft;
                result.right=alignLeft+textWidth;
                break;
            case RIGHT:
                alignRight=x;
                result.left=alignRight-textWidth;
                result.right=alignRight;
                break;
            case CENTER:
                // Integer halving loses a pixel on odd widths: a width of 7 at x = 10 gives left 7
                // and right 13.
                result.left=x-textWidth/2;
                result.right=x+textWidth/2;
                break;
        }

        // The box ends at y and rises by the line height, so y is treated as the bottom edge.
        result.top=y-textHeight;
        result.bottom=y;

        // Padding is added on every side, so the rectangle grows by twice each padding value.
        result.left-=paddingW;
        result.right+=paddingW;
        result.top-=paddingH;
        result.bottom+=paddingH;

        return result;
    }

    public static RectF getBoundingRectF(Paint paint,String text,float x,float y){
        // Defaults to left alignment at x with no padding.
        return getBoundingRectF(paint,text,x,y, Paint.Align.LEFT,0,0);
    }

    public static RectF getBoundingRectF(Paint paint,
                                       String text,
                                       float x,float y,
                                       Paint.Align align,
                                       float paddingW,float paddingH){
        RectF result = new RectF();
        if(text == null){
            // Null text measures as empty, giving zero width while the height is still the font's
            // full line height.
            text = "";
        }
        float textWidth = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight=fm.bottom - fm.top;
        float alignLeft;
        float alignRight;
        switch(align){
            case LEFT:
                alignLeft = x ;
                result.left= alignLeft;
                result.right= alignLeft + textWidth;
                break;
            case RIGHT:
                alignRight= x;
                result.left=alignRight-textWidth;
                result.right=alignRight;
                break;
            case CENTER:
                result.left=x-textWidth/2;
                result.right=x+textWidth/2;
                break;
        }

        result.top=y-textHeight;
        result.bottom=y;

        result.left-=paddingW;
        result.right+=paddingW;
        result.top-=paddingH;
        result.bottom+=paddingH;

        return result;
    }
}
