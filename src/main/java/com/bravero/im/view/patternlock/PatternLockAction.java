/*
 * Names the local broadcast action and extra key that carry pattern-lock results, plus the int
 * result codes sent under that key.
 */
package com.bravero.im.view.patternlock;

public interface PatternLockAction {
    String ACTION = "com.alibaba.emas.xcomponent.patternlock.broadcast.ACTION";
    String KEY = "key_pattern_lock_action_code";

    //成功设置密码
    int CODE_SET_SUCC = 0;
    //设置密码失败
    int CODE_SET_FAIL = 1;
    //修改密码失败
    int CODE_CHANGE_FAIL = 2;
    //正常验证密码成功
    int CODE_AUTH_SUCC = 3;
    //连续验证错误次数过多，被迫验证
    int CODE_AUTH_FAIL = 4;

    //UNKOWN code
    int CODE_UNKOWN = 255;
}
