/*
 * When the dialog is confirmed, hides the question panel, resets its horizontal offset to 0 and
 * clears isQuestionShow, which SignStatusCallback reads to choose a sign panel.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz

import android.view.View
import com.netease.yunxin.app.wisdom.edu.ui.clazz.dialog.ConfirmDialog

class QuestionCloseCallback(private val activity: BigClazzStudentActivity) :
    ConfirmDialog.Callback {
    override fun result(result: Boolean?) {
        if(result == true){
            activity.binding.flQuestion.visibility = View.GONE
            activity.binding.flQuestion.translationX = 0f
            activity.isQuestionShow = false
        }

    }
}
