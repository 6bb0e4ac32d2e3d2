/*
 * Stores the pattern lock state in a private SharedPreferences file: the pattern string, the
 * wrong-attempt count and whether the drawn line is shown. Each accessor opens the file through
 * getSPF, and each write uses apply, which updates later in-process reads at once and saves to
 * disk in the background.
 */
package com.bravero.im.view.patternlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class PatternLockSession {
    public static final String KEY_PASSWORD = "KEY_PASSWORD";
    public static final String KEY_LOCUS_ERROR_NUM = "KEY_LOCUS_ERROR_NUM";
    public static final String KEY_SHOW_LOCUS_LINE = "KEY_SHOW_LOCUS_LINE";

    public static SharedPreferences getSPF(Context context) {
        return context.getSharedPreferences("emas_patternlock", Context.MODE_PRIVATE);
    }

    /**
     * A null or empty stored value counts as not set; getPassword returns its empty default when
     * nothing was saved.
     */
    public static boolean isPatternSet(Context context) {
        return !TextUtils.isEmpty(getPassword(context));
    }

    /**
     * The line is shown by default until a preference is saved.
     */
    public static boolean shouldShowLocusLine(Context context) {
        return getSPF(context).getBoolean(KEY_SHOW_LOCUS_LINE, true);
    }

    public static void setShowLocusLine(Context context, boolean show) {
        SharedPreferences.Editor editor = getSPF(context).edit();
        editor.putBoolean(KEY_SHOW_LOCUS_LINE, show);
        editor.apply();
    }

    public static String getPassword(Context context) {
        return getSPF(context).getString(KEY_PASSWORD, "");
    }

    public static void setPassword(Context context, String password) {
        SharedPreferences.Editor editor = getSPF(context).edit();
        editor.putString(KEY_PASSWORD, password);
        editor.apply();
    }

    /**
     * Returns 0 when the count was never written.
     */
    public static int getLocusErrorNum(Context context) {
        return getSPF(context).getInt(KEY_LOCUS_ERROR_NUM, 0);
    }

    public static void setLocusErrorNum(Context context, int num) {
        SharedPreferences.Editor editor = getSPF(context).edit();
        editor.putInt(KEY_LOCUS_ERROR_NUM, num);
        editor.apply();
    }

}
