/*
 * Null-safe emptiness checks: null and zero-length strings count as empty, while a string of only
 * spaces counts as non-empty.
 */
package com.bravero.im.view.imageselector;

public class StringUtils {
    public static boolean isEmptyString(String s){
        if(s == null || s.length() <= 0){
            return true;
        }
        return false;
    }

    public static boolean isNotEmptyString(String s){
        if(s != null && s.length() > 0){
            return true;
        }
        return false;
    }
}
