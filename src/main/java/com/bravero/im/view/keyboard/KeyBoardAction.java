/*
 * Bridges PassGuard keyboard callbacks to a KeyBoardListener for one edit: typed values are
 * forwarded together with the edit, the hide action notifies the listener and then tears down the
 * shared keyboard, and submit stops the keyboard if it is showing.
 */
package com.bravero.im.view.keyboard;

import cn.hz.passguard.PassGuardEdit;
import cn.hz.passguard.SynKeyboardInput;
import cn.hz.passguard.doAction;

import com.bravero.framework.common.miscutils.HZFLogUtil;

public class KeyBoardAction implements doAction, SynKeyboardInput {

    public KeyBoardListener mListener;
    public BraveRoPwdEdit mEdit;

    public KeyBoardAction(BraveRoPwdEdit edit, KeyBoardListener l) {
        mListener = l;
        mEdit = edit;
    }

    @Override
    public void synKeyboardInput(String value) {
        if (mListener != null) {
            mListener.keyBoardInput(value, mEdit);
        }
    }

    @Override
    public void doActionFunction() {
        if (mListener != null) {
            mListener.hideKeyBoard(mEdit);
        }
        // Tears down whichever keyboard KeyBoard.sEdit holds, which may not be mEdit when initEdit
        // was called directly.
        KeyBoard.destroyKeyBoard();
    }

    @Override
    public void doSubmit() {
        // 键盘显示时关闭键盘
        if (mEdit != null && mEdit.isKeyBoardShowing()) {
            mEdit.StopPassGuardKeyBoard();
        }
    }

    @Override
    public void dosubmit1() {
        HZFLogUtil.w("KeyBoardAction", "dosubmit1");
    }

    @Override
    public void dosubmit2() {
        HZFLogUtil.w("KeyBoardAction", "dosubmit2");
    }
}
