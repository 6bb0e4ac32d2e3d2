/*
 * Fetches the splash image and launch configuration from a remote query and downloads a new image
 * into the app's external downloads directory when the returned version differs from the stored
 * one or the cached file is missing. Each check method sends one query and adds the entry types it
 * finds to the shared types list. fail() and success() post the outcome to the registered callback
 * on the UI thread, so setmCallback must be called before any check runs. Downloads run on a new
 * thread and an OkHttp background callback, so isFail and the preference writes change off the
 * main thread.
 */
package com.bravero.im.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.activity.ErrorActivity;
import com.bravero.im.bean.SplashBean;
import com.bravero.im.bean.SplashBean2;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.networkdetection.DetectionLogHelper;
import com.netease.yunxin.app.wisdom.base.ZBConfig;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片下载帮助类
 */

public class AdDownload {
    /**
     * Base client; downloadPic derives a per-request client from it with its own timeouts and
     * leaves this one unchanged.
     */
    public OkHttpClient mOkHttpClient;
    /**
     * Version reported by the latest query; it is written to preferences only after a complete
     * download.
     */
    public String newImgVersion;
    /**
     * Version stored by the last complete download, read once in the constructor; each query sends
     * it, or "1.0" when it is empty.
     */
    public String oldImgVersion;
    /**
     * downloadPic always fetches this endpoint; the image name returned by the query only names
     * the local file.
     */
    public String adUrl;
    public Activity activity;
    public DownloadAdCallback mCallback;
    /**
     * Set by fail() and never reset in this class, so after any failure failStatus() stays true
     * for this instance.
     */
    public boolean isFail = false;
    /**
     * Entry types seen in query responses, kept in response order and possibly repeated; the same
     * list object is handed to both callback methods.
     */
    public ArrayList<String> types;

    public AdDownload(Activity activity) {
        mOkHttpClient = new OkHttpClient();
        this.activity = activity;
        // The query string is fixed here, so every download requests the same endpoint whatever
        // image name the check returned.
        adUrl = PropertiesHelper.INSTANCE.getConfigString(activity, "contact_url") + "/Harmony/downloaddetail/getOpenPage?type=1";
        oldImgVersion = SPHelper.getString(activity, "image_version");
        types = new ArrayList<>();
    }

