/*
 * Dialog that offers to skip or to go set up the fingerprint option. onCreate fixes the style and
 * retention before the view exists. onCreateView inflates the layout and routes both buttons to
 * onClick, where skip only dismisses and the setting button opens the safety screen and then
 * dismisses.
 */
package com.bravero.im.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bravero.im.R;

public class SetFingerprintDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Both views are null until onCreateView assigns them.
     */
    public TextView skip;
    public TextView setting;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_skip) {
            dismiss();
        }
        if (v.getId() == R.id.tv_setting) {
            Intent intent = new Intent();
            // The target is given as a class-name string, so a renamed or moved activity fails
            // only when the intent is started, not at compile time.
            intent.setClassName(getActivity(), "com.bravero.im.activity.login.SafetyActivity");
            getActivity().startActivity(intent);
            dismiss();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes instead of recreating it.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_finger, container, false);
        skip = (TextView) view.findViewById(R.id.tv_skip);
        setting = (TextView) view.findViewById(R.id.tv_setting);
        skip.setOnClickListener(this);
        setting.setOnClickListener(this);
        return view;
    }


}
