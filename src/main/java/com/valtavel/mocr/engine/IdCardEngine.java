/*
 * Reads resident ID cards, front or back, from camera frames or image files through the shared
 * native IDCardAPI, and fills a map of fields keyed by the engine's field names. onLoadEngine must
 * run first: it copies the engine data out of the app assets into IDCard/ under the work root,
 * loads two small OCR models and initializes the API. Each capture then goes from
 * processCameraData to readByImage (which calls readFromFile) or to readByNV21, and both paths end
 * in onReadIdCard. That method saves the crop and portrait images, copies the engine fields, and
 * lets tryAmendOcrField re-read the birth, sex or validity fields from the saved crop with the
 * small models. When idcardCheck is set, a card front is also checked against the rules of its
 * 18-digit number. Timestamps and cached results kept in fields carry state from one video frame
 * to the next.
 */
package com.valtavel.mocr.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valtavel.ai.mocr.core.ModelFactory;
import com.valtavel.ai.mocr.core.NativeLoader;
import com.valtavel.ai.mocr.core.OcrPredict;
import com.valtavel.ai.mocr.core.util.IOUtils;
import com.valtavel.mocr.FormType;
import com.valtavel.mocr.IdCardOcrEngine;
import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.ui.idcard.IdCardInfo;
import com.valtavel.mocr.ui.idcard.IdCardOcrInfo;
import com.valtavel.mocr.util.AssetUtils;
import com.valtavel.mocr.util.MetricUtils;
import com.valtavel.mocr.util.ToastUtils;
import com.kernal.lisence.DeviceFP;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kernal.idcard.android.IDCardAPI;

/**
 * Engine state is split between the static idCardAPI and initResult, shared by every instance, and
 * per-instance fields holding timestamps and cached results between frames; Instance is the one
 * instance the shown code creates.
 */
public class IdCardEngine extends AbstractEngine implements IdCardOcrEngine {
    public final static String TAG = "mocr";
    public final static IdCardEngine Instance = new IdCardEngine();

    /**
     * Created once in onLoadEngine and reused; readByNV21, readFromFile and findLiveEdge all set
     * their own parameters on this one handle before loading an image, so settings left by one
     * path are overwritten by the next.
     */
    public static IDCardAPI idCardAPI = null;
    public static int initResult = 0;
    public String idcardDataPath;
    public File idcardResultImageFile;

    /**
     * Cache for DetectLightspot: the detector runs at most once per 1500 ms and the last result is
     * reused for the frames in between; -1 means no check has run yet.
     */
    public long lastCheckLightspotTs = 0;
    public int lastCheckLightspotResult = -1;
    public boolean ocrSexField;
    public boolean ocrBirthdayField;

    /**
     * When true, a successfully read card front is checked and the outcome stored in
     * lastCheckIdCardMsg; it also makes tryAmendOcrField re-read sex and birth on fronts even when
     * those flags are off.
     */
    public boolean idcardCheck = false;
    public String msgForIdNo = "身份证号码校验不通过，请重新上传身份证";
    public String msgForSex = "性别校验不通过，请重新上传身份证";
    public String msgForBirthDay = "出生日期校验不符，请重新上传身份证";
    /**
     * Empty when every check passed, otherwise one line per failed field as built by
     * checkIdCard(Map); null until the first processCameraData or Map-based readFromFile call
     * resets it.
     */
    public String lastCheckIdCardMsg;
    /**
     * Time of the last failed field amendment; tryAmendOcrField accepts a failure that comes
     * within 5000 ms of this.
     */
    public long lastAmendOcrFieldErrorTs = 0;

    public OcrPredict modelLimitDate;
    /**
     * Matches a whole validity string such as 20150301-20250301 or 20150301-长期; the hyphen is
     * optional and each date may have 6 to 9 digits.
     */
    public Pattern regexLimitDate = Pattern.compile("^(\\d{6,9})-?(长期|\\d{6,9})$");
    /**
     * Fallback patterns used only when regexLimitDate fails: this one needs a clean 8-digit end
     * (or 长期) after a hyphen, the next a clean 8-digit start before one.
     */
    public Pattern regexLimitDateEnd = Pattern.compile("^.*-(长期|\\d{8})$");
    public Pattern regexLimitDateBegin = Pattern.compile("^\\d{8}-.*$");
    public OcrPredict modelSmall;

    /**
     * One-element array passed with card type IDs 2 and 3 to SetIDCardID and AddIDCardID.
     */
    public int[] initNSubID = new int[1];

    /**
     * Time of the last frame forced into recognition without a confirmed edge; limits forced reads
     * to one per 100 ms.
     */
    public long lastForceReadTs = 0;
    public long lastCheckIdCardTs = 0;

