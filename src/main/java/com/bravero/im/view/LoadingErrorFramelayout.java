/*
 * FrameLayout that fills itself with the view_loading_error layout when it is inflated from XML,
 * and has no other behavior.
 */
package com.bravero.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravero.im.R;

public class LoadingErrorFramelayout extends FrameLayout {
    public LoadingErrorFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated views as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.view_loading_error, this);
    }

}
