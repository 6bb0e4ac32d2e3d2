/*
 * Runs on the UI thread after PassGuardEditCallBack.onShow to lift the field above the keyboard by
 * lastMoveY, and does nothing when that value is negative.
 */
package cn.hz.passguard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class ShowScrollRunnable implements Runnable {
    public final PassGuardEditCallBack callBack;

    public ShowScrollRunnable(PassGuardEditCallBack callBack) {
        this.callBack = callBack;
    }

    // 键盘弹出时向上滚动，避免遮挡输入框
    @Override
    public void run() {
        if (PassGuardEditCallBack.getEdit(callBack).lastMoveY >= 0) {
            if (PassGuardEditCallBack.getEdit(callBack).scrollView != null) {
                PassGuardEditCallBack.getEdit(callBack).scrollView.scrollBy(0, PassGuardEditCallBack.getEdit(callBack).lastMoveY);
                ((ViewGroup) PassGuardEditCallBack.getEdit(callBack).scrollView)
                        .setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                PassGuardEditCallBack.getEdit(callBack).scrollView.setFocusable(true);
                PassGuardEditCallBack.getEdit(callBack).scrollView
                        .setFocusableInTouchMode(true);
                PassGuardEditCallBack.getEdit(callBack).scrollView.requestFocusFromTouch();
            } else if ((View) PassGuardEditCallBack.getEdit(callBack).getParent() instanceof ScrollView) {
                View view = (View) PassGuardEditCallBack.getEdit(callBack)
                        .getParent();
                view.scrollBy(0, PassGuardEditCallBack.getEdit(callBack).lastMoveY);
            }
        }
    }
}
