/*
 * Quality levels reported as a call's connection state in inbound statistics.
 */
package com.qualenex.webrtcsdk.session;

public enum CallConnectState {

	CallConnectStateGood,
	
	CallConnectStateBad,

	CallConnectStatePoor
}
