/*
 * Runs on the UI thread after PassGuardEditCallBack.onHide and scrolls back down by lastMoveY,
 * undoing the scroll made when the keyboard opened. It moves scrollView, or the edit's parent when
 * scrollView is not set, and acts only while the edit's isMove flag is true.
 */
package cn.hz.passguard;

import android.view.View;

public class HideScrollRunnable implements Runnable {
    public final PassGuardEditCallBack callBack;

    public HideScrollRunnable(PassGuardEditCallBack callBack) {
        this.callBack = callBack;
    }

    // 键盘收起时滚回原位置
    @Override
    public void run() {
        if (PassGuardEditCallBack.getEdit(callBack).isMove) {
            if (PassGuardEditCallBack.getEdit(callBack).scrollView != null) {
                PassGuardEditCallBack.getEdit(callBack).scrollView
                        .scrollBy(0,
                                -PassGuardEditCallBack.getEdit(callBack).lastMoveY);
            } else {
                View view = (View) PassGuardEditCallBack.getEdit(callBack).getParent();
                view.scrollBy(0, -PassGuardEditCallBack.getEdit(callBack).lastMoveY);
            }
        }
    }
}
