/*
 * Draws a square tip bubble: a rounded rectangle filled with the default paint, a nine-patch image
 * stretched over it, and white text centred on top. The width and height passed to the constructor
 * are the preferred size, and onMeasure adjusts them to the parent's measure spec. Drawing uses
 * only width for both the shape and the text.
 */
package cn.hz.passguard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

public class TipView extends View
{
    public Path path = new Path ();
    public String text = "";
    public Context context = null;
    public int width = 0;
    public int height = 0;

    public TipView(Context context, String text, int width, int height)
    {
        super(context);
        Region r = new Region();
        this.text = text;
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public final int measureWidth(int widthMeasureSpec)
    {
        int result = 0;
        int speWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int speWidthSize = MeasureSpec.getSize(widthMeasureSpec);

        // 默认使用设定的宽度
        result = width;
        // With width 80: AT_MOST 50 gives 50, EXACTLY 100 gives 100, and UNSPECIFIED keeps 80.
        if (speWidthMode == MeasureSpec.AT_MOST)
        {
            // 两者中选小
            result = Math.min(result, speWidthSize);
        } else if (speWidthMode == MeasureSpec.EXACTLY)
        {
            // 使用父容器建议的大小
            result = speWidthSize;
        }
        return result;

    }

    public final int measureHeight(int heightMeasureSpec)
    {
        int result = 0;
        int speHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int speHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // This applies the same rule as measureWidth to the height given to the constructor.
        result = height;
        if (speHeightMode == MeasureSpec.AT_MOST)
        {
            result = Math.min(result, speHeightSize);

        } else if (speHeightMode == MeasureSpec.EXACTLY)
        {
            result = speHeightSize;
        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        int tlwLength = width;
        path.reset();
        // The shape is width by width, so height affects only measurement and not what is drawn.
        // With width 60 the square is 60 by 60, with a corner radius of 10.
        path.addRoundRect(new RectF(0, 0, tlwLength, tlwLength), 10, 10, Path.Direction.CW);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawPath(path, paint);

        Bitmap bmTip = UICtrl.getInstance(context, false).getBitmap("tip.9.png");
        int private_paddingBottom = 0;
        int private_paddingTop = 0;
        NinePatch ninePatch = new NinePatch(bmTip, bmTip.getNinePatchChunk(), null);
        // The nine-patch image is stretched to the bounds of the square computed above.
        ninePatch.draw(canvas, bounds);
        // Text size and position both scale from width. With width 60 the size is 40, and the text
        // is drawn centred at x 30 with its baseline at y 40.
        paint.setTextSize(width * 2 / 3);
        paint.setColor(Color.WHITE);
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int baseline = (height - private_paddingTop - private_paddingBottom - fm.bottom + fm.top) / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, width / 2, width * 2 / 3, paint);
        invalidate();
    }
}
