/*
 * Routes tagged log messages either to a pluggable output callback or to Android's Log, or drops
 * them. Each level method asks log first. A registered output takes the message; otherwise it
 * reaches Log only when init has set isDebug from the device's debug state. ex formats a throwable
 * with its stack trace and sends it down the same path.
 */
package com.bravero.framework.common.miscutils;

import android.content.Context;
import android.util.Log;

import com.bravero.framework.common.types.HZFCallback2;

public class HZFLogUtil {
    public static boolean isDebug = false;
    /**
     * When non-null, this takes every message whatever isDebug says; setting it back to null
     * through setOutput restores the debug check.
     */
    public static HZFCallback2<String,String> _printOut = null;
    public static void init(Context context){
        isDebug = HZFDeviceInfoUtil.isDebug(context);
    }
    public static void setOutput(HZFCallback2<String,String> printOut){
        _printOut = printOut;
    }
    // Returns true when the message was consumed by the custom output or logging is off.
    public static boolean log(String tag,String msg){
        // Exceptions thrown by the custom output are swallowed, so a failing sink never breaks the
        // caller and the message is simply lost.
        if(_printOut!=null){
            try{
                _printOut.call(tag,msg);
            }catch (Exception e){}
            return true;
        }else if(!isDebug){
            return true;
        }else{
            return false;
        }
    }
    public static void d(String tag,String msg){
        if(log(tag,msg))
            return;
        Log.d(tag,msg);
    }
    public static void e(String tag,String msg){
        if(log(tag,msg))
            return;
        Log.e(tag,msg);
    }
    public static void i(String tag,String msg){
        if(log(tag,msg))
            return;
        Log.i(tag,msg);
    }
    public static void w(String tag,String msg){
        if(log(tag,msg))
            return;
        Log.w(tag,msg);
    }

    public static void g(String msg){
        d("HZFLogUtil",msg);
    }
    public static void ex(final Throwable throwable){
        if(throwable==null)
            return;
        // The stack text is built before log is asked, even when log declines and the trace then
        // goes to printStackTrace instead.
        if(log("EXCEPTION", throwable.getMessage() + "\r\n" + HZFIoUtil.tryDo(new HZFIoUtil.HZFTryDoAction<String>() {
                    @Override
                    public String call() throws Exception {
                        StringBuilder builder = new StringBuilder();
                        StackTraceElement[] elements = throwable.getStackTrace();
                        for (StackTraceElement element : elements) {
                            builder.append("\tat " + element + "\r\n");
                        }
                        return builder.toString();
                    }
                })
        ))
            return;
        g("Exception -->");
        throwable.printStackTrace();
    }
}
