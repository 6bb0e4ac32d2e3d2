/*
 * Shares a local file to WeChat through the open SDK. shareFile checks the context, the file,
 * whether WeChat is installed and a 10 MB limit, initialising the shared api on first use. It then
 * picks how to hand over the file and sends a file message whose title and description are the
 * file name.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * 封装微信分享相关逻辑
 */
public enum WechatHelper {
    /**
     * 单例
     */
    INSTANCE;
    public String APP_ID = "YOUR_WECHAT_APP_ID";

    public IWXAPI api;

    /**
     * Registers APP_ID with the SDK; shareFile calls this lazily whenever api is still null.
     */
    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    private boolean checkAndroidNotBelowN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private boolean checkVersionValid(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        // Builds a separate, unregistered api only to read WeChat's supported API level and
        // compare it with the hex threshold.
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    public boolean shareFile(Context context, File file) {
        // Only an Activity context is accepted; any other context returns false without a message.
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
            return false;
        }
        if (api == null) {
            init(context);
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请安装微信", Toast.LENGTH_LONG).show();
            return false;
        }
        // The limit is 1024*1024*10 = 10485760 bytes, and a file of exactly that size passes.
        if (file.length() > 1024 * 1024 * 10) {
            Toast.makeText(context, "文件超过10M", Toast.LENGTH_LONG).show();
            return false;
        }
        String extFile;
        // On Android N or later with a new enough WeChat, the file is passed as a FileProvider
        // content URI with read access granted to the com.tencent.mm package; otherwise it is
        // passed as a raw absolute path.
        if (checkVersionValid(context) && checkAndroidNotBelowN()) {
            Uri contentUri = FileProvider.getUriForFile(context, "com.bravero.im.fileProvider", file);
            context.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            extFile = contentUri.toString();
        } else {
            extFile = file.getAbsolutePath();
        }
        try {
            WXFileObject wxFile = new WXFileObject();
            wxFile.setFilePath(extFile);
            WXMediaMessage wxMsg = new WXMediaMessage();
            wxMsg.mediaObject = wxFile;
            wxMsg.title = file.getName();
            wxMsg.description = file.getName();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "file";
            req.message = wxMsg;

            if (api == null) {
                init(context);
            }
            // Returns the SDK's result for sending the request; any exception while building it
            // returns false.
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
