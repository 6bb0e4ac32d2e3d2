/*
 * Builds one labelled form field: a name label plus the controls a caller appends to an inner
 * vertical container. Both constructors inflate sh_custom into this view and look up the label and
 * the container, so every add method can run right after construction. Each add method creates a
 * widget, gives it the shared params and appends it to root after the label, which is where
 * SanHuaEditDialog's parseView later reads it back at child index 1. Both text-field methods
 * combine one shared character filter with a length cap set for each field.
 */
package com.bravero.im.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravero.im.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SanHuaCustomView extends LinearLayout {

    public TextView view_name;
    public LinearLayout root;
    /**
     * One LayoutParams object is reused by every widget the add methods create, so changing it
     * later changes the layout of all of them at the next layout pass.
     */
    public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Rejects any input containing characters other than letters, digits, CJK ideographs and underscore
    public InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole inserted chunk is tested, not each character on its own: pasting "ab-c"
            // drops all four characters because '-' matches, while "abc" finds no match and is
            // accepted.
            Matcher m = pattern.matcher(source);
            // Returning null keeps the inserted text unchanged; returning the empty string
            // replaces the insertion with nothing.
            if (!m.find()) return null;
            return "";
        }
    };

    public SanHuaCustomView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // rootView is this view itself.
        View rootView = inflater.inflate(R.layout.sh_custom, this, true);
        root = rootView.findViewById(R.id.sh_root);
        view_name = rootView.findViewById(R.id.sh_name);
    }

    public void addBox(Context context,String name){
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(name);
        checkBox.setTextSize(16.0f);
        checkBox.setLayoutParams(params);
        // Check boxes are appended in call order, and the dialog maps the j-th child after the
        // label to the (j-1)-th item by that order.
        root.addView(checkBox);
    }

    public void addEdittext(Context context,int length,String hint){
        EditText editText = new EditText(context);
        editText.setLayoutParams(params);
        // The character filter runs before the length cap, so a rejected insertion is dropped
        // before the cap is applied; a length of 10 limits the field to 10 characters.
        editText.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(length)});
        editText.setHint(hint);
        editText.setTextSize(14f);
        root.addView(editText);
    }

    /**
     * Works like addEdittext but sets a minimum height of line text rows, which makes the box
     * start taller without limiting how many lines can be typed.
     */
    public void addTextarea(Context context,int length,int line,String hint){
        EditText editText = new EditText(context);
        editText.setLayoutParams(params);
        editText.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(length)});
        editText.setMinLines(line);
        editText.setHint(hint);
        editText.setTextSize(14f);
        root.addView(editText);
    }

    public void addRadio(Context context,List<String> itemNames){
        RadioGroup radioGroup = new RadioGroup(context,null);
        radioGroup.setLayoutParams(params);
        for(int i = 0;i<itemNames.size();i++){
            RadioButton radioButton = new RadioButton(context);
            radioButton.setText(itemNames.get(i));
            radioButton.setLayoutParams(params);
            // Each button is inserted at position i, so the group's order matches itemNames; the
            // RadioGroup keeps at most one button checked.
            radioGroup.addView(radioButton,i,params);
        }
        root.addView(radioGroup);
    }

    public void addSelect(Context context,List<String> itemNames){
        Spinner spinner = new Spinner(context);
        // An ArrayAdapter given only a layout resource id expects that layout to be a TextView;
        // spinner positions match indexes in itemNames.
        spinner.setAdapter(new ArrayAdapter<String>(context,R.layout.item_select,itemNames));
        spinner.setLayoutParams(params);
        root.addView(spinner);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public TextView getView_name() {
        return view_name;
    }

    public SanHuaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * TextView.setText(null) shows an empty label instead of failing.
     */
    public void setName(String name){
        view_name.setText(name);
    }
}
