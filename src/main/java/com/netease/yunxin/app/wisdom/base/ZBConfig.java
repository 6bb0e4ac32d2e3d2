/*
 * Picks the server base address once, at class initialization, according to isdebug.
 */
package com.netease.yunxin.app.wisdom.base;

public class ZBConfig {

  public static boolean isdebug;

  public static String ZB_PREFIX = isdebug ? "http://test.edu-server.example:7443" : "https://edu-server.example";

}
