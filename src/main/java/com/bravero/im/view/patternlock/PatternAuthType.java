/*
 * Declares an annotation type holding three int constants for the pattern-lock modes: set a new
 * pattern, verify an existing one, or change it.
 */
package com.bravero.im.view.patternlock;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface PatternAuthType {
    int AUTH_SETTING = 1;//设置手势密码
    int AUTH_IDENTIFY = 2;//验证手势密码
    int AUTH_CHANGEAUTH = 3;//改变手势密码
}