    /**
     * Starts a thread that only enqueues an asynchronous call, then streams the body into picname
     * under the downloads directory. The file is kept only when its length equals a positive
     * Content-Length: a 20480-byte body with Content-Length 20480 is kept, while a response
     * reporting -1 (unknown length) is deleted and reported as a failure.
     */
    private void downloadPic(final String picname) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder();
                builder.url(adUrl);
                Request request = builder.build();
                OkHttpClient.Builder buildermt = mOkHttpClient.newBuilder();
                // Debug builds use 5 s for all three timeouts; other builds use 30 s to connect
                // and 60 s to read and write.
                buildermt.connectTimeout(AppUtils.isDebug(activity) ? 5 : 30, TimeUnit.SECONDS)//设置连接超时时间
                        .readTimeout(AppUtils.isDebug(activity) ? 5 : 60, TimeUnit.SECONDS)//设置读取超时时间
                        .writeTimeout(AppUtils.isDebug(activity) ? 5 : 60, TimeUnit.SECONDS);//设置写的超时时间
                OkHttpClient mOkHttpClientnew = buildermt.build();
                // enqueue returns at once and the thread ends; onFailure and onResponse run on
                // OkHttp's dispatcher threads.
                mOkHttpClientnew.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        fail();
                        ex.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        InputStream is = null;
                        byte[] buf = new byte[2048];
                        int len = 0;
                        FileOutputStream fos = null;
                        // If external storage is unavailable this may be null; the file then
                        // resolves relative to the working directory, and isInsideDir compares it
                        // against that directory.
                        File downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        File file = new File(downloadDir, picname); //存储路径
                        try {
                            if (!response.isSuccessful()) {
                                response.close();
                                fail();
                            } else if (!isInsideDir(downloadDir, file)) {
                                response.close();
                                fail();
                            } else {
                                ResponseBody body = response.body();
                                is = new BufferedInputStream(body.byteStream());
                                fos = new FileOutputStream(file);
                                while ((len = is.read(buf)) != -1) {
                                    fos.write(buf, 0, len);
                                }
                                // Flushing before the size check makes file.length() include every
                                // written byte.
                                fos.flush();
                                if (body.contentLength() > 0 && file.length() == body.contentLength()) {
                                    // Path and version are saved only here, so an incomplete
                                    // download leaves the old version stored and the next check
                                    // tries again.
                                    SPHelper.putString(activity, "ad_image_path", file.getAbsolutePath());
                                    SPHelper.putString(activity, "image_version", newImgVersion);
                                    success();
                                } else {
                                    file.delete();
                                    fail();
                                }
                            }
                        } catch (IOException e) {
                            // Removes the partial file so a later exists() check cannot treat it
                            // as a current image.
                            file.delete();
                            fail();
                            e.printStackTrace();
                        } finally {
                            // Closing the buffered stream also closes the body stream; the
                            // rejected branches opened no stream and close the response directly.
                            if (is != null) {
                                is.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so the prefix test sees the real location.
     * The appended separator stops ".../Download2/a.png" from matching ".../Download". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * May run on a network thread, so the callback is posted to the UI thread. It removes the
     * first "1" from types so the callback does not report an image entry that has no usable file.
     */
    private void fail() {
        isFail = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                types.remove("1");
                mCallback.downloadFail(types);
            }
        });
    }

    /**
     * Reports the collected types on the UI thread; the callback is called without a null check.
     */
    private void success() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCallback.downloadSuccess(types);
            }
        });
    }

    /**
     * Queries whether the image changed, reading image_version and image_name from "returnObject".
     * It reports success when the version matches and the file exists, and downloads otherwise. A
     * missing "successed" flag throws during unboxing and is caught as a failure. This method
     * never adds to types.
     */
    public void checkAd() {
        String adPath = SPHelper.getString(activity, "ad_image_path");
        final File adFile = new File(adPath);
        // A zero-length file left by an earlier write is removed so that the exists() test below
        // fails and forces a new download.
        if (adFile.exists() && adFile.length() == 0) {
            adFile.delete();
        }
        new MtopHelper.Builder(activity)
                .url("emas.oa.pageQuery.queryIsUpdate")
                .putParam("type", "1")
                .putParam("imageVersion", TextUtils.isEmpty(oldImgVersion) ? "1.0" : oldImgVersion)
                .showLoading(false)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        try {
                            JSONObject object = JSON.parseObject(result);
                            if (object.getBoolean("successed")) {
                                JSONObject jsonObject = object.getJSONObject("returnObject");
                                newImgVersion = jsonObject.getString("image_version");
                                String imageName = jsonObject.getString("image_name");
                                // A null image_version throws here and the catch turns it into
                                // fail().
                                if (newImgVersion.equals(oldImgVersion) && adFile.exists()) {
                                    if (mCallback != null) {
                                        success();
                                    }
                                } else {
                                    // Completion is reported later by downloadPic through
                                    // success() or fail().
                                    downloadPic(imageName);
                                }
                            } else {
                                fail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fail();
                    }
                });
    }

    /**
     * Parses the response into SplashBean entries. Type "2" is always recorded. Type "3" is
     * recorded only with a non-empty remark, which is copied to
     * ConstantHolder.ANNIVERSARY_BLESSING. Type "1" is recorded and kept as the image entry, so
     * with several "1" entries the last one is used.
     */
    public void checkAd2() {
        String adPath = SPHelper.getString(activity, "ad_image_path");
        final File adFile = new File(adPath);
        if (adFile.exists() && adFile.length() == 0) {
            adFile.delete();
        }
        new MtopHelper.Builder(activity)
                .url("emas.oa.pageQuery.queryIsUpdate2")
                .putParam("type", "1")
                .putParam("imageVersion", TextUtils.isEmpty(oldImgVersion) ? "1.0" : oldImgVersion)
                .showLoading(false)
                .build()
                .request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Log.d("AdDownload", "checkAd2: " + result);
                        try {
                            SplashBean splashBean = JSON.parseObject(result, SplashBean.class);
                            if (splashBean.isSuccessed()) {
                                List<SplashBean.ReturnObjectBean> returnObject = splashBean.getReturnObject();
                                // Placeholder that a type "1" entry replaces; it is read only when
                                // types contains "1".
                                SplashBean.ReturnObjectBean entity = new SplashBean.ReturnObjectBean();
                                for (int i = 0; i < returnObject.size(); i++) {
                                    String type = returnObject.get(i).getType();
                                    if (type.equals("2")) {
                                        types.add(type);
                                    }
                                    if (type.equals("3") && !TextUtils.isEmpty(returnObject.get(i).getRemark())) {
                                        types.add(type);
                                        ConstantHolder.ANNIVERSARY_BLESSING = returnObject.get(i).getRemark();
                                    }
                                    if (type.equals("1") && returnObject.get(i) != null) {
                                        types.add(type);
                                        entity = returnObject.get(i);
                                    }
                                }
                                // Without an image entry the check succeeds at once and the
                                // callback receives only the other types.
                                if (types.contains("1")) {
                                    newImgVersion = entity.getImage_version();
                                    if (newImgVersion.equals(oldImgVersion) && adFile.exists()) {
                                        success();
                                    } else {
                                        downloadPic(entity.getImage_name());
                                    }
                                } else {
                                    success();
                                }
                            } else {
                                fail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fail();
                    }
                });
    }

    /**
     * Same image logic as checkAd2, but it first applies the launch configuration: festival flag
     * and styles, environment preference, device model, login URL and keyed settings. The image is
     * saved as "splash" plus the extension of the returned name. A parse error or request error
     * also opens ErrorActivity with the query URL.
     */
    public void checkAd3() {
        String adPath = SPHelper.getString(activity, "ad_image_path");
        final File adFile = new File(adPath);
        if (adFile.exists() && adFile.length() == 0) {
            adFile.delete();
        }
        // Kept in a final variable so both error handlers can read its URL.
        final MtopHelper mtopHelper = new MtopHelper.Builder(activity)
                .url("emas.oa.pageQuery.queryIsUpdate3")
                .putParam("type", "1")
                .putParam("imageVersion", TextUtils.isEmpty(oldImgVersion) ? "1.0" : oldImgVersion)
                .showLoading(false)
                .build();
        mtopHelper.request()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        Log.d("AdDownload", "checkAd3: " + result);
                        try {
                            SplashBean2 splashBean = JSON.parseObject(result, SplashBean2.class);
                            if (splashBean.isSuccessed()) {
                                //配置部分
                                ConstantHolder.IS_FESTIVAL = splashBean.getReturnObject().isFestivalFlag();
                                boolean dockerFlag = splashBean.getReturnObject().isDockerFlag();
                                // The environment preference becomes 2 when the flag is set and 0
                                // otherwise.
                                if (dockerFlag) {
                                    SPHelper.putInt(activity, "env", 2);
                                } else {
                                    SPHelper.putInt(activity, "env", 0);
                                }
                                // The festival branch reads indices 0–3 of both image lists. A
                                // list with fewer than four entries throws, which the catch treats
                                // as a failure and which opens ErrorActivity.
                                if (ConstantHolder.IS_FESTIVAL) {
                                    ConstantHolder.TOOLBAR_IMAGE = splashBean.getReturnObject().getAppStylePath();//toolbar背景地址
                                    ConstantHolder.TAB0_IMAGE_NORMAL = splashBean.getReturnObject().getAppBottomNormal().get(0);
                                    ConstantHolder.TAB1_IMAGE_NORMAL = splashBean.getReturnObject().getAppBottomNormal().get(1);
                                    ConstantHolder.TAB2_IMAGE_NORMAL = splashBean.getReturnObject().getAppBottomNormal().get(2);
                                    ConstantHolder.TAB3_IMAGE_NORMAL = splashBean.getReturnObject().getAppBottomNormal().get(3);
                                    ConstantHolder.TAB0_IMAGE_SELECTED = splashBean.getReturnObject().getAppBottomSelected().get(0);
                                    ConstantHolder.TAB1_IMAGE_SELECTED = splashBean.getReturnObject().getAppBottomSelected().get(1);
                                    ConstantHolder.TAB2_IMAGE_SELECTED = splashBean.getReturnObject().getAppBottomSelected().get(2);
                                    ConstantHolder.TAB3_IMAGE_SELECTED = splashBean.getReturnObject().getAppBottomSelected().get(3);
                                    ConstantHolder.TAB_TEXT_COLOR_NORMAL = splashBean.getReturnObject().getNormalTextColor();//tab文本未选中的颜色
                                    ConstantHolder.TAB_TEXT_COLOR_SELECTED = splashBean.getReturnObject().getSelectedTextColor();//tab文本选中的颜色
                                    ConstantHolder.TAB_BACKGROUND_COLOR = splashBean.getReturnObject().getBackgroudColor();//tab背景颜色
                                    HZFConfig.getInstance().putString("weexHolidayStyle", splashBean.getReturnObject().getWeexHolidayStyle()).commit();//节日配置
                                } else {
                                    // Outside a festival the stored holiday style is reset to an
                                    // empty string.
                                    HZFConfig.getInstance().putString("weexHolidayStyle", "").commit();
                                }
                                ConstantHolder.DEVICE_MODEL = splashBean.getReturnObject().getEquipMode();
                                ConstantHolder.PAD_LOGIN_URL = splashBean.getReturnObject().getLoginUrl();

                                //启动页部分
                                List<SplashBean2.ReturnObjectBean.ImageInfosBean> imageInfos = splashBean.getReturnObject().getImageInfos();
                                SplashBean2.ReturnObjectBean.ImageInfosBean entity = new SplashBean2.ReturnObjectBean.ImageInfosBean();
                                for (int i = 0; i < imageInfos.size(); i++) {
                                    String type = imageInfos.get(i).getType();
                                    if (type.equals("2")) {
                                        types.add(type);
                                    }
                                    if (type.equals("3") && !TextUtils.isEmpty(imageInfos.get(i).getRemark())) {
                                        types.add(type);
                                        ConstantHolder.ANNIVERSARY_BLESSING = imageInfos.get(i).getRemark();
                                    }
                                    if (type.equals("1") && imageInfos.get(i) != null) {
                                        types.add(type);
                                        entity = imageInfos.get(i);
                                    }
                                }

                                //请求部分
                                List<SplashBean2.ReturnObjectBean.HylConfig> urlInfos = splashBean.getReturnObject().getHylConfigs();
                                // hylConfigs is optional; entries with unmatched sort codes are
                                // ignored.
                                if (urlInfos != null) {
                                    for (SplashBean2.ReturnObjectBean.HylConfig urlInfo : urlInfos) {
                                        if (urlInfo.getSort_code().equals("zbprefix")) {
                                            //赋值zbprefix
                                            ZBConfig.ZB_PREFIX = urlInfo.getSort_name();
                                        }
                                        if (urlInfo.getSort_code().equals("tbsLicenseKey")) {
                                            ConstantHolder.KEY_INTERNAL_URL = urlInfo.getSort_name();
                                        }
                                        if (urlInfo.getSort_code().equals("tbsoff")) {

                                            // Boolean.valueOf yields true only for "true" in any
                                            // letter case, so "1" or "yes" turns it off.
                                            ConstantHolder.TBS_OFF = Boolean.valueOf(urlInfo.getSort_name());
                                        }
                                    }
                                }

                                if (types.contains("1")) {
                                    newImgVersion = entity.getImage_version();
                                    if (newImgVersion.equals(oldImgVersion) && adFile.exists()) {
                                        success();
                                    } else {
                                        // The old image is removed before downloading, so if the
                                        // download fails no cached image is left.
                                        adFile.delete();
                                        // indexOf finds the first dot, so "ad.v2.png" is saved as
                                        // "splash.v2.png". A name without a dot gives -1,
                                        // substring(-1) throws, and the catch reports a failure.
                                        int pos = entity.getImage_name().indexOf(".");
                                        downloadPic("splash" + entity.getImage_name().substring(pos));
                                    }
                                } else {
                                    success();
                                }
                            } else {
                                fail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fail();
                            // The error screen receives the raw response text as its message.
                            Intent intent = new Intent(activity, ErrorActivity.class);
                            intent.putExtra("errorUrl", mtopHelper.getUrl());
                            intent.putExtra("errorMsg", result);
                            activity.startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        fail();
                        Intent intent = new Intent(activity, ErrorActivity.class);
                        intent.putExtra("errorUrl", mtopHelper.getUrl());
                        try {
                            // Uses "retCode" only when the error message is JSON; otherwise the
                            // extra is left out and the screen still opens.
                            intent.putExtra("errorMsg", JSON.parseObject(throwable.getMessage()).getString("retCode"));
                        } catch (Exception e) {
                        }

                        activity.startActivity(intent);
                    }
                });
        // Runs right after subscribing, without waiting for the query result.
        DetectionLogHelper.uploadLog(activity);
    }

    public boolean failStatus() {
        return isFail;
    }

    public void setmCallback(DownloadAdCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Both methods receive the shared types list, after fail() has removed one "1" in the failure
     * case.
     */
    public interface DownloadAdCallback {
        void downloadSuccess(ArrayList types);

        void downloadFail(ArrayList types);
    }
}
