/*
 * Shows one read-only line of a filled form: an item name and its submitted value, both text views
 * inflated from sh_history into this view by either constructor.
 */
package com.bravero.im.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravero.im.R;

public class SanHuaHistoryView extends LinearLayout {
    public TextView item_name;
    public TextView input_value;
    public LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    public SanHuaHistoryView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.sh_history, this, true);
        item_name = rootView.findViewById(R.id.item_name);
        input_value = rootView.findViewById(R.id.input_value);
    }

    public SanHuaHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextView getInput_value() {
        return input_value;
    }

    public TextView getItem_name() {
        return item_name;
    }

    public void setItem_name(String name){
        item_name.setText(name);
    }

    /**
     * Passing null shows an empty value instead of failing.
     */
    public void setInput_value(String value){
        input_value.setText(value);
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
     * IllegalArgumentException for text it cannot parse, so callers must pass a valid color
     * string.
     */
    public void setInput_valueColor(String color){
        input_value.setTextColor(Color.parseColor(color));
    }

}