    /**
     * A zero or negative code fails at once. A type mismatch is rejected only when the engine saw
     * a front or back and the caller did not ask for the generic IdCard2, so asking for
     * IdCard2_Front but seeing IdCard2_Back fails. A front whose name field is present but empty
     * is rejected too.
     */
    private boolean onReadIdCard(FormType formType, int recogResult, IdCardInfo idCardInfo, boolean saveImage, boolean saveHead) {
        if (recogResult <= 0)
            return false;

        FormType recogFormType = FormType.valueOfCode(recogResult);
        idCardInfo.setFormType(recogFormType);

        if (recogFormType != formType) {
            if ((recogFormType == FormType.IdCard2_Front || recogFormType == FormType.IdCard2_Back) && formType != FormType.IdCard2) {
                Log.d(TAG, "recogFormType:" + recogFormType + ", formType=" + formType);
                return false;
            }
        }

        // The crop must be saved before readRecogResult: tryAmendOcrField decodes idcard.jpg and
        // skips every amendment when that file is missing.
        if (saveImage) {
            String clipImage = saveIdCardImage();
            idCardInfo.setCardImage(clipImage);
        }

        // Only a recognized front gets a portrait image.
        if (recogFormType == FormType.IdCard2_Front) {
            if (saveHead) {
                String headImage = saveIdCardHeadImage();
                idCardInfo.setHeadImage(headImage);
            }
        }

        boolean isSuccess = readRecogResult(recogFormType, idCardInfo.getCardInfo());
        if(!isSuccess) {
            Log.w(TAG, "readRecogResult=false");
            return false;
        }

        // The empty-name rule uses the requested type, not the recognized one.
        if (formType == FormType.IdCard2_Front) {
            if (isInvalidCardFront(idCardInfo.getCardInfo())) {
                return false;
            }
        }

        return isSuccess;
    }

    /**
     * Field indices start at 1 and stop below recogCount, so a front reads fields 1 to 6 and a
     * back fields 1 to 4; any other type reads none but still goes through tryAmendOcrField. Null
     * names or values are skipped, so keys can be missing from the map.
     */
    private boolean readRecogResult(FormType formType, Map cardInfo) {
        int recogCount = 0;
        switch (formType) {
            case IdCard2_Front:
                recogCount = 7;
                break;
            case IdCard2_Back:
                recogCount = 5;
                break;
        }

        for (int recogField = 1; recogField < recogCount; recogField++) {
            String fieldName = idCardAPI.GetFieldName(recogField);
            String fieldValue = idCardAPI.GetRecogResult(recogField);

            if (fieldName != null && fieldValue != null) {
                cardInfo.put(fieldName, fieldValue);
            }
        }
        return tryAmendOcrField(formType, cardInfo);
    }

