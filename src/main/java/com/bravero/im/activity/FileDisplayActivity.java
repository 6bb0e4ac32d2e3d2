/*
 * Downloads a remote file and shows it either as a zoomable image or through the TBS file reader
 * with a watermark overlay, and can render a Weex page in a container above it. onCreate reads the
 * intent extras and binds the views and Weex instance. It then either asks a server for a
 * converted preview address and hands off to WebViewActivity, or downloads the file into the app's
 * external Downloads directory. mFileName is shared state, filled from the intent, the download
 * response or the URL, and getLocalFile, isLocalExist and displayFile all resolve the saved file
 * through it. Lifecycle callbacks are forwarded to the Weex instance and analyzer delegate, and
 * onDestroy cancels a running download and deletes downloaded files that match the cleanup rules.
 */
package com.bravero.im.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.R;
import com.bravero.im.download.MXDownload;
import com.bravero.im.download.model.InfoBean;
import com.bravero.im.download.utils.IDownLoadCall;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.HttpHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.WXAnalyzerDelegate;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.ImageUtil;
import com.bravero.im.view.WaterMark;
import com.bravero.im.view.ZZoomImageView;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.tencent.tbs.reader.ITbsReaderCallback;
import com.tencent.tbs.reader.TbsFileInterfaceImpl;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class FileDisplayActivity extends BaseActivity implements View.OnClickListener, IWXRenderListener {
    /**
     * Taken from the "fileUrl" extra; onCreate may append token query parameters to it before it
     * is downloaded or sent for preview.
     */
    public String mFileUrl = "";
    public boolean showShare;
    public TextView tv_download;
    public ProgressBar progressBar_download;
    public long mRequestId;
    public android.app.DownloadManager mDownloadManager;
    public RelativeLayout rl_tbsView;
    public MXDownload mxDownload;
    /**
     * Name the download is saved under; it stays "temp" unless a file name was passed in, and
     * onSuccess renames the file only while it is still "temp".
     */
    public String tempSavePath = "temp";
    /**
     * Reduced to a bare base name by baseName; it stays null until a name is known, and
     * getLocalFile resolves the saved file against it.
     */
    public String mFileName;
    public ZZoomImageView jpg;
    public int failCount = 0;

    public FrameLayout flWeexContainer;
    public WXSDKInstance mWXSDKInstance;
    public WXAnalyzerDelegate mWxAnalyzerDelegate;

    public String weexUrl;
    /**
     * Height in pixels applied to the Weex container; 0 keeps the layout's own height.
     */
    public int weexHeight;

    public FileDisplayActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_file_display2);

        // Must run before findViewById, because findViewById reads showShare to decide whether the
        // share icon appears.
        getFileUrlByIntent();

        findViewById();

        // An empty URL only shows a toast; the return also skips the Weex rendering at the end of
        // this method.
        if (mFileUrl == null || mFileUrl.length() <= 0) {
            Toast.makeText(this, R.string.toast_get_url_exception, Toast.LENGTH_SHORT).show();
            return;
        } else if (!mFileUrl.contains("http")) {
            new AlertDialog.Builder(this).setTitle(R.string.tip).setMessage(R.string.msg_wrong_url).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).create().show();
        } else {
            // 拼接业务token和柜员号
            if (mFileUrl.contains("downloaddetail") && mFileUrl.contains("?")) {
                // The separator depends on an existing query: ".../downloaddetail?id=7" gets
                // "&downloadtoken=..." appended, while ".../downloaddetail/7" gets
                // "?downloadtoken=...".
                mFileUrl += "&downloadtoken=" + LoginHelper.INSTANCE.getLoginToken(mActivity) + "&downloadoperno=" + LoginHelper.INSTANCE.getLoginInfo(mActivity).getOperNo();
            } else if (mFileUrl.contains("downloaddetail")) {
                mFileUrl += "?downloadtoken=" + LoginHelper.INSTANCE.getLoginToken(mActivity) + "&downloadoperno=" + LoginHelper.INSTANCE.getLoginInfo(mActivity).getOperNo();
            }

            // 是否请求转换文件预览地址
            if (ConstantHolder.TBS_OFF && SPHelper.getString(FileDisplayActivity.this, "sp_email_cookie") != null && !SPHelper.getString(FileDisplayActivity.this, "sp_email_cookie").isEmpty()) {
                try {
                    String webServerAddress = ConstantHolder.KEY_INTERNAL_URL;
                    Intent intent = new Intent(mActivity, WebViewActivity.class);
                    // The file URL is encoded once as the inner "url" parameter, and the whole
                    // inner address is encoded again so it travels as a single "fileUrl" field;
                    // spaces are removed from the stored cookie value.
                    String url = URLEncoder.encode(webServerAddress + "/Harmony/downloaddetail/loan?flag=EMAIL&url=" + URLEncoder.encode(mFileUrl, "utf-8") + "&fileSerialNo=" + SPHelper.getString(FileDisplayActivity.this, "sp_email_cookie").replaceAll(" ", ""), "utf-8");
                    // A name passed in wins; otherwise the "filename" query parameter of the file
                    // URL is used, which may be null.
                    String fileName = mFileName == null ? Uri.parse(mFileUrl).getQueryParameter("filename") : mFileName;

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", ConstantHolder.WEB_FILE_READER);
                    JSONObject header = new JSONObject();
                    header.put("content-type", "application/x-www-form-urlencoded");
                    jsonObject.put("header", header);
                    JSONObject data = new JSONObject();
                    data.put("fileUrl", url);
                    data.put("appNo", "hyl_fs");
                    data.put("fileName", fileName);
                    jsonObject.put("data", data);
                    // The response is read as JSON: "successed" must be true, and "returnObject"
                    // then holds the address the web view loads.
                    HttpHelper.getInstance().request(mActivity, jsonObject, new HttpHelper.HttpCallback() {
                        @Override
                        public void onSuccess(String res) {
                            try {
                                JSONObject jsonObject1 = JSON.parseObject(res);
                                if (jsonObject1.containsKey("successed") && jsonObject1.getBoolean("successed")) {
                                    intent.putExtra("web_view_url", jsonObject1.getString("returnObject"));
                                    intent.putExtra("isattach", true);
                                    intent.putExtra("hp", false);
                                    intent.putExtra("title", "预览");
                                    startActivity(intent);
                                    // Finishing after the launch means Back from the preview does
                                    // not return to this empty screen.
                                    finish();
                                } else {
                                    AppUtils.showToast(mActivity, "获取文件预览地址失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppUtils.showToast(mActivity, "获取文件预览地址失败");
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // On failure only the error text is shown; no download is started as a
                            // fallback.
                            AppUtils.showToast(mActivity, error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startDownload();
            }
        }

        // Runs after either branch above, so the Weex page is sized and rendered whether the file
        // is previewed or downloaded.
        if (weexHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flWeexContainer.getLayoutParams();
            layoutParams.height = weexHeight;
            flWeexContainer.setLayoutParams(layoutParams);
        }
        if (weexUrl != null) {
            renderPageByURL(mWXSDKInstance, weexUrl, null);
        }

    }

    @SuppressLint("NewApi")
    private void startDownload() {
        // Only characters above 255 are percent-encoded, so ASCII characters, including ones
        // already reserved in the URL, pass through unchanged.
        String url = toUtf8String(mFileUrl);
        try {
            // Every file saved here is what getLocalFile, displayFile and deleteMyFile later look
            // at.
            final File filesDirPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            // With a known name the download goes straight to its final file; otherwise it lands
            // in "temp" and is renamed in onSuccess once the name is known.
            if (mFileName != null) tempSavePath = mFileName;
            // The stored "sp_email_cookie" value is sent as the Cookie header on the download
            // request.
            mxDownload = MXDownload.getInstance().download(url).save(new File(filesDirPath, tempSavePath).getAbsolutePath()).addHeader("Cookie", SPHelper.getString(this, "sp_email_cookie")).addAsyncCall(new IDownLoadCall() {

                @Override
                public void onCancel(String tag) {
                    super.onCancel(tag);
                }

                @Override
                public void onError(String tag, Throwable e) {
                    super.onError(tag, e);
                    tv_download.setText("下载失败, 请检查网络");
                }

                @Override
                public void onFinish(String tag) {
                    super.onFinish(tag);
                }

                @Override
                public void onPrepare(String tag) {
                    super.onPrepare(tag);
                }

                @Override
                public void onProgressUpdate(String tag, InfoBean entry) {
                    super.onProgressUpdate(tag, entry);
                    // An empty error string means normal progress; the percent is multiplied by
                    // 100 before the int cast, so 0.42 sets the bar to 42.
                    if (entry.getError().equals("")) {
                        // For chunked responses only the size text is updated and the bar is left
                        // as it is.
                        if (!entry.isChunked()) {
                            tv_download.setText(entry.getFormatSize());
                            progressBar_download.setProgress((int) (entry.getPercent() * 100));
                        } else {
                            tv_download.setText(entry.getFormatSize());
                        }
                    } else
                        tv_download.setText("文件不存在");
                }

                @Override
                public void onStart(String tag, InfoBean entry) {
                    Log.i("andy", "onStart " + entry.getRealFileName());
                    // A JSON content type means the server sent a reply instead of the file; its
                    // body, read from getError, is parsed and a "result" of "fail" cancels the
                    // download.
                    if (entry.getContentType().equals("application/json")) {
                        JSONObject jsonObject = JSON.parseObject(entry.getError());
                        if (jsonObject.containsKey("result") && jsonObject.get("result").equals("fail")) {
                            tv_download.setText("文件不存在");
                            mxDownload.cancel();
                            return;
                        }
                    }
                    // Name priority is the intent name, then the server's real file name, then the
                    // URL's "filename" parameter or last path segment; baseName turns
                    // "a/b/report.pdf" into "report.pdf".
                    String realFileName = baseName(entry.getRealFileName());
                    if (mFileName == null && realFileName != null) {
                        mFileName = realFileName;
                    } else if (mFileName == null) {
                        Uri fileUri = Uri.parse(mFileUrl);
                        String lastSegment = fileUri.getQueryParameter("filename") != null ? fileUri.getQueryParameter("filename") : fileUri.getLastPathSegment();
                        if (lastSegment != null && lastSegment.contains(".")) {
                            mFileName = baseName(lastSegment);
                        } else {
                            // Without an extension mFileName stays null, so isLocalExist later
                            // returns false and nothing is displayed.
                            tv_download.setText("无法获取文件类型");
                        }
                    }
                    super.onStart(tag, entry);
                }

                @Override
                public void onSuccess(String return_bean) {
                    super.onSuccess(return_bean);

                    tv_download.setVisibility(View.GONE);
                    progressBar_download.setVisibility(View.GONE);

                    // The rename happens only for a "temp" save with a known name; if it fails and
                    // the name has an extension, a second rename to "temp." plus the extension is
                    // tried, so "report.pdf" becomes "temp.pdf".
                    if (tempSavePath.equals("temp") && mFileName != null && !mFileName.equals("") && !new File(filesDirPath, tempSavePath).renameTo(new File(filesDirPath, mFileName))) {
                        if (mFileName.contains(".")) {
                            mFileName = "temp." + parseFormat(mFileName);
                            new File(filesDirPath, tempSavePath).renameTo(new File(filesDirPath, mFileName));
                        }
                    }

                    // The check covers a null name and a failed rename, either of which leaves no
                    // file under mFileName.
                    if (isLocalExist())
                        displayFile();
                }

            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building or starting the download get the same message as a
            // network error.
            tv_download.setText("下载失败, 请检查网络");
        }
    }

    // 退出时删除下载的临时文件
    private void deleteMyFile() {
        // A file is deleted when its name has a dot and either the part before the last dot has as
        // many characters as the current millisecond time printed in decimal, or the name ends in
        // xls or xlsx. Names without a dot, such as "temp", are kept.
        File root = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        File[] files = root.listFiles();
        // listFiles returns null when the directory cannot be listed, so there is nothing to
        // delete.
        if (files == null) return;
        for (File file : files) {
            if (file.getName().contains(".")) {
                int lastIndexOf = file.getName().lastIndexOf(".");
                int length = file.getName().substring(0, lastIndexOf).length();
                if (length == String.valueOf(System.currentTimeMillis()).length()) {
                    file.delete();
                }

                // excel文件退出后删除
                if (file.getName().endsWith("xls") || file.getName().endsWith("xlsx")) {
                    file.delete();
                }
            }
        }
    }

    /**
     * @param byteNumber 要转换的字节数
     * @return 转换后的带单位的字符串
     */
    private String formatKMGByBytes(long byteNumber) {

        StringBuffer stringBuffer = new StringBuffer();
        DecimalFormat decimalFormat = new DecimalFormat("###.00");
        if (byteNumber >= 1024 * 1024 * 1024) {// 1GB
            double d = (double) byteNumber / (1024 * 1024 * 1024);
            stringBuffer.append(decimalFormat.format(d)).append("GB");
        } else if (byteNumber >= 1024 * 1024) {// 1MB
            double d = (double) byteNumber / (1024 * 1024);
            stringBuffer.append(decimalFormat.format(d)).append("MB");
        } else if (byteNumber >= 1024) {// 1KB
            double d = (double) byteNumber / 1024;
            stringBuffer.append(decimalFormat.format(d)).append("KB");
        } else if (byteNumber < 1024) {
            if (byteNumber <= 0) {
                stringBuffer.append("0B");
            } else {
                stringBuffer.append((int) byteNumber).append("B");
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Besides binding views, this creates the Weex RenderContainer inside flWeexContainer and
     * starts the analyzer delegate, so the lifecycle forwarding below has instances to call.
     */
    private void findViewById() {
        tv_download = (TextView) findViewById(R.id.tv_download);
        ImageView back_icon = (ImageView) findViewById(R.id.back_icon);
        progressBar_download = (ProgressBar) findViewById(R.id.progressBar_download);
        rl_tbsView = findViewById(R.id.rl_tbsView);

        flWeexContainer = findViewById(R.id.fl_weex_container);
        RenderContainer renderContainer = new RenderContainer(this);
        flWeexContainer.addView(renderContainer);
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.setRenderContainer(renderContainer);
        mWXSDKInstance.registerRenderListener(this);
        mWxAnalyzerDelegate = new WXAnalyzerDelegate(this);
        mWxAnalyzerDelegate.onCreate();

        jpg = findViewById(R.id.iv_jpg);
        ImageView iv_file_share = findViewById(R.id.iv_file_share);

        if (showShare) {
            iv_file_share.setVisibility(View.VISIBLE);
            iv_file_share.setOnClickListener(this);
        }

        back_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                FileDisplayActivity.this.finish();
                // The activity is finishing here, and onDestroy runs the same cleanup again.
                deleteMyFile();
                break;
            case R.id.iv_file_share:
                // Sharing is silently skipped when no downloaded file exists yet.
                if (isLocalExist())
                    WechatHelper.INSTANCE.shareFile(this, getLocalFile());
                break;
        }

    }

    private void getFileUrlByIntent() {
        Intent intent = getIntent();
        mFileUrl = intent.getStringExtra("fileUrl");
        // Only the base name of the extra is kept, so a value such as "../x.pdf" cannot point the
        // save outside the Downloads directory.
        mFileName = baseName(intent.getStringExtra("fileName"));
        showShare = intent.getBooleanExtra("showShare", false);
        weexUrl = intent.getStringExtra("weex_url");
        weexHeight = intent.getIntExtra("weex_height", 0);

    }

    private boolean isLocalExist() {
        // The null check comes first so getLocalFile is never built from a null name here.
        return mFileName != null && getLocalFile().exists();
    }

    private void addWaterMark() {
        WaterMark water = new WaterMark(this);
        // The watermark text is the nickname and username joined with no separator.
        water.setUsername(com.bravero.im.helper.LoginHelper.INSTANCE.getNickname(this) + com.bravero.im.helper.LoginHelper.INSTANCE.getUsername(this));
        water.setBackgroundResource(R.color.transparent);
        water.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay fills rl_tbsView and is added on top of the reader content shown there.
        rl_tbsView.addView(water);
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 1 triggers displayFile; any other code is ignored.
            if (msg.what == 1) {
                displayFile();
            }
        }
    };

    private void displayFile() {
        Log.d("andy", "displayFile: ");
        // A missing file also reports length 0, so both a missing and an empty download return
        // without showing anything.
        if (new File(getLocalFile().getPath()).length() == 0)
            return;

        // The extension of the local path is compared case-insensitively; a name without a dot
        // yields the whole name, for example "temp", and falls to the reader branch.
        String fileFormat = parseFormat(getLocalFile().getPath());
        if ("jpg".equalsIgnoreCase(fileFormat) || "jpeg".equalsIgnoreCase(fileFormat) || "png".equalsIgnoreCase(fileFormat) || "gif".equalsIgnoreCase(fileFormat) || "bmp".equalsIgnoreCase(fileFormat)) {
            jpg.setVisibility(View.VISIBLE);
            File file = new File(getLocalFile().getPath());
            Bitmap bitmap = ImageUtil.getBMP(file);
            jpg.setImageBitmap(bitmap);
            jpg.setFile(file);
        } else {
            jpg.setVisibility(View.GONE);
            Bundle localBundle = new Bundle();
            localBundle.putString("filePath", getLocalFile().getAbsolutePath());
            //这里fileExt是要打开文件的后缀名
            localBundle.putString("fileExt", parseFormat(mFileName));
            //这里tempPath一定要是一个有效的路径
            localBundle.putString("tempPath", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            FrameLayout frameLayout = findViewById(R.id.office_view);

            // An unloaded engine only produces a toast; canOpenFileExt is still asked below.
            if (!TbsFileInterfaceImpl.isEngineLoaded())
                AppUtils.showToast(mContext, "插件加载失败");

            if (TbsFileInterfaceImpl.canOpenFileExt(parseFormat(mFileName)))
                TbsFileInterfaceImpl.getInstance().openFileReader(mActivity, localBundle, new ITbsReaderCallback() {
                    @Override
                    public void onCallBackAction(Integer actionType, Object o, Object o1) {
                        Log.i("TAG", "tbs打开结果--" + actionType);
                    }
                }, frameLayout);
            else
                AppUtils.showToast(mContext, "不支持打开该类型文件");
            // The watermark is added in the non-image branch even when the type could not be
            // opened.
            addWaterMark();
        }

    }

    /**
     * Strips directory parts, so "../x.pdf" becomes "x.pdf"; an empty result, "." or ".." returns
     * null so it is never used as a file name.
     */
    private static String baseName(String name) {
        if (name == null) return null;
        String base = new File(name).getName();
        return base.isEmpty() || ".".equals(base) || "..".equals(base) ? null : base;
    }

    private String parseFormat(String fileName) {
        // When there is no dot, lastIndexOf returns -1 and the whole string comes back.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    private File getLocalFile() {
        File localFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mFileName);
        return localFile;
    }

    private String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters 0 to 255 are copied as they are; only others are turned into UTF-8 bytes
            // below.
            if (c >= 0 && c <= 255) {
                sb.append(c);
            } else {
                byte[] b;
                try {
                    b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                } catch (Exception ex) {
                    System.out.println(ex);
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so adding 256 maps a byte such as -26 to 230, which
                    // is written as "%E6".
                    if (k < 0)
                        k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }

    public static void actionStart(Context context, String url, String name, boolean showShare) {
        // If the top activity's class name already contains "FileDisplayActivity", the call only
        // logs and opens nothing, so a second file cannot be opened while one is showing.
        if (ActivityHelper.INSTANCE.getTopActivity().getLocalClassName().contains("FileDisplayActivity")) {
            Log.d("andy", "actionStart: 正在打开中，请稍后");
            return;
        }

        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        intent.putExtra("showShare", showShare);
        context.startActivity(intent);
    }

    /**
     * Same guard as above, plus the Weex page address and container height extras.
     */
    public static void actionStart(Context context, String url, String name, String weexUrl, int weexHeight, boolean showShare) {
        if (ActivityHelper.INSTANCE.getTopActivity().getLocalClassName().contains("FileDisplayActivity")) {
            Log.d("andy", "actionStart: 正在打开中，请稍后");
            return;
        }

        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("fileUrl", url);
        intent.putExtra("fileName", name);
        intent.putExtra("weex_url", weexUrl);
        intent.putExtra("weex_height", weexHeight);
        intent.putExtra("showShare", showShare);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the container reference means later Weex view callbacks would find no
        // container.
        flWeexContainer = null;
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onDestroy();
        }

        // The running download is cancelled before deleteMyFile, so the file being written can be
        // removed.
        if (mxDownload != null && mxDownload.isRunning())
            mxDownload.cancel();

        deleteMyFile();

        // 退出tbsFile
        TbsFileInterfaceImpl.getInstance().closeFileReader();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onStop();
        }
    }

    /**
     * The URL is passed both as the page name and as the bundle address, with asynchronous append
     * rendering; onCreate passes null options.
     */
    private void renderPageByURL(WXSDKInstance instance, String url, String options) {
        Map<String, Object> mOptions = new HashMap<String, Object>();
        mOptions.put("bundleUrl", url);

        instance.setTrackComponent(true);
        instance.renderByUrl(url, url, mOptions, options, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * The analyzer delegate may return a wrapper view, which then replaces the rendered view
     * before it is attached.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        View choreographerView = null;
        if (mWxAnalyzerDelegate != null) {
            choreographerView = mWxAnalyzerDelegate.onWeexViewCreated(instance, view);
        }
        if (choreographerView != null) {
            view = choreographerView;
        }
        // A view that already has a parent is left in place; otherwise it replaces everything in
        // the container, including the RenderContainer added in findViewById.
        if (view.getParent() == null) {
            flWeexContainer.removeAllViews();
            flWeexContainer.addView(view);
        }
        flWeexContainer.requestLayout();
    }

    /**
     * Render errors are ignored, so a failed Weex page just leaves the container as it is.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }

    @SuppressLint("Override")
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

}
