/*
 * Weex component that shows a month calendar and loads schedule data for it through MtopHelper
 * requests. When the host view is built, and whenever the month changes, getSchedulePoint fetches
 * the days that have entries and marks them on the CalendarView. Selecting a day stores it as a
 * yyyyMMdd string and calls getSchedule, which fetches that day's entries into mScheduleData. Both
 * requests parse their response with fastjson, and a parse failure is only logged.
 */
package com.bravero.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.WeexActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.PropertiesHelper;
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

public class OACalendarView extends WXComponent<View> implements CalendarView.OnDateSelectedListener, CalendarView.OnDateLongClickListener, CalendarView.OnMonthChangeListener {

    public CalendarView mCalendarView;
    /**
     * 选中的日期.
     */
    public String mSelectData;
    /**
     * 日程信息.
     */
    public JSONArray mScheduleData;

    public OACalendarView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @WXComponentProp(name = "scrollUp")
    public void scrollUp() {
    }

    @WXComponentProp(name = "scrollDown")
    public void scrollDown() {
    }


    @Override
    public View initComponentHostView(@NonNull Context context) {
        View view = View.inflate(context, R.layout.weex_oa_calendar, null);
        mCalendarView = view.findViewById(R.id.calendarView2);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnDateLongClickListener(this, false);
        // The calendar view and its listeners are set up before the first month request, because
        // that request's callback writes markers into mCalendarView.
        getSchedulePoint(AppUtils.getCurrentTime("yyyyMM"));
        RecyclerView recycleView = view.findViewById(R.id.recyclerView);
        recycleView.setFocusable(false);
        mSelectData = AppUtils.getCurrentTime("yyyyMMdd");
        return view;
    }

    private void initCalendarView(View view) {

    }

    private void initFlipper() {
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(),"onClick");
        // Month and day are zero-padded to two digits, so month 3 becomes 03 and month 11 stays
        // 11. The result is an eight-digit yyyyMMdd string, kept both in ConstantHolder and in
        // mSelectData.
        String month = calendar.getMonth() < 10 ? ("0" + calendar.getMonth()) : (calendar.getMonth() + "");
        String day = calendar.getDay() < 10 ? ("0" + calendar.getDay()) : (calendar.getDay() + "");
        ConstantHolder.mSelectDate = calendar.getYear() + month + day;
        /**
         * 点击获取查看日程的日期.
         */
        mSelectData = calendar.getYear() + month + day;
        // Runs after mSelectData is updated, because getSchedule builds its date range from that
        // field.
        getSchedule();
    }

    @Override
    public void onDateLongClick(Calendar calendar) {

    }

    @Override
    public void onMonthChange(int year, int month) {
        // Builds the yyyyMM key the same way as onDateSelected, so month 5 becomes 05 after the
        // four-digit year.
        getSchedulePoint(year + (month < 10 ? ("0" + month) : (month + "")));
    }

    /**
     * 获取一天的日程.
     */
    @SuppressLint("CheckResult")
    private void getSchedule() {
        // Appending 000000 and 235959 to the yyyyMMdd date gives yyyyMMddHHmmss bounds that cover
        // the whole selected day.
        MtopHelper mtopHelper = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())//
                .url("emas.oa.workSchedule.richeng.getByPage")//
                .version("1.1") //
                .putParam("startDate", mSelectData + "000000")//
                .putParam("endDate", mSelectData + "235959")//
                .build();

        AutoErrorHandler.subscribe(mtopHelper.request(), new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // The raw response is stored in ConstantHolder before the empty check, so an empty
                // result still overwrites the previous value.
                ConstantHolder.mSelectData = result;
                if (AppUtils.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // mScheduleData changes only when the successed flag is true. Otherwise the
                    // previous day's entries are kept.
                    if (jsonObject.getBoolean("successed")) {
                        mScheduleData = jsonObject.getJSONArray("rs");
                        AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "getScheduleSuccessed");
                    }

                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取一月的日程所在日期.
     *
     * @param yearMonth 请求的月份.
     */
    @SuppressLint("CheckResult")
    private void getSchedulePoint(String yearMonth) {
        MtopHelper mtopHelper = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())//
                .url("emas.oa.workSchedule.richeng.richeng.redtixing")//
                .version("1.1") //
                .putParam("date", yearMonth)//
                .build();

        AutoErrorHandler.subscribe(mtopHelper.request(), new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Map<String, Calendar> map = new HashMap<>();
                    // If successed is false, the map stays empty and setSchemeDate clears all
                    // markers for the month. If parsing throws, setSchemeDate is skipped and the
                    // old markers remain.
                    if (jsonObject.getBoolean("successed")) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        for (int i = 0; i < array.size(); i++) {
                            // Each entry must begin with an eight-digit yyyyMMdd date. A shorter
                            // or non-numeric entry throws inside getSchemeCalendar and drops the
                            // whole month's markers.
                            String date = array.getString(i);
                            Calendar calendar = getSchemeCalendar(date);
                            // Entries are keyed by the Calendar's toString, so entries with a
                            // matching string replace each other.
                            map.put(calendar.toString(), calendar);
                        }
                    }
                    mCalendarView.setSchemeDate(map);

                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 从日期字符串中提取年月日.
     *
     * @param date 日期字符串.
     * @return 返回Calendar对象.
     */
    private Calendar getSchemeCalendar(String date) {
        Calendar calendar = new Calendar();
        // Characters 0 to 4 are the year, 4 to 6 the month and 6 to 8 the day. Anything after the
        // eighth character is ignored.
        calendar.setYear(Integer.parseInt(date.substring(0, 4)));
        calendar.setMonth(Integer.parseInt(date.substring(4, 6)));
        calendar.setDay(Integer.parseInt(date.substring(6, 8)));
        calendar.setSchemeColor(0xFFFF4081);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme("记");
        return calendar;
    }

    private void loadWeexActivity(String url) {
        Uri uri=Uri.parse(PropertiesHelper.INSTANCE.getConfigString(getContext(),"emas_schedule_url")+url);
        final Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WeexActivity.class);

        // The page URL is the configured emas_schedule_url value with url appended, and it is
        // passed both as the url extra and as the intent data.
        intent.putExtra("url", uri);

        intent.setData(uri);// url 本地或远端
        // Starts WeexActivity explicitly by class, with the Weex action also set on the intent,
        // from the current top activity.
        intent.setAction("com.taobao.android.intent.action.WEEX");
        ActivityHelper.INSTANCE.getTopActivity().startActivity(intent);
    }
}
