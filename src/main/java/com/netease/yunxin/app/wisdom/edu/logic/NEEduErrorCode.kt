/*
 * Turns a kit result code into the tip shown to the user.
 */
package com.netease.yunxin.app.wisdom.edu.logic

import android.content.Context
import com.netease.yunxin.app.wisdom.edu.logic.model.NEEduHttpCode
import com.netease.yunxin.app.wisdom.edu.ui.R

class NEEduErrorCode {
    companion object {
        /** The tip shown to the user for a failed kit call. */
        fun tipsWithErrorCode(context: Context, code: Int): String = when (code) {
            // Four codes get their own text: -1 (no answer), 401, 404 and 417. Any other code, for
            // example 500, falls through to the generic enter-failed text, with the number passed
            // as its format argument.
            NEEduHttpCode.FAILED.code -> context.getString(R.string.edu_error_network)
            NEEduHttpCode.UNAUTHORIZED.code -> context.getString(R.string.edu_error_unauthorized)
            NEEduHttpCode.NOT_FOUND.code -> context.getString(R.string.edu_error_class_not_exist)
            NEEduHttpCode.ROOM_FULL.code -> context.getString(R.string.edu_error_class_full)
            else -> context.getString(R.string.edu_error_enter_failed, code)
        }
    }
}
