/*
 * Forwards each FingerprintManager authentication callback to a listener as sendMessage(kind, id,
 * payload). Kind 0 is an error with its message id and text, 1 is help with its id and text, 2 is
 * success with the AuthenticationResult, and 3 is a failed attempt with id -1 and a null payload.
 * Each callback logs, calls super, then skips the listener when it is null.
 */
package com.pelvovik.newmdfp;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

@SuppressLint("NewApi")
public class MDFPAuthCallback extends FingerprintManager.AuthenticationCallback {
	
	/**
	 * May stay null; in that case the callbacks only log.
	 */
	public mdfp listener = null;
	public MDFPAuthCallback(mdfp listener){
		super();
		this.listener = listener;
	}
	@SuppressLint("NewApi")
	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		Log.i("finger print", "error:"+errString);
		Log.i("finger print", "errMsgId:"+errMsgId);
		super.onAuthenticationError(errMsgId, errString);
		if (this.listener != null){
			this.listener.sendMessage(0,errMsgId,errString.toString());
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onAuthenticationFailed() {
		super.onAuthenticationFailed();
		Log.i("finger print", "failed");
		if (this.listener != null){
			// Android calls this when a finger was read but not recognized, so there is no id or
			// text to pass on.
			this.listener.sendMessage(3, -1, null);
		}

    }
	
	@SuppressLint("NewApi")
	@Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		super.onAuthenticationHelp(helpMsgId, helpString);
		Log.i("finger print", "help:"+helpString);
		if (this.listener != null){
			this.listener.sendMessage(1, helpMsgId,helpString.toString());
		}
    }
	
	@SuppressLint("NewApi")
	@Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		super.onAuthenticationSucceeded(result);
		Log.i("finger print", "succeeded");
		if (this.listener != null){
			// Passes the whole AuthenticationResult object rather than a string, unlike the other
			// kinds.
			this.listener.sendMessage(2, -1,result);
		}
    }
}
