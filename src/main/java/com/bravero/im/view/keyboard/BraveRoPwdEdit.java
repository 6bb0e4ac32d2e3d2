/*
 * PassGuardEdit subclass with no added behaviour; KeyBoard creates and configures these, including
 * instances used only for encryption.
 */
package com.bravero.im.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;

import cn.hz.passguard.PassGuardEdit;

/**
 * 继承于PassGuardEdit的密码输入框，方便定制
 */
public class BraveRoPwdEdit extends PassGuardEdit {

    public BraveRoPwdEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
