/*
 * Ways a session can end; CrashHandler passes the crash value to endSession.
 */
package com.melvotra.android;

public enum SessionEndState {
	END_SESSION_STATE_NORMAL,
	END_SESSION_STATE_CRASH,
	END_SESSION_STATE_ANR;

}
