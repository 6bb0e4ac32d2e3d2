/*
 * Computes and checks the last character of 15- and 18-character identity numbers by weighting
 * each of the first 17 digits with the matching entry of w, taking the sum modulo 11 and looking
 * the remainder up in A.
 */
package com.valtavel.mocr.util;

public class IDCardUtil {

    public static int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2,1};
    public static char[] A = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 将15位的身份证转成18位身份证
     */
    public static String convert15To18(String idCard) {

        if (idCard == null || idCard.length() != 15) {
            return null;
        }
        // Inserting "19" after the first six characters yields 17 characters; any non-digit makes
        // Integer.parseInt throw NumberFormatException.
        String idCard17 = idCard.substring(0, 6) + "19" + idCard.substring(6, idCard.length());
        int sum = 0;
        for (int i = 0; i < idCard17.length(); i++) {
            String key = idCard17.substring(i, i + 1);
            sum = sum + Integer.parseInt(key) * w[i];
        }
        // For example a weighted sum of 23 gives index 1 and appends A[1], which is '0'.
        int index = sum % 11;
        return idCard17 + A[index];
    }

    /**
     * 验证18位身份证的合法性
     */
    public static boolean isValidIdCard18(String idCard) {
        // Returns false for null, a wrong length or a non-digit among the first 17 characters; the
        // last character must equal A[sum % 11] exactly, so a lowercase 'x' fails.
        boolean validation = false;
        if (idCard != null && idCard.length() == 18) {
            char[] cArr = idCard.toCharArray();
            int sum = 0;
            for (int i = 0; i < cArr.length - 1; i++) {
                if (cArr[i] < '0' || cArr[i] > '9') {
                    return false;
                }
                sum += (cArr[i] - '0') * w[i];
            }
            int index = sum % 11;
            if (A[index] == cArr[cArr.length - 1]) {
                validation = true;
            }
        }
        return validation;
    }
}
