/*
 * Both constructors ignore their arguments, and the class keeps no state.
 */
package cn.lansatec.util;

public class FpsUtil {

    public FpsUtil(String name) {
    }

    public FpsUtil(String name, int fps) {
    }

    /**
     * 回调接口
     */
    public interface ICallback {
    }
}
