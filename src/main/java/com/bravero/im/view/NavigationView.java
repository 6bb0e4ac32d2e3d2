/*
 * Bottom navigation bar built as a RadioGroup from the navigation_view layout, with four radio
 * buttons that all send their clicks to this view. A click reaches the registered
 * OnItemSelectedListener only while the clickable flag is true. Otherwise buttons 1 to 3 are
 * unchecked and nothing is reported.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravero.im.R;

public class NavigationView extends RadioGroup implements View.OnClickListener {

    public interface OnItemSelectedListener {
        public void onNavigationItemSelected(int index);
    }

    public OnItemSelectedListener mListener;
    /**
     * isClickable and setClickable read and write only this flag, so setClickable(false) blocks
     * forwarding in onClick instead of changing View's own clickable state.
     */
    public boolean clickable = true;

    public NavigationView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.navigation_view, this);
        findViewById(R.id.radio_btn_0).setOnClickListener(this);
        findViewById(R.id.radio_btn_1).setOnClickListener(this);
        findViewById(R.id.radio_btn_2).setOnClickListener(this);
        findViewById(R.id.radio_btn_3).setOnClickListener(this);
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onClick(View v) {
        if (!isClickable()) {
            ((RadioButton)findViewById(R.id.radio_btn_1)).setChecked(false);
            ((RadioButton)findViewById(R.id.radio_btn_2)).setChecked(false);
            ((RadioButton)findViewById(R.id.radio_btn_3)).setChecked(false);
            return;
        }
        // The listener receives the clicked button's view id, such as R.id.radio_btn_2. mListener
        // must be set before a click arrives while the view is clickable.
        mListener.onNavigationItemSelected(v.getId());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colors the radio_bottom child instead of the group itself.
        findViewById(R.id.radio_bottom).setBackgroundColor(color);
    }
}
