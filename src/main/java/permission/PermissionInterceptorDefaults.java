package permission;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.PermissionFragment;

import java.util.List;

/**
 * 权限拦截器接口默认方法实现。
 * 对应接口：{@link OnPermissionInterceptor}
 */
public final class PermissionInterceptorDefaults {

    /**
     * 申请权限
     *
     * @param activity              Activity对象
     * @param allPermissions        需要申请的权限组
     * @param callback              权限申请的回调
     */
    public static void requestPermissions(final OnPermissionInterceptor self,final Activity activity, final List<String> allPermissions, final OnPermissionCallback callback) {
        // 交给 PermissionFragment 申请权限
        PermissionFragment.beginRequest(activity, allPermissions, self, callback);
    }

    /**
     * 申请权限后的回调结果
     *  @param activity              Activity对象
     * @param allPermissions        需要申请的权限组
     * @param grantResults          权限申请的结果
     * @param doNotAskAgain         是否勾选了不再询问
     * @param callback              权限申请的回调
     */
    public static void notifyGranted(final OnPermissionInterceptor self,final Activity activity,final List<String> allPermissions, final List<String> grantResults,final boolean doNotAskAgain, final OnPermissionCallback callback) {
        // A null callback drops the result silently: nothing is reported and no exception is
        // thrown.
        if (callback == null) {
            return;
        }
        // Only grantResults reach the callback. activity and allPermissions are ignored, and
        // doNotAskAgain is passed through unchanged as the second argument.
        callback.onGranted(grantResults, doNotAskAgain);

    }

    /**
     * 申请权限后的回调结果
     *
     * @param activity            Activity对象
     * @param allPermissions      需要申请的权限组
     * @param deniedPermissions   失败的权限组
     * @param doNotAskAgain       是否勾选了不再询问
     * @param callback            权限申请的回调
     */
    public static void notifyDenied(final OnPermissionInterceptor self, final Activity activity,final List<String> allPermissions, final List<String> deniedPermissions,final boolean doNotAskAgain, final OnPermissionCallback callback) {
        // The same null rule applies here, so a denial with no callback is dropped.
        if (callback == null) {
            return;
        }
        // Only deniedPermissions are passed on, so the callback never sees the full requested
        // list.
        callback.onDenied(deniedPermissions, doNotAskAgain);

    }

    /**
     * 显示权限说明之后的回调
     *
     * @param activity          Activity对象
     * @param permissions       需要申请的权限组
     * @param skipRequest       是否跳过执行申请权限方法
     */
    public static void onRationaleShown(final OnPermissionInterceptor self, final Activity activity, final List<String> permissions, final boolean skipRequest, final OnPermissionCallback callback) {

    }

}
