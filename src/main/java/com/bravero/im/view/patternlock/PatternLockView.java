/*
 * A 3x3 pattern-entry view. Touches are hit-tested against each cell's square bound, and cells are
 * added to mSelectItems in the order they are touched. When the finger jumps over a middle cell in
 * a straight or diagonal line, that skipped cell is inserted as well. On finger up, the selection
 * is turned into a digit string for the listener, or cleared after a delay when there is no
 * listener. onMeasure places the cells and onDraw paints them by state, optionally with the
 * connecting path; mCheckingPattern controls when reset() may clear the shared selection.
 */
package com.bravero.im.view.patternlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bravero.im.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;

/**
 * 九宫格
 */
public class PatternLockView extends View {

    public static final String TAG = "PatternView";
    /**
     * Delay in milliseconds before a finished pattern is cleared when no listener is set; it is
     * static and not final, so changing it affects every instance.
     */
    public static long SELECT_COMPLETED_TIME = 800;

    public Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Path mSelectPath = new Path();

    public Bitmap mBitmapError;
    public Bitmap mBitmapSelected;
    public Bitmap mBitmapOriginal;

    public Shader mLocusLineShader;
    public Shader mLocusErrorLineShader;

    /**
     * Cells in row-major order: index i sits at row i / 3 and column i % 3, and keyInt equals
     * index, so each key is a single digit from 0 to 8.
     */
    public LocusItem[] mPatternItems = new LocusItem[9];
    /**
     * Selection in order, including the skipped middle cells inserted by checkAndAddPassbyItem;
     * onDraw builds the path from it and toLocusString builds the result from it.
     */
    public ArrayList<LocusItem> mSelectItems = new ArrayList<>();

    /**
     * Finger position that onDraw uses as the path's end point while mMovingNoMatch is set.
     */
    public PointF mMovingPoint = new PointF();

    /**
     * Cleared at the start of every touch event, so the trailing segment to the finger only shows
     * while the latest event is over no cell, or over an earlier selected cell.
     */
    public boolean mMovingNoMatch = false;
    /**
     * True only between an ACTION_DOWN that lands on a cell and the matching ACTION_UP or
     * ACTION_CANCEL; reset()
     * does nothing while it is set.
     */
    public boolean mCheckingPattern = false;
    /**
     * When false, onDraw paints only the cell bitmaps and no path.
     */
    public boolean mShowLocusLine = false;
    /**
     * When false, onTouchEvent returns false so the gesture is not consumed; reset() sets it back
     * to true.
     */
    public boolean mEnableTouch = true;

    public OnCompleteListener mCompleteListener;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    /**
     * Cells start at the origin with radius 0, so their bounds are empty until changeRadius and
     * onMeasure fill them in.
     */
    private void initItems() {
        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            mPatternItems[i] = new LocusItem(i, i, 0, 0);
            mPatternItems[i].changeState(ItemState.STATE_NORMAL);
        }

        mBitmapOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pattern_round_original);
        mBitmapSelected = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pattern_round_selected);
        mBitmapError = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pattern_round_selected_error);

        // Context.getColor needs API 23; older devices fall back to the Resources variant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = getContext();
            setLocusLineColor(context.getColor(R.color.locus_fingerprint_line), context.getColor(R.color.locus_fingerprint_error_line));
        } else {
            Resources resources = getResources();
            setLocusLineColor(resources.getColor(R.color.locus_fingerprint_line), resources.getColor(R.color.locus_fingerprint_error_line));
        }

        // Every cell uses half the selected bitmap's width as its radius, so the hit area and the
        // drawn size match that bitmap; for a 90 px bitmap the radius is 45, the stroke is 30 and
        // the corner radius is 5.625.
        float radius = mBitmapSelected.getWidth() / 2.0F;
        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            mPatternItems[i].changeRadius(radius);
        }

        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(radius * 2 / 3);
        mLinePaint.setPathEffect(new CornerPathEffect(radius / 8));
    }


    /**
     * Fits the largest square inside the padding, centred on the spare axis, and splits it into
     * sixths so centres fall at 1, 3 and 5 spacings. Example: 600x800 with no padding gives a
     * square of 600, startH 100 and spacing 100, so cell 4 is centred at (300, 400). The radius is
     * not scaled, so cells overlap if the square is small.
     */
    private void calculateSize(int width, int height) {
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        int validWidth = width - paddingLeft - paddingRight;
        int validHeight = height - paddingTop - paddingBottom;

        int squareSize = Math.min(validWidth, validHeight);
        int startW = paddingLeft + (validWidth - squareSize) / 2;
        int startH = paddingTop + (validHeight - squareSize) / 2;

        float spacing = (float) squareSize / 6;
        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            int row = i / 3;
            int col = i % 3;
            mPatternItems[i].changeCenter(startW + (2 * col + 1) * spacing, startH + (2 * row + 1) * spacing);
        }
    }

    /**
     * Cell centres come from the spec sizes, whatever the spec mode, before super.onMeasure
     * records the measured dimensions.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        calculateSize(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            return false;
        }

        // Reset on every event, so the trailing line is drawn only when this event sets it again.
        mMovingNoMatch = false;

        float eventX = event.getX();
        float eventY = event.getY();
        boolean combine = false;
        LocusItem item = null;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                Log.e("PatternView", "MotionEvent.ACTION_MOVE " + eventX + "  " + eventY);
                // Moves only count after an ACTION_DOWN that landed on a cell.
                if (mCheckingPattern) {
                    item = checkSelectPoint(eventX, eventY);
                    if (item == null) {
                        mMovingNoMatch = true;
                        mMovingPoint.set(eventX, eventY);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                Log.e("PatternView", "MotionEvent.ACTION_UP " + eventX + "  " + eventY);
                // On finger up no cell is added, because the selection block below requires
                // combine to be false.
                combine = true;
                item = checkSelectPoint(eventX, eventY);
                mCheckingPattern = false;

                break;
            case MotionEvent.ACTION_DOWN:
                Log.e("PatternView", "MotionEvent.ACTION_DOWN " + eventX + "  " + eventY);
                // Clears the previous pattern at the start of a new gesture; reset() does nothing
                // while mCheckingPattern is still set.
                reset();
                item = checkSelectPoint(eventX, eventY);
                if (item != null) {
                    // A press outside every cell leaves mCheckingPattern false, so the whole
                    // gesture selects nothing.
                    mCheckingPattern = true;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                mCheckingPattern = false;
                break;
            default:
                Log.e("PatternView", "MotionEvent." + event.getAction());
                break;
        }

        // Adds the cell under the finger on ACTION_DOWN or ACTION_MOVE. A result of 1 (the cell is
        // already last, or is revisited while two or fewer cells are selected) changes nothing.
        if (!combine && mCheckingPattern && item != null) {
            int crossState = checkCrossPoint(item);
            // Revisiting an earlier cell is treated like a miss: the line is drawn on to the
            // finger.
            if (crossState == 2) {
                Log.e("PatternView", "crossState == 2  " + mSelectItems.size());
                mMovingNoMatch = true;
                mMovingPoint.set(eventX, eventY);
            } else if (crossState == 0) {
                item.changeState(ItemState.STATE_CHECK);
                mSelectItems.add(item);
                // The new cell must already be last in the list, because checkAndAddPassbyItem
                // compares the last two entries.
                checkAndAddPassbyItem();
                Log.e("PatternView", "crossState == 0  " + mSelectItems.size());
            }
        }

        // mCheckingPattern was cleared above, so the reset posted by clearPassword, or by the
        // listener's call, is not skipped.
        if (combine && !mSelectItems.isEmpty()) {
            if (mCompleteListener != null) {
                Log.e("PatternView", "mCompleteListener.onComplete");
                mCompleteListener.onComplete(toLocusString());
            } else {
                Log.e("PatternView", "mCompleteListener == null  clearPassword");
                clearPassword(SELECT_COMPLETED_TIME);
            }
        }

        // Every handled event redraws, and returning true keeps the rest of the gesture coming to
        // this view.
        postInvalidate();
        return true;
    }

    /**
     * Returns 0 if the item is not selected yet, 1 if it is already selected,
     * 2 if it is already selected and is not the last selected item.
     */
    private int checkCrossPoint(LocusItem item) {
        if (mSelectItems.contains(item)) {
            int last = mSelectItems.size();
            // With two or fewer cells selected, a revisit returns 1 even when the cell is not the
            // last one.
            if (last > 2 && mSelectItems.get(last - 1).keyInt != item.keyInt) {
                return 2;
            }
            return 1;
        }

        return 0;
    }

    /**
     * If the last two selected cells are two apart in a row, a column or a diagonal, the cell
     * between them is inserted just before the last one, unless it is already selected. Example: 0
     * then 8 gives deltas of 2 and 2, so middle (1, 1), index 4, is inserted and the order becomes
     * 0, 4, 8. A move such as 0 to 5 (deltas 1 and 2) inserts nothing.
     */
    private void checkAndAddPassbyItem() {
        int size = mSelectItems.size();
        if (size > 1) {
            LocusItem prev = mSelectItems.get(size - 2);
            LocusItem current = mSelectItems.get(size - 1);

            // Despite the names, X holds the row and Y holds the column.
            int prevX = prev.index / 3;
            int prevY = prev.index % 3;

            int currentX = current.index / 3;
            int currentY = current.index % 3;

            int deltaX = Math.abs(prevX - currentX);
            int deltaY = Math.abs(prevY - currentY);

            int passByX = -1;
            int passByY = -1;

            if (deltaX == 2 && deltaY == 0) {
                passByX = (prevX + currentX) / 2;
                passByY = prevY;
            } else if (deltaX == 0 && deltaY == 2) {
                passByX = prevX;
                passByY = (prevY + currentY) / 2;
            } else if (deltaX == 2 && deltaY == 2) {
                passByX = (prevX + currentX) / 2;
                passByY = (prevY + currentY) / 2;
            }

            if (passByX != -1 && passByY != -1) {
                LocusItem passByItem = mPatternItems[passByX * 3 + passByY];
                if (!mSelectItems.contains(passByItem)) {
                    Log.e(TAG, "checkAndAddPassbyItem " + passByItem.keyInt);
                    passByItem.changeState(ItemState.STATE_CHECK);
                    // Inserting at size - 1 places the skipped cell before the current one, so the
                    // path and the result string pass through it in order.
                    mSelectItems.add(size - 1, mPatternItems[passByX * 3 + passByY]);
                }
            }
        }
    }

    /**
     * Returns the first cell whose square bound contains the point, so corners outside the circle
     * still count. Where bounds overlap, the lower index wins; returns null if no cell matches.
     */
    private LocusItem checkSelectPoint(float eventX, float eventY) {
        for (LocusItem item : mPatternItems) {
            if (item.itemBound.contains(eventX, eventY)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without the line, the normal bitmap is painted under every cell first, and then each
        // cell's state bitmap is painted on top.
        if (!mShowLocusLine) {
            //绘制九个圆点位图
            for (LocusItem item : mPatternItems) {
                canvas.drawBitmap(mBitmapOriginal, null, item.itemBound, mPointPaint);
            }

            for (LocusItem item : mPatternItems) {
                if (item.state == ItemState.STATE_CHECK) {
                    canvas.drawBitmap(mBitmapSelected, null, item.itemBound, mPointPaint);
                } else if (item.state == ItemState.STATE_ERROR) {
                    canvas.drawBitmap(mBitmapError, null, item.itemBound, mPointPaint);
                } else {
                    canvas.drawBitmap(mBitmapOriginal, null, item.itemBound, mPointPaint);
                }

            }
        } else {

            //绘制九个圆点位图
            for (LocusItem item : mPatternItems) {
                if (item.state == ItemState.STATE_CHECK) {
                    canvas.drawBitmap(mBitmapSelected, null, item.itemBound, mPointPaint);
                } else if (item.state == ItemState.STATE_ERROR) {
                    canvas.drawBitmap(mBitmapError, null, item.itemBound, mPointPaint);
                } else {
                    canvas.drawBitmap(mBitmapOriginal, null, item.itemBound, mPointPaint);
                }

            }

            Log.d("ttw", "onDraw:" + mSelectItems.size());
            //绘制轨迹线
            if (mSelectItems.size() > 0) {
                // The path runs through the selected centres in order and ends at the finger when
                // mMovingNoMatch is set.
                LocusItem item = mSelectItems.get(0);
                Log.d("ttw", "" + item.index);
                mSelectPath.moveTo(item.centerPoint.x, item.centerPoint.y);
                for (int i = 1; i < mSelectItems.size(); i++) {
                    item = mSelectItems.get(i);
                    mSelectPath.lineTo(item.centerPoint.x, item.centerPoint.y);
                }
                if (mMovingNoMatch) {
                    mSelectPath.lineTo(mMovingPoint.x, mMovingPoint.y);
                }

                // After the loop, item is the last selected cell, so its state chooses the line
                // colour; after markError every selected cell is in error, so the error colour is
                // used.
                drawLine(canvas, mSelectPath, item.state, mLinePaint);
                // The shared path is emptied after each draw so the next frame rebuilds it from
                // scratch.
                mSelectPath.reset();
            }
        }
    }

    /**
     * The shader is swapped on the shared line paint for each draw, so the colour always follows
     * the state passed in.
     */
    private void drawLine(Canvas canvas, Path path, int state, Paint paint) {
        if (state == ItemState.STATE_ERROR) {
            paint.setShader(mLocusErrorLineShader);
            canvas.drawPath(path, paint);
        } else {
            paint.setShader(mLocusLineShader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Posts a reset and redraw; even with 0 it runs on a later message-loop pass, and the reset is
     * skipped if a new gesture is in progress at that time.
     */
    public PatternLockView clearPassword(long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
                postInvalidate();
            }
        }, delayMillis);

        return this;
    }

    /**
     * Returns every cell to normal, empties the selection and re-enables touch.
     */
    private void reset() {
        if (!mCheckingPattern) {
            for (LocusItem item : mPatternItems) {
                item.changeState(ItemState.STATE_NORMAL);
            }
            mSelectItems.clear();
            mEnableTouch = true;

        }
    }

    /**
     * Both gradients use one colour at both ends, so each paints the path in that single colour.
     */
    public void setLocusLineColor(int lineColor, int errorLineColor) {
        mLocusLineShader = new LinearGradient(0, 1, 0, 1, lineColor, lineColor, Shader.TileMode.CLAMP);
        mLocusErrorLineShader = new LinearGradient(0, 1, 0, 1, errorLineColor, errorLineColor, Shader.TileMode.CLAMP);
    }

    /**
     * Joins the key digits in selection order; for example, an L-shape down the left column and
     * along the bottom row (0, 3, 6, 7, 8) gives "03678".
     */
    private String toLocusString() {
        if (mSelectItems.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (LocusItem item : mSelectItems) {
            builder.append(item.keyInt);
        }
        return builder.toString();
    }

    public PatternLockView setOnCompleteListener(OnCompleteListener completeListener) {
        mCompleteListener = completeListener;
        return this;
    }

    /**
     * Sets the alpha of the shared line paint, so it applies to both the normal and the error
     * line.
     */
    public PatternLockView setPatternLineAlpha(int alpha) {
        mLinePaint.setAlpha(alpha);
        return this;
    }

    /**
     * Marks the current selection as wrong, so the error bitmaps and error line colour are used,
     * and schedules the clear after the delay.
     */
    public PatternLockView markError(long delayMillis) {
        for (LocusItem item : mSelectItems) {
            item.changeState(ItemState.STATE_ERROR);
        }
        clearPassword(delayMillis);
        return this;
    }

    /**
     * Takes effect on the next draw.
     */
    public PatternLockView showLocusLine(boolean show) {
        mShowLocusLine = show;
        return this;
    }

    public PatternLockView enableTouch(boolean enable) {
        mEnableTouch = enable;
        return this;
    }

    /**
     * Called once per finished gesture that selected at least one cell, with the digit string.
     */
    public interface OnCompleteListener {
        void onComplete(String data);
    }

    /**
     * Int constants for cell state; the annotation marks int fields and parameters that take these
     * values.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ItemState {
        int STATE_CHECK = 3;
        int STATE_ERROR = 2;
        int STATE_NORMAL = 1;
    }

    /**
     * itemBound is a square of side 2 * radius around centerPoint, used both for hit testing and
     * as the bitmap's destination rectangle.
     */
    public static class LocusItem {
        public RectF itemBound;
        public PointF centerPoint;
        public float radius;

        public final int keyInt;
        public final int index;
        public int state;

        public LocusItem(int keyInt, int index, float centerX, float centerY) {
            centerPoint = new PointF(centerX, centerY);
            // The radius field is still 0 here, so the bound is a single point until changeRadius
            // runs.
            itemBound = new RectF(centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius);
            this.keyInt = keyInt;
            this.index = index;
        }

        public void changeCenter(float centerX, float centerY) {
            centerPoint.set(centerX, centerY);
            itemBound.set(centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius);
        }

        /**
         * Recomputes the bound around the current centre; changeCenter does the same for a new
         * centre, so the two can be called in either order.
         */
        public void changeRadius(float radius) {
            this.radius = radius;
            itemBound.set(centerPoint.x - radius,
                    centerPoint.y - radius,
                    centerPoint.x + radius,
                    centerPoint.y + radius);
        }

        /**
         * state stays 0 until set; initItems sets every cell to normal.
         */
        public void changeState(@ItemState int state) {
            this.state = state;
        }
    }
}
