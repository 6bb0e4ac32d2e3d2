/*
 * Routes leveled log calls through one static level filter and tag prefix to an installed ILog
 * sink, or to the Android system log when no sink is set. Each level method first compares the
 * global logLevel with its own level and returns 0 without logging if the call is filtered out.
 * Otherwise it prefixes the tag and dispatches the call. All state lives in public static fields
 * shared by every caller, so setLogger, setLogLevel and setTagPrefix change behaviour process-wide
 * for all later calls.
 */
package com.qualenex.webrtcsdk.log;

public class Log {
  /**
   * Prepended as-is to every non-null tag by editTag; for tag "Call" the emitted tag is "ACCall".
   */
  public static String TAG_PREFIX = "AC";
  /**
   * When null, output goes to android.util.Log; once set, this sink receives every call that
   * passes the level filter instead.
   */
  public static ILog logger = null;
  /**
   * A call at level L is dropped when this level's getValue() is greater than L's getValue().
   */
  public static LogLevel logLevel = LogLevel.VERBOSE;

  public static synchronized ILog getLogger() {
    return logger;
  }

  public static void setLogger(ILog logger) {
    Log.logger = logger;
  }

  /**
   * Returns 0 when filtered out, otherwise whatever the sink or android.util.Log.d returns, so a
   * result of 0 alone does not prove the call was filtered.
   */
  public static int d(String tag, String msg) {
    if (logLevel.getValue() > LogLevel.DEBUG.getValue()) {
      return 0;
    }

    int result = 0;
    // The prefix is applied only after the level check, so filtered calls never build a tag
    // string.
    tag = editTag(tag);

    if (logger != null) {
      result = logger.d(tag, msg);
    } else {
      result = android.util.Log.d(tag, msg);
    }

    return result;
  }

  public static void d(String tag) {
  }


  public static int e(String tag, String msg) {
    if (logLevel.getValue() > LogLevel.ERROR.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.e(tag, msg);
    } else {
      result = android.util.Log.e(tag, msg);
    }

    return result;
  }

  /**
   * Null tags pass through unchanged rather than becoming the prefix alone; a null TAG_PREFIX
   * would produce "null" before the tag, because of Java string concatenation.
   */
  public static String editTag(String tag) {
    if (tag != null) {
      tag = TAG_PREFIX + tag;
    }

    return tag;
  }

  public static LogLevel getLogLevel() {
    return logLevel;
  }

  public static String getTagPrefix() {
    return TAG_PREFIX;
  }

  public static int i(String tag, String msg) {
    if (logLevel.getValue() > LogLevel.INFO.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.i(tag, msg);
    } else {
      result = android.util.Log.i(tag, msg);
    }

    return result;
  }

  public static void setLogLevel(LogLevel logLevel) {
    Log.logLevel = logLevel;
  }

  public static void setTagPrefix(String tagPrefix) {
    // Takes effect on the next editTag call; tags already emitted keep the old prefix.
    TAG_PREFIX = tagPrefix;
  }

  public static int v(String tag, String msg) {
    // VERBOSE calls pass only when logLevel's value does not exceed VERBOSE's value.
    if (logLevel.getValue() > LogLevel.VERBOSE.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.v(tag, msg);
    } else {
      result = android.util.Log.v(tag, msg);
    }

    return result;
  }

  public static int w(String tag, String msg) {
    if (logLevel.getValue() > LogLevel.WARN.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.w(tag, msg);
    } else {
      result = android.util.Log.w(tag, msg);
    }

    return result;
  }

  /**
   * The three-argument variants repeat the same filter, prefix and dispatch steps, and also hand
   * the throwable to the sink or the system log.
   */
  public static int d(String tag, String msg, Throwable tr) {
    if (logLevel.getValue() > LogLevel.DEBUG.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.d(tag, msg, tr);
    } else {
      result = android.util.Log.d(tag, msg, tr);
    }

    return result;
  }

  public static int e(String tag, String msg, Throwable tr) {
    if (logLevel.getValue() > LogLevel.ERROR.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.e(tag, msg, tr);
    } else {
      result = android.util.Log.e(tag, msg, tr);
    }

    return result;
  }

  public static int i(String tag, String msg, Throwable tr) {
    if (logLevel.getValue() > LogLevel.INFO.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.i(tag, msg, tr);
    } else {
      result = android.util.Log.i(tag, msg, tr);
    }

    return result;
  }

  public static int v(String tag, String msg, Throwable tr) {
    if (logLevel.getValue() > LogLevel.VERBOSE.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.v(tag, msg, tr);
    } else {
      result = android.util.Log.v(tag, msg, tr);
    }

    return result;
  }

  public static int w(String tag, String msg, Throwable tr) {
    if (logLevel.getValue() > LogLevel.WARN.getValue()) {
      return 0;
    }

    int result = 0;
    tag = editTag(tag);

    if (logger != null) {
      result = logger.w(tag, msg, tr);
    } else {
      result = android.util.Log.w(tag, msg, tr);
    }

    return result;
  }
}
