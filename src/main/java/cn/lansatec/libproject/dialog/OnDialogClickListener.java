/*
 * Callback through which a dialog reports the id of a clicked view, typed by the dialog class.
 */
package cn.lansatec.libproject.dialog;

import android.app.Dialog;

/**
 * BaseDialog的点击事件接口
 */

public interface OnDialogClickListener<D extends Dialog> {
    void onDialogClick(D dialog, int id);
}
