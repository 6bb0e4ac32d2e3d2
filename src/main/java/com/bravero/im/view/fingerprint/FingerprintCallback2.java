/*
 * Single callback through which the controller reports an authentication outcome string.
 */
package com.bravero.im.view.fingerprint;

public interface FingerprintCallback2 {
    //认证回调：认证码，错误码
    void CallAuthBack(FingerprintController view, String str);
}
