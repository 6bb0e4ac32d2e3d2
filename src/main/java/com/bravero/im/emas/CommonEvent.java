/*
 * Each @JSMethod turns its JSON string argument into an object with parse, and the picker methods
 * derive the mode and count with sourceOf and countOf. The method then stores the JS callback, the
 * upload parameters or an output path in static fields before it launches a screen with a chosen
 * request code. These fields are static and shared, so a second request made before the first
 * result arrives overwrites the first request's callback and settings. Other methods call helpers
 * directly, answer through an inline listener, or post a sticky EventBus event.
 */
package com.bravero.im.emas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.megvii.livenesslib.LivenessActivity;
import com.bravero.im.R;
import com.bravero.im.activity.BaseWeexActivity;
import com.bravero.im.activity.DetailsActivity;
import com.bravero.im.activity.EmailActivity;
import com.bravero.im.activity.MyCaptureActivity;
import com.bravero.im.activity.NetworkDetectionActivity;
import com.bravero.im.activity.PurchaseWebViewActivity;
import com.bravero.im.activity.QRCodeActivity;
import com.bravero.im.activity.WanderActivity;
import com.bravero.im.activity.WeexScanActivity;
import com.bravero.im.activity.login.DeviceActivity;
import com.bravero.im.activity.video.PlayVideoActivity;
import com.bravero.im.activity.video.PlayVideoActivity2;
import com.bravero.im.bean.JsSaveData;
import com.bravero.im.helper.AppLaunchHelper;
import com.bravero.im.helper.BigDataHolder;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.UpLoadHelper;
import com.bravero.im.helper.WebSocketHelper;
import com.bravero.im.record.Camera2Config;
import com.bravero.im.record.Camera2RecordActivity;
import com.bravero.im.util.BaiduMapUtils;
import com.bravero.im.util.CWLiveNessUtil;
import com.bravero.im.util.CallContentObserver;
import com.bravero.im.util.FilePreviewHelper;
import com.bravero.im.util.IntentUtils;
import com.bravero.im.view.contact.ContactHelper;
import com.bravero.im.view.imageselector.ImageSelector;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.valvoria.fileselectorlib.FileSelector;
import com.valvoria.fileselectorlib.SelectCreator;

import cn.lansatec.libproject.entity.LiveInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Description: Weex 页面调用的原生功能（模块名 commonEvent）。
 * 这里只记下回调和参数并打开原生页面；页面返回的结果由 BaseWeexActivity.onActivityResult 按请求码处理，
 * 再通过 ConstantHolder 里的回调交回 JS。参数 data 都是 JSON 字符串。
 */
public class CommonEvent extends WXModule {

    /** ImageSelector 的来源：拍照和相册都可以 */
    private static final int SOURCE_ALL = 0;
    /** 只拍照 */
    private static final int SOURCE_CAMERA = 1;
    /** 只从相册选 */
    private static final int SOURCE_ALBUM = 2;

    /**
     * Every other method reaches Android through this cast, so the Weex instance must have been
     * created with an Activity context. That same Activity receives the startActivityForResult
     * results.
     */
    private Activity getActivity() {
        return (Activity) mWXSDKInstance.getContext();
    }

