/*
 * Waits for the Qualenex user agent to report its login result and, when the login succeeds,
 * starts an outbound call using the name, customer id, phone and task number it was constructed
 * with.
 */
package com.bravero.im.webview;

import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.util.Logger;
import com.bravero.im.util.laihCall.QualeNexManager;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.useragent.QualenexEventListener;

public class CustomWebInteractiveLoginListener implements QualenexEventListener {
    public final CustomWebInteractive customWebInteractive;
    public final H5ParamData h5ParamData;
    public final String name;
    public final String customerId;
    public final String phone;
    public final String businessTasknum;

    public CustomWebInteractiveLoginListener(CustomWebInteractive customWebInteractive, H5ParamData h5ParamData, String name, String customerId, String phone, String businessTasknum) {
        this.customWebInteractive = customWebInteractive;
        this.h5ParamData = h5ParamData;
        this.name = name;
        this.customerId = customerId;
        this.phone = phone;
        this.businessTasknum = businessTasknum;
    }

    @Override
    public void login(boolean success, String reason) {
        // A failed login is ignored: no call is placed, the reason is dropped, and the H5 page
        // gets no result from this listener.
        if (success) {
            Logger.i("外呼登录成功");
            // Stored in the shared ConstantHolder before the call starts; each later successful
            // login overwrites it.
            ConstantHolder.currentH5ParamData = h5ParamData;
            QualeNexManager.INSTANCE.call(name, customerId, phone, businessTasknum);
        }
    }

    /**
     * Logout and incoming calls are deliberately not handled here.
     */
    @Override
    public void logout(boolean success, String reason) {
    }

    @Override
    public void incomingCall(QualenexSession qualenexSession) {
    }
}
