/*
 * Confirm-dialog callback that calls the activity's stop() only when the answer is true; false or
 * null does nothing.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import com.netease.yunxin.app.wisdom.edu.ui.clazz.dialog.ConfirmDialog

class InitViews6ConfirmCallback(private val activity: BigClazzStudentActivity) : ConfirmDialog.Callback {
    override fun result(result: Boolean?) {
        if(result == true){
            activity.stop()
        }
    }

}