    /** 打开原生页面，value 以 key 放进 Intent。 */
    private void openPage(Class<? extends Activity> page, String key, String value) {
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, page).putExtra(key, value));
    }

    private static JSONObject parse(String data) {
        // Null or empty data becomes an empty object, so callers can use containsKey and the
        // getters without a null check.
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        }
        JSONObject object = JSON.parseObject(data);
        // parseObject can return null, and that case is mapped to an empty object as well.
        return object == null ? new JSONObject() : object;
    }

    /**
     * 和 H5 的 chooseImage 一样读 sourceType：["camera"] 只拍照，不含 camera 只从相册选，没有这个键两者都可以。
     */
    private static int sourceOf(JSONObject param) {
        // A missing key allows both sources.
        if (!param.containsKey("sourceType")) {
            return SOURCE_ALL;
        }
        JSONArray array = param.getJSONArray("sourceType");
        boolean camera = false;
        // Every entry is scanned, not only the first, so "camera" is found in any position.
        for (int i = 0; i < array.size(); i++) {
            if ("camera".equals(array.getString(i))) {
                camera = true;
            }
        }
        // Examples: ["album"] or an empty array gives SOURCE_ALBUM, ["camera"] gives
        // SOURCE_CAMERA, and ["album", "camera"] contains camera with two entries, so it gives
        // SOURCE_ALL.
        if (!camera) {
            return SOURCE_ALBUM;
        }
        // Any extra entry next to camera, whatever its text, widens the choice to both sources.
        return array.size() == 1 ? SOURCE_CAMERA : SOURCE_ALL;
    }

    /** 最多选几张：count，默认 9 */
    private static int countOf(JSONObject param) {
        // Only a present count overrides the default, so {"count": 3} allows three images and {}
        // allows nine.
        return param.containsKey("count") ? param.getIntValue("count") : 9;
    }

    /** 扫码界面 page 的 IntentIntegrator，结果交给 callback */
    private IntentIntegrator newScan(Class<?> page, boolean beep, JSCallback callback) {
        // The callback goes into a static field because the scan result arrives later through
        // onActivityResult, not through this call. A new scan replaces any callback that is still
        // waiting.
        ConstantHolder.scanResultJSCallback = callback;
        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setPrompt("请扫描");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(beep);
        // The given activity class replaces the library's default capture screen, so the two scan
        // methods differ only in the page and the extras they add.
        integrator.setCaptureActivity(page);
        return integrator;
    }

    private static void selectImages(Activity activity, int source, int count, int requestCode) {
        // source maps to two flags. SOURCE_CAMERA sets onlyTakePhoto, SOURCE_ALBUM turns the
        // camera entry off, and SOURCE_ALL keeps the camera entry next to the album.
        ImageSelector.builder()
                .onlyTakePhoto(source == SOURCE_CAMERA)
                .useCamera(source != SOURCE_ALBUM)
                .setMaxSelectCount(count)
                .start(activity, requestCode);
    }

    /**
     * 用系统相机拍一张照片存到 path，结果页只看 path 指向的文件。
     */
    private static void takePhoto(Activity activity, String path, int requestCode) {
        // The camera writes to the given file, so callers store the same path in a static field
        // first for the result handler to read.
        activity.startActivityForResult(IntentUtils.takePhotoIntent(activity, new File(path)), requestCode);
    }

    private static String newPicturePath(Activity activity, String prefix) {
        // The path is the app-specific Pictures directory, then the prefix, then the current time
        // in milliseconds, then ".jpg".
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator
                + prefix + System.currentTimeMillis() + ".jpg";
    }

    // ---------- 扫码 ----------

    /**
     * 扫码（可从相册识别，picNum 为相册最多选几张），结果（多张时按 # 拆成数组）交给 callback。
     *
     * @param data {picNum, beep}
     */
    @JSMethod
    public void getScanResult(String data, JSCallback callback) {
        JSONObject param = parse(data);
        // beep is on only when the key exists and is true. A missing key means a silent scan.
        IntentIntegrator integrator = newScan(MyCaptureActivity.class, param.containsKey("beep") && param.getBoolean("beep"), callback);
        // picNum is forwarded only when given; otherwise no picNum extra is sent.
        if (param.containsKey("picNum")) {
            integrator.addExtra("picNum", param.getIntValue("picNum"));
        }
        integrator.initiateScan();
    }

    /**
     * 带 Weex 页面的扫码界面，扫码结果交给 callback。
     *
     * @param data {weexUrl, weexHeight}
     */
    @JSMethod
    public void openWeexScan(String data, JSCallback callback) {
        JSONObject param = parse(data);
        IntentIntegrator integrator = newScan(WeexScanActivity.class, false, callback);
        // The JS keys weexUrl and weexHeight are renamed to weex_url and weex_height for the
        // capture page. Absent keys send no extra.
        if (param.containsKey("weexUrl")) {
            integrator.addExtra("weex_url", param.getString("weexUrl"));
        }
        if (param.containsKey("weexHeight")) {
            integrator.addExtra("weex_height", param.getIntValue("weexHeight"));
        }
        integrator.initiateScan();
    }

    // ---------- 图片、文件、视频上传（上传参数见 UpLoadHelper：uploadurl、hiddenLoading...） ----------

    /**
     * 拍照或选择图片后上传，上传结果交给 callback。
     * uploadType "2"：多张上传（10405，waterMarker 时加水印 10406，quality 为压缩质量）；
     * 否则：waterMarker 时单张加水印上传（10395），不然按 sourceType 只拍照 10393 / 只选相册 10006 / 都可以 10394。
     *
     * @param data {uploadurl, uploadType, count, sourceType, compressed, waterMarker, quality, ...}
     */
    @JSMethod
    public void chooseImage(String data, JSCallback callback) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        int count = countOf(param);
        int source = sourceOf(param);
        boolean waterMarker = param.containsKey("waterMarker") && param.getBoolean("waterMarker");
        // compressed is written into a static flag that persists, so a call without this key keeps
        // whatever an earlier call set.
        if (param.containsKey("compressed")) {
            ConstantHolder.COMPRESS = param.getBoolean("compressed");
        }
        // Location setup starts before the picker opens whenever a watermark is requested.
        if (waterMarker) {
            BaiduMapUtils.getInstance().initBaiduMap(activity);
        }
        // The full parameter JSON, including uploadurl, is kept in a static field for the upload
        // step that runs after the picker returns.
        UpLoadHelper.msg = param.toString();
        ConstantHolder.selectFileAndPic2JSCallback = callback;
        int requestCode;
        // The order of tests matters: uploadType "2" wins over waterMarker, and waterMarker wins
        // over sourceType. Example: {uploadType:"2", waterMarker:true} gives 10406,
        // {waterMarker:true, sourceType:["camera"]} gives 10395 with one image, and
        // {sourceType:["album"]} gives 10006.
        if ("2".equals(param.getString("uploadType"))) {
            if (param.containsKey("quality")) {
                // quality is handed over through BigDataHolder only when it is given.
                BigDataHolder.getInstance().setData("quality", param.getInteger("quality"));
            }
            requestCode = waterMarker ? 10406 : 10405;
        } else if (waterMarker) {
            // A single watermark upload limits the picker to one image whatever count said.
            count = 1;
            requestCode = 10395;
        } else if (source == SOURCE_CAMERA) {
            requestCode = 10393;
        } else if (source == SOURCE_ALBUM) {
            requestCode = 10006;
        } else {
            requestCode = 10394;
        }
        // source still shapes the picker here, even when uploadType or waterMarker chose the
        // request code.
        selectImages(activity, source, count, requestCode);
    }

    /**
     * 选择文件后上传（10398），上传结果交给 callback。
     *
     * @param data {uploadurl, maxCount, fileType（逗号分隔的 MIME 类型）, ...}
     */
    @JSMethod
    public void fileSelect(String data, JSCallback callback) {
        JSONObject param = parse(data);
        // uploadType defaults to "1" before the JSON is stored, so the upload step always sees a
        // value.
        if (!param.containsKey("uploadType")) {
            param.put("uploadType", "1");
        }
        UpLoadHelper.msg = param.toString();
        ConstantHolder.selectFileAndPic2JSCallback = callback;
        String[] types = null;
        // A fileType such as "image/png,application/pdf" becomes a two-element array. An empty or
        // missing value leaves types null.
        if (!TextUtils.isEmpty(param.getString("fileType"))) {
            types = param.getString("fileType").split(",");
        }
        SelectCreator creator = FileSelector.a(getActivity());
        creator.d(R.color.oa_color_blue);
        creator.b(param.containsKey("maxCount") ? param.getIntValue("maxCount") : 1);
        creator.a(types);
        creator.c(0);
        creator.a(10398);
        creator.a();
    }

    /**
     * 录视频（10400）或从相册选视频（camera 为 false，10401），压缩后分片上传，结果交给 callback。
     *
     * @param data {uploadurl, camera, time（最长秒数）, ...}
     */
    @JSMethod
    public void recordVideo(String data, JSCallback callback) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        UpLoadHelper.msg = param.toString();
        ConstantHolder.selectFileAndPic2JSCallback = callback;
        // A missing camera key means recording. Only an explicit false opens the system chooser
        // for any video type.
        if (!param.containsKey("camera") || param.getBoolean("camera")) {
            if (param.containsKey("time")) {
                // RECORD_MAX_TIME is static and changes only when time is given, so otherwise an
                // earlier call's limit stays in effect.
                Camera2Config.RECORD_MAX_TIME = param.getInteger("time");
            }
            // Recorder output goes to the app's own Movies directory, and the stored path keeps a
            // trailing slash.
            Camera2Config.PATH_SAVE_VIDEO = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath() + "/";
            activity.startActivityForResult(new Intent(activity, Camera2RecordActivity.class), 10400);
        } else {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            activity.startActivityForResult(intent, 10401);
        }
    }

    /**
     * 视频课程上传图片（10399）：选图压缩到 1MB 以内后上传，结果交给 callback。
     *
     * @param data {uploadurl, count, sourceType, ...}
     */
    @JSMethod
    public void videoUploadPic(String data, JSCallback callback) {
        JSONObject param = parse(data);
        UpLoadHelper.msg = param.toString();
        ConstantHolder.selectFileAndPic2JSCallback = callback;
        // Uses the same picker flags as chooseImage, but always with request code 10399 and
        // without watermark or uploadType handling.
        selectImages(getActivity(), sourceOf(param), countOf(param), 10399);
    }

    /**
     * 选图上传到图片服务（uploadFlag "SX" 为 10005，其余为 SSO 10004），不回调。
     *
     * @param data {uploadFlag, count}
     */
    @JSMethod
    public void uploadPhotos(String data) {
        JSONObject param = parse(data);
        // Any uploadFlag other than exactly "SX", including a missing one, gives 10004. The picker
        // allows both sources whatever sourceType says.
        int requestCode = "SX".equals(param.getString("uploadFlag")) ? 10005 : 10004;
        selectImages(getActivity(), SOURCE_ALL, countOf(param), requestCode);
    }

    // ---------- 图片以 base64 返回 ----------

    /**
     * 拍照或选一张图片，压缩后以 base64 交给 callback（10396）。
     *
     * @param data {sourceType}
     */
    @JSMethod
    public void chooseImageBase64(String data, JSCallback callback) {
        // Only one image is allowed and no upload parameters are stored. The answer goes through
        // base64JSCallback.
        ConstantHolder.base64JSCallback = callback;
        selectImages(getActivity(), sourceOf(parse(data)), 1, 10396);
    }

    /**
     * CRM 取图片：压缩后以 {datas: [base64...]} 交给 callback。
     * 不加水印 10397；waterMarker 时加水印 10008，只拍照又加水印时 10404。needDelete 为拍照后从相册删除。
     *
     * @param data {count, sourceType, waterMarker, needDelete}
     */
    @JSMethod
    public void getCrmPictures(String data, JSCallback callback) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        int count = countOf(param);
        int source = sourceOf(param);
        boolean waterMarker = param.containsKey("waterMarker") && param.getBoolean("waterMarker");
        // needDelete sets a static flag that takeIDCardPhoto also writes. The flag keeps its value
        // until a later call sets it.
        if (param.containsKey("needDelete")) {
            ConstantHolder.CRM_PIC_NEED_DELETE = param.getBoolean("needDelete");
        }
        ConstantHolder.getCrmPicturesJSCallback = callback;
        // Example: waterMarker with sourceType ["camera"] gives 10404, waterMarker with both
        // sources gives 10008, and no watermark gives 10397 for any source.
        int requestCode = 10397;
        if (waterMarker) {
            BaiduMapUtils.getInstance().initBaiduMap(activity);
            requestCode = source == SOURCE_CAMERA ? 10404 : 10008;
        }
        selectImages(activity, source, count, requestCode);
    }

    /**
     * 取单张图片：拍照（10403，照片存 PHOTO_SAVE_PATH）或从相册选（10402），压缩后以 base64 交给 callback。
     *
     * @param data {sourceType}
     */
    @JSMethod
    public void getSinglePic(String data, JSCallback callback) {
        Activity activity = getActivity();
        ConstantHolder.getSinglePicJSCallback = callback;
        // Only a camera-only sourceType takes a photo. Both sources or album-only fall through to
        // the gallery, unlike the ImageSelector methods, which offer both.
        if (sourceOf(parse(data)) == SOURCE_CAMERA) {
            // The path is stored before the camera starts so the 10403 handler can find the file.
            ConstantHolder.PHOTO_SAVE_PATH = newPicturePath(activity, "IMG_");
            takePhoto(activity, ConstantHolder.PHOTO_SAVE_PATH, 10403);
        } else {
            // ACTION_PICK on the external images collection returns the chosen image's content URI
            // under 10402.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 10402);
        }
    }

    /**
     * 拍照识别身份证（10010）：照片存 OCR_FILE_PATH，识别结果 {data, imageData}（识别失败时只有图片 base64）交给 callback。
     *
     * @param data {needDelete}
     */
    @JSMethod
    public void takeIDCardPhoto(String data, JSCallback callback) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        // Location setup starts for every ID card photo, not only on request.
        BaiduMapUtils.getInstance().initBaiduMap(activity);
        if (param.containsKey("needDelete")) {
            ConstantHolder.CRM_PIC_NEED_DELETE = param.getBoolean("needDelete");
        }
        ConstantHolder.ocrJSCallback = callback;
        // Each call gets a fresh OCR_ path, stored before the camera starts so the 10010 handler
        // reads the same file.
        ConstantHolder.OCR_FILE_PATH = newPicturePath(activity, "OCR_");
        takePhoto(activity, ConstantHolder.OCR_FILE_PATH, 10010);
    }

    /**
     * 选一张图片分享到微信（10390）。
     */
    @JSMethod
    public void wxSharePic() {
        // Takes one image from either source, and no callback is stored.
        selectImages(getActivity(), SOURCE_ALL, 1, 10390);
    }

    // ---------- 活体检测 ----------

    /**
     * 活体检测：showResultPage 为 true（默认）时先显示结果页，通过后把照片交给 callback（10002 -> 10003）；
     * 为 false 时把检测结果 JSON 直接交给 callback，没有结果时为 "0"（10013）。
     *
     * @param data {showResultPage}
     */
    @JSMethod
    public void faceDetect(String data, JSCallback callback) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        ConstantHolder.faceJSCallback = callback;
        // Only an explicit false skips the result page. A missing key or true uses 10002.
        boolean showResultPage = !param.containsKey("showResultPage") || param.getBoolean("showResultPage");
        activity.startActivityForResult(new Intent(activity, LivenessActivity.class), showResultPage ? 10002 : 10013);
    }

    /**
     * 服务端配置的活体检测，结果 {success, result}（通过时 result 为照片 base64，否则为原因）交给 callback。
     */
    @JSMethod
    public void getFaceRecognition(JSCallback callback) {
        // replyFace reads the callback from this static field, so a later face request replaces it
        // before this one answers.
        ConstantHolder.faceJSCallback = callback;
        CWLiveNessUtil.requestConfig(getActivity(), new CWLiveNessUtil.LiveNessCallback() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                // Base64.DEFAULT inserts line breaks into the encoded image.
                replyFace(true, Base64.encodeToString(liveInfo.getImage(), Base64.DEFAULT));
            }

            @Override
            public void onFail(String reason) {
                replyFace(false, reason);
            }
        });
    }

    private static void replyFace(boolean success, String result) {
        // Example reply on failure: {success: false, result: <reason text>}. Nothing is sent when
        // no callback is stored.
        JSONObject dataBack = new JSONObject();
        dataBack.put("success", success);
        dataBack.put("result", result);
        if (ConstantHolder.faceJSCallback != null) {
            ConstantHolder.faceJSCallback.invoke(dataBack);
        }
    }

    // ---------- 原生页面 ----------

    /**
     * 公文流转：weexData 为 {dataList: {docid, forwardid, ac, nodeid, forwardmode, serial}}，
     * listData 为流转人员树（returnObject.nodeuser），确认成功后 callback 收到 "success"。
     */
    @JSMethod
    public void openWander(String weexData, String listData, JSCallback callback) {
        ConstantHolder.liuzJSCallback = callback;
        // The person tree travels through BigDataHolder, while weexData travels as an Intent extra
        // under weex_data.
        BigDataHolder.getInstance().setData("list_data", listData);
        openPage(WanderActivity.class, "weex_data", weexData);
    }

    /**
     * 详情页：HOME_DETAILS、DANGQUN_DETAILS、HOME_DETAILS2 或 SH_DETAILS，htmlData 为详情 JSON。
     *
     * @param data {type, htmlData, taskID, finishType, state, userTaskNo, dealChannel, preTask}
     */
    @JSMethod
    public void openDetails(String data) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        // htmlData is handed over in a static field instead of the Intent, and the next
        // openDetails replaces it.
        ConstantHolder.HTML_DATA = param.getString("htmlData");
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("type", param.getString("type"));
        // Only keys present in data become extras. type is always put, and it is null when the key
        // is absent.
        for (String key : new String[]{"taskID", "finishType", "state", "userTaskNo", "dealChannel", "preTask"}) {
            if (param.containsKey(key)) {
                intent.putExtra(key, param.getString(key));
            }
        }
        activity.startActivity(intent);
    }

    /**
     * 文件预览（可带 Weex 页面）。
     *
     * @param data {fileUrl, weexUrl, weexHeight, showShare}
     */
    @JSMethod
    public void previewFile(String data) {
        // The whole JSON string is passed through unparsed.
        new FilePreviewHelper().showFileContainWeex(getActivity(), data);
    }

    /**
     * 用其他应用打开本地文件。
     */
    @JSMethod
    public void openLocalFile(String path) {
        FilePreviewHelper.viewFile4_4(getActivity(), path);
    }

    /**
     * 邮箱登录绑定页。
     */
    @JSMethod
    public void openEmail(String url) {
        openPage(EmailActivity.class, "email_url", url);
    }

    /**
     * 采购网页。
     */
    @JSMethod
    public void openPurchaseWebView(String url) {
        openPage(PurchaseWebViewActivity.class, "web_view_url", url);
    }

    /**
     * 网络检测。
     *
     * @param data {detectionUrl, weexErrorMsg, errorType}
     */
    @JSMethod
    public void openNetworkDetection(String data) {
        Activity activity = getActivity();
        JSONObject param = parse(data);
        Intent intent = new Intent(activity, NetworkDetectionActivity.class);
        // All three extras are put even when a key is absent, in which case that extra is null.
        intent.putExtra("detectionUrl", param.getString("detectionUrl"));
        intent.putExtra("weexErrorMsg", param.getString("weexErrorMsg"));
        intent.putExtra("errorType", param.getString("errorType"));
        activity.startActivity(intent);
    }

    /**
     * 二维码页。
     */
    @JSMethod
    public void openQRCode() {
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, QRCodeActivity.class));
    }

    /**
     * 已绑定设备列表。
     */
    @JSMethod
    public void openDeviceManage() {
        Activity activity = getActivity();
        activity.startActivity(new Intent(activity, DeviceActivity.class));
    }

    /**
     * 视频课程：msg 为课程 JSON（name, categoryId, videoInfoDTOList, uploadURL, countPlay, queryScore, addScore, groupUrl）。
     */
    @JSMethod
    public void playVideo(String msg) {
        openPage(PlayVideoActivity.class, "msg", msg);
    }

    /**
     * 视频课程（带 Weex 页面）：msg 为课程 JSON。
     */
    @JSMethod
    public void playVideo2(String msg) {
        openPage(PlayVideoActivity2.class, "msg", msg);
    }

    /**
     * 直播：取直播 token 后打开直播网页（返回时按 10407 处理）。
     *
     * @param data {url, type}
     */
    @JSMethod
    public void getLiveToken(String data) {
        // type defaults to "live" when absent. The host must be a BaseWeexActivity, or the cast
        // throws ClassCastException.
        JSONObject param = parse(data);
        ((BaseWeexActivity) getActivity()).getLiveToken(param.getString("url"),
                param.containsKey("type") ? param.getString("type") : "live");
    }

    // ---------- 其他 ----------

    /**
     * 打电话，通话记录里的结果（"接通成功" / "失败"）交给 callback。
     */
    @JSMethod
    public void callPhone(String phone, JSCallback callback) {
        Activity activity = getActivity();
        // Without CALL_PHONE the method asks for it together with READ_CALL_LOG under request code
        // 1002 and returns. No call starts, the callback is not stored and nothing is answered in
        // this call.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CALL_LOG}, 1002);
            return;
        }
        // The callback is stored only once the call can actually start.
        ConstantHolder.callPhoneJSCallback = callback;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
        // The observer is registered after the call starts and is given the number. It watches the
        // call log URI itself, not its descendants.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://call_log/calls"), false,
                new CallContentObserver(null, activity, phone));
    }

    /**
     * 语音识别：开始录音，识别中的文字和结果不断交给 callback。
     */
    @JSMethod
    public void openVoiceRecord(String id, JSCallback callback) {
        ((BaseWeexActivity) getActivity()).openVoiceRecord(id, callback);
    }

    /**
     * 停止录音。
     */
    @JSMethod
    public void cancelVoiceRecord() {
        ((BaseWeexActivity) getActivity()).cancelVoiceRecord();
    }

    /**
     * 定位一次，位置交给 callback。
     */
    @JSMethod
    public void getLocation(JSCallback callback) {
        // Unlike the watermark paths, the callback is handed over here so that the position
        // reaches JS.
        BaiduMapUtils.getInstance().initBaiduMap(getActivity(), callback);
    }

    /**
     * 重新下载通讯录，完成后结果交给 callback。
     */
    @JSMethod
    public void updateContact(JSCallback callback) {
        Activity activity = getActivity();
        // Both download URLs are built on the configured contact_url base. The application context
        // is passed, not the activity.
        String baseUrl = PropertiesHelper.INSTANCE.getConfigString(activity, "contact_url");
        ContactHelper.INSTANCE.initContact(activity.getApplicationContext(),
                baseUrl + "/Harmony/downloaddetail/queryallaa",
                baseUrl + "/Harmony/downloaddetail/queryBsoOrgaInfo", callback);
    }

    /**
     * 通知原生页面（EventBus 粘性事件 JsSaveData）：indexPage 切换首页标签，值为 "0" 时底部标签不可点，
     * SHOW_AI_ROBOT 打开智能助手（值为 "1" 或 "true" 表示有权限），RED_PACKET 显示红包（值为红包页地址），
     * hidden 隐藏视频页底栏。
     */
    @JSMethod
    public void saveData(String key, String value) {
        if (ConstantHolder.SHOW_AI_ROBOT.equals(key)) {
            // Any value other than "1" or "true", including null, revokes the authority. The show
            // status is then reread from shared preferences and is true when nothing was saved.
            ConstantHolder.AI_ROBOT_AUTHORITY = "1".equals(value) || "true".equals(value);
            ConstantHolder.AI_ROBOT_SHOW_STATUS = SPHelper.getBoolean(getActivity(),
                    ConstantHolder.AI_ROBOT_SHOW_STATUS_KEY, true);
        } else if ("RED_PACKET".equals(key) && !TextUtils.isEmpty(value)) {
            // RED_PACKET records the page address only when it is non-empty. The event below is
            // posted either way.
            ConstantHolder.WEEX_URL = value;
        }
        JsSaveData jsSaveData = new JsSaveData();
        jsSaveData.setKey(key);
        jsSaveData.setValue(value);
        // Every key is posted, whether or not it was handled above. As a sticky event it replaces
        // the previous JsSaveData for later subscribers, so only the latest key reaches them.
        EventBus.getDefault().postSticky(jsSaveData);
    }

    /**
     * 打开 CRM 应用（未安装时下载安装包）。
     */
    @JSMethod
    public void launchCRM() {
        AppLaunchHelper.INSTANCE.launchCRM(getActivity());
    }

    /**
     * 打开法务应用（未安装时下载安装包）。
     */
    @JSMethod
    public void launchLegal() {
        AppLaunchHelper.INSTANCE.launchLegal(getActivity());
    }

    /**
     * 下载并安装新版本，versionCode 为安装包大小（已下载且大小一致时直接安装）。
     */
    @JSMethod
    public void installUpdate(String url, int versionCode) {
        AppLaunchHelper.INSTANCE.installUpdate(getActivity(), url, versionCode);
    }

    /**
     * 连接 WebSocket，收到的消息以全局事件 onMessage 发给当前 Weex 页面。
     */
    @JSMethod
    public void initWebSocket(String url) {
        WebSocketHelper.INSTANCE.initClient(url);
    }

    @JSMethod
    public void sendWebSocketMessage(String message) {
        WebSocketHelper.INSTANCE.sendMessage(message);
    }

    @JSMethod
    public void stopWebSocket() {
        WebSocketHelper.INSTANCE.stopClient();
    }
}
