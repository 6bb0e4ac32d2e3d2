package permission;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 权限回调监听器默认方法实现。
 * 对应接口：{@link OnPermissionCallback}
 */
public final class PermissionCallbackDefaults {

    /**
     * 申请权限失败的时候调用
     *
     * @param permissions       失败的权限
     * @param doNotAskAgain     是否勾选了不再询问
     */
    public static void onDenied(final OnPermissionCallback self,final List<String> permissions, final boolean doNotAskAgain) {

    }
}
