/*
 * Reads the display's height in pixels from the context's resource display metrics.
 */
package com.valvoria.titlebarlib;

import android.content.Context;
import android.util.DisplayMetrics;

public  class ScreenUtils {

    //获取屏幕的高度
    public static int getScreenHeight(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return  displayMetrics.heightPixels;
    }
}
