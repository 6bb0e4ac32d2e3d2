/*
 * Starts file downloads keyed by URL, optionally shows a progress notification, and forwards each
 * download's start, progress, success and failure to a caller's DownloadListener. Two maps hold
 * the shared state: one keeps the active downloader for each URL, and the other keeps the InfoBean
 * captured in onStart. That InfoBean carries the chosen file name, which onSuccess later reads to
 * rename the saved file. After renaming, the file may be handed to SaveUtils and is passed to the
 * media scanner.
 */
package com.bravero.im.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.download.model.InfoBean;
import com.bravero.im.download.utils.IDownLoadCall;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.SaveUtils;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.Logger;
import com.valvoria.fileselectorlib.utils.Const;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class DownloadManager {

    /**
     * Every download posts under this one id, so a newer download's notification replaces an older
     * one, and cancel clears whichever is showing.
     */
    public static final int mNotificationId = 111;

    public static DownloadManager mInstance = null;

    /**
     * An entry is added after start() and removed on success, on a JSON fail reply in onStart, or
     * when the same URL is requested again.
     */
    public Map<String, MXDownload> mxDownloadMap = new ArrayMap<>();
    /**
     * Last URL passed to download; it also serves as the notification channel id.
     */
    public String mUrl;
    /**
     * Filled in onStart with the resolved file name, then read and removed in onSuccess.
     */
    public Map<String, InfoBean> mxInfoBeanMap = new ArrayMap<>();

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (DownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new DownloadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null or empty url or path makes this a no-op with no callback. Requesting a URL that is
     * already active cancels the earlier downloader before a new one starts.
     */
    public void download(String url, String path, final String fileName, DownloadListener downloadListener, boolean isNotification) {
        if (url != null && path != null && !url.isEmpty() && !path.isEmpty()) {
            this.mUrl = url;
            if (mxDownloadMap.containsKey(url)) {
                mxDownloadMap.get(url).cancel();
                mxDownloadMap.remove(url);
            }
            NotificationManager mNotificationManager = (NotificationManager) ActivityHelper.INSTANCE.getTopActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(ActivityHelper.INSTANCE.getTopActivity(), mUrl + "")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setSound(null)
                    .setVibrate(null)
                    .setContentTitle("正在下载")
                    .setContentText("正在下载")
                    .setAutoCancel(true)
                    .setShowWhen(false)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, 0, false);
            if (isNotification) {
                // Android O and later require a channel. Its id is the URL, so each URL gets its
                // own channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(mUrl + "", "杭易联", NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(channel);
                    notification.setChannelId(mUrl + "");
                }
                mNotificationManager.notify(mNotificationId, notification.build());
            }
            MXDownload mxDownload = MXDownload.getInstance();
            mxDownload.download(url);
            mxDownload.save(path);
            mxDownload.addAsyncCall(new IDownLoadCall() {
                @Override
                public void onStart(String url, InfoBean bean) {
                    Logger.i("DownloadManager onStart " + url + "----" + bean.getRealFileName());
                    String fn = fileName;
                    // When the server answers with JSON instead of a file and its result is
                    // "fail", the download is cancelled and dropped. This returns before
                    // listener.onStart, and the bean is never stored.
                    if (bean.getContentType().equals("application/json")) {
                        String error = bean.getError();
                        JSONObject jsonObject = JSON.parseObject(error);
                        if (jsonObject.containsKey("result")) {
                            if (jsonObject.get("result").equals("fail")) {
                                mxDownloadMap.get(url).cancel();
                                mxDownloadMap.remove(url);
                                return;
                            }
                        }
                    }
                    // Names are tried in order: the caller's name, then the server's real name,
                    // then the URL's last segment if it has a dot, then the current milliseconds
                    // plus the content subtype. For example, "image/png" becomes the milliseconds
                    // followed by ".png". If none applies, fn stays empty.
                    if (TextUtils.isEmpty(fn) && !bean.getRealFileName().equals("")) {
                        fn = bean.getRealFileName();
                    } else if (TextUtils.isEmpty(fn) && getFileName(url) != null) {
                        fn = getFileName(url);
                    } else if (TextUtils.isEmpty(fn) && !TextUtils.isEmpty(bean.getContentType())) {
                        fn = System.currentTimeMillis() + "." + bean.getContentType().substring(bean.getContentType().lastIndexOf("/") + 1);
                    }
                    if (downloadListener != null) {
                        downloadListener.onStart();
                    }
                    // Stored so onSuccess can rename the saved file to this name.
                    bean.setFileName(fn);
                    mxInfoBeanMap.put(url, bean);
                    super.onStart(url, bean);
                }

                @Override
                public void onProgressUpdate(String url, InfoBean bean) {
                    super.onProgressUpdate(url, bean);
                    // An empty error string means normal progress. Any other value only shows a
                    // toast.
                    if (bean.getError().equals("")) {
                        if (!bean.isChunked()){
                            // The percent is a fraction, so 0.375 reaches the listener as 37. A
                            // value of exactly 1 is not forwarded, and completion arrives through
                            // onSuccess.
                            if (bean.getPercent() != 1) {
                                if (downloadListener != null) {
                                    downloadListener.onProgressUpdate((int) (bean.getPercent() * 100));
                                }
                            }

                            if (isNotification) {
                                notification.setProgress(100, (int) (bean.getPercent() * 100), false);
                                mNotificationManager.notify(mNotificationId, notification.build());
                            }
                        }else {
                            if (isNotification) {
                                notification.setContentTitle("已下载"+ bean.getFormatSize());
                                notification.setProgress(100,0,false);
                                mNotificationManager.notify(mNotificationId, notification.build());
                            }
                        }

                    } else {
                        AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "文件不存在");
                    }
                }

                @Override
                public void onError(String url, Throwable e) {
                    Logger.i("DownloadManager onError-" + url);
                    if (downloadListener != null) {
                        // Passes the throwable's message, which may be null.
                        downloadListener.onFail(e.getMessage());
                    }
                    if (isNotification) {
                        mNotificationManager.cancel(mNotificationId);
                    }
                    super.onError(url, e);
                }

                @Override
                public void onSuccess(String url) {
                    super.onSuccess(url);
                    Logger.i("DownloadManager onSuccess-" + url);
                    // The new name is placed in the same parent directory as the path the file was
                    // saved to.
                    String path = mxDownload.getConfigBean().getToPath();
                    String fileName = mxInfoBeanMap.get(url).getFileName();
                    File file = null;
                    if (fileName != null) {
                        // rename the downloaded file; fall back to a timestamp name if that fails
                        File dir = new File(path).getParentFile();
                        file = new File(dir, fileName);
                        // The name may come from the server or the URL, so isInside rejects names
                        // such as "../x" that resolve outside the directory. If the name is
                        // rejected or the rename fails, a fallback name of milliseconds plus the
                        // original extension is used.
                        if (!isInside(dir, file) || !new File(path).renameTo(file)) {
                            file = new File(dir, System.currentTimeMillis() + "." + AppUtils.getFileType(new File(fileName).getName()));
                            new File(path).renameTo(file);
                        }
                        path = file.getAbsolutePath();
                    }
                    if (downloadListener != null) {
                        downloadListener.onSuccess(path);
                    }
                    mxDownloadMap.get(url).cancel();
                    mxDownloadMap.remove(url);
                    if (isNotification) {
                        mNotificationManager.cancel(mNotificationId);
                    }
                    // i > 0 requires a dot after the first character. For "/sdcard/a/clip.mp4",
                    // suffix is "mp4".
                    int i = path.lastIndexOf(".");
                    if (i > 0) {
                        String suffix = path.substring(i + 1);
                        String mimeType = Const.a.get(suffix);
                        // Only values containing "video" or "image" are handed to SaveUtils. Other
                        // files are just scanned.
                        if (mimeType != null && mimeType.contains("video")) {
                            SaveUtils.saveVideo(ActivityHelper.INSTANCE.getTopActivity(), new File(path), mimeType);
                        } else if (mimeType != null && mimeType.contains("image")) {
                            SaveUtils.saveImage(ActivityHelper.INSTANCE.getTopActivity(), new File(path), mimeType);
                        }
                    }
                    // Removed only here because fileName was read from this bean above.
                    mxInfoBeanMap.remove(url);
                    try {
                        // Every finished path is scanned, and an exception is printed rather than
                        // propagated.
                        MediaScannerConnection.scanFile(ActivityHelper.INSTANCE.getTopActivity(), new String[]{path}, null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            mxDownload.start();

            mxDownloadMap.put(url, mxDownload);
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments. Appending the separator stops "/data/dl" from
     * accepting "/data/dl2/x". A null dir means the current directory, and an IOException returns
     * false.
     */
    private static boolean isInside(File dir, File file) {
        try {
            String base = (dir == null ? new File("") : dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last slash only when it contains a dot. For example,
     * ".../report.pdf" gives "report.pdf" and ".../abc" gives null. A query string stays attached,
     * and a URL with no slash is returned whole if it has a dot.
     */
    public String getFileName(String url) {
        int lastIndexOf = url.lastIndexOf("/");
        String fileName = url.substring(lastIndexOf + 1);
        if (fileName.contains(".")) {
            return fileName;
        }
        return null;
    }

    /**
     * Callbacks run from the download events. onProgressUpdate receives 0–99, and onSuccess
     * receives the final path after any rename.
     */
    public interface DownloadListener {
        void onStart();

        void onProgressUpdate(int progress);

        void onSuccess(String path);

        void onFail(String msg);
    }
}
