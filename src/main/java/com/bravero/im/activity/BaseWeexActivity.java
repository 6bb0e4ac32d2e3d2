/*
 * Services requests from embedded JS pages. It records voice and relays the recognizer's messages,
 * and it turns results arriving in onActivityResult into compression, upload or JS callback calls.
 * Those results include picked or captured images, videos, scanned codes, liveness checks and
 * ID-card OCR. onActivityResult sets the mode field current, plus flag and imgSize, before handing
 * paths to compressPic. onCompressSuccess and the two message handlers then branch on that same
 * current value, and a batch completes only when its collected count equals imgSize. Many
 * callbacks and switches live in static ConstantHolder fields shared with other screens.
 */
package com.bravero.im.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.valtavel.mocr.EngineType;
import com.valtavel.mocr.FormType;
import com.valtavel.mocr.HexMOcr;
import com.bravero.framework.common.HZFConfig;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.BigDataHolder;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.ImageAsyncTask;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.MtopHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.UpLoadHelper;
import com.bravero.im.helper.WeakHandler;
import com.bravero.im.record.Camera2Config;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.AudioRecordManager;
import com.bravero.im.util.ImageUtil;
import com.bravero.im.util.Logger;
import com.bravero.im.util.UriUtil;
import com.bravero.im.videocompressor.VideoCompress;
import com.megvii.livenesslib.LivenessActivity;
import com.taobao.weex.bridge.JSCallback;
import com.ut.device.UTDevice;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.bither.util.CompressTools;
import net.bither.util.FileUtil;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses inherit the recording, picking and upload plumbing. The activity passes itself to the
 * compression builder, and compression results come back through the OnCompressListener methods
 * below.
 */
public abstract class BaseWeexActivity extends BaseActivity implements CompressTools.OnCompressListener<File> {
    public static final String TAG = "BaseWeexActivity";

    /**
     * Set by openVoiceRecord. It is always invoked with invokeAndKeepAlive, so the same JS
     * function keeps receiving every message of a recording session.
     */
    public JSCallback mRecorderCallback;
    /**
     * Null until the first openRecord call, which is why cancelVoiceRecord and onDestroy check it.
     * Each openRecord replaces it with a new instance.
     */
    public AudioRecordManager audioRecordManager;
    /**
     * JSON text of the OCR fields read in the 10010 result branch. The handler's 10010 case pairs
     * it with the image and resets it to null, so the next image is not sent with old fields.
     */
    public String id_data = null;
    /**
     * Mode code using the same numbers as the request codes. compressPic uses it to choose the
     * value given to builder.c, and onCompressSuccess uses it to choose the delivery branch. It is
     * a single field, so a new result overwrites the mode of any batch still compressing.
     */
    public int current;
    /**
     * Number of images expected in the current batch. The collecting lists are compared against it
     * after each addition, and the batch is sent when they are equal.
     */
    public int imgSize;
    /**
     * Collects output paths for modes 10399, 10405 and 10406. It is cleared when one of those
     * batches starts, and after upload in 10405 and 10406.
     */
    public ArrayList<String> uploadImages = new ArrayList<>();
    /**
     * Insertion-ordered, so values() yields upload order by first insertion. Putting an existing
     * key replaces its value but keeps its position.
     */
    public LinkedHashMap<String, String> uploadImageMap = new LinkedHashMap<>();
    /**
     * Passed unchanged to ImageAsyncTask. It is 0 for request 10397 and 1 for the other image
     * modes that set it.
     */
    public int flag = 1;
    /**
     * Holds base64 strings in the 10008/10397/10404 handler path, and compressed file paths in
     * mode 10394. It is created lazily by the result branches and may be set back to null after a
     * camera shot, so those branches recreate it.
     */
    public ArrayList<String> crmImgs;
    /**
     * First returned path when the picker reports the image came from the camera; used to refresh
     * the media database once delivery finishes.
     */
    public String takePhotoPath;

    /**
     * Created on the first OCR result, and its ID-card engine is loaded only at that moment; later
     * results reuse the same instance.
     */
    public HexMOcr mOcr;

