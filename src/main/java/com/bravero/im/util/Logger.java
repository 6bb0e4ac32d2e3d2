/*
 * Static wrappers over android.util.Log that write only while mIsOpen is true, using the fixed TAG
 * unless a tag is passed. The flag starts false and is set by setIsOpen from the log_switch
 * configuration value, so anything logged before that call is dropped.
 */
package com.bravero.im.util;

import android.content.Context;
import android.util.Log;

import com.bravero.im.helper.PropertiesHelper;

/**
 * 
 * 日志类
 */
public class Logger
{
    /**
     * 是否打开LOG *
     */
    public static boolean mIsOpen;

    /**
     * log标识 *
     */
    public static String TAG = "BRAVERO_TAG";

    /**
     * 记录信息级别log<br>
     * @param info
     */
    public static void i(String info)
    {
        if (mIsOpen)
        {
            Log.i(TAG, info);
        }
    }

    /**
     * 记录除错级别log
     * @param debugInfo
     */
    public static void d(String debugInfo)
    {
        if (mIsOpen)
        {
            Log.d(TAG, debugInfo);
        }
    }
    
    /**
     * 记录除错级别log
     * @param tag
     * @param debugInfo
     */
    public static void d(String tag, String debugInfo)
    {
        // This overload uses the caller's tag instead of TAG.
        if (mIsOpen)
        {
            Log.d(tag, debugInfo);
        }
    }

    /**
     * 记录例外log
     * @param errorInfo
     */
    public static void e(String errorInfo)
    {
        if (mIsOpen)
        {
            Log.e(TAG, errorInfo);
        }
    }
    /**
     * 记录例外log
     * @param e
     */
    public static void ex(Throwable e)
    {
        if (mIsOpen)
        {
            // Prints the stack trace through Throwable.printStackTrace, not through Log under TAG.
            e.printStackTrace();
        }
    }
    /**
     * 记录警告信息级别log
     * @param warnInfo
     */
    public static void w(String warnInfo)
    {
        if (mIsOpen)
        {
            Log.w(TAG, warnInfo);
        }
    }
    
    public static void setIsOpen(Context context)
    {
    	// Rereads the switch on every call, so logging can be turned on or off at run time.
    	mIsOpen = PropertiesHelper.INSTANCE.getConfigBoolean(context, "log_switch");
    }

}
