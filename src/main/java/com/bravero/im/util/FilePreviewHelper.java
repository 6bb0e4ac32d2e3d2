/*
 * Opens remote or local files in a viewer screen. Before launching, each public show method clears
 * old preview copies from the app's external Downloads folder. It then turns a suffix, MIME type
 * or header-style name into an extension, rejects extensions not in ConstantHolder.TYPE_LIST, and
 * passes FileDisplayActivity.actionStart a local name (the current millisecond count plus the
 * extension, the original name, or null). The showShare field is the only shared state and decides
 * whether the original name is kept. Static helpers open local files through a chooser or fallback
 * viewer, and empty the cache's file_preview folder.
 */
package com.bravero.im.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.activity.FileDisplayActivity;
import com.bravero.im.helper.ConstantHolder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 帮助类，用于文件预览
 *
 */

public class FilePreviewHelper {

    /**
     * Read at call time by every show method except showFileContainWeex, which uses its own JSON
     * value; when true, the four-argument showFile and getMFileType keep the original file name.
     */
    public boolean showShare;

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void showFile(Activity activity, String url, String suffix) {
        // Purges first, so the previous timestamp-named copy is gone before a new one is named;
        // this runs even if the suffix is rejected below.
        deleteMyFile(activity);
        if (TextUtils.isEmpty(suffix)) {
            // With no suffix no local name is given, and FileDisplayActivity receives null.
            FileDisplayActivity.actionStart(activity, url, null, showShare);
        } else {
            // Only a suffix with no dot at all gets one: "pdf" becomes ".pdf", while ".pdf" or
            // "tar.gz" pass unchanged.
            if (!suffix.contains(".")) {
                suffix = "." + suffix;
            }
            // An unsupported suffix shows a toast and returns without launching anything.
            if (!ConstantHolder.TYPE_LIST.contains(suffix)) {
                AppUtils.showToast(activity, activity.getString(R.string.toast_not_support_file_type));
                return;
            }
            // The name is the millisecond count plus the suffix, so its base has the length
            // deleteMyFile looks for and the next call will remove it.
            FileDisplayActivity.actionStart(activity, url, System.currentTimeMillis() + suffix, showShare);
        }
    }

    /*可分享时保留原文件名，否则以时间戳命名*/
    public void showFile(Activity activity, String url, String fileName, String suffix) {
        // Same flow as the three-argument showFile, except for how the local name is chosen when
        // sharing is on.
        deleteMyFile(activity);
        if (TextUtils.isEmpty(suffix)) {
            FileDisplayActivity.actionStart(activity, url, null, showShare);
        } else {
            if (!suffix.contains(".")) {
                suffix = "." + suffix;
            }
            if (!ConstantHolder.TYPE_LIST.contains(suffix)) {
                AppUtils.showToast(activity, activity.getString(R.string.toast_not_support_file_type));
                return;
            }
            if (showShare) {
                // A kept original name only matches deleteMyFile's length test by chance, so
                // shared copies usually stay on disk unless they are spreadsheets.
                FileDisplayActivity.actionStart(activity, url, fileName + suffix, showShare);
            } else {
                FileDisplayActivity.actionStart(activity, url, System.currentTimeMillis() + suffix, showShare);
            }
        }
    }

