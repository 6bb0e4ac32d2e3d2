/*
 * Asks a modal question with a title, a message and the platform's OK and Cancel labels, and
 * reports the choice through Callback. The static show builds and displays the dialog in one step
 * and returns it.
 */
package com.netease.yunxin.app.wisdom.edu.ui.clazz.dialog

import android.app.Activity
import androidx.appcompat.app.AppCompatDialog
import com.netease.yunxin.app.wisdom.edu.ui.databinding.DialogConfirmLayoutBinding

/**
 * A two-button question: OK answers true, cancel answers false.
 */
class ConfirmDialog(activity: Activity, title: String, message: String, private val callback: Callback) :
    AppCompatDialog(activity) {

    interface Callback {
        fun result(result: Boolean?)
    }

    val binding: DialogConfirmLayoutBinding = DialogConfirmLayoutBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        binding.title.text = title
        binding.message.text = message
        binding.ok.text = activity.getString(android.R.string.ok)
        binding.cancel.text = activity.getString(android.R.string.cancel)
        // The dialog closes before the callback runs. Only true and false are ever passed here,
        // never null. Closing the dialog any other way, such as with the back key, calls no
        // callback.
        binding.ok.setOnClickListener { dismiss(); callback.result(true) }
        binding.cancel.setOnClickListener { dismiss(); callback.result(false) }
    }

    companion object {
        fun show(activity: Activity, title: String, message: String, callback: Callback): ConfirmDialog =
            ConfirmDialog(activity, title, message, callback).apply { show() }
    }
}
