/*
 * Draws one month as a weekday header row and 42 day cells, with mYear and mMonth (1-based) naming
 * the month shown and mSelected the chosen day. Touches go through a GestureDetector: taps and
 * long presses turn a point into a day with dayAt and cellDay, then call select, which may change
 * the month through scrollMonth; flings call scrollMonth directly. Each change invalidates the
 * view, and onDraw rebuilds every cell from mYear and mMonth, matching days to mSelected and the
 * scheme map by their toString keys.
 */
package com.bravero.im.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 月历：星期表头加 6 行 7 列的日期格。点按选中一天，长按报告长按，左右滑动换月；
 * setSchemeDate 给出的日期在格子下方画上标记颜色的圆点。
 */
public class CalendarView extends View {

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnDateLongClickListener {
        void onDateLongClick(Calendar calendar);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * Header labels start with Sunday, matching cellDay, where DAY_OF_WEEK 1 is column 0.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGesture;
    /**
     * Kept as passed, so later edits to the caller's map show on the next redraw.
     */
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnDateSelectedListener mSelectedListener;
    private OnDateLongClickListener mLongClickListener;
    /**
     * Defaults to true, so a long press selects nothing until setOnDateLongClickListener says
     * otherwise.
     */
    private boolean mPreventLongPressedSelect = true;
    private OnMonthChangeListener mMonthChangeListener;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mYear = now.get(java.util.Calendar.YEAR);
        // java.util.Calendar months are 0-based, and this view stores them 1-based.
        mMonth = now.get(java.util.Calendar.MONTH) + 1;
        mSelected = day(mYear, mMonth, now.get(java.util.Calendar.DAY_OF_MONTH));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, which
                // taps, long presses and flings need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tapping a grey day of a neighbouring month selects it and moves the view to that
                // month.
                Calendar calendar = dayAt(e.getX(), e.getY());
                if (calendar != null) {
                    select(calendar, true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar calendar = dayAt(e.getX(), e.getY());
                if (calendar != null && !mPreventLongPressedSelect) {
                    select(calendar, true);
                }
                // The long-click listener runs whether or not the day was selected.
                if (calendar != null && mLongClickListener != null) {
                    mLongClickListener.onDateLongClick(calendar);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    // A leftward fling (negative x velocity) goes to the next month and a
                    // rightward one to the previous; mostly vertical flings are ignored.
                    scrollMonth(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        // Only later selections are reported: the hosts set this listener before the views it updates.
        mSelectedListener = listener;
    }

    /**
     * @param preventLongPressedSelect 为 true 时长按不选中该日
     */
    public void setOnDateLongClickListener(OnDateLongClickListener listener, boolean preventLongPressedSelect) {
        mLongClickListener = listener;
        mPreventLongPressedSelect = preventLongPressedSelect;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** 标记的日期，键为 Calendar.toString() */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        invalidate();
    }

    /** 翻到前（-1）或后（1）一个月 */
    public void scrollMonth(int step) {
        // Counting months from year 0 makes carrying simple: month 12 of year Y plus 1 gives index
        // 12Y + 12, which is month 1 of year Y + 1, and month 1 minus 1 gives month 12 of Y - 1.
        // The step can be any number of months.
        int index = mYear * 12 + (mMonth - 1) + step;
        mYear = index / 12;
        mMonth = index % 12 + 1;
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mYear, mMonth);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        // The selection is stored first; a day in another month moves the view by the month
        // difference (a day of the next month gives +1), so the month-change listener fires before
        // the selection listener.
        if (calendar.getYear() != mYear || calendar.getMonth() != mMonth) {
            scrollMonth((calendar.getYear() * 12 + calendar.getMonth()) - (mYear * 12 + mMonth));
        }
        invalidate();
        if (mSelectedListener != null) {
            mSelectedListener.onDateSelected(calendar, isClick);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** 第 cell 格（0..41）的日期，含上月末和下月初 */
    private Calendar cellDay(int cell) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time and fields, so only the date set next counts.
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so weekday - 1 cells come before the 1st: when the 1st is a
        // Wednesday (4), cell 0 is three days before it and cell 3 is the 1st. add carries into
        // the neighbouring months.
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - (c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        return day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private float rowHeight() {
        // Seven equal rows: the weekday header plus six weeks.
        return getHeight() / 7f;
    }

    private Calendar dayAt(float x, float y) {
        // Subtracting 1 skips the header, so a touch there gives row -1 and no day.
        int row = (int) (y / rowHeight()) - 1;
        int column = (int) (x / (getWidth() / 7f));
        // Touches outside the grid, such as past the right edge, give null.
        if (row < 0 || row > 5 || column < 0 || column > 6) {
            return null;
        }
        return cellDay(row * 7 + column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for seven rows of 44 dp each, resolved against the parent's height spec; the width
        // is simply the spec's size.
        int height = (int) (7 * 44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float rowHeight = rowHeight();
        // Offset that centres text vertically on a given y.
        float textOffset = -(mPaint.descent() + mPaint.ascent()) / 2;
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * (i + 0.5f), rowHeight / 2 + textOffset, mPaint);
        }
        String selected = mSelected.toString();
        // Six weeks fit any month, since at most 6 leading days plus 31 days fill 37 cells.
        for (int cell = 0; cell < 42; cell++) {
            Calendar calendar = cellDay(cell);
            String key = calendar.toString();
            float cx = cellWidth * (cell % 7 + 0.5f);
            // Day rows start below the header, so row r is centred at r + 1.5 row heights.
            float cy = rowHeight * (cell / 7 + 1.5f);
            // The selected day is matched by key, so it is highlighted wherever it appears,
            // including as a neighbouring-month day.
            if (key.equals(selected)) {
                mPaint.setColor(0xFF1E88E5);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, mPaint);
                mPaint.setColor(Color.WHITE);
            } else {
                // Days outside the month shown are drawn light grey.
                mPaint.setColor(calendar.getMonth() == mMonth ? Color.BLACK : Color.LTGRAY);
            }
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy + textOffset, mPaint);
            Calendar scheme = mSchemes.get(key);
            if (scheme != null) {
                mPaint.setColor(scheme.getSchemeColor());
                // The scheme dot sits below the number, 0.32 of a row down, in that day's scheme
                // colour.
                canvas.drawCircle(cx, cy + rowHeight * 0.32f, rowHeight * 0.06f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super only sees the events the detector did not consume.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
