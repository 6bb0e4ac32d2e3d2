/*
 * Declares a replaceable log sink with five levels. Each level takes a tag and a message,
 * optionally with a throwable, and returns an int that Log passes back to its own callers.
 */
package com.qualenex.webrtcsdk.log;

public interface ILog {
    public int d(String tag, String msg);
    public int d(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);
    public int e(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);
    public int i(String tag, String msg, Throwable tr);

    public int v(String tag, String msg);
    public int v(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);
    public int w(String tag, String msg, Throwable tr);
}