    /**
     * The old file is deleted first so that a file existing afterwards can only come from this
     * SaveImage call; its path is returned, or an empty string when nothing was written.
     */
    private String saveIdCardImage() {
        File file = getIdCardImageFile();
        if (file.exists())
            file.delete();

        idCardAPI.SaveImage(file.getAbsolutePath());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Same delete, write and check sequence as saveIdCardImage, for the portrait in
     * idcardhead.jpg.
     */
    private String saveIdCardHeadImage() {
        File file = getIdCardHeadImageFile();
        if (file.exists())
            file.delete();

        idCardAPI.SaveHeadImage(file.getAbsolutePath());
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Fallback ROI for video frames whose capture data carries no OCR rectangle; the frame size
     * and the ratio 0.15 go to MetricUtils.getOcrCardRect.
     */
    private Rect getOcrClipRect(int frameWidth, int frameHeight) {
        return MetricUtils.getOcrCardRect(frameWidth, frameHeight, 0.15);
    }

    /**
     * All engine assets live under mocr/engine/, e.g. version.txt is read from
     * mocr/engine/version.txt.
     */
    private String getAssetResName(String filename) {
        return String.format("mocr/engine/%s", filename);
    }

    private String getVersionByAsset() throws IOException {
        return AssetUtils.readTextFromAsset(getAssets(), getAssetResName("version.txt"));
    }

    /**
     * 从assest目录释放文件
     */
    private int checkCopyAssets() {
        // Returns 0 when the data folder is current or was refreshed, -3 when the work root is
        // null or empty, and -2 when the bundled version text is empty or any copy throws.
        int retCode = 0;
        String sdcardResPath = getWorkRootPath();

        if (sdcardResPath == null || sdcardResPath.equals("")) {
            Log.e(TAG, "the sdk root path is empty!");
            return -3;
        }

        try {
            String version = getVersionByAsset();
            if(version.equals("")) {
                Log.e(TAG, "read version from assert is empty!");
                return -2;
            }

            idcardDataPath = sdcardResPath + "/IDCard";

            String ver2Filename = idcardDataPath + "/version.txt";
            String version2 = AssetUtils.readTextFromFile(ver2Filename);
            // Files are copied only when the bundled version.txt differs from IDCard/version.txt.
            // version.txt is written after every data file, so a copy that throws part-way never
            // records the new version as installed.
            if (!AssetUtils.equalsVersion(getAssets(), getAssetResName("version.txt"), ver2Filename)) {
                AssetUtils.makeDirs(sdcardResPath);
                File file = new File(idcardDataPath);
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    AssetUtils.clearFolder(file);
                }
                copyDataBase();
                copyBigFile();
                copyVersionFile();

                Log.i(TAG, "copy engine files. update version:" + version +"  to " + version2);
            } else {
                Log.i(TAG, "the engine version is updated to last version:" + version);
            }
        } catch (IOException e) {
            Log.e(TAG, "failed to copy engine assert files", e);
            retCode = -2;
        }

        return retCode;
    }

    private void copyVersionFile() throws IOException {
        String outFilename = idcardDataPath + "/version.txt";
        AssetUtils.copyAssetToFile(getAssets(), getAssetResName("version.txt"), outFilename);
    }

    /**
     * Each listed file is deleted and copied again into IDCard/, then the two model files into
     * IDCARDMS/. The first missing asset is logged and its IOException rethrown, which ends the
     * copy and makes checkCopyAssets return -2.
     */
    private void copyDataBase() throws IOException {
        String destinationPath = idcardDataPath + "/";
        String[] paths = {
                "VehicleType.txt", // 车辆
                "ThaiIDDirect.model",
                "ThaiIDDirectnormal.txt",
                "AdminDivCode.txt", // 户籍地
                "AdminDiv.txt",
                "Special.txt",
                "OEMtest.txt",
                "ProvName.txt",
                "IDCLASSIFIERANDROID.xml",
                "THOCR_pspt.lib", // 中国护照背面mrz码识别模型文件
                "THOCR_LP.lib",
                "thocr_Driver_License.lib", // 中国驾驶证识别模型
                "IssueAndBirth.txt",
                "THOCR_Num_Char.lib",
                "BrandModel.txt",
                "SidIssueAuthority.txt", // 签发机关
                "thocr_vl_digit_capitals.lib",
                "thocr_vl_province.lib",
                "IDKLICENSE.dat", // 授权文件
                "IDKDevice.dat", // 设备信息
                "thocr_abt.lib",
                "IDCARDMS.xml", // 其他身份证件识别模型文件
                "SIDcopymodel.txt",
                "chinese_commercial_code.txt",
                "country_names.txt"
        };

        String[] paths_2 = {
                "2.xml",
                "3.xml",
        };
        AssetManager am = getAssets();
        AssetUtils.makeDirs(destinationPath);

        for (String path : paths) {
            String newfileName = destinationPath + path;
            AssetUtils.deleteFile(newfileName);
            try {
                AssetUtils.copyAssetToFile(am, getAssetResName(path), newfileName);
            } catch (IOException e) {
                Log.w(TAG, path + "is not found!" + e.toString());
                throw e;
            }
        }
        AssetUtils.makeDirs(new File(destinationPath + "IDCARDMS/"));

        for (String path : paths_2) {
            String path2 = "IDCARDMS/" + path;
            String newfileName_2 = destinationPath + path2;
            AssetUtils.deleteFile(newfileName_2);
            try {
                AssetUtils.copyAssetToFile(am, getAssetResName(path2), newfileName_2);
            } catch (IOException e) {
                Log.w(TAG, path2 + "is not found!" + e.toString());
                throw e;
            }
        }
    }

    private InputStream getAssestFileStream(String filename) throws IOException {
        String assetPath = getAssetResName(filename);
        return getAssets().open(assetPath);
    }

    /**
     * Opens each asset part in array order and passes it with the output stream to IOUtils.a,
     * flushing after each part, so the array order is the order in the output. A target named
     * 12.xml and its parts use IDCARDMS/; any other name goes straight into IDCard/.
     * try-with-resources closes the output even when a part fails.
     */
    private void mergeFile(String[] part, String name) throws IOException {
        String tmp_rs;
        if (name.equals("12.xml")) {
            tmp_rs = idcardDataPath + "/IDCARDMS/" + name;
        } else {
            tmp_rs = idcardDataPath + "/" + name;
        }
        File resFile = new File(tmp_rs);
        AssetUtils.deleteFile(resFile);

        try (FileOutputStream fos = new FileOutputStream(resFile)) {
            for (int i = 0; i < part.length; i++) {
                if (name.equals("12.xml")) {
                    IOUtils.a(getAssestFileStream("IDCARDMS/" + part[i]), fos);
                } else {
                    IOUtils.a(getAssestFileStream(part[i]), fos);
                }
                fos.flush();
            }
        }

    }

    /**
     * Each large library is bundled as numbered parts and handed to mergeFile to produce one file,
     * e.g. thocr_sid1.lib and thocr_sid2.lib give thocr_sid.lib.
     */
    private void copyBigFile() throws IOException {
        String[] string_big_1 = {"pntWTPENPDA1.lib", "pntWTPENPDA2.lib", "pntWTPENPDA3.lib"};
        String[] string_big_2 = {"thocr_vl_all1.lib", "thocr_vl_all2.lib"};
        String[] string_big_3 = {"thocr_sid1.lib", "thocr_sid2.lib"};
        String[] string_big_4 = {"thocr_JPN_BIG1.lib", "thocr_JPN_BIG2.lib"};

        String name;
        String[] part;
        name = "pntWTPENPDA.lib";
        part = string_big_1;
        mergeFile(part, name);
        name = "thocr_sid.lib";
        part = string_big_3;
        mergeFile(part, name);
        name = "thocr_vl_all.lib";
        part = string_big_2;
        mergeFile(part, name);
        name = "thocr_JPN_BIG.lib";
        part = string_big_4;
        mergeFile(part, name);
    }

    private File getIdCardImageFile() {
        return new File(getWorkRootPath() + "/idcard.jpg");
    }

    private File getIdCardHeadImageFile() {
        return new File(getWorkRootPath() + "/idcardhead.jpg");
    }

    /**
     * Defaults lazily to idcard_full.jpg under the work root; once setResultImgPath has set a
     * file, that file is kept.
     */
    private File getIdCardResultImageFile() {
        if (idcardResultImageFile == null) {
            idcardResultImageFile = new File(getWorkRootPath() + "/idcard_full.jpg");
        }
        return idcardResultImageFile;
    }

    /**
     * Only an empty name counts as invalid; a missing name key passes.
     */
    private boolean isInvalidCardFront(Map<String, Object> cardInfo) {
        String filed = (String)cardInfo.get("姓名");
        if (filed != null && filed.equals("")) {
            Log.w(TAG, "身份证姓名为空");
            return true;
        }
        return false;
    }

    /**
     * Records the check message and its time for a front that was just read.
     */
    private void checkIdCard(IdCardOcrInfo ocrInfo) {
        Map<String, Object> cardInfo = ocrInfo.getIdCardInfo().getCardInfo();
        lastCheckIdCardMsg = checkIdCard(cardInfo);
        lastCheckIdCardTs = System.currentTimeMillis();
    }

    /**
     * Standard 18-digit check: each of the first 17 digits is multiplied by its weight, and the
     * sum mod 11 picks the expected last character from "10X98765432". For example, a sum of 167
     * gives 167 % 11 = 2, so the last character must be 'X'. The comparison ignores case, so a
     * lowercase 'x' also passes. The caller only guarantees a length of 18; a non-digit among the
     * first 17 characters fails the check.
     */
    private boolean checkIdNo18(String sfz) {
        int[] nJiaoYanMa = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int[] nJiaoYan = new int[17];
        int sum = 0;
        String szJiaoYanMa = "10X98765432";
        for (int i = 0; i < 17; i++) {
            if (!Character.isDigit(sfz.charAt(i))) {
                return false;
            }
            nJiaoYan[i] = Integer.parseInt(sfz.substring(i, i + 1));
            sum += (nJiaoYanMa[i] * nJiaoYan[i]);
        }
        String szJiaoYan = szJiaoYanMa.substring((sum % 11), (sum % 11) + 1);
        String szlast = sfz.substring(17, 18);
        if (szJiaoYan.equalsIgnoreCase(szlast)) {
            return true;
        }
        return false;
    }

    /**
     * A missing, wrong-length or failing number ends the check at once with only that line, since
     * the other two checks read parts of the number. The 17th character's parity gives the
     * expected sex: odd means 男, even 女. An empty result means all checks passed.
     */
    private String checkIdCard(Map<String, Object> cardInfo) {
        StringBuilder buff = new StringBuilder();

        String idno = (String)cardInfo.get("公民身份号码");
        if (idno == null || idno.length()!=18 || !checkIdNo18(idno)) {
            buff.append("公民身份号码:").append(msgForIdNo).append("\n");
            return buff.toString();
        }

        String birth8 = idno.substring(6, 14);
        String birth = (String)cardInfo.get("出生");
        // Only the digits of the birth field are compared with characters 7 to 14 of the number,
        // so 1990年05月03日 becomes 19900503; the zero-padded YYYY-MM-DD written by
        // tryOcrBirthdayField reduces the same way.
        if (birth == null || !birth.replaceAll("\\D", "").equalsIgnoreCase(birth8)) {
            buff.append("出生:").append(msgForBirthDay).append("\n");
        }

        String sex;
        int sexCode = Integer.parseInt(idno.substring(16, 17)) % 2;
        if(0 == sexCode) {
            sex = "女";
        } else {
            sex = "男";
        }
        String cardSex = (String)cardInfo.get("性别");
        if (cardSex== null || !cardSex.equalsIgnoreCase(sex)) {
            buff.append("性别:").append(msgForSex).append("\n");

        }
        return buff.toString();
    }

    /**
     * The image is written to the result image file and recognized from there by readFromFile. A
     * YUV_420_888 frame is first encoded to JPEG at quality 100 through YuvImage; any other format
     * is written as given. Success is set only for a positive read code; an empty work root, a
     * non-positive code or an IOException leave it unset.
     */
    private void readByImage(CameraImageData data, IdCardOcrInfo ocrInfo) {
        String sdcardResPath = getWorkRootPath();

        if (sdcardResPath == null || sdcardResPath.equals("")) {
            return;
        }

        byte[] imageData;
        if(data.format == ImageFormat.YUV_420_888) {
            final YuvImage image = new YuvImage(data.data, data.format, data.width, data.height, null);
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, outputStream);
            imageData = outputStream.toByteArray();
        } else {
            imageData = data.data;
        }

        try {
            File fullFile = getIdCardResultImageFile();
            String tempImageFile = fullFile.getAbsolutePath();
            AssetUtils.writeToFile(imageData, tempImageFile);
            int readCode = readFromFile(tempImageFile, data.formType, ocrInfo.getIdCardInfo());
            if (readCode <= 0)
                return;

            ocrInfo.setSuccess(true);
        } catch (IOException e) {
            Log.w(TAG, e.toString());
        }
    }

