/*
 * Forwards FingerprintManager authentication events to mdfp.updateui as type, id and payload.
 * Errors use type 0 with the framework error id and text, help uses 1 with its id and text,
 * success uses 2 with the AuthenticationResult, and a non-matching finger uses 3 with -1 and null.
 * If no mdfp was passed in, every event is dropped.
 */
package com.bravero.im.view.fingerprint;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;

/*
* 接收指纹
* */
@SuppressLint("NewApi")
public class MDFPAuthCallback extends FingerprintManager.AuthenticationCallback {

    public mdfp m_obj = null;

    public MDFPAuthCallback(mdfp _obj){
        m_obj = _obj;
    }

    @SuppressLint("NewApi")
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if(m_obj!=null){

            m_obj.updateui(0,errMsgId,errString.toString());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        if(m_obj!=null){
            m_obj.updateui(3,-1,null);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);

        if(m_obj!=null){
            m_obj.updateui(1,helpMsgId,helpString.toString());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        if(m_obj!=null){
            m_obj.updateui(2,-1,result);
        }
    }
}