    /**
     * 展示邮件附件
     */
    public void showEmailFile(Activity activity, String url, String fileName, String contentType) {
        deleteMyFile(activity);
        String ext;
        // The MIME lookup gives "" when the type is empty or not in the table.
        ext = getFileTypeByMIMEType(contentType);
        // Fallback when the MIME type gives no supported extension: text after filename=" is
        // taken, and its last character (the closing quote) is dropped. For attachment;
        // filename="a.b.docx", strs[1] is a.b.docx", the name becomes a.b.docx and ext becomes
        // .docx. Malformed input, such as nothing after the marker, throws inside the try and
        // leaves ext as the MIME result.
        if (!ConstantHolder.TYPE_LIST.contains(ext) && fileName.contains("filename=\"")) {
            try {
                String[] strs = fileName.split("filename=\"");
                fileName = strs[1].substring(0, strs[1].length() - 1);
                if (fileName.contains(".")) {
                    ext = fileName.substring(fileName.lastIndexOf("."), fileName.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // No TYPE_LIST check here: any non-empty ext, supported or not, becomes a timestamp name;
        // an empty ext passes null.
        FileDisplayActivity.actionStart(activity, url, !TextUtils.isEmpty(ext) ? System.currentTimeMillis() + ext : null,
                showShare);
    }

    public void showFileContainWeex(Activity activity, String json) {
        Log.i("andy", "showFileContainWeex--" + json);
        // Every key is optional and defaults to null, null, 0 and false.
        JSONObject object = JSON.parseObject(json);
        deleteMyFile(activity);
        String filePath = object.containsKey("fileUrl")?object.getString("fileUrl"):null;
        String weexUrl = object.containsKey("weexUrl")?object.getString("weexUrl"):null;
        int weexHeight = object.containsKey("weexHeight")?object.getInteger("weexHeight"):0;
        // This local value hides the field, so the setter has no effect on this path.
        boolean showShare = object.containsKey("showShare")?object.getBoolean("showShare"):false;
        FileDisplayActivity.actionStart(activity, filePath, null, weexUrl, weexHeight, showShare);
    }

    /*本地文件查看*/
    public static void viewFile4_4(Context context, final String imgPath2) {
        // The extension is taken from the path; a path without one is refused with a toast.
        String suffix = AppUtils.getExtension(imgPath2);
        if (TextUtils.isEmpty(suffix)) {
            AppUtils.showToast(context, context.getString(R.string.file_not_recognized));
            return;
        }
        // IntentUtils may return null; that case opens the file in FileViewerUtils instead of the
        // system chooser.
        Intent intent = IntentUtils.getFileViewIntent(context, imgPath2);
        if (intent != null) {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.choose_one_activity_to_open)));
        } else {
            FileViewerUtils.viewFile(context, imgPath2);
        }
    }

    /*
     * 删除我的app中的文件*/
    public static void deleteFile(Context context) {
        // Only direct children of cache/file_preview are deleted; each delete result is ignored.
        File downFile = new File(context.getCacheDir(), "file_preview");
        if (downFile.exists() && downFile.isDirectory()) {
            File[] downs = downFile.listFiles();
            for (File file : downs) {
                file.delete();
            }
        }
    }

    /*
     * 删除我的app中的文件，返回删除的总大小*/
    public static long clearFile(Context context) {
        long size = 0;
        File downFile = new File(context.getCacheDir(), "file_preview");
        if (downFile.exists() && downFile.isDirectory()) {
            File[] downs = downFile.listFiles();
            for (File file : downs) {
                // The length is added before delete, so the total counts every listed file even if
                // its delete fails.
                size += file.length();
                file.delete();
            }
        }
        return size;
    }


    /*删除下载目录中以时间戳命名的文件和表格文件*/
    private void deleteMyFile(Context context) {

        // The app-specific Downloads folder on external storage is scanned, not the shared public
        // one.
        File root = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            // Names without a dot are never touched.
            if (!fileName.contains(".")) {
                continue;
            }
            int index = file.getName().lastIndexOf(".");
            String beforeS = file.getName().substring(0, index);
            // Any base name as long as the current millisecond string is deleted. For
            // 1234567890123.pdf, the 13-character base matches a 13-digit count, and so would any
            // other 13-character base name.
            if (beforeS.length() == String.valueOf(System.currentTimeMillis()).length()) {
                file.delete();
            }
            // Spreadsheets are removed whatever their name; a file matched by both tests is
            // deleted twice, and the second call does nothing.
            if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")) {
                file.delete();
            }
        }
    }

    /**
     * 通过MIME获取文件类型
     */
    private String getFileTypeByMIMEType(String mimeType) {
        String type = "";
        if (TextUtils.isEmpty(mimeType)) {
            return type;
        }
        // Each row holds an extension at [0] and a MIME type at [1]; the first exact,
        // case-sensitive match wins.
        for (int i = 0; i < ConstantHolder.MIME_MapTable.length; i++) { // 遍历MIME_MapTable
            if (mimeType.equals(ConstantHolder.MIME_MapTable[i][1])) {
                type = ConstantHolder.MIME_MapTable[i][0];
                break;
            }
        }
        return type;
    }

    /**
     * 获取服务器文件类型，网络请求
     * @param activity
     * @param fileUrl
     */
    private void getMFileType(final Activity activity, final String fileUrl) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(fileUrl);
        Request request = requestBuilder.build();
        // A GET request with 10-second connect, read and write timeouts, used only to read the
        // response headers.
        OkHttpClient.Builder mBuilder = new OkHttpClient().newBuilder();
        mBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        mBuilder.readTimeout(10L, TimeUnit.SECONDS);
        mBuilder.writeTimeout(10L, TimeUnit.SECONDS);
        mBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content_disposition = response
                        .headers().get("Content-Disposition");
                // The response is closed right after the header is read, so the body is never
                // consumed.
                response.close();
                if (!TextUtils.isEmpty(content_disposition)) {
                    // Known prefixes are stripped and the rest split on "; ". For
                    // attachment;filename="rep.pdf", this leaves "rep.pdf" as one part, and
                    // removing quotes gives rep.pdf.
                    content_disposition = content_disposition.replace("attachment;filename=", "");
                    content_disposition = content_disposition.replace("filename*=utf-8", "");
                    String[] splited = content_disposition.split("; ");
                    String filename = "";
                    if (splited.length > 1) {
                        filename = splited[1].replace("filename=", "").replace("\"", "");
                    } else {
                        filename = splited[0].replace("filename=", "").replace("\"", "");
                    }
                    // A name that is empty, ends in a dot or has no dot cannot yield an extension,
                    // so the user is told the type could not be found.
                    if (AppUtils.isEmpty(filename) || filename.endsWith(".") || !filename.contains(".")) {
                        activity.runOnUiThread(() -> AppUtils.showToast(activity, activity.getString(R.string.exception_get_file_type)));
                        return;
                    }
                    String filen = "";
                    // A semicolon still present marks a prefix; the base name starts after the
                    // first ';' and stops at the last dot.
                    if (filename.contains(";")) {
                        filen = filename.substring(filename.indexOf(";") + 1, filename.lastIndexOf("."));
                    } else {
                        filen = filename.substring(0, filename.lastIndexOf("."));
                    }
                    String type = filename.substring(filename.lastIndexOf("."));
                    if (ConstantHolder.TYPE_LIST.contains(type)) {
                        if (showShare) {
                            // actionStart runs directly on the OkHttp callback thread, while every
                            // toast in this callback is posted to the UI thread.
                            FileDisplayActivity.actionStart(activity, fileUrl, filen + type, showShare);
                        } else {
                            FileDisplayActivity.actionStart(activity, fileUrl, System.currentTimeMillis() + type, showShare);
                        }
                    } else {
                        activity.runOnUiThread(() -> AppUtils.showToast(activity, activity.getString(R.string.toast_not_support_file_type)));
                    }
                } else {
                    activity.runOnUiThread(() -> AppUtils.showToast(activity, activity.getString(R.string.exception_get_file_type)));
                }
            }
        });
    }
}
