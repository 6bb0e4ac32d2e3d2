package cn.lansatec.libproject.dialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Back key in a dialog: 0 dismisses and finishes the activity, 1 only dismisses.
 */
@IntDef({0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface OnKeyType {
}
