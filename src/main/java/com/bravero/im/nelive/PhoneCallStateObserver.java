/*
 * A singleton keeps a list of observers and one PhoneStateListener. The listener is attached only
 * while at least one observer is registered and is detached when the list empties. Call-state
 * changes become 0 (idle) or 1 (ringing or in a call). Observers are told only when that value
 * changes, and the first state reported after attaching is recorded but not sent.
 */
package com.bravero.im.nelive;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bravero.im.helper.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机电话状态：来电或通话中通知 1，挂断回到空闲通知 0（直播页据此暂停和恢复播放）。
 */
public class PhoneCallStateObserver {

    /**
     * Created eagerly, so every caller shares one observer list.
     */
    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();

    private final List<Observer<Integer>> localPhoneObservers = new ArrayList<>();
    private PhoneStateListener listener;
    /** 上次的通知（0 或 1）；注册时系统报的当前状态只记下，不通知 */
    private Integer lastEvent;

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    /**
     * Updates the list first, then starts or stops listening to match it.
     */
    public void observeLocalPhoneObserver(Observer<Integer> observer, boolean register) {
        ObserverUtils.registerObservers(localPhoneObservers, observer, register);
        // With no top activity the list still changes, but the listener is neither attached nor
        // detached. A later call with an activity brings it into line.
        TelephonyManager telephony = telephony();
        if (telephony == null) {
            return;
        }
        if (!localPhoneObservers.isEmpty() && listener == null) {
            // Clearing the last value makes the state the system reports right after listen() a
            // baseline only.
            lastEvent = null;
            listener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    handleCallState(state);
                }
            };
            telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } else if (localPhoneObservers.isEmpty() && listener != null) {
            telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
            listener = null;
        }
    }

    /** 电话状态变化：空闲通知 0，响铃或通话中通知 1 */
    void handleCallState(int state) {
        Integer last = lastEvent;
        // Example: idle then ringing notifies 1. Ringing then off-hook maps both to 1, so nothing
        // is sent. Off-hook then idle notifies 0.
        lastEvent = state == TelephonyManager.CALL_STATE_IDLE ? 0 : 1;
        if (last != null && !last.equals(lastEvent)) {
            ObserverUtils.notifyObservers(localPhoneObservers, lastEvent);
        }
    }

    private static TelephonyManager telephony() {
        // The application context is used, so the service is not tied to the activity's lifetime.
        Context context = ActivityHelper.INSTANCE.getTopActivity();
        return context == null ? null
                : (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
