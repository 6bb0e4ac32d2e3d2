/*
 * Dialog key listener whose back-key behaviour is fixed at construction: it either dismisses the
 * dialog and finishes the given activity, or only dismisses the dialog.
 */
package cn.lansatec.libproject.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class BaseOnKeyListener implements DialogInterface.OnKeyListener {
    public Activity activity;
    public int backAction;

    public BaseOnKeyListener(Activity activity, @OnKeyType int backAction) {
        this.backAction = backAction;
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event action is not checked, so the back branch runs for both the down and up events
        // it receives. Any other backAction value leaves back with no effect.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // 0: dismiss and finish the activity, 1: dismiss only
                if (backAction == 0) {
                    dialog.dismiss();
                    activity.finish();
                } else if (1 == backAction) {
                    dialog.dismiss();
                }
            }
        }
        // Returning true consumes every key, so no key reaches the dialog's default handling.
        return true;
    }
}