    /**
     * 从NV21视频帧识别身份证
     */
    private void readByNV21(CameraImageData captureImageData, IdCardOcrInfo ocrInfo) {
        // The message comes from the cached result of an earlier frame, before this frame has been
        // examined.
        if (captureImageData.spotDetection && lastCheckLightspotResult == 0) {
            ocrInfo.setMessage("检测到光斑，请换个角度扫描");
        }
        idCardAPI.SetProcessType(0, 1);
        idCardAPI.SetParameter(1, 2);
        idCardAPI.SetIDCardID(2, initNSubID);
        idCardAPI.AddIDCardID(3, initNSubID);
        idCardAPI.SetIDCardRejectType(2, true);
        idCardAPI.SetIDCardRejectType(3, true);
        idCardAPI.SetDetectIDCardType(0);
        byte[] nv21 = captureImageData.data;
        int frameWidth = captureImageData.width;
        int frameHeight = captureImageData.height;

        int confirmCardCode = -1;
        idCardAPI.SetRotateType(0);
        // With a quad to track, the whole frame is loaded with crop type 1 and SetPixClearEx(40),
        // and the four corners found are copied into the quad; without one, only the OCR rectangle
        // is searched, with SetPixClearEx(80).
        if (captureImageData.quad != null) {
            int w = frameWidth;
            int h = frameHeight;
            idCardAPI.SetROI(0, 0, w, h);
            idCardAPI.SetVideoStreamCropTypeEx(1);
            int loadCode = idCardAPI.LoadBufferImageEx(nv21, w, h, 24, 0);
            if (loadCode != 0) {
                return;
            }

            idCardAPI.SetPixClearEx(40);

            confirmCardCode = idCardAPI.ConfirmSideLineEx(0);
            int[] coners = new int[8];
            idCardAPI.GetRealTimeFourConersEx(coners);
            captureImageData.quad.fromPt8LR(coners);
        } else {
            idCardAPI.SetVideoStreamCropTypeEx(0);
            Rect clipRect = captureImageData.getOcrRect();
            if (clipRect == null) {
                clipRect = getOcrClipRect(captureImageData.width, captureImageData.height);
            }
            idCardAPI.SetROI(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);

            int loadCode = idCardAPI.LoadBufferImageEx(nv21, frameWidth, frameHeight, 24, 0);
            if (loadCode != 0) {
                Log.w(TAG, "failed LoadBufferImageEx:" + loadCode);
                return;
            }
            idCardAPI.SetPixClearEx(80);
            confirmCardCode = idCardAPI.ConfirmSideLineEx(0);
        }

        boolean forceRead = false;
        long readTime = System.currentTimeMillis();
        // No confirmed edge: the frame is skipped, unless 2500 ms have passed since firstCaptureTs
        // and 100 ms since the last forced read. Example: 3000 ms after the first capture and 150
        // ms after the last forced read, the frame is forced with the ROI set to all zeros.
        if (confirmCardCode < 0) {
            boolean isOver2500ms = readTime - captureImageData.firstCaptureTs >= 2500;
            boolean isOver100ms = readTime - lastForceReadTs >= 100;
            if (isOver2500ms && isOver100ms) {
                idCardAPI.SetVideoStreamCropTypeEx(0);
                idCardAPI.SetParameter(0, 2);
                idCardAPI.SetProcessType(7, 1);
                idCardAPI.SetROI(0, 0, 0, 0);
                forceRead = true;
                lastForceReadTs = readTime;
            } else {
                return;
            }
        }

        // The detector runs at most every 1500 ms; between runs the last result alone decides
        // whether the frame is dropped.
        if (captureImageData.spotDetection) {
            if (readTime - lastCheckLightspotTs > 1500) {
                lastCheckLightspotResult = idCardAPI.DetectLightspot();
                lastCheckLightspotTs = System.currentTimeMillis();
            }
            // 0 means a light spot was found: such a frame is not read.
            if (lastCheckLightspotResult == 0) {
                return;
            }
        } else {
            // Without spot detection any earlier message is cleared.
            ocrInfo.setMessage("");
        }

        // Any non-zero result from CheckPicIsClearEx drops the frame before recognition.
        int isClear = idCardAPI.CheckPicIsClearEx();
        if (isClear != 0) {
            Log.d(TAG, "CheckPicIsClearEx:" + isClear);
            return;
        }

        int recogCode = idCardAPI.RecogIDCard();
        // A successful forced read is repeated from a JPEG copy of the frame at quality 90 loaded
        // as a file, and that second code is the one used.
        if (recogCode > 0 && forceRead) {
            File fullImagePath = getIdCardResultImageFile();
            nv21Bitmap.saveToJpegFile(nv21, frameWidth, frameHeight, 90, fullImagePath.getAbsoluteFile());
            idCardAPI.LoadImageToMemory(fullImagePath.getAbsolutePath(), 0);
            recogCode = idCardAPI.RecogIDCard();
            Date readDate = new Date();
            Log.d(TAG, readDate + "," + "RecogIDCard:" + recogCode + ",ForceRead:" + forceRead);
        } else {
            Date readDate = new Date();
            Log.d(TAG, readDate + "," + "RecogIDCard:" + recogCode + ",ForceRead:" + forceRead);
        }
        // Video frames always save the crop and portrait, so the amendment step has idcard.jpg to
        // read.
        boolean readResult = onReadIdCard(captureImageData.formType, recogCode, ocrInfo.getIdCardInfo(), true, true);
        ocrInfo.setSuccess(readResult);
    }

