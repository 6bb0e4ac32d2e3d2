/*
 * DTMF sending settings; SIP INFO is the default sending method.
 */
package com.qualenex.webrtcsdk.session;

public class DTMFOptions {

	public static enum DTMFMethod {

		SIP_INFO,

		WEBRTC

	}

	public DTMFMethod dtmfMethod = DTMFMethod.SIP_INFO;

	public int duration = 100;

	public int intervalGap = 70;

}
