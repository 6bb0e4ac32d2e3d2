package com.qualenex.webrtcsdk.session;

/**
 * ACCall.callState is null, not NULL, before a call starts and after it ends.
 */
public enum CallState {
	/**
	 * Null state (Not initialized)
	 */
	NULL,

	/**
	 * Calling to the remote side
	 */
	CALLING,

	/**
	 * Initial incoming state
	 */
	RINGING,

	/**
	 * Connected
	 */
	CONNECTING,

	/**
	 * Confirmed
	 */
	CONNECTED,

	/**
	 * Hold state
	 */
	HOLD,

	/**
	 * Redirect call is been connecting
	 */
	REDIRECT,

	/**
	 * Redirect call is stop
	 */
	REDIRECT_STOP,

	/**
	 * Conference connecting.
	 */
	CONFERENCE_CONNECTING,

	/**
	 * Conference is connected.
	 */
	CONFERENCE_CONNECTED,

}
