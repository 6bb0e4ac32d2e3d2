package cn.lansatec.util;

public class Util {

    /**
     * Returns obj, or throws NullPointerException when it is null.
     */
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
