/*
 * Carries a permission request from a web page back to the web interaction object. It stores the
 * callback id and the page parameters. When permission is granted, it passes these with the
 * granted list and flag. When permission is denied, it hands off to the shared default, whose body
 * is empty.
 */
package webview;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.bravero.im.webview.CustomWebInteractive;
import com.bravero.im.webview.H5ParamData;

import permission.PermissionCallbackDefaults;

import java.util.List;

/**
 * WebView 权限申请回调：授予后交给 {@link CustomWebInteractive} 处理。
 */
public final class WebPermissionCallback implements OnPermissionCallback {

    private final CustomWebInteractive webInteractive;
    private final String callbackId;
    private final H5ParamData paramData;

    public WebPermissionCallback(CustomWebInteractive webInteractive, String callbackId, H5ParamData paramData) {
        this.webInteractive = webInteractive;
        this.callbackId = callbackId;
        this.paramData = paramData;
    }

    @Override
    public final void onGranted(List permissions, boolean allGranted) {
        // Passes the granted list through as received, together with the stored id and parameters.
        webInteractive.callPhoneAndObserveLog(this.callbackId, this.paramData, permissions, allGranted);
    }

    @Override
    public void onDenied( @NonNull List<String> permissions,  boolean doNotAskAgain) {
        // A denial sends no response to the page, because the default it delegates to does
        // nothing.
        PermissionCallbackDefaults.onDenied(this, permissions, doNotAskAgain);
    }
}
