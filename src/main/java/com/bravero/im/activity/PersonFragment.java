/*
 * Shows a personal page made of two Weex-rendered panels around a month calendar, plus a scrolling
 * strip of the selected day's schedule entries. On view creation it renders both Weex bundles and
 * asks the server whether the user has the Sanhua permission. That answer decides whether calendar
 * marks come from the Sanhua task query chained into the schedule-point query, or from the
 * schedule-point query alone. Selecting a date refreshes the strip through getMarqueeData and
 * initFlipper and, when isClick is true, opens a Weex detail page. Lifecycle callbacks are
 * forwarded to both Weex instances, and a pause longer than DELAY_TIME makes onResume post an
 * EventBus event that this fragment handles itself by rebuilding the Weex instances.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.bean.SanhuaScheduleBean;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.AutoErrorHandler;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.bravero.im.view.MarqueeView;
import com.bravero.im.view.calendar.Calendar;
import com.bravero.im.view.calendar.CalendarView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the render listener for both Weex instances, as click listener for the add and today
 * labels, and as date, long-click and month listener for the calendar.
 */
public class PersonFragment extends Fragment implements IWXRenderListener,
        View.OnClickListener, CalendarView.OnDateSelectedListener, CalendarView.OnDateLongClickListener, CalendarView.OnMonthChangeListener {

    /**
     * Both instances share this fragment as render listener, so onViewCreated tells them apart by
     * comparing references against these two fields.
     */
    public WXSDKInstance mWXSDKInstanceTop;
    public WXSDKInstance mWXSDKInstanceBottom;

    public TextView mTextDate;
    public CalendarView mCalendarView;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;
    public FrameLayout mWeexContainerTop;
    public FrameLayout mWeexContainerBottom;

    /**
     * Selected day as yyyyMMdd; it starts as today, is replaced in onDateSelected, and
     * getMarqueeData appends time-of-day digits to it.
     */
    public String mSelectData;

    /**
     * Stays true until the first onMonthChange call; while it is true, onResume and onMonthChange
     * skip loading calendar marks and leave the first load to the permission callback.
     */
    public boolean IS_FIRST = true;
    /**
     * Time of the last onPause in milliseconds; it is zero until the first pause, so the first
     * onResume never triggers a refresh.
     */
    public long mStartTime;
    /**
     * 600000 ms is ten minutes of pause before onResume asks for the Weex panels to be rebuilt.
     */
    public static final long DELAY_TIME = 600000L;

    public TextView mTextInfo;
    public String baseUrl;

    public MarqueeView marqueeView;

    /**
     * Item views currently queued in the marquee, kept so initFlipper can remove them before
     * adding a new set.
     */
    public List<View> views;
    /**
     * Last "rs" array from getMarqueeData, read by initFlipper to build one card per entry.
     */
    public JSONArray mScheduleData;
    /**
     * False until getShPermission gets a successful reply whose "returnObject" is true; it chooses
     * between the Sanhua and plain schedule queries and decides which page a date tap opens.
     */
    public boolean HAS_SANHUA_PERMISSION;

    /**
     * Year and month last reported by the calendar; both stay 0 until onMonthChange, so curYear >
     * 0 tells the loaders whether to use them or the current time.
     */
    public int curYear, curMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weex_persion, container, false);
        mWeexContainerTop = view.findViewById(R.id.frame_weex_container_top);
        mWeexContainerBottom = view.findViewById(R.id.frame_weex_container_bottom);
        // The containers are looked up first because onViewCreated puts rendered views into them
        // and adds nothing while they are null.
        initWeexInstance();

        mCalendarView = view.findViewById(R.id.calendarView2);
        mCalendarView.setOnDateSelectedListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnDateLongClickListener(this, false);

        initCalendarView(view);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setFocusable(false);

        // The marquee date is set here, but the strip is first filled by getMarqueeData in
        // onResume.
        mSelectData = AppUtils.getCurrentTime("yyyyMMdd");

        // Calendar marks start loading only once this asynchronous check answers; if it fails or
        // is unsuccessful, no marks load until a later month change or resume.
        getShPermission();

        // The guard avoids a second registration when the view is created again for the same
        // fragment; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * 获取所有日程
     */
    private void getAllSchedules() {
        // Months are zero-padded: for curMonth 3 the Sanhua query gets the year plus "-03-01
        // 00:00:00", the first moment of the month, while the plain path gets the year followed by
        // "03". While curYear is still 0, the current time is used instead.
        if (HAS_SANHUA_PERMISSION) {
            if (curYear > 0) {
                getSanhuaSchedule(curYear + "-" + (curMonth >= 10 ? "" + curMonth : "0" + curMonth) + "-01 00:00:00");
            } else {
                getSanhuaSchedule(AppUtils.getCurrentTime() + " 00:00:00");
            }
        } else {
            if (curYear > 0) {
                getSchedulePoint(new HashMap<>(), curYear + (curMonth >= 10 ? "" + curMonth : "0" + curMonth));
            } else {
                getSchedulePoint(new HashMap<>(), AppUtils.getCurrentTime("yyyyMM"));
            }
        }
    }

    /**
     * 获取选中日期滚动显示的日程
     */
    @SuppressLint("CheckResult")
    private void getMarqueeData() {
        // Asks for the whole selected day by bracketing mSelectData with "000000" and "235959",
        // which spans midnight to the last second.
        AutoErrorHandler.subscribe(new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.workSchedule.richeng.getByPage")
                .version("1.1")
                .putParam("startDate", mSelectData + "000000")
                .putParam("endDate", mSelectData + "235959")
                .build().request(), new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                // The raw reply is stored in the shared holder before the empty check, so an empty
                // reply still overwrites the earlier value.
                ConstantHolder.mSelectData = result;
                if (AppUtils.isEmpty(result)) return;

                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // Only a successful reply changes the views; an unsuccessful one leaves the
                    // previous strip or message in place.
                    if (jsonObject.getBoolean("successed")) {
                        mScheduleData = jsonObject.getJSONArray("rs");
                        // With no entries the info text replaces the strip, and INVISIBLE rather
                        // than GONE keeps the strip's layout space.
                        if (mScheduleData == null || mScheduleData.size() == 0) {
                            mTextInfo.setVisibility(View.VISIBLE);
                            marqueeView.setVisibility(View.INVISIBLE);
                        } else {
                            mTextInfo.setVisibility(View.INVISIBLE);
                            marqueeView.setVisibility(View.VISIBLE);
                            initFlipper();
                        }
                    }
                } catch (Exception jsonE) {
                    Logger.e(jsonE.getMessage());
                }
            }
        });
    }


    /**
     * Requests the month's Sanhua task records and collects the dates to mark in a map, then hands
     * that map to getSchedulePoint so both sets of marks reach the calendar in one call.
     */
    private void getSanhuaSchedule(final String queryNowDate) {
        final Map<String, Calendar> map = new HashMap<>();
        AutoErrorHandler.subscribe(new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.sanhua.bstTaskDetail.queryAllComplateByYearAndMon")
                .putParam("queryNowDate", queryNowDate)
                .build().request(), new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;

                try {
                    SanhuaScheduleBean sanhuaScheduleBean = JSON.parseObject(result, SanhuaScheduleBean.class);
                    if (sanhuaScheduleBean.isSuccessed() && sanhuaScheduleBean.getReturnObject() != null
                            && sanhuaScheduleBean.getReturnObject().size() > 0) {
                        for (SanhuaScheduleBean.ReturnObjectBean returnObjectBean
                                : sanhuaScheduleBean.getReturnObject()) {

                            // 标记首位为 "1" 的日期
                            if (returnObjectBean.getDoFlag() != null
                                    && returnObjectBean.getDoFlag().length() > 0
                                    && returnObjectBean.getDoFlag().substring(0, 1).equals("1")) {

                                // Each marked entry gets scheme "1"; a malformed transDate throws
                                // here, and the catch abandons the rest of the loop while the
                                // finally still runs.
                                setShCalendar(map, returnObjectBean.getTransDate());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs even when parsing fails, so plain schedule points
                    // still load; the month argument uses the same zero padding as
                    // getAllSchedules.
                    if (curYear > 0) {
                        getSchedulePoint(map, curYear + (curMonth >= 10 ? ("" + curMonth) : ("0" + curMonth)));
                    } else {
                        getSchedulePoint(map, AppUtils.getCurrentTime("yyyyMM"));
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void getSchedulePoint(final Map<String, Calendar> map, String date) {
        AutoErrorHandler.subscribe(new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.workSchedule.richeng.richeng.redtixing")
                .version("1.1")
                .putParam("date", date)
                .build().request(), new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                try {
                    // There is no empty check here; a null or malformed reply throws inside the
                    // try and is only logged, and then setSchemeDate is not reached.
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getBoolean("successed")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String temp = jsonArray.getString(i);
                            Calendar calendar = getSchemeCalendar(map, temp);
                            // Entries are keyed by Calendar.toString(), the same key setShCalendar
                            // uses, so a schedule date with an equal key replaces the Sanhua entry
                            // in the map.
                            map.put(calendar.toString(), calendar);
                        }
                    }
                    // Called even when "successed" is false, which pushes whatever marks the map
                    // already holds, such as the Sanhua ones.
                    mCalendarView.setSchemeDate(map);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        });
    }



    /**
     * Reads the first eight characters as yyyyMMdd: characters 0 to 3 are the year, 4 and 5 the
     * month, 6 and 7 the day. A shorter string throws, and the caller's catch handles it.
     */
    private Calendar getSchemeCalendar(Map<String, Calendar> map, String date) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFFFF4081);//如果单独标记颜色、则会使用这个颜色
        // The plain mark is scheme "0"; it becomes "2" only when the map already holds a key equal
        // to the raw date string.
        calendar.setScheme("0");
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                if (key.equals(date)) {
                    calendar.setScheme("2");
                }
            }
        }
        return calendar;
    }

    /**
     * Sends an empty JSON body; a successful answer sets HAS_SANHUA_PERMISSION and starts the
     * first getAllSchedules.
     */
    private void getShPermission() {
        AutoErrorHandler.subscribe(new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity())
                .url("emas.oa.sanhua.bstEmpyAppPos.hasSHRoot")
                .dataList(new JSONObject())
                .build().request(), new Consumer<String>() {
            @Override
            public void accept(String jobResult) throws Exception {
                if (TextUtils.isEmpty(jobResult)) return;

                try {
                    JSONObject jsonObject = JSON.parseObject(jobResult);
                    if (jsonObject.getBoolean("successed")) {
                        HAS_SANHUA_PERMISSION = jsonObject.getBoolean("returnObject");
                        getAllSchedules();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initCalendarView(View view) {
        mTextDate = view.findViewById(R.id.text_person_date);
        // The header shows today until onDateSelected replaces it.
        mTextDate.setText(AppUtils.getCurrentTime("yyyy年MM月dd日"));

        view.findViewById(R.id.text_person_add).setOnClickListener(this);
        view.findViewById(R.id.text_person_today).setOnClickListener(this);

        mTextInfo = view.findViewById(R.id.text_person_info);

        marqueeView = view.findViewById(R.id.tv_name);
        // The list starts empty here so initFlipper can call size() on it before the first fill.
        views = new ArrayList<>();
    }

    private void initFlipper() {
        // Earlier items are taken out of the marquee queue first; without this, each refresh would
        // add a second copy of every entry.
        if (views.size() > 0) {
            for (int i=0; i<views.size(); i++) {
                marqueeView.removeViewInQueue(views.get(i));
            }
            views.clear();
        }

        // Builds one card per entry, and tapping any card opens the schedule details page.
        for (int i = 0; i < mScheduleData.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_person_view_pager, null);
            TextView textDateTop = view.findViewById(R.id.text_person_item_date);
            TextView textContent = view.findViewById(R.id.text_person_item_content);

            view.findViewById(R.id.item_person_bg)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWeexActivity("emas_schedule_url", "CalendarDetails.js");
                        }
                    });

            if (mScheduleData != null) {
                // Characters 8 to 11 of the timestamp hold hours and minutes, so "0930" in that
                // position becomes the label "09:30". A timestamp shorter than 12 characters
                // throws, and getMarqueeData's catch logs it.
                String bTime = mScheduleData.getJSONObject(i).getString("alert_bgtime").substring(8, 12);
                String eTime = mScheduleData.getJSONObject(i).getString("alert_entime").substring(8, 12);
                textDateTop.setText(bTime.substring(0, 2) + ":" + bTime.substring(2));
                textContent.setText(mScheduleData.getJSONObject(i).getString("item_context"));
            }

            views.add(view);
            marqueeView.addViewInQueue(view);
            // Speed, direction and start are applied again on every pass through the loop.
            marqueeView.setScrollSpeed(10);
            marqueeView.setScrollDirection(2);
            marqueeView.startScroll();
        }
    }

    /**
     * Can run at any time: it first destroys the current instances and the analyzer delegate, then
     * creates fresh ones and renders the top and bottom bundles.
     */
    private void initWeexInstance() {
        destroyWeexInstances();
        mWXSDKInstanceTop = new WXSDKInstance(getActivity());
        mWXSDKInstanceTop.onActivityCreate();
        mWXSDKInstanceTop.registerRenderListener(this);

        mWXSDKInstanceBottom = new WXSDKInstance(getActivity());
        mWXSDKInstanceBottom.onActivityCreate();
        mWXSDKInstanceBottom.registerRenderListener(this);

        mWxAnalyzerDelegate = new WXAnalyzerDelegate(getContext());
        mWxAnalyzerDelegate.onCreate();

        // Both bundle URLs are this configured base followed by a file name such as
        // "personalTop.js".
        baseUrl = PropertiesHelper.INSTANCE.getConfigString(getContext(), "emas_base_url");

        renderPageByURL(mWXSDKInstanceTop, baseUrl + "personalTop.js", null);
        renderPageByURL(mWXSDKInstanceBottom, baseUrl + "personalBottom.js", null);
    }

    /**
     * Opens WeexActivity on the page formed by a config key's base URL plus a bundle file name;
     * the Uri is set both as the "url" extra and as the intent data.
     */
    private void loadWeexActivity(String key, String url) {
        Uri uri = Uri.parse(PropertiesHelper.INSTANCE.getConfigString(getContext(), key) + url);
        Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WeexActivity.class);
        intent.putExtra("url", uri);
        intent.setData(uri);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        startActivity(intent);
    }

    public WXSDKInstance getmWXSDKInstanceBottom() {
        return mWXSDKInstanceBottom;
    }

    /**
     * The URL serves as both page name and bundle URL, and it is also passed in the "bundleUrl"
     * option.
     */
    private void renderPageByURL(WXSDKInstance mWXSDKInstance, String url, String jsonInitData) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        mWXSDKInstance.setTrackComponent(true);
        mWXSDKInstance.renderByUrl(url, url, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_person_add:
                loadWeexActivity("emas_schedule_url", "newSchedule.js");
                break;
            case R.id.text_person_today:
                // Sets the shared selected date to today before opening details, without moving
                // the calendar or changing mSelectData.
                ConstantHolder.mSelectDate = AppUtils.getCurrentTime("yyyyMMdd");
                loadWeexActivity("emas_schedule_url", "CalendarDetails.js");
                break;
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The analyzer delegate may return another view, which replaces the rendered one only when
        // it is non-null.
        View mWeexView = view;
        if (mWxAnalyzerDelegate != null) {
            View tmp = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
            if (null != tmp) {
                mWeexView = tmp;
            }
        }
        // The container is cleared first, so a re-render after initWeexInstance does not stack a
        // second view.
        if (instance == mWXSDKInstanceTop) {
            if (mWeexContainerTop != null) {
                mWeexContainerTop.removeAllViews();
                mWeexContainerTop.addView(mWeexView);
            }
        } else if (instance == mWXSDKInstanceBottom) {
            if (mWeexContainerBottom != null) {
                mWeexContainerBottom.removeAllViews();
                mWeexContainerBottom.addView(mWeexView);
            }
        }
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // Month and day are zero-padded, so 5 March gives "03" and "05", and both the shared date
        // and mSelectData become the year followed by "0305".
        String month = calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth() + "";
        String day = calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay() + "";
        mTextDate.setText(calendar.getYear() + "年" + month + "月" + day + "日");
        ConstantHolder.mSelectDate = calendar.getYear() + "" + month + day;

        mSelectData = calendar.getYear() + "" + month + day;
        getMarqueeData();

        // A page opens only when isClick is true: the Sanhua page with the permission, otherwise
        // the schedule details page.
        if (isClick && HAS_SANHUA_PERMISSION) {
            loadWeexActivity("emas_sanhua_url", "sanhua.js");
        } else if (isClick) {
            loadWeexActivity("emas_schedule_url", "CalendarDetails.js");
        }
    }

    @Override
    public void onDateLongClick(Calendar calendar) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Error code "-1001" rebuilds both Weex instances; other errors are ignored.
        if (errCode.equals("-1001")) {
            initWeexInstance();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration made in onCreateView.
        destroyWeexInstances();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only tells the instances and the delegate they are destroyed; the fields keep their
     * references, so the lifecycle forwards below can still reach them.
     */
    private void destroyWeexInstances() {
        if (mWXSDKInstanceTop != null) {
            mWXSDKInstanceTop.onActivityDestroy();
        }
        if (mWXSDKInstanceBottom != null) {
            mWXSDKInstanceBottom.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstanceTop != null) {
            mWXSDKInstanceTop.onActivityPause();
        }
        if (mWXSDKInstanceBottom != null) {
            mWXSDKInstanceBottom.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
        // Recorded for the long-pause check in onResume.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstanceTop != null) {
            mWXSDKInstanceTop.onActivityResume();
        }
        if (mWXSDKInstanceBottom != null) {
            mWXSDKInstanceBottom.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }

        // The strip reloads on every resume; calendar marks reload only after the first month
        // change, because before that the permission callback does the first load.
        getMarqueeData();
        if (!IS_FIRST) {
            getAllSchedules();
        }

        long resumeTime = System.currentTimeMillis();
        // Example: a pause of 700000 ms exceeds 600000, so the event is posted and mStartTime
        // moves to the resume time; a 300000 ms pause does nothing.
        if (mStartTime > 0 && resumeTime - mStartTime > DELAY_TIME) {
            mStartTime = resumeTime;
            Intent intent = new Intent("REFRESH_WEEX_VIEW");
            intent.putExtra("currentUrl", "personalTop.js");
            // onRefreshWeexView in this same fragment receives it, because the fragment has been
            // registered since onCreateView.
            EventBus.getDefault().post(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWeexView(Intent event) {
        String mAction = event.getAction();
        String mTopUrl = event.getStringExtra("currentUrl");

        if (!TextUtils.isEmpty(mAction) && !TextUtils.isEmpty(mTopUrl)) {
            if (mTopUrl.equals("personalTop.js") && mAction.equals("REFRESH_WEEX_VIEW")) {
                initWeexInstance();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start, stop, pause and resume are each forwarded to both Weex instances and the analyzer
        // delegate behind null checks.
        if (mWXSDKInstanceTop != null) {
            mWXSDKInstanceTop.onActivityStart();
        }
        if (mWXSDKInstanceBottom != null) {
            mWXSDKInstanceBottom.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstanceTop != null) {
            mWXSDKInstanceTop.onActivityStop();
        }
        if (mWXSDKInstanceBottom != null) {
            mWXSDKInstanceBottom.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        // 清除轮播
        marqueeView.stopScroll();
        super.onDestroyView();
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Stored before any check, so later getAllSchedules calls use the shown month even after a
        // skipped first call.
        curYear = year;
        curMonth = month;

        // The first call is skipped, so the initial marks come only from the permission callback;
        // later month changes reload the marks for the new month.
        if (!IS_FIRST) {
            if (HAS_SANHUA_PERMISSION) {
                getSanhuaSchedule(year + "-" + (month >= 10 ? ("" + month) : ("0" + month)) + "-01 00:00:00");
            } else {
                getSchedulePoint(new HashMap<>(), curYear + (curMonth >= 10 ? ("" + curMonth) : ("0" + curMonth)));
            }
        }

        if (IS_FIRST) {
            IS_FIRST = false;
        }
    }

    /**
     * Turns a Sanhua transDate into a scheme "1" mark keyed by Calendar.toString(); empty dates
     * are ignored.
     */
    private void setShCalendar(Map<String, Calendar> map, String date) {
        if (TextUtils.isEmpty(date))
            return;

        if (date.contains("-")) {
            date = date.replaceAll("-", "").trim();
        }

        // After dash removal only the first eight characters are read, so "yyyy-MM-dd HH:mm:ss"
        // becomes "yyyyMMdd HH:mm:ss" and the time part is ignored.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFFFF4081);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme("1");

        map.put(calendar.toString(), calendar);
    }


}
