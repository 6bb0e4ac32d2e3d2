/*
 * Weex component that hosts a calendar and marks the days that have schedule entries. When the
 * host view is built, it registers itself as the calendar's date, long-click and month listener
 * and requests marker data for the current month. The response is parsed into Calendar entries,
 * keyed by their string form, and handed to the calendar view. The listener callbacks are empty,
 * and the Weex properties only show toasts or call those empty callbacks.
 */
package com.bravero.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.calendar.Calendar;
import com.bravero.im.view.calendar.CalendarView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class SmartCalenderLayout2 extends WXComponent<View> implements CalendarView.OnDateSelectedListener,
        CalendarView.OnDateLongClickListener, CalendarView.OnMonthChangeListener {
    public SmartCalenderLayout2(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public View initComponentHostView(@NonNull Context context) {
        // Inflated without a parent; the returned view becomes this component's host view.
        View v = View.inflate(context, R.layout.layout_calendar2, null);
        mCalendarView = (CalendarView) v.findViewById(R.id.calendarView2);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnDateLongClickListener(this, false);
        // Marker data is requested only here, for the current month in yyyyMM form.
        getSchedulePoint(AppUtils.getCurrentTime("yyyyMM"));
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView2);
        recyclerView.setFocusable(false);
        return v;
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onDateLongClick(Calendar calendar) {

    }

    /**
     * 小红点数据获取
     */
    @SuppressLint("CheckResult")
    private void getSchedulePoint(String currentMonth) {

        // The request is built from the current top activity rather than from this component's
        // context.
        MtopHelper helper = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity()).url("emas.oa.workSchedule.richeng.richeng.redtixing").version("1.1").putParam("date", currentMonth).build();
        AutoErrorHandler.subscribe(helper.request(), new Consumer<String>() {
            @Override
            public void accept(String o) throws Exception {
                try {
                    JSONObject object = JSON.parseObject(o);
                    Map<String, Calendar> map = new HashMap<>();
                    // If successed is missing, unboxing the null Boolean throws, the catch below
                    // only logs it, and the calendar is left unchanged. If it is false, an empty
                    // map is still passed to setSchemeDate.
                    if (object.getBoolean("successed")) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String date = jsonArray.getString(i);
                            Calendar calendar = getSchemeCalendar(date);
                            // Keyed by the Calendar's string form, so a date listed twice ends up
                            // as a single entry.
                            map.put(calendar.toString(), calendar);
                        }

                    }
                    mCalendarView.setSchemeDate(map);


                } catch (Exception e) {
                    // Any failure, including a malformed date string, is only logged.
                    Logger.e(e.getMessage());
                }


            }
        });
    }

    /**
     * Reads the first eight characters as yyyyMMdd: characters 0-3 give the year, 4-5 the month
     * and 6-7 the day. Anything after the eighth character is ignored. A shorter string throws,
     * and the caller's catch handles it.
     */
    private Calendar getSchemeCalendar(String date) {
        Calendar calendar = new Calendar();
        calendar.setYear(Integer.parseInt(date.substring(0, 4)));
        calendar.setMonth(Integer.parseInt(date.substring(4, 6)));
        calendar.setDay(Integer.parseInt(date.substring(6, 8)));
        calendar.setSchemeColor(0xFFFF4081);
        calendar.setScheme("记");
        return calendar;


    }

    /**
     * Walks up the Weex component parents, and at the first one whose class is exactly WXComponent
     * it passes the flag to that component's own parent. Subclasses are skipped, and if the chain
     * runs out nothing is changed.
     */
    private void passMeTouchEvent(boolean disallowIntercept) {
        Log.d("casey", "passMeTouchEvent: ");

        WXComponent d = this;
        while (true) {
            d = d.getParent();
            if (d == null) {
                break;
            }

            if (d.getClass() == WXComponent.class) {
                d.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
            }
        }
    }


    /**
     * Assigned in initComponentHostView; the marker callback writes its data into it.
     */
    public CalendarView mCalendarView;

    @Override
    public void onMonthChange(int year, int month) {


    }

    /**
     * Blocks ancestor interception on down and releases it on up or cancel, like the view-based
     * layouts, but it returns true for every event.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("casey", "onInterceptTouchEvent: ");
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            passMeTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
            passMeTouchEvent(false);

        return true;

    }

    /**
     * Bound to the Weex scrollDown property; setting it only shows a toast with the property name.
     */
    @WXComponentProp(name = "scrollDown")
    public void scrollDown() {
        AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "scrollDown");
    }

    @WXComponentProp(name = "scrollUp")
    public void scrollUp() {
        AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "scrollUp");
    }

    /**
     * Bound to clickDate; the passed event is ignored and the empty onDateSelected is called with
     * a blank Calendar.
     */
    @WXComponentProp(name = "clickDate")
    public void setDate(MotionEvent ev) {
        onDateSelected(new Calendar(), false);
    }

}
