// Stand-in for XXPermissions (not served on Maven Central): the steps of a permission request, each defaulting to
// the app's permission.PermissionInterceptorDefaults.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

import permission.PermissionInterceptorDefaults;

public interface OnPermissionInterceptor {
    default void requestPermissions(Activity activity, List<String> allPermissions, OnPermissionCallback callback) {
        PermissionInterceptorDefaults.requestPermissions(this, activity, allPermissions, callback);
    }

    default void notifyGranted(Activity activity, List<String> allPermissions, List<String> grantedPermissions,
                               boolean allGranted, OnPermissionCallback callback) {
        PermissionInterceptorDefaults.notifyGranted(this, activity, allPermissions, grantedPermissions, allGranted, callback);
    }

    default void notifyDenied(Activity activity, List<String> allPermissions, List<String> deniedPermissions,
                              boolean doNotAskAgain, OnPermissionCallback callback) {
        PermissionInterceptorDefaults.notifyDenied(this, activity, allPermissions, deniedPermissions, doNotAskAgain, callback);
    }

    default void onRationaleShown(Activity activity, List<String> permissions, boolean skipRequest,
                                  OnPermissionCallback callback) {
        PermissionInterceptorDefaults.onRationaleShown(this, activity, permissions, skipRequest, callback);
    }
}