    /**
     * A non-zero copy code is returned after a toast, without creating the API. The API is created
     * and initialized only while the static field is null; later calls return the stored
     * initResult. Model loading failures are only logged, and a null model makes predictOcrField
     * return an empty string.
     */
    @Override
    public int onLoadEngine() throws Exception {
        NativeLoader.a(context, "AndroidIDCard");
        int code = checkCopyAssets();
        if (code != 0) {
            Log.e(TAG, "failed copy assert files to device disk!");
            ToastUtils nToast = new ToastUtils(context);
            nToast.showMsg("加载OCR引擎失败，请检查应用授权：是否有存储写入权限！");
            return code;
        }

        tryLoadOcrModel();

        if (idCardAPI == null) {
            idCardAPI = new IDCardAPI();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DeviceFP fp = new DeviceFP();
            fp.deviceid = "DeviceIdIsNull";
            initResult = idCardAPI.InitIDCard("YOUR_DEV_CODE", 3, idcardDataPath, telephonyManager, fp);
            Log.i(TAG, "InitIdCard:" + initResult);
        }
        return initResult;
    }

    /**
     * If the engine is not loaded the new, unfilled result is returned. The old result image is
     * deleted first so the reported full-image path never points at an older capture. The check
     * message is cleared on every call and recomputed only for a successful card front when
     * idcardCheck is on.
     */
    @Override
    public IdCardOcrInfo processCameraData(CameraImageData captureImageData) {
        IdCardOcrInfo ocrInfo = new IdCardOcrInfo(captureImageData);
        if (!isLoaded()) {
            return ocrInfo;
        }

        File fullImagePath = getIdCardResultImageFile();
        if (fullImagePath.exists()) {
            fullImagePath.delete();
        }
        ocrInfo.setFullImage(fullImagePath.getAbsolutePath());

        if(captureImageData.takePic) {
            readByImage(captureImageData, ocrInfo);
        } else {
            readByNV21(captureImageData, ocrInfo);
        }

        lastCheckIdCardMsg = "";
        if (idcardCheck) {
            if(ocrInfo.isSuccess() && ocrInfo.getIdCardInfo().getFormType()==FormType.IdCard2_Front) {
                checkIdCard(ocrInfo);
            }
        }
        return ocrInfo;
    }