    /**
     * Adds nothing; it only hands the denied request to the base class.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, so
     * these cases run there. ImageAsyncTask receives this handler, and each message's obj is a map
     * whose "data" entry carries the converted image string.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10010:
                    // The 10010 message follows an ID-card photo. When OCR produced fields, the
                    // callback gets {"data": fields, "imageData": image}; otherwise it gets only
                    // the image string.
                    final Map<String, String> pathMap = (Map<String, String>) msg.obj;
                    String data = pathMap.get("data");
                    if (ConstantHolder.ocrJSCallback != null) {
                        JSONObject json = new JSONObject();
                        if (id_data != null) {
                            json.put("data", id_data);
                            json.put("imageData", data);
                            // Cleared before the invoke, so the stored fields are used by exactly
                            // one delivery.
                            id_data = null;
                            ConstantHolder.ocrJSCallback.invoke(json);
                        } else {
                            ConstantHolder.ocrJSCallback.invoke(data);
                        }
                    }
                    // After delivery the OCR photo is deleted when CRM_PIC_NEED_DELETE is set. The
                    // broadcast makes the media scanner drop it from the gallery.
                    if (ConstantHolder.CRM_PIC_NEED_DELETE) {
                        File deleteFile = new File(ConstantHolder.OCR_FILE_PATH);
                        if (deleteFile.exists()) {
                            if (deleteFile.delete()) {
                                // 手动通知系统刷新媒体库
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + deleteFile)));
                            }
                        }
                    }
                    break;
                // Decodes the base64 string back into a bitmap, writes it to a fixed temp.png in
                // the app's external Downloads folder, and uploads that single file. Because the
                // name is fixed, each new result overwrites the previous temp file.
                case 10395:
                    Map<String, String> bs64 = (Map<String, String>) msg.obj;
                    String base64Thumbnail = bs64.get("data");
                    String picPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/temp.png";
                    Bitmap bitmap = ImageUtil.convertStringToBitmap(base64Thumbnail);
                    if (bitmap != null) {
                        if (ImageUtil.saveBitmapFile(bitmap, picPath)) {
                            ArrayList<String> list = new ArrayList<>();
                            list.add(picPath);
                            UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                            upLoadHelper.uploadPhotos2(list);
                        }
                    }
                    break;
                // One message arrives per image of a 10406 batch. The png name uses the current
                // milliseconds, so two saves in the same millisecond would share a name.
                case 10406:
                    Map<String, Object> bs64List = (Map<String, Object>) msg.obj;
                    String url = (String) bs64List.get("data");
                    String sourcePath = (String) bs64List.get("sourcePath");
                    if (null == sourcePath) {
                        return;
                    }
                    Bitmap bitmapBs64 = ImageUtil.convertStringToBitmap(url);
                    String fileDirName = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + System.currentTimeMillis() + ".png";
                    // The entry is written before the bitmap is checked and is keyed by the source
                    // path. A second message for the same source replaces its file name instead of
                    // adding a new entry.
                    uploadImageMap.put(sourcePath, fileDirName);
                    if (null != bitmapBs64) {
                        boolean isSuccess = ImageUtil.saveBitmapFile(bitmapBs64, fileDirName);
                        if (isSuccess) {
                            uploadImages.add(fileDirName);
                            // For example, with imgSize 3 the third successful save triggers one
                            // uploadPhotos3 call with the three map values in insertion order.
                            // Both collections are then cleared for the next batch.
                            if (imgSize == uploadImages.size()) {
                                //开始批量上传
                                List<String> uploadCompressImgs = new ArrayList<>(uploadImageMap.values());
                                UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                                // A fresh list is handed over, so clearing the shared collections
                                // on the next lines does not empty what the uploader received.
                                upLoadHelper.uploadPhotos3(new ArrayList<>(uploadCompressImgs));
                                uploadImages.clear();
                                uploadImageMap.clear();
                            }
                        }
                    }
                    break;
                //CRM项目压缩图片后转换回传
                case 10008:
                // Three modes share this path. Each message appends one base64 string to crmImgs,
                // and the append happens even when no top activity is found.
                case 10397:
                case 10404:
                    Map<String, String> strMap = (Map<String, String>) msg.obj;
                    String base64ThumbnailStr = strMap.get("data");
                    crmImgs.add(base64ThumbnailStr);
                    if (null != ActivityHelper.INSTANCE.getTopActivity()) {
                        //返回前端CRM获取相册图片方法
                        if (crmImgs.size() == imgSize) {
                            JSONObject json = new JSONObject();
                            json.put("datas", crmImgs);
                            Log.d(TAG, "handleMessage: " + json.toJSONString());
                            if (ConstantHolder.getCrmPicturesJSCallback != null) {
                                ConstantHolder.getCrmPicturesJSCallback.invoke(json);
                                ConstantHolder.COMPRESS = false;
                            }
                        }
                        //如果是拍照，并且开关打开的状态下，就更新到相册
                        if (ConstantHolder.PIC_IS_USER_CAMERA && ConstantHolder.CRM_PIC_NEED_DELETE) {
                            // Only camera shots with the delete switch on reach this. crmImgs is
                            // then nulled, and the next 10008/10397/10404 result creates a new
                            // list because of its null check.
                            ImageUtil.updateFileFromDatabase(ActivityHelper.INSTANCE.getTopActivity(), takePhotoPath);
                            crmImgs.clear();
                            crmImgs = null;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * AudioRecordManager receives this handler in initClient and reports through it. Code -1
     * forwards msg.obj text as is, 1 wraps the text as {"data": ...}, 9999 only shows a toast, and
     * 2 carries an error.
     */
    public WeakHandler weakHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            // Default used when an error message arrives with no obj, so JS then receives an empty
            // string.
            String errorStr = "";
            switch (msg.what) {
                case -1:
                    if (null != mRecorderCallback) {
                        mRecorderCallback.invokeAndKeepAlive(msg.obj.toString());
                    }
                    break;
                //开始录音的消息
                case 0:
                    // Recording begins only when message 0 arrives, not inside openRecord itself.
                    audioRecordManager.startRecord();
                    break;
                //录音完成的消息
                case 1:
                    String data = msg.obj.toString();
                    JSONObject json = new JSONObject();
                    json.put("data", data);
                    if (null != mRecorderCallback) {
                        mRecorderCallback.invokeAndKeepAlive(json.toJSONString());
                    }
                    break;
                case 9999:
                    Toast.makeText(BaseWeexActivity.this, "麦克风权限未开启或者被其他程序占用，请检查！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    if (null != msg.obj) {
                        errorStr = msg.obj.toString();
                    }
                    // When arg1 is 2 the socket is stopped without notifying JS; other errors are
                    // forwarded to the JS callback as text.
                    if (msg.arg1 == 2) {
                        audioRecordManager.stopWebSocket();
                    } else {
                        if (null != mRecorderCallback) {
                            mRecorderCallback.invokeAndKeepAlive(errorStr);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Does nothing before the first openVoiceRecord, because the manager is still null.
     */
    public void cancelVoiceRecord() {
        if (null != audioRecordManager) {
            audioRecordManager.stopRecord();
        }
    }

    /**
     * The callback is stored before the recorder exists, so every message the new manager posts
     * already finds it.
     */
    public void openVoiceRecord(String mId, JSCallback callback) {
        this.mRecorderCallback = callback;
        openRecordWithPermission(mId);
    }

    /**
     * Below API 23 the permission is granted at install, so recording opens directly. On newer
     * versions a missing RECORD_AUDIO permission triggers a request with code 1001, and this call
     * then ends without recording.
     */
    private void openRecordWithPermission(String mId) {
        if (Build.VERSION.SDK_INT >= 23) {
            /*SDK版本不低于23时，需要请求权限*/
            int permissionCheck = PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            boolean isAllGranted = (permissionCheck == PackageManager.PERMISSION_GRANTED);
            if (isAllGranted) {
                openRecord(mId);
            } else {
                //开启权限请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1001);
            }
        } else {
            openRecord(mId);
        }
    }

    /**
     * Reads the "ASR" entry from PropertiesHelper configuration and passes it with mId to a new
     * manager. It then connects the manager to weakHandler, whose message 0 starts recording.
     */
    private void openRecord(String mId) {
        String ASR = PropertiesHelper.INSTANCE.getConfigString(this, "ASR");
        audioRecordManager = new AudioRecordManager(mId, ASR);
        audioRecordManager.initClient(weakHandler);
    }

    /**
     * Returns without compressing when FileUtil.b yields null. The result of each compression is
     * delivered to onCompressSuccess, which reads current again.
     */
    private void compressPic(String path) {
        File file = FileUtil.b(BaseWeexActivity.this, Uri.fromFile(new File(path)));
        if (file == null) {
            return;
        }
        CompressTools.Builder builder = CompressTools.a(BaseWeexActivity.this);
        // 设置压缩后文件名字
        builder.b(String.valueOf(System.currentTimeMillis()));
        // The value given to builder.c depends on current. 10396 uses BASE64_PIC_QUALITY; 10008
        // and 10397 use CRM_PIC_QUALITY; 10402 and 10404 use GETSINGLE_PIC_QUALITY; 10395 uses
        // QUALITY. 10405 and 10406 use the "quality" entry, and every other mode uses 10.
        if (current == 10396) {
            builder.c(ConstantHolder.BASE64_PIC_QUALITY);
        } else if (current == 10008 || current == 10397) {
            builder.c(ConstantHolder.CRM_PIC_QUALITY);
        } else if (current == 10402) {
            builder.c(ConstantHolder.GETSINGLE_PIC_QUALITY);
        } else if (current == 10404) {
            builder.c(ConstantHolder.GETSINGLE_PIC_QUALITY);
        } else if (current == 10406 || current == 10405) {
            // For example, in mode 10406 with no "quality" entry stored, 10 is used. A stored
            // entry must be an Integer, or the cast throws ClassCastException.
            if (BigDataHolder.getInstance().containKey("quality")) {
                builder.c((Integer) BigDataHolder.getInstance().getData("quality"));
            } else {
                builder.c(10);
            }
        } else if (current == 10399) {
            builder.c(10);
        } else if (current == 10395) {
            builder.c(ConstantHolder.QUALITY);
        } else {
            builder.c(10);
        }
        builder.b(1920);
        builder.a(1920);
        //返回压缩后图片的绝对路径
        String targetPath = builder.a().a(file.getAbsolutePath(), BaseWeexActivity.this);
        // Every mode records the returned path here, keyed by itself. If onCompressSuccess later
        // receives the same path string, the 10405 and 10406 steps overwrite this entry in place
        // instead of adding one.
        uploadImageMap.put(targetPath, targetPath);
    }

    @Override
    public void onCompressStart() {

    }

    /**
     * A null file is ignored. Otherwise COMPRESS becomes true, and the branches below route by
     * current: single image to JS, path collection and upload, base64 to JS, batch upload,
     * size-limited upload, or conversion through ImageAsyncTask.
     */
    @Override
    public void onCompressSuccess(File file) {
        if (file != null) {
            ConstantHolder.COMPRESS = true;
            Log.d(TAG, "onSuccess: " + String.format("Size : %s", FileUtil.a(file.length())));
            // Single-image modes return base64 to the JS page. Clearing PHOTO_SAVE_PATH makes a
            // later 10403 result without a new photo skip compression through its isEmpty check.
            if (current == 10402 || current == 10403) {
                //返回前端获取单张图片方法
                String base64ThumbnailStr = ImageUtil.imageToBase64(file.getAbsolutePath(), false);
                if (null != ConstantHolder.getSinglePicJSCallback) {
                    ConstantHolder.getSinglePicJSCallback.invoke(base64ThumbnailStr);
                }
                ConstantHolder.PHOTO_SAVE_PATH = "";
                ConstantHolder.COMPRESS = false;
            } else {
                // The batch uploads on the arrival whose count reaches imgSize. A compression
                // failure leaves the count short, so that batch is not uploaded.
                if (current == 10394) {
                    crmImgs.add(file.getAbsolutePath());
                    if (crmImgs.size() == imgSize) {
                        UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                        //上传CRM后台
                        upLoadHelper.uploadPhotos2(crmImgs);
                    }
                    return;
                }
                if (current == 10396) {
                    String base64Thumbnail = ImageUtil.imageToBase64(file.getAbsolutePath(), false);
                    ConstantHolder.base64JSCallback.invoke(base64Thumbnail);
                    ConstantHolder.COMPRESS = false;
                    return;
                }
                // This branch has no return. The file therefore also reaches the bitmap step
                // below, which starts an ImageAsyncTask with code 10405, and handler has no case
                // for that code.
                if (current == 10405) {
                    uploadImages.add(file.getAbsolutePath());
                    uploadImageMap.put(file.getAbsolutePath(), file.getAbsolutePath());
                    if (uploadImages.size() == imgSize) {
                        UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                        upLoadHelper.uploadPhotos3(new ArrayList<>(uploadImageMap.values()));
                        uploadImages.clear();
                        uploadImageMap.clear();
                    }
                }
                if (current == 10399) {
                    // The limit is 1024*1024 = 1,048,576 bytes. For example, a 1.5 MB output goes
                    // back through compressPic, where mode 10399 passes 10, and is counted only
                    // when a result at or below the limit returns here.
                    if (file.length() > 1024 * 1024) {
                        compressPic(file.getAbsolutePath());
                        return;
                    }
                    uploadImages.add(file.getAbsolutePath());
                    if (imgSize == uploadImages.size()) {
                        UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                        // The shared list itself is passed, not a copy, and it is not cleared
                        // here; the next 10399 result clears it before compressing.
                        upLoadHelper.videoUploadPic(uploadImages);
                    }
                    return;
                }
                // Modes without their own branch, such as 10008, 10397, 10404, 10395 and 10406,
                // continue here. The bitmap is converted by ImageAsyncTask on a new cached pool,
                // and handler's cases use the same codes as current.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                //耗时操作丢给avtask处理
                if (bitmap != null) {
                    ImageAsyncTask imageAsyncTask = new ImageAsyncTask(handler, BaseWeexActivity.this, flag, current);
                    imageAsyncTask.setSourcePath(file.getAbsolutePath());
                    imageAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), bitmap);
                }
            }
        }
    }

    /**
     * Only logs. No counter advances, so a batch waiting for imgSize items does not complete.
     */
    @Override
    public void onCompressFail(String message) {
        Log.d(TAG, "onCompressFail: " + message);
    }


    /**
     * 跳转到扫码
     */
    private void openScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setPrompt("请扫描");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setCaptureActivity(ScanActivity.class);
        integrator.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //初始化图片列表
        ArrayList<String> list = new ArrayList<>();
        //无返回数据时清除扫码回调
        if (data != null) {
            list = data.getStringArrayListExtra("select_result");
        } else {
            // A result with no Intent drops the pending scan callback, so a cancelled scan does
            // not leave it to receive a later result.
            if (null != ConstantHolder.scanResultJSCallback) {
                ConstantHolder.scanResultJSCallback = null;
            }
        }
        switch (requestCode) {
            // Only the first selected image is decoded and shared through wxSharePic.
            case 10390: {
                if (null != list && list.size() > 0) {
                    String path = list.get(0);
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    ImageUtil.wxSharePic("img", true, bitmap, path);
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            //选中图片回调本地
            case 10397: {
                // current and flag are set before compressing, because compressPic and
                // onCompressSuccess read them. For example, three picked images give imgSize 3 and
                // three compressPic calls, and the handler sends the JSON once crmImgs holds three
                // strings.
                current = 10397;
                flag = 0;
                if (data != null && data.hasExtra("is_camera_image") && list != null && list.size() > 0) {
                    boolean isUserCamera = data.getBooleanExtra("is_camera_image", false);
                    ConstantHolder.PIC_IS_USER_CAMERA = isUserCamera;
                    if (crmImgs != null && crmImgs.size() > 0) {
                        crmImgs.clear();
                    } else {
                        crmImgs = new ArrayList<>();
                    }
                    if (ConstantHolder.PIC_IS_USER_CAMERA) {
                        takePhotoPath = list.get(0);
                    }
                    imgSize = list.size();
                    for (String path : list) {
                        //压缩为base64的
                        compressPic(path);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 49374: {
                // When a JS page registered a callback, text containing "#" is sent as an array:
                // "a#b" becomes ["a","b"]. The callback is then cleared, so it serves one scan
                // only.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    //获取解析的数据
                    String contents = result.getContents();
                    if (null != ConstantHolder.scanResultJSCallback) {
                        if (contents != null && contents.contains("#")) {
                            ConstantHolder.scanResultJSCallback.invoke(contents.split("#"));
                        } else {
                            ConstantHolder.scanResultJSCallback.invoke(contents);
                        }
                        ConstantHolder.scanResultJSCallback = null;
                    } else {
                        //直播业务：liveWeb类型的二维码先获取直播token
                        if (!AppUtils.isEmpty(contents)) {
                            // A JSON payload with type "liveWeb" opens the live page only if its
                            // url passes isBankHost. In that case the live token is fetched first
                            // and the method returns; other types fall through to URL handling.
                            try {
                                JSONObject object = JSON.parseObject(contents);
                                if (object.containsKey("type")) {
                                    String type = object.getString("type");
                                    switch (type) {
                                        case "liveWeb":
                                            String webUrl = object.getString("url");
                                            if (!isBankHost(webUrl)) {
                                                AppUtils.showToast(this, "非本行地址");
                                                return;
                                            }
                                            //获取直播的token
                                            getLiveToken(webUrl, "live");
                                            return;
                                        default:
                                            break;
                                    }
                                }
                            } catch (Exception e) {
                                // 非JSON内容按地址处理
                            }
                            // 0 means no page is opened, 1 pushes the address through
                            // ActivityHelper, and 2 opens it in WebViewActivity.
                            int openMode = 0;
                            if (ConstantHolder.isdebug && contents.contains("_wx_tpl")) {
                                contents = contents.substring(contents.lastIndexOf("_wx_tpl") + "_wx_tpl".length() + 1);
                                openMode = 1;
                            }
                            // The issuer and secret come from the query string. Each email-like
                            // match overwrites "account", so the last match wins. The data is
                            // saved under "emailData" in HZFConfig before the fixed page under
                            // WEB_URL opens to read it.
                            if (contents.contains("issuer") && contents.contains("secret")) {
                                Uri uri = Uri.parse(contents);
                                String secret = uri.getQueryParameter("secret");
                                String issuder = uri.getQueryParameter("issuer");
                                Pattern pattern = Pattern.compile("[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}");
                                Matcher matcher = pattern.matcher(contents);
                                JSONObject emailData = new JSONObject();
                                emailData.put("issuer", issuder);
                                emailData.put("secret", secret);
                                while (matcher.find()) {
                                    emailData.put("account", matcher.group());
                                }
                                HZFConfig.getInstance().putString("emailData", emailData.toString()).commit();
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("web_view_url", ConstantHolder.WEB_URL + "FS_emailLock/index.html#/FS_emailLock/detail");
                                startActivity(intent);
                                return;
                            }
                            // Only the text between the first and second "?" survives. For
                            // example, ".../sysAttendAnym.do?a=1" becomes signPreffix + "?a=1".
                            if (contents.contains("/ekp/resource/sys/attend/sysAttendAnym.do?")) {
                                contents = ConstantHolder.signPreffix + "?" + contents.split("\\?")[1];
                                openMode = 1;
                            }
                            // This overrides any earlier openMode. An address on the allowed host,
                            // or any address in debug, ends in mode 1 only if it ends with ".js",
                            // and otherwise in mode 2.
                            if (isBankHost(contents) || ConstantHolder.isdebug) {
                                if (contents.endsWith(".js")) {
                                    openMode = 1;
                                } else {
                                    openMode = 2;
                                }
                            }

                            if (openMode == 1) {
                                ActivityHelper.INSTANCE.push(contents);
                            } else if (openMode == 2) {
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("web_view_url", contents);
                                startActivity(intent);
                            } else if (!isBankHost(contents)) {
                                AppUtils.showToast(this, "非本行地址");
                            }
                        }
                    }
                }
                break;
            }
            // A missing result sends "0" to the face callback. The callback is not cleared and can
            // receive later results.
            case 10013: {
                if (data == null || !data.hasExtra("result")) {
                    if (null != ConstantHolder.faceJSCallback) {
                        ConstantHolder.faceJSCallback.invoke("0");
                    }
                    break;
                }
                String result = data.getStringExtra("result");
                Log.d(TAG, "onActivityResult: facer===" + result);
                if (null != ConstantHolder.faceJSCallback) {
                    ConstantHolder.faceJSCallback.invoke(result);
                }
                break;
            }
            // Finishes this activity whatever the result code.
            case 10012:
                finish();
                break;
            //活体检测结果
            case 10002: {
                // On cancel, storage, camera and audio permissions are requested with code 1001. A
                // "result" extra is handled independently and goes to FaceIdResultActivity, which
                // replies with request 10003.
                if (resultCode == RESULT_CANCELED) {
                    EasyPermissions.requestPermissions(this, "活体检测需要权限", 1001,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
                }
                if (data != null && data.hasExtra("result")) {
                    String result = data.getStringExtra("result");
                    FaceIdResultActivity.startActivity(this, result, 10003);
                    Log.d(TAG, "PAGE_INTO_LIVENESS人脸: " + result);
                }
                break;
            }
            case 10003: {
                // "tryAgain" reopens LivenessActivity with 10002, so the check can repeat until
                // another outcome arrives. "success" sends the image extra to JS, and any other
                // type is ignored.
                if (data != null && data.hasExtra("callbackType")) {
                    String callbackType = data.getStringExtra("callbackType");
                    if ("tryAgain".equals(callbackType)) {
                        startActivityForResult(new Intent(this, LivenessActivity.class), 10002);
                    } else if ("success".equals(callbackType)) {
                        String image = data.getStringExtra("image");
                        if (null != ConstantHolder.faceJSCallback) {
                            ConstantHolder.faceJSCallback.invoke(image);
                        }
                    }
                }
                break;
            }
            case 10398: {
                // Files under "extra_result_selection" are uploaded as they are, without
                // compression.
                if (data != null && data.getStringArrayListExtra("extra_result_selection") != null) {
                    ArrayList<String> listFiles = data.getStringArrayListExtra("extra_result_selection");
                    UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                    upLoadHelper.uploadPhotos2(listFiles);
                }
                break;
            }
            case 10008: {
                // Same flow as 10397, but with flag 1; the handler's shared 10008/10397/10404 case
                // delivers the strings.
                current = 10008;
                flag = 1;
                if (data != null && data.hasExtra("is_camera_image") && list != null && list.size() > 0) {
                    boolean isUserCamera = data.getBooleanExtra("is_camera_image", false);
                    ConstantHolder.PIC_IS_USER_CAMERA = isUserCamera;
                    if (crmImgs != null && crmImgs.size() > 0) {
                        crmImgs.clear();
                    } else {
                        crmImgs = new ArrayList<>();
                    }
                    if (ConstantHolder.PIC_IS_USER_CAMERA) {
                        takePhotoPath = list.get(0);
                    }
                    imgSize = list.size();
                    for (String path : list) {
                        compressPic(path);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10400:
                // The recorded path comes from the INTENT_PATH_SAVE_VIDEO extra. Files under 10 *
                // 1024 * 1024 = 10,485,760 bytes are uploaded directly, and the break inside the
                // try leaves the switch.
                if (data != null && resultCode == RESULT_OK) {
                    try {
                        String path = data.getStringExtra(Camera2Config.INTENT_PATH_SAVE_VIDEO);
                        if (path == null) {
                            return;
                        }
                        File inFile = new File(path);
                        final String timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                        // The output name is stamped to the second under PATH_SAVE_VIDEO, so two
                        // recordings compressed within the same second would target one file.
                        final String src = Camera2Config.PATH_SAVE_VIDEO + "VIDEO_" + timeFormat + ".mp4";
                        final File outFile = new File(src);
                        //小于10MB的视频不压缩直接上传
                        if (inFile.length() < 10 * 1024 * 1024) {
                            UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                            upLoadHelper.cutUploadFile(path);
                            break;
                        }
                        VideoCompress.compressVideo(path, src, Camera2Config.COMPRESS_TYPE, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                Log.i("tester", "压缩前大小--" + FileUtil.a(inFile.length()));
                                getDialog().show();
                                getDialog().setText("正在压缩");
                            }

                            @Override
                            public void onSuccess() {
                                getDialog().dismiss();
                                Camera2Config.COMPRESS_TYPE = 3;
                                // On success the original is deleted and the compressed file is
                                // renamed to the original path. The upload uses that same path
                                // either way, and a failed compression uploads the uncompressed
                                // file.
                                inFile.delete();
                                outFile.renameTo(new File(path));
                                AppUtils.showToast(mContext, "压缩完成，开始上传");
                                Log.i("tester", "压缩后大小--" + FileUtil.a(new File(path).length()));
                                UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                                upLoadHelper.cutUploadFile(path);
                            }

                            @Override
                            public void onFail() {
                                getDialog().dismiss();
                                //压缩失败
                                Camera2Config.COMPRESS_TYPE = 3;
                                Log.i("tester", "压缩失败");
                                UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                                upLoadHelper.cutUploadFile(path);
                            }

                            @Override
                            public void onProgress(float percent) {
                                getDialog().setText("正在压缩 " + " " + (int) percent + "%");
                            }
                        });
                    } catch (Exception e) {
                        Log.d(TAG, "RECORD_VIDEO: " + e);
                        AppUtils.showToast(this, "视频处理出现异常");
                    }
                }
                break;
            case 10401: {
                // The picked video's path is resolved from its Uri and compressed into a
                // millisecond-stamped SID_ file in the app's Movies folder. Success uploads that
                // copy, failure uploads the original, and a URISyntaxException from path
                // resolution only prints a stack trace.
                if (data == null || data.getData() == null) {
                    return;
                }
                if (resultCode == RESULT_OK) {
                    String path;
                    try {
                        path = AppUtils.getFilePath(BaseWeexActivity.this, data.getData());
                        String mDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator + "SID_" + Calendar.getInstance().getTimeInMillis() + ".mp4";
                        VideoCompress.compressVideoLow(path, mDir, new VideoCompress.CompressListener() {
                            @Override
                            public void onStart() {
                                getDialog().show();
                                getDialog().setText("正在压缩");
                            }

                            @Override
                            public void onSuccess() {
                                //压缩成功上传
                                getDialog().dismiss();
                                UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                                upLoadHelper.cutUploadFile(mDir);
                            }

                            @Override
                            public void onFail() {
                                getDialog().dismiss();
                                //压缩失败
                                UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                                upLoadHelper.cutUploadFile(path);
                            }

                            @Override
                            public void onProgress(float percent) {
                                getDialog().setText("正在压缩 " + " " + (int) percent + "%");
                            }
                        });
                    } catch (URISyntaxException e) {
                        e.printStackTrace();

                    }
                }
                break;
            }

            case 10403: {
                // Compresses the photo whose path PHOTO_SAVE_PATH holds. onCompressSuccess returns
                // it as base64 and then empties that path.
                current = 10403;
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(ConstantHolder.PHOTO_SAVE_PATH)) {
                    compressPic(ConstantHolder.PHOTO_SAVE_PATH);
                }
                break;
            }
            case 10404: {
                // Same flow as 10008; only current differs, and it selects GETSINGLE_PIC_QUALITY
                // in compressPic.
                current = 10404;
                flag = 1;
                if (data != null && data.hasExtra("is_camera_image") && list != null && list.size() > 0) {
                    boolean isUserCamera = data.getBooleanExtra("is_camera_image", false);
                    ConstantHolder.PIC_IS_USER_CAMERA = isUserCamera;
                    if (crmImgs != null && crmImgs.size() > 0) {
                        crmImgs.clear();
                    } else {
                        crmImgs = new ArrayList<>();
                    }
                    if (ConstantHolder.PIC_IS_USER_CAMERA) {
                        takePhotoPath = list.get(0);
                    }
                    imgSize = list.size();
                    for (String path : list) {
                        compressPic(path);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10395: {
                // Only the first image is compressed. handler's 10395 case later saves it as
                // temp.png and uploads it.
                if (null != list && list.size() > 0) {
                    current = 10395;
                    flag = 1;
                    compressPic(list.get(0));
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10396: {
                // current is set even when nothing was picked.
                current = 10396;

                if (null != list && list.size() > 0) {
                    //压缩
                    compressPic(list.get(0));
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10406: {
                // Both collections are reset first, so entries left by an earlier batch cannot
                // count toward the new imgSize.
                if (null != list && list.size() > 0) {
                    current = 10406;
                    flag = 1;
                    imgSize = list.size();
                    if (uploadImages.size() > 0) {
                        uploadImages.clear();
                    }
                    if (uploadImageMap.size() > 0) {
                        uploadImageMap.clear();
                    }
                    for (String path : list) {
                        compressPic(path);
                    }
                } else {
                    AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), "未选择图片");
                }
                break;
            }
            //CRM项目的图片选取后转base64逻辑 返回前端
            case 10006:
            case 10393:
            case 10394: {
                // Three request codes share mode 10394. COMPRESS is set by onCompressSuccess and
                // cleared by several delivery paths, so whether this compresses or uploads the
                // originals depends on earlier activity.
                if (null != list && list.size() > 0) {
                    current = 10394;
                    if (ConstantHolder.COMPRESS) {
                        //重置数据集合，防止传递过来的有上次异常残留的数据引起Bug
                        if (crmImgs != null && crmImgs.size() > 0) {
                            crmImgs.clear();
                        } else {
                            crmImgs = new ArrayList<>();
                        }
                        imgSize = list.size();
                        for (String path : list) {
                            File file = FileUtil.b(BaseWeexActivity.this, Uri.fromFile(new File(path)));
                            // This return exits onActivityResult entirely, so files later in the
                            // list are not compressed.
                            if (file == null) {
                                return;
                            }
                            CompressTools.Builder builder = CompressTools.a(BaseWeexActivity.this);
                            builder.c(ConstantHolder.QUALITY);
                            builder.b(1920);
                            builder.a(1920);
                            // 设置压缩后文件名字
                            builder.b(String.valueOf(System.currentTimeMillis()));
                            //压缩路径，为了区分
                            builder.a(FileUtil.b().getAbsolutePath());
                            //压缩结果在onCompressSuccess中处理
                            builder.a().a(file.getAbsolutePath(), this);
                        }
                    } else {
                        UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                        upLoadHelper.uploadPhotos2(list);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10402: {
                // The Uri is turned into a file path, and that file is compressed; the
                // single-image branch of onCompressSuccess returns it as base64.
                current = 10402;
                if (null != data && null != data.getData() && resultCode == BaseWeexActivity.RESULT_OK) {
                    String realPath = UriUtil.getRealPathFromUri(this, data.getData());
                    compressPic(realPath);
                }
                break;
            }
            //身份证OCR识别
            case 10010: {
                // A missing or empty photo ends handling, so no OCR or delivery happens and any
                // ocrJSCallback is not invoked.
                File file = new File(ConstantHolder.OCR_FILE_PATH);
                if (!file.exists() || file.length() == 0) {
                    return;
                }
                // 手动通知系统刷新媒体库
                Uri uri = Uri.fromFile(file);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Bitmap bitmap = ImageUtil.scanningImage(ConstantHolder.OCR_FILE_PATH);
                if (bitmap == null) {
                    return;
                }

                //处理照片角度颠倒的问题
                int angle = ImageUtil.getBitmapDegree(ConstantHolder.OCR_FILE_PATH);
                Matrix matrix = new Matrix();
                matrix.postRotate(angle);
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);

                // On the three listed models OCR is skipped, and id_data keeps its value, normally
                // null, so the handler sends only the image.
                if (!"vivo NEX S".equals(Build.MODEL) && !"vivo iQOO".equals(Build.MODEL) && !"vivo X21A".equals(Build.MODEL)) {
                    try {
                        org.json.JSONObject data_ = new org.json.JSONObject();
                        Map<String, String> environ = new HashMap<>();
                        if (mOcr == null) {
                            mOcr = new HexMOcr(this);
                            // 加载身份证引擎
                            int result = mOcr.loadEngine(EngineType.Engine_IdCard);
                            // A nonzero load result only logs and shows a toast, and reading
                            // continues with the same instance.
                            if (result != 0) {
                                Log.e(TAG, "加载身份证SDK失败: result=" + result);
                                Toast.makeText(mContext, "加载身份证SDK失败，请联系开发商！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // 识别结果写入environ
                        mOcr.readFromFile(ConstantHolder.OCR_FILE_PATH, FormType.IdCard2, environ);
                        try {
                            for (String key : environ.keySet()) {
                                data_.put(key, environ.get(key));
                            }
                            id_data = data_.toString();
                            Log.d(TAG, "读取身份证信息成功" + id_data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "读取身份证信息异常" + e.getMessage() + e.getCause());
                        e.printStackTrace();
                        id_data = null;
                    }
                }
                if (null != rotatedBitmap) {
                    // The rotated image is converted with flag 1 and code 10010, so handler's
                    // 10010 case delivers it with the OCR fields.
                    ImageAsyncTask imageAsyncTask = new ImageAsyncTask(handler, BaseWeexActivity.this, 1, 10010);
                    imageAsyncTask.setSourcePath(ConstantHolder.OCR_FILE_PATH);
                    imageAsyncTask.executeOnExecutor(Executors.newCachedThreadPool(), rotatedBitmap);
                }
                break;
            }
            case 10004: {
                // 10004 and 10005 upload the picked images unchanged, passing "SSO" or "SX"
                // respectively to uploadPhotos.
                if (null != list && list.size() > 0) {
                    UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                    upLoadHelper.uploadPhotos(list, "SSO");
                }
                break;
            }
            case 10005: {
                if (null != list && list.size() > 0) {
                    UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                    upLoadHelper.uploadPhotos(list, "SX");
                }
                break;
            }
            case 10399: {
                // Only uploadImages is reset here; uploadImageMap is left as it is, and the 10399
                // upload reads the list alone.
                current = 10399;
                if (null != list && list.size() > 0) {
                    imgSize = list.size();
                    if (uploadImages.size() > 0) {
                        uploadImages.clear();
                    }
                    for (String path : list) {
                        //压缩
                        compressPic(path);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            case 10405: {
                if (null != list && list.size() > 0) {
                    // Compression happens only when a "quality" entry exists, the same entry
                    // compressPic then reads for mode 10405. Without it the originals are uploaded
                    // directly.
                    if (BigDataHolder.getInstance().containKey("quality")) {
                        current = 10405;
                        imgSize = list.size();
                        if (uploadImages.size() > 0) {
                            uploadImages.clear();
                        }
                        if (uploadImageMap.size() > 0) {
                            uploadImageMap.clear();
                        }
                        for (String path : list) {
                            //压缩
                            compressPic(path);
                        }
                    } else {
                        //当用户没有传递压缩比例时，不进行压缩
                        UpLoadHelper upLoadHelper = new UpLoadHelper(BaseWeexActivity.this);
                        upLoadHelper.uploadPhotos3(list);
                    }
                } else {
                    AppUtils.showToast(this, "选取图片为空，请重新选取");
                }
                break;
            }
            //直播页面返回
            case 10407: {
                // The live page reached through getLiveToken returns here, and an "openScan"
                // action starts a new scan.
                if (resultCode == RESULT_OK && data != null) {
                    String action = data.getStringExtra("action");
                    if (action != null) {
                        if (action.equals("openScan")) {
                            //扫一扫
                            openScan();
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Empty strings and URLs without a host return false. The host is lowercased with Locale.ROOT
     * so the comparison does not follow the device language. "a.corp.example" passes, but
     * "xcorp.example" fails because the suffix check includes the leading dot.
     */
    private static boolean isBankHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("corp.example") || host.endsWith(".corp.example");
    }

    /**
     * Recording and its socket are stopped before the activity goes away. AppUtils.delete is then
     * called with the app's Movies folder and ".mp4"; that folder also holds the SID_ files
     * written by the 10401 branch.
     */
    @Override
    public void onDestroy() {
        // 停止录音
        if (null != audioRecordManager) {
            audioRecordManager.stopRecord();
            audioRecordManager.stopWebSocket();
        }
        ConstantHolder.RECORD_VIDEO_PATH = getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath();
        AppUtils.delete(ConstantHolder.RECORD_VIDEO_PATH, false, ".mp4");
        super.onDestroy();
    }

    /**
     * Requests the live token with an empty JSON body. On success it builds userInfo and opens the
     * web page for result code 10407, so the 10407 case of onActivityResult handles the return.
     * Failures and exceptions only show a message or are logged.
     */
    public void getLiveToken(String url, final String redirectPageType) {
        MtopHelper mtopHelper = new MtopHelper.Builder(ActivityHelper.INSTANCE.getTopActivity()).url("emas.oa.mobile.live.getLiveToken").dataList(new JSONObject()).build();
        mtopHelper.request().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                try {
                    JSONObject response = JSON.parseObject(s);
                    if (response.containsKey("successed") && response.getBoolean("successed")) {
                        JSONObject resp = response.getJSONObject("returnObject");
                        JSONObject userInfo = new JSONObject();
                        JSONArray userGroup = new JSONArray();
                        // Comma-separated groups become an array: "a,b" gives ["a","b"] and "a"
                        // gives ["a"]. The key is omitted when userGrp is missing or empty.
                        if (resp.containsKey("userGrp") && !TextUtils.isEmpty(resp.getString("userGrp"))) {
                            String userGrps = resp.getString("userGrp");
                            if (userGrps.contains(",")) {
                                userGroup.addAll(Arrays.asList(userGrps.split(",")));
                            } else {
                                userGroup.add(userGrps);
                            }
                            userInfo.put("crownIdList", userGroup);
                        }
                        userInfo.put("userID", resp.getString("outNo"));
                        userInfo.put("nickName", resp.getString("nickName"));
                        userInfo.put("deviceId", UTDevice.getUtdid(ActivityHelper.INSTANCE.getTopActivity()));

                        String token = resp.getString("liveToken");
                        // Without a token nothing opens. With one, the token and userInfo are kept
                        // in ConstantHolder, and the token is appended with "&" (for example
                        // "h/p?id=1" becomes "h/p?id=1&token=T").
                        if (token != null) {
                            userInfo.put("token", token);
                            ConstantHolder.LIVE_TOKEN = token;
                            ConstantHolder.LIVE_USERINFO = userInfo.toJSONString();
                            Intent intent = new Intent(ActivityHelper.INSTANCE.getTopActivity(), WebViewActivity.class);
                            intent.putExtra("web_view_url", url + "&token=" + token);
                            intent.putExtra("url_type", redirectPageType);
                            ActivityHelper.INSTANCE.getTopActivity().startActivityForResult(intent, 10407);
                        }
                    }
                    // Checked separately from the success branch. A failure with this error code
                    // shows errorMessage if present and then switches to the login bundle.
                    if (response.containsKey("result") && response.getString("result").equals("fail") && response.containsKey("errorCode") && response.getString("errorCode").equals("HABC1001")) {
                        //弹框+---跳转回到登录界面
                        if (response.containsKey("errorMessage")) {
                            AppUtils.showToast(ActivityHelper.INSTANCE.getTopActivity(), response.getString("errorMessage"));
                        }
                        LoginHelper.INSTANCE.switchLoginBundle(ActivityHelper.INSTANCE.getTopActivity());
                    }
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            // Network errors are swallowed, so the user sees no feedback when the request itself
            // fails.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
