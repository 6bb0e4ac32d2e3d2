/*
 * Stores title, type, start date and listeners in fields, and reads them once in onCreate to build
 * a DatePicker inside the layout's wheel container. Dialog runs onCreate on the first show, so
 * these setters take effect only if called before that. Confirm dismisses and then passes the
 * picker's selected date on.
 */
package com.bravero.im.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravero.im.R;
import com.bravero.im.view.widget.bean.DateType;

import java.util.Date;

/**
 * 日期选择对话框：标题、滚轮、取消和确定。
 */
public class DatePickDialog extends Dialog {

    private String mTitle;
    private DateType mType = DateType.TYPE_ALL;
    private Date mStartDate = new Date();
    private OnSureLisener mOnSureLisener;
    private OnChangeLisener mOnChangeLisener;
    private DatePicker mDatePicker;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(DateType type) {
        mType = type;
    }

    public void setStartDate(Date startDate) {
        mStartDate = startDate;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        mOnSureLisener = onSureLisener;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        mOnChangeLisener = onChangeLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbk_dialog_pick_time);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        // The start date and change listener must reach the picker before init, which reads the
        // start date to set every wheel.
        mDatePicker = new DatePicker(getContext(), mType);
        mDatePicker.setStartDate(mStartDate);
        mDatePicker.setOnChangeLisener(mOnChangeLisener);
        mDatePicker.init();
        ((FrameLayout) findViewById(R.id.wheelLayout)).addView(mDatePicker);
        // Cancel only dismisses; no listener is called.
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.sure).setOnClickListener(v -> {
            dismiss();
            if (mOnSureLisener != null) {
                mOnSureLisener.onSure(mDatePicker.getSelectDate());
            }
        });
    }
}