    /**
     * Message of the most recent check, empty when none ran or all passed.
     */
    @Override
    public String getLastCheckIdCardMsg() {
        return lastCheckIdCardMsg;
    }

    /**
     * Always returns true; the path is not checked here.
     */
    @Override
    public boolean setResultImgPath(String resultImgPath) {
        idcardResultImageFile = new File(resultImgPath);
        return true;
    }

    /**
     * These texts follow the field labels in the lines built by checkIdCard(Map).
     */
    @Override
    public void setIdCardCheckMessage(String idNo, String cardSex, String birthDay) {
        this.msgForIdNo = idNo;
        this.msgForSex = cardSex;
        this.msgForBirthDay = birthDay;
    }

    @Override
    public void setIdCardCheck(boolean idcardCheck) {
        this.idcardCheck = idcardCheck;
    }

    /**
     * Either flag, or idcardCheck, makes tryAmendOcrField re-read that field on card fronts.
     */
    @Override
    public void setOcrFields(boolean ocrBirthdayField, boolean ocrSexField) {
        this.ocrBirthdayField = ocrBirthdayField;
        this.ocrSexField = ocrSexField;
    }

    public boolean isOcrSexField() {
        return ocrSexField;
    }

    public void setOcrSexField(boolean ocrSexField) {
        this.ocrSexField = ocrSexField;
    }

    public boolean isOcrBirthdayField() {
        return ocrBirthdayField;
    }

    public void setOcrBirthdayField(boolean ocrBirthdayField) {
        this.ocrBirthdayField = ocrBirthdayField;
    }

    /**
     * Wraps the caller's map in an IdCardInfo, so recognized fields land in that map. The check
     * runs only when the result code is exactly 2 and idcardCheck is on; otherwise the message is
     * left empty.
     */
    @Override
    public int readFromFile(String filename, FormType formType, Map cardInfo) {
        IdCardInfo idCardInfo = new IdCardInfo();
        idCardInfo.setCardInfo(cardInfo);

        int nResult = readFromFile(filename, formType, idCardInfo);
        lastCheckIdCardMsg = "";
        if(nResult==2 && idcardCheck) {
            lastCheckIdCardMsg = checkIdCard(cardInfo);
        }
        return nResult;
    }

    /**
     * Returns -99 when the engine is not loaded, -1 when the file cannot be loaded, the engine's
     * own code when it is zero or negative, 0 when onReadIdCard rejects the card, and the positive
     * recognition code otherwise.
     */
    public int readFromFile(String filename, FormType formType, IdCardInfo idCardInfo) {
        if (!isLoaded()) {
            Log.w(TAG, "the idcard engine is not load!");
            return -99;
        }
        idCardAPI.SetParameter(0, 2);
        idCardAPI.SetROI(0, 0, 0, 0);

        int isLoadSucc = idCardAPI.LoadImageToMemory(filename, 0);
        if (isLoadSucc != 0) {
            Log.w(TAG, "failed load image file:" + filename);
            return -1;
        } else {
            Log.d(TAG, "LoadImageToMemory:" + isLoadSucc);
        }
        idCardAPI.SetProcessType(7, 1);

        idCardAPI.SetIDCardID(2, initNSubID);
        idCardAPI.AddIDCardID(3, initNSubID);
        idCardAPI.SetIDCardRejectType(2, true);
        idCardAPI.SetIDCardRejectType(3, true);

        // The requested type picks the detect type: 1 for a front, 2 for a back, 0 for anything
        // else.
        if (formType == FormType.IdCard2_Front) {
            idCardAPI.SetDetectIDCardType(1);
        } else if (formType == FormType.IdCard2_Back) {
            idCardAPI.SetDetectIDCardType(2);
        } else {
            idCardAPI.SetDetectIDCardType(0);
        }
        int recogResult = idCardAPI.RecogIDCard();

        if (recogResult <= 0)
            return recogResult;
        
        Log.i(TAG, "Recog Card:" + formType + ", result:" + recogResult);
        boolean readResult = onReadIdCard(formType, recogResult, idCardInfo, true, true);
        if(!readResult)
            return 0;

        return recogResult;
    }

