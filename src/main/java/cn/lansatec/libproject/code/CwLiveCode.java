package cn.lansatec.libproject.code;

/**
 * Codes reported to the caller: an action as its sequence letter (the letters that
 * CwLiveConfig.platformActionSequence takes, C for the flash step), any other code as its digits.
 */
public class CwLiveCode {

    public static String getCode(int code) {
        switch (code) {
            case 2:
                return "L";
            case 4:
                return "R";
            case 8:
                return "E";
            case 16:
                return "M";
            case 32:
                return "U";
            case 256:
                return "S";
            case 512:
                return "C";
            case 1024:
                return "O";
            default:
                return String.valueOf(code);
        }
    }
}
