/*
 * Shows a dialog that turns a list of Taskinputlist entries into form rows, reads the user's
 * answers back into those entries and submits them. onCreateView calls initView once per entry,
 * and each call appends exactly one SanHuaCustomView row to content, so row i belongs to entry i.
 * Confirm runs parseView on every entry by position, then confirmComplete posts the list and
 * reports the reply with a toast. Date, time and datetime rows open a picker through
 * showDateDialog, and parseView later reads back the text it writes. The request subscription is
 * disposed in onDestroyView.
 */
package com.bravero.im.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.DetailsActivity;
import com.bravero.im.bean.Taskinputlist;
import com.bravero.im.bean.Taskitemlist;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.MtopHelper2;
import com.bravero.im.util.AppUtils;
import com.bravero.im.view.widget.DatePickDialog;
import com.bravero.im.view.widget.OnSureLisener;
import com.bravero.im.view.widget.bean.DateType;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class SanHuaEditDialog extends DialogFragment {
    public static final String TAG = "SanHuaEditDialog";
    /**
     * Entries to render and later fill in; only the one-argument constructor sets it.
     */
    public List<Taskinputlist> data;
    public TextView confirm;
    public LinearLayout content;
    /**
     * Insertion position for the next row in content and the count of rows built so far; each
     * initView call raises it by exactly one.
     */
    public int index = 0;
    /**
     * Holds the pending confirm request so onDestroyView can cancel it.
     */
    private Disposable disposable;


    /**
     * The system recreates fragments through the no-argument constructor, which leaves data null;
     * then no rows are built and confirm only disables itself.
     */
    public SanHuaEditDialog(List<Taskinputlist> data) {
        this.data = data;

    }

    public SanHuaEditDialog() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialogfragment_sanhua,container,false);

        content = root.findViewById(R.id.content_ll);
        confirm = root.findViewById(R.id.tv_confirm);
        TextView cancel = root.findViewById(R.id.tv_cancel);

        if(data!=null){
            for (Taskinputlist taskinputlist:data){
                initView(taskinputlist);
            }
        }

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is switched off before the request so a second tap cannot submit
                // again; nothing in this class turns it back on.
                confirm.setClickable(false);
                if(data!=null){
                    // The copy is a new list holding the same Taskinputlist objects, so the values
                    // and cleared item lists that parseView writes are also seen through data.
                    List<Taskinputlist> data2 = new ArrayList<>(data);
                    for (int i = 0;i<data2.size();i++){
                        // Position i lines up only because initView added exactly one row per
                        // entry, in the same order.
                        parseView(data2.get(i),i);
                    }
                    confirmComplete(data2);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDialog() is null when the fragment is not shown as a dialog, hence the check.
                if(getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });


        return root;
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the response callbacks from running against a destroyed view.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window settings are applied here because the dialog and its window exist by the time
        // onStart runs.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 设置背景色为透明
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // 设置窗口宽度为充满全屏
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Builds one SanHuaCustomView row per entry. checkbox, radio and select entries with no item
     * list, and entries of an unknown input type, get a hidden placeholder row, so the positions
     * parseView relies on stay aligned.
     */
    public void initView(Taskinputlist taskinputlist){
        final TextView dateText;
        final TextView timeText;
        final TextView datetimeText;

        // setMargins takes raw pixels, not dp; these params are used only by the date, datetime
        // and time text views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(18,8,8,8);
        // before lets the check after the switch detect a case that added no row.
        int before = index;
        switch (taskinputlist.getInputType()){
            case "checkbox":
                // A null item list skips the row here and falls through to the placeholder below;
                // radio and select work the same way.
                if(taskinputlist.getTaskItemList()!=null){
                    View view = new SanHuaCustomView(getContext());
                    ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                    for (Taskitemlist taskitemlist : taskinputlist.getTaskItemList()){
                        ((SanHuaCustomView) view).addBox(getContext(),taskitemlist.getSortName());
                    }
                    content.addView(view,index);
                    index++;
                }
                break;
            case "radio":
                if(taskinputlist.getTaskItemList()!=null){
                    View view = new SanHuaCustomView(getContext());
                    ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                    List<String> itemNames = new ArrayList<>();
                    for (Taskitemlist taskitemlist : taskinputlist.getTaskItemList()){
                        itemNames.add(taskitemlist.getSortName());
                    }
                    ((SanHuaCustomView) view).addRadio(getContext(),itemNames);
                    content.addView(view,index);
                    index++;
                }
                break;
            case "select":
                if(taskinputlist.getTaskItemList()!=null){
                    View view = new SanHuaCustomView(getContext());
                    ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                    List<String> itemNames = new ArrayList<>();
                    for (Taskitemlist taskitemlist : taskinputlist.getTaskItemList()){
                        itemNames.add(taskitemlist.getSortName());
                    }
                    ((SanHuaCustomView) view).addSelect(getContext(),itemNames);
                    content.addView(view,index);
                    index++;
                }
                break;
            case "file":
                // File entries get a row that is hidden at once, and parseView leaves their value
                // untouched.
                View view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                content.addView(view,index);
                view.setVisibility(View.GONE);
                index++;
                break;
            case "text":
                view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                ((SanHuaCustomView) view).addEdittext(getContext(),taskinputlist.getMaxSize(),taskinputlist.getItemName());
                content.addView(view,index);
                index++;
                break;
            case "textarea":
                view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(taskinputlist.getItemName());
                ((SanHuaCustomView) view).addTextarea(getContext(),taskinputlist.getMaxSize(),taskinputlist.getColumnSize(),taskinputlist.getItemName());
                content.addView(view,index);
                index++;
                break;
            case "date":
                // A null name becomes a single space, so the hint never reads 请选择null and the
                // picker title is not null.
                final String name = taskinputlist.getItemName()==null?" ":taskinputlist.getItemName();
                view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(name);
                dateText = new TextView(getContext());
                dateText.setLayoutParams(params);
                dateText.setHint("请选择"+name);
                ((SanHuaCustomView) view).getRoot().addView(dateText);
                content.addView(view,index);
                // For date the listener sits on the text view itself, while datetime and time
                // below attach it to the whole row.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog(dateText,name,DateType.TYPE_YMD);
                    }
                });
                index++;
                break;
            case "datetime":
                final String name2 = taskinputlist.getItemName()==null?" ":taskinputlist.getItemName();
                view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(name2);
                datetimeText = new TextView(getContext());
                datetimeText.setLayoutParams(params);
                datetimeText.setHint("请选择"+name2);
                ((SanHuaCustomView) view).getRoot().addView(datetimeText);
                content.addView(view,index);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog(datetimeText,name2,DateType.TYPE_YMDHM);
                    }
                });
                index++;
                break;
            case "time":
                final String name3 = taskinputlist.getItemName()==null?" ":taskinputlist.getItemName();
                view = new SanHuaCustomView(getContext());
                ((SanHuaCustomView) view).setName(name3);
                timeText = new TextView(getContext());
                timeText.setLayoutParams(params);
                timeText.setHint("请选择"+name3);
                ((SanHuaCustomView) view).getRoot().addView(timeText);
                content.addView(view,index);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateDialog(timeText,name3,DateType.TYPE_HM);
                    }
                });
                index++;
                break;
        }
        // An entry that built no row above gets a hidden placeholder, so later rows stay aligned with data.
        if(index==before){
            View placeholder = new SanHuaCustomView(getContext());
            content.addView(placeholder,index);
            placeholder.setVisibility(View.GONE);
            index++;
        }

    }
    /**
     * Reads the row at position i of content back into the entry's input value, depending on its
     * input type. Choice types turn the chosen positions into sort codes and then clear the item
     * list, so a second call for the same entry skips them. Text values are trimmed. Date-like
     * values are taken as displayed, which is empty if nothing was picked.
     */
    public void parseView(Taskinputlist taskinputlist,int i){
        StringBuilder sb = null;
        switch (taskinputlist.getInputType()){
            case "checkbox":
                if(taskinputlist.getTaskItemList()!=null){
                    sb = new StringBuilder();
                    LinearLayout root = ((SanHuaCustomView) content.getChildAt(i)).getRoot();
                    // child 0 is the name label, the check boxes follow it
                    for(int j = 1;j<root.getChildCount();j++){
                        CheckBox checkBox = (CheckBox) root.getChildAt(j);
                        if(checkBox.isChecked()){
                            // Box j maps to item j-1. Example: items with sort codes 1, 2 and 3,
                            // with the second and third checked, build "2,3," and the trailing
                            // comma is then cut to give "2,3".
                            sb.append(taskinputlist.getTaskItemList().get(j-1).getSortCode());
                            sb.append(",");
                        }
                    }
                    String result = sb.toString();
                    // With nothing checked the string stays empty and the input value keeps
                    // whatever it held before.
                    if(result.length()>0){
                        taskinputlist.setInputValue(result.substring(0,result.length()-1));
                    }
                    taskinputlist.setTaskItemList(null);
                }
                break;
            case "radio":
                if(taskinputlist.getTaskItemList()!=null){
                    // Child 1 of the row's container is the RadioGroup added by addRadio, and its
                    // buttons follow the item list order.
                    RadioGroup rg = (RadioGroup) ((SanHuaCustomView) content.getChildAt(i)).getRoot().getChildAt(1);
                    for (int j = 0;j<taskinputlist.getTaskItemList().size();j++){
                        RadioButton rb  = (RadioButton) rg.getChildAt(j);
                        // If no button is checked, no value is written.
                        if(rb.isChecked()){
                            taskinputlist.setInputValue(taskinputlist.getTaskItemList().get(j).getSortCode());
                        }
                    }
                    taskinputlist.setTaskItemList(null);
                }
                break;
            case "select":
                if(taskinputlist.getTaskItemList()!=null){
                    Spinner spinner = (Spinner) ((SanHuaCustomView) content.getChildAt(i)).getRoot().getChildAt(1);
                    // The spinner position indexes the item list directly because addSelect kept
                    // the same order.
                    int position = spinner.getSelectedItemPosition();
                    taskinputlist.setInputValue(taskinputlist.getTaskItemList().get(position).getSortCode());
                    taskinputlist.setTaskItemList(null);
                }
                break;
            case "file":
                break;
            case "text":
                View view = ((SanHuaCustomView) content.getChildAt(i)).getRoot().getChildAt(1);
                if(view!=null){
                  // Surrounding spaces are trimmed before the value is stored.
                  taskinputlist.setInputValue(((EditText)view).getText().toString().trim());
                }
                break;
            case "textarea":
                 view = ((SanHuaCustomView) content.getChildAt(i)).getRoot().getChildAt(1);
                if(view!=null){
                    taskinputlist.setInputValue(((EditText)view).getText().toString().trim());
                }
                break;
            case "date":
            case "datetime":
            case "time":
                view = content.getChildAt(i);
                if(view instanceof SanHuaCustomView){
                    View view2 = ((SanHuaCustomView) view).getRoot().getChildAt(1);
                    if(view2!=null){
                        // The displayed text is stored as is, in the format chosen by
                        // showDateDialog, or empty if the user never picked a value.
                        taskinputlist.setInputValue(((TextView) view2).getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Posts the filled list under the taskInputDTOs key and reports the reply. On a successed
     * value of true it shows a success toast and hides the host's confirm control; otherwise it
     * shows exceptionMsg, then errorMessage, then a generic failure text, whichever is first
     * present and non-empty. The dialog closes after any reply and after any error.
     */
    private void confirmComplete(List<Taskinputlist> data){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("taskInputDTOs",JSON.toJSON(data));
        // dataList gets an empty object and the entry list travels in the body; the returned
        // disposable is kept so onDestroyView can cancel it.
        disposable = new MtopHelper2.Builder(getActivity()).url("emas.oa.sanhua.jntEmpyTaskDetail.confirmCompleted").dataList(new JSONObject()).bodyJson(jsonObject).build().request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(s);
                // Success needs the key to be present and true; the cast below requires the host
                // activity to be a DetailsActivity.
                if(jsonObject.containsKey("successed")&&jsonObject.getBoolean("successed")){
                    AppUtils.showToast(getContext(),"保存成功");
                    ((DetailsActivity)getActivity()).hideConfirm();

                }else if(jsonObject.containsKey("exceptionMsg")&&!TextUtils.isEmpty(jsonObject.getString("exceptionMsg"))){
                    AppUtils.showToast(getContext(),jsonObject.getString("exceptionMsg"));
                }else if(jsonObject.containsKey("errorMessage")&&!TextUtils.isEmpty(jsonObject.getString("errorMessage"))){
                    AppUtils.showToast(getContext(),jsonObject.getString("errorMessage"));
                }else{
                    AppUtils.showToast(getContext(),"操作失败");
                }
                // Runs after every branch, so the dialog closes whether the save succeeded or
                // failed.
                if(getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // MtopHelper2 has already shown its network-failure toast before the error arrives
                // here, so the dialog just closes.
                if(getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        });
    }

    private String dateToStr(Date date,DateType dateType){
        // A new formatter is made on each call, and the pattern comes from the DateType, so one
        // helper serves date, datetime and time rows.
        SimpleDateFormat sdf = new SimpleDateFormat(dateType.getFormat(), Locale.CHINA);
        return sdf.format(date);
    }

    private void showDateDialog(final TextView view, final String name, final DateType dateType){
        // The picker is attached to the topmost activity from ActivityHelper rather than to this
        // fragment's context.
        DatePickDialog dialog = new DatePickDialog(ActivityHelper.INSTANCE.getTopActivity());
        dialog.setTitle(name);
        dialog.setType(dateType);
        dialog.setOnChangeLisener(null);
        // On confirmation the picked date is written as text into the row, where parseView reads
        // it on submit.
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                view.setText(dateToStr(date,dateType));
            }
        });
        // The picker opens at the current moment each time, not at the value already shown.
        dialog.setStartDate(new Date());
        dialog.show();
    }

}
