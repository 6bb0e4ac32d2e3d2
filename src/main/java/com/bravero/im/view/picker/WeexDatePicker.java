/*
 * Hosts a wheel date picker inside an inflated FrameLayout as a Weex component, builds the picker
 * from settings sent by JS calls or props, and reports the selected date back as an event.
 * initComponentHostView must run first so root exists. initDate or the dateFormate prop then
 * builds a DatePicker from the current fields and adds it to root. dateClick formats mDatePicker's
 * selection with the stored pattern and fires "dateCallBack".
 */
package com.bravero.im.view.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.view.widget.DatePicker;
import com.bravero.im.view.widget.bean.DateType;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeexDatePicker extends WXComponent<View> {

    public FrameLayout root;
    public DatePicker mDatePicker;
    public String type;
    /**
     * startMonth goes straight into Calendar.set, so it is zero-based there: 0 is January and 11
     * is December. startDay defaults to 1, and yearLimite, textSize and visibleItems keep 5, 20
     * and 5 until initDate or a prop changes them.
     */
    public int startYear,startMonth,startDay=1,yearLimite=5,textSize=20,visibleItems=5;
    public int startHour,startMin;


    public WeexDatePicker(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }
    /**
     * Builds a picker from whatever the fields hold at call time. A startYear of 0 or less starts
     * the picker at the current moment. Otherwise the start comes from the five start fields, with
     * seconds and millis left from Calendar.getInstance.
     */
    private DatePicker getDatePicker(DateType type) {
        DatePicker datePicker = new DatePicker(getContext(),type);
        if (startYear > 0) {
            Calendar start = Calendar.getInstance();
            start.set(startYear, startMonth, startDay,startHour,startMin);
            datePicker.setStartDate(start.getTime());
        } else {
            datePicker.setStartDate(new Date());
        }
        // Start date and year limit are set before init, and text size and visible items are set
        // after it; this order is kept for every picker built here.
        datePicker.setYearLimt(yearLimite);
        datePicker.init();
        datePicker.setTextSize(textSize);
        datePicker.setVisibleItems(visibleItems);
        return datePicker;
    }

    @JSMethod
    public void dateClick(String params) {
        if(params.equals("click")){
            if (type != null) {
                if (mDatePicker != null ) {
                    Map<String, Object> map = new HashMap<>();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type, Locale.CHINA);
                    String date = simpleDateFormat.format(mDatePicker.getSelectDate());
                    map.put("date", date);
                    fireEvent("dateCallBack", map);
                }
            }
        }
    }
    @Override
    public View initComponentHostView(@NonNull Context context) {
        // root is captured here; initDate and setDateFormate add their pickers to it, so they rely
        // on this having run.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_weex_date_picker, null);
        root = view.findViewById(R.id.fl_root);
        return view;
    }
    @JSMethod
    public void initDate(String data){
        if (TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(data);
        if(jsonObject.containsKey("pickDate")&&jsonObject.getString("pickDate").length()>0){
            type=jsonObject.getString("pickDate");
        }else{
            return;
        }
        if(jsonObject.containsKey("y")&&jsonObject.getString("y").length()>0){
            startYear=Integer.parseInt(jsonObject.getString("y")) ;
        }
        if(jsonObject.containsKey("m")&&jsonObject.getString("m").length()>0){
            startMonth=Integer.parseInt(jsonObject.getString("m")) ;
        }
        if(jsonObject.containsKey("d")&&jsonObject.getString("d").length()>0){
            startDay=Integer.parseInt(jsonObject.getString("d")) ;
        }
        if(jsonObject.containsKey("h")&&jsonObject.getString("h").length()>0){
            startHour=Integer.parseInt(jsonObject.getString("h")) ;
        }
        if(jsonObject.containsKey("min")&&jsonObject.getString("min").length()>0){
            startMin=Integer.parseInt(jsonObject.getString("min")) ;
        }
        if(jsonObject.containsKey("textSize")&&jsonObject.getString("textSize").length()>0){
            textSize=Integer.parseInt(jsonObject.getString("textSize")) ;
        }
        if(jsonObject.containsKey("yearLimite")&&jsonObject.getString("yearLimite").length()>0){
            yearLimite=Integer.parseInt(jsonObject.getString("yearLimite")) ;
        }

        if(jsonObject.containsKey("visibleItems")&&jsonObject.getString("visibleItems").length()>0){
            visibleItems=Integer.parseInt(jsonObject.getString("visibleItems")) ;
        }
        // The literal "yyyyMMdd" and "yyyyMM" are checked before the DateType formats, and
        // "yyyyMM" maps to TYPE_YM2 rather than TYPE_YM. If no format matches, the method returns
        // without adding a view, but type and the parsed fields keep their new values.
        if (type.equals("yyyyMMdd")) {
            mDatePicker = getDatePicker(DateType.TYPE_YMD);
        } else if (type.equals("yyyyMM")) {
            mDatePicker = getDatePicker(DateType.TYPE_YM2);
        } else if (type.equals(DateType.TYPE_ALL.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_ALL);
        } else if (type.equals(DateType.TYPE_YMDHM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMDHM);
        } else if (type.equals(DateType.TYPE_YMDH.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMDH);
        } else if (type.equals(DateType.TYPE_YMD.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMD);
        } else if (type.equals(DateType.TYPE_YM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YM);
        }else if (type.equals(DateType.TYPE_HM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_HM);
        } else {
            return;
        }
        // mDatePicker is replaced only when type matches one of the formats above. Each matching
        // call adds another view to root.
        root.addView(mDatePicker);
    }
    @WXComponentProp(name = "dateFormate")
    public void setDateFormate(String format) {
        if (format.equals("yyyyMMdd")) {
            mDatePicker = getDatePicker(DateType.TYPE_YMD);
        } else if (format.equals("yyyyMM")) {
            mDatePicker = getDatePicker(DateType.TYPE_YM2);
        } else if (format.equals(DateType.TYPE_ALL.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_ALL);
        } else if (format.equals(DateType.TYPE_YMDHM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMDHM);
        } else if (format.equals(DateType.TYPE_YMDH.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMDH);
        } else if (format.equals(DateType.TYPE_YMD.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YMD);
        } else if (format.equals(DateType.TYPE_YM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_YM);
        }else if (format.equals(DateType.TYPE_HM.getFormat())) {
            mDatePicker = getDatePicker(DateType.TYPE_HM);
        } else {
            return;
        }
        root.addView(mDatePicker);
    }

    @WXComponentProp(name = "textSize")
    public void setTextSize(int textSize) {
        this.textSize=textSize;
    }
    @WXComponentProp(name = "visibleItems")
    public void setVisibleItems(int visibleItems) {
        this.visibleItems=visibleItems;
    }

    @WXComponentProp(name = "yearLimite")
    public void setYearLimite(int yearLimite) {
        this.yearLimite=yearLimite;
    }

}
