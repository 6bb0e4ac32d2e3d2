/*
 * Sits between the pattern lock screen and PatternLockSession: it holds the attached view, passes
 * on reads and writes of the stored pattern, the line preference and the error count, and
 * broadcasts numeric result codes locally under the action the lock screen's receiver listens for.
 */
package com.bravero.im.view.patternlock;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class PatternLockPresenter implements RePresenter<PatternView>{
    public PatternView mPatternView ;
    @Override
    public void attachView(PatternView view) {
        this.mPatternView = view;
    }

    @Override
    public void detachView() {
        this.mPatternView = null;
    }

    public boolean isPatternSet(Context context) {
        return PatternLockSession.isPatternSet(context);
    }

    /**
     * Saving a new pattern also resets the wrong-attempt count to 0.
     */
    public void updateLocusPassword(Context context, String password) {
        PatternLockSession.setPassword(context, password);
        PatternLockSession.setLocusErrorNum(context, 0);
    }

    public boolean shouldShowLocusLine(Context context) {
        return PatternLockSession.shouldShowLocusLine(context);
    }

    /**
     * A null password never matches.
     */
    public boolean matchPreviousPassword(Context context, String password) {
        return password != null && password.equals(PatternLockSession.getPassword(context));
    }

    /**
     * Reads, increments and writes back the stored count, then returns the new value; a stored 2
     * becomes 3 and 3 is returned.
     */
    public int increaseErrorNum(Context context) {
        int num = PatternLockSession.getLocusErrorNum(context);
        PatternLockSession.setLocusErrorNum(context, ++num);
        return num;
    }

    public void setLocusErrorNum(Context context, int num) {
        PatternLockSession.setLocusErrorNum(context, num);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app get it; the code goes
     * under the extra that PatternLockActionReceiver reads.
     */
    public void postResult(Context context, int action) {
        Intent intent = new Intent("com.alibaba.emas.xcomponent.patternlock.broadcast.ACTION");
        intent.putExtra("key_pattern_lock_action_code", action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
