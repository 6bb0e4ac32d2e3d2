/*
 * String constants naming tracked events and the property keys sent with them. CrashHandler uses
 * CRASHED with the CRASHED_REASON and CALL_STACK keys, and NetworkStateReceiver sends
 * NETWORK_CHANGE. The values are the literal names written into event data, so changing one
 * changes what is recorded.
 */
package com.melvotra.android;

public class EventNames {
	public static final String FIRST_OPEN = "$ae_first_open";
	public static final String APP_OPEN = "$ae_app_open";
	public static final String SESSION = "$ae_session";
	public static final String SESSION_LENGTH = "ae_session_length";
	public static final String UPDATED_VERSION = "ae_updated_version";

	public static final String CRASHED = "$ae_crashed";
	/**
	 * Property keys inside a CRASHED event: the cause's toString and the formatted stack text that
	 * CrashHandler builds.
	 */
	public static final String CRASHED_REASON = "crashed_reason";
	public static final String CALL_STACK = "call_stack";

	public static final String BLOCKED = "$ae_blocked";
	public static final String ANR = "$ae_anr";
	public static final String BLOCK_STACK = "ae_block_stack";
	public static final String BLOCK_DURATION = "ae_block_duration";
	public static final String BLOCK_ACTIVITY_NAME= "ae_block_activity_name";

	public static final String IO = "ae_io";

	public static final String FPS = "ae_fps";
	public static final String LEAK = "ae_leak";
	public static final String SYSTEM = "ae_system";
	public static final String NETWORK = "ae_network";

	public static final String BUGINFO = "ae_buginfo";

	public static final String PAGE_EXIT = "$app_page_exit";

	public static final String NETWORK_CHANGE = "$network_change";

	public static final String WEBVIEW = "ae_webview";
	public static final String JS_ERROR = "$ae_js_error";

	public static final String SCREEN_NAME = "$screen_name";
	public static final String SCREEN_TITLE = "$screen_title";

}
