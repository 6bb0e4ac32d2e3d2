package cn.lansatec.libproject.dialog;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Dialog show animation: 0 alpha, 1 scale, 2 bottom to top, 3 top to bottom.
 */
@IntDef({0, 1, 2, 3})
@Retention(RetentionPolicy.SOURCE)
public @interface AnimType {
}
