/*
 * Inflates five number wheels and, in init(), sets each one's range, start value and visibility
 * from the start date and the DateType format letters. Every wheel shares one change listener that
 * keeps the day range in step with the chosen year and month and reports getSelectDate() to the
 * listener. Setters that feed init must be called before it; getSelectDate rebuilds a date from
 * the start date with the shown wheels laid over it.
 */
package com.bravero.im.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.im.R;
import com.bravero.im.view.widget.bean.DateType;
import com.bravero.im.view.widget.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间滚轮：年、月、日、时、分，按 DateType 显示需要的列。调用 init() 之后生效。
 */
public class DatePicker extends LinearLayout {

    private final DateType mType;
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final WheelView mHour;
    private final WheelView mMinute;
    private final TextView mWeek;
    private Date mStartDate = new Date();
    /**
     * The default gives a 21-year span: a start year of 2020 allows 2010 to 2030.
     */
    private int mYearLimit = 10;
    private OnChangeLisener mOnChangeLisener;

    public DatePicker(Context context, DateType type) {
        super(context);
        mType = type;
        LayoutInflater.from(context).inflate(R.layout.cbk_wheel_picker, this, true);
        mYear = findViewById(R.id.year);
        mMonth = findViewById(R.id.month);
        mDay = findViewById(R.id.day);
        mHour = findViewById(R.id.hour);
        mMinute = findViewById(R.id.minute);
        mWeek = findViewById(R.id.week);
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    /** 开始日期前后各可选多少年 */
    public void setYearLimt(int yearLimit) {
        mYearLimit = yearLimit;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        mOnChangeLisener = onChangeLisener;
    }

    public void setTextSize(int textSize) {
        // NumberPicker has setTextSize only from API 29, so older devices keep the default size;
        // the value is taken as sp and scaled to pixels.
        if (textSize > 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            for (WheelView wheel : new WheelView[]{mYear, mMonth, mDay, mHour, mMinute}) {
                wheel.setTextSize(textSize * getResources().getDisplayMetrics().scaledDensity);
            }
        }
    }

    public void setVisibleItems(int visibleItems) {
        // 系统滚轮固定显示三行
    }

    public void init() {
        Calendar start = Calendar.getInstance();
        start.setTime(mStartDate);
        int year = start.get(Calendar.YEAR);
        setup(mYear, year - mYearLimit, year + mYearLimit, year, mType.hasYear());
        setup(mMonth, 1, 12, start.get(Calendar.MONTH) + 1, mType.hasYear());
        // The day range follows the start month's length, e.g. 29 for a start date in February
        // 2024.
        setup(mDay, 1, start.getActualMaximum(Calendar.DAY_OF_MONTH), start.get(Calendar.DAY_OF_MONTH), mType.hasDay());
        setup(mHour, 0, 23, start.get(Calendar.HOUR_OF_DAY), mType.hasHour());
        setup(mMinute, 0, 59, start.get(Calendar.MINUTE), mType.hasMinute());
        mWeek.setVisibility(GONE);
    }

    private void setup(WheelView wheel, int min, int max, int value, boolean visible) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (picker == mYear || picker == mMonth) {
                Calendar c = Calendar.getInstance();
                // clear() resets every field and day 1 is valid in any month, so the maximum read
                // is exactly the chosen month's; e.g. February 2023 gives 28.
                c.clear();
                c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
                mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            if (mOnChangeLisener != null) {
                mOnChangeLisener.onChanged(getSelectDate());
            }
        });
    }

    /** 当前选中的日期时间（未显示的列取开始日期的值） */
    public Date getSelectDate() {
        Calendar c = Calendar.getInstance();
        c.setTime(mStartDate);
        if (mType.hasYear()) {
            // Day is set to 1 before year and month so a start day such as 31 cannot roll the date
            // into the next month; the day is then clamped to the new month. Example: start 31
            // January, pick February 2023, and the day becomes min(31, 28) = 28.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, mYear.getValue());
            c.set(Calendar.MONTH, mMonth.getValue() - 1);
            c.set(Calendar.DAY_OF_MONTH, mType.hasDay() ? Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)) : 1);
        }
        if (mType.hasHour()) {
            c.set(Calendar.HOUR_OF_DAY, mHour.getValue());
        }
        if (mType.hasMinute()) {
            c.set(Calendar.MINUTE, mMinute.getValue());
        }
        // Seconds and milliseconds are zeroed because no wheel covers them.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
