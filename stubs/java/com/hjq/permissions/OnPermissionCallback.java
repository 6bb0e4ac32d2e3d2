// Stand-in for XXPermissions (not served on Maven Central): the result of a permission request. onDenied's default
// is the app's permission.PermissionCallbackDefaults.
package com.hjq.permissions;

import java.util.List;

import permission.PermissionCallbackDefaults;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
        PermissionCallbackDefaults.onDenied(this, permissions, doNotAskAgain);
    }
}