    /**
     * Each model gets the character set it may output; the small model adds X, ■ and 年月日 to the
     * limit-date set. Any Throwable, including a failed native load, is caught so the engine still
     * loads without models.
     */
    private void tryLoadOcrModel() {
        try {
            NativeLoader.a(context, "hex-ai-mocr");
            AssetManager assets = context.getAssets();
            modelLimitDate = ModelFactory.a(assets, "mocr/model/limit_date", "0123456789-.长期  ".toCharArray());
            Log.i(TAG, "load limit_date model ok!");

            modelSmall = ModelFactory.a(assets, "mocr/model/small", "0123456789X-.长期■年月日 ".toCharArray());
            Log.i(TAG, "load small model ok!");
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.toString());
            throwable.printStackTrace();
        }
    }

    /**
     * Without idcard.jpg nothing is amended and true is returned. On a front the sex read never
     * changes the result; only the birth read can turn it false. On a back the validity read
     * decides. An exception is logged and the current retResult returned; the decoded bitmap is
     * recycled in finally.
     */
    private boolean tryAmendOcrField(FormType formType, Map cardInfo) {
        boolean retResult = true;

        File idCardImage = getIdCardImageFile();
        if (!idCardImage.exists()){
            return true;
        }

        Bitmap idCardImageBmp = BitmapFactory.decodeFile(idCardImage.getAbsolutePath());
        try {
            if (formType == FormType.IdCard2_Front) {
                if (isOcrSexField() || idcardCheck) {
                    tryOcrSexField(idCardImageBmp, cardInfo);
                }
                if (isOcrBirthdayField() || idcardCheck) {
                    retResult = tryOcrBirthdayField(idCardImageBmp, cardInfo);
                }
            } else if( formType == FormType.IdCard2_Back) {
                Log.d(TAG, "tryOcrLimitDateField...");
                retResult = tryOcrLimitDateField(idCardImageBmp, cardInfo);
            }

            // Example: after a quiet spell, failures at t, t+3000 and t+9000 ms give false, true,
            // false, because the timestamp moves on every failure.
            if (!retResult) {
                // a failure within 5s of the previous one is tolerated
                long now = System.currentTimeMillis();
                if (now - lastAmendOcrFieldErrorTs <= 5000) {
                    retResult = true;
                }
                lastAmendOcrFieldErrorTs = now;
            }

        } catch (Exception e) {
            Log.w(TAG, e.toString());
        } finally {
            idCardImageBmp.recycle();
        }
        return retResult;
    }

    /**
     * Cuts the box (left, top, right, bottom) out of the bitmap, clamped to its bounds, scales it
     * to a height of 32 and passes it to the model's a method. A null model or an empty box yields
     * an empty string. Example: a 200 by 40 box is scaled by 0.8 to 160 by 32.
     */
    private String predictOcrField(OcrPredict ocrPredict, Bitmap idCardImageBmp, int[] pos) {
        String text = "";
        if(ocrPredict==null)
            return text;

        int t_l = pos[0];
        int t_t = pos[1];
        int t_r = pos[2];
        int t_b = pos[3];
        if (t_l < 0) t_l = 0;
        if (t_t < 0) t_t = 0;
        if (t_r > idCardImageBmp.getWidth()) t_r = idCardImageBmp.getWidth();
        if (t_b > idCardImageBmp.getHeight()) t_b = idCardImageBmp.getHeight();
        int t_w = t_r - t_l;
        int t_h = t_b - t_t;

        if (t_w <= 0 || t_h <= 0) return text;

        Bitmap readBmp;
        if (t_h != 32) {
            float scale = (float)32 / t_h;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            readBmp = Bitmap.createBitmap(idCardImageBmp, t_l, t_t, t_w, t_h, matrix, true);
            // Rounding can miss 32: extra rows are cropped off, too few make the method give up
            // with an empty string.
            if (readBmp.getHeight() > 32) {
                readBmp = Bitmap.createBitmap(readBmp, 0, 0, readBmp.getWidth(), 32);
            } else if (readBmp.getHeight() < 32) {
                return "";
            }
        } else {
            readBmp = Bitmap.createBitmap(idCardImageBmp, t_l, t_t, t_w, t_h);
        }

        text = ocrPredict.a(readBmp);
        readBmp.recycle();
        return text;
    }

    /**
     * Uses field 4's box with 8 added to left and bottom and 4 taken off the top. Each run of
     * non-digits becomes a hyphen and outer hyphens are dropped, so 1990年5月3日 gives 1990-5-3,
     * stored as 1990-05-03. Returns false for fewer than three numbers, a year not above 1800, a
     * month outside 1 to 12 or a day outside 1 to 31; a number too large for int throws into
     * tryAmendOcrField's catch.
     */
    private boolean tryOcrBirthdayField(Bitmap idCardImageBmp, Map cardInfo) {
        int[] pos = new int[4];
        idCardAPI.GetRecogFieldPos(4, pos);
        pos[0] += 8; pos[1] -= 4; pos[3] += 8;

        String text = predictOcrField(modelSmall, idCardImageBmp, pos);
        text = text.trim().replaceAll("\\D+", "-")
                .replaceFirst("^-+", "")
                .replaceFirst("-+$", "");
        String[] birArr = text.split("-");
        if (birArr.length >= 3) {
            int year = Integer.parseInt(birArr[0]);
            int month = Integer.parseInt(birArr[1]);
            int day = Integer.parseInt(birArr[2]);
            if (year > 1800 && (month > 0 && month <= 12) && (day > 0 && day <= 31)) {
                String newBir = String.format("%04d-%02d-%02d", year, month, day);
                cardInfo.put("出生", newBir);
                return true;
            }
        }
        return false;
    }

    /**
     * The box takes field 3's top and bottom, widened by 2 and 4, and starts 8 pixels right of
     * field 4's left edge, keeping the first third of field 3's width from there: with a start at
     * 108 and a right edge at 408 it ends at 208. Text matching neither list leaves the engine's
     * value in place.
     */
    private void tryOcrSexField(Bitmap idCardImageBmp, Map cardInfo) {
        int[] pos = new int[4];
        idCardAPI.GetRecogFieldPos(4, pos);
        int left_x0 = pos[0]+8;

        idCardAPI.GetRecogFieldPos(3, pos);
        pos[0]= left_x0;
        pos[1] -= 2; pos[3] += 4;
        pos[2] = left_x0 + (pos[2] - left_x0) / 3;

        String text = predictOcrField(modelSmall, idCardImageBmp, pos);
        text = text.trim();
        if(text.contains("男") || text.contains("期") || text.contains("■")) {
            cardInfo.put("性别", "男");
        } else if(text.contains("女") || text.contains("3") || text.contains("长")) {
            cardInfo.put("性别", "女");
        }
    }

    /**
     * Moves the box 24 pixels right in place, changing the caller's array, and drops dots, e.g.
     * 2015.03.01-2025.03.01 becomes 20150301-20250301.
     */
    private String tryReadLimitDate(Bitmap idCardImageBmp, int[] pos) {
        pos[0] += 24; pos[2] += 24;
        return predictOcrField(modelLimitDate, idCardImageBmp, pos).replace(".", "");
    }

    /**
     * A null or non-8-character value is returned unchanged; 20250301 becomes 2025-03-01.
     */
    private String formatDate10(String date) {
        if (date == null || date.length() != 8)
            return date;

        return String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));
    }

    /**
     * Re-reads field 2. For a full match with an 8-digit end, the start comes from the issue-date
     * field's digits, or from the model read when that field is absent; end and period are
     * rewritten only when the start and end days differ. Example: 20150301-20250302 gives days 01
     * and 02, so 有效期至 becomes 2025-03-02 and 有效期限 20150301-20250302. An end of 长期 leaves the
     * engine values.
     */
    private boolean tryOcrLimitDateField(Bitmap idCardImageBmp, Map cardInfo) {
        int[] pos = new int[4];
        idCardAPI.GetRecogFieldPos(2, pos);

        String limDate = tryReadLimitDate(idCardImageBmp, pos);

        limDate = limDate.replace(" ", "");
        Log.d(TAG, "limit date=" + limDate);

        Matcher matcher = regexLimitDate.matcher(limDate);
        if (matcher.matches()) {
            String endDate = matcher.group(2);
            if (endDate.matches("^\\d{8}$")) {
                String signDate = (String)cardInfo.get("签发日期");
                if (signDate == null) {
                    signDate = matcher.group(1);
                } else {
                    signDate = signDate.replaceAll("\\D", "");
                }

                String day1 = endDate.substring(6, 8);
                String day2 = signDate.substring(6, 8);
                if (!day1.equals(day2)) {
                    String newDate = String.format("%s-%s", signDate, endDate);
                    cardInfo.put("有效期至", formatDate10(endDate));
                    cardInfo.put("有效期限", newDate);
                }
            }
            return true;
        } else {
            // A partial read still passes when one side is clean: a clean start clears the
            // end-date field, a clean end clears the issue date, and the start is tested first.
            Log.w(TAG, "invalid limit date for idcard!");
            Matcher limBeginMatch = regexLimitDateBegin.matcher(limDate);
            if (limBeginMatch.matches()) {
                cardInfo.put("有效期至", "");
                return true;
            }

            Matcher limEndMatch = regexLimitDateEnd.matcher(limDate);
            if (limEndMatch.matches()) {
                cardInfo.put("签发日期", "");
                return true;
            }
        }

        return false;
    }

    /**
     * Releases both small models through IOUtils.a and nulls them before the base class unloads.
     */
    @Override
    public void unloadEngine() {
        IOUtils.a(modelSmall);
        IOUtils.a(modelLimitDate);
        modelSmall = null;
        modelLimitDate = null;
        super.unloadEngine();
    }

    /**
     * Only tracks the card outline: it loads the whole frame, runs ConfirmSideLineEx without using
     * its code and copies the four corners into the quad. Returns false with no quad, no loaded
     * engine or a failed load; recognition is never run.
     */
    @Override
    public boolean findLiveEdge(CameraImageData captureImageData) {
        if(captureImageData.quad == null || !isLoaded()) {
            return false;
        }
        idCardAPI.SetParameter(1, 2);
        idCardAPI.SetIDCardID(2, new int[4]);
        byte[] nv21 = captureImageData.data;
        int frameWidth = captureImageData.width;
        int frameHeight = captureImageData.height;

        int w = frameWidth;
        int h = frameHeight;
        idCardAPI.SetROI(0, 0, w, h);
        idCardAPI.SetVideoStreamCropTypeEx(1);
        int loadCode = idCardAPI.LoadBufferImageEx(nv21, w, h, 24, 0);
        if (loadCode != 0) {
            return false;
        }

        idCardAPI.SetPixClearEx(40);
        idCardAPI.ConfirmSideLineEx(0);
        int[] coners = new int[8];
        idCardAPI.GetRealTimeFourConersEx(coners);
        captureImageData.quad.fromPt8LR(coners);
        return true;
    }
}
