// Stand-in for the vivo push SDK (not served on Maven Central): answer of PushClient.getRegId.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
