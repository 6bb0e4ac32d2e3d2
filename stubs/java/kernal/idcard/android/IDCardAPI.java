package kernal.idcard.android;

import android.telephony.TelephonyManager;

import com.google.zxing.Result;
import com.kernal.lisence.DeviceFP;

import java.util.Map;

/**
 * Stand-in for the ID-card recognition kernel (native, not available), with the members
 * IdCardEngine calls. InitIDCard checks the developer code, which needs the vendor's key: this
 * build has none, so every code is refused. The recognition members work on the loaded image as
 * described in CardImage: RecogIDCard reads the card's code ("side=2" front or "side=3" back and
 * the fields by name), fields are returned in the kernel's order, the card quad is the bright
 * region, DetectLightspot returns 0 when glare (saturated pixels over 1% of the card) is found.
 */
public class IDCardAPI {
    /** Error code of InitIDCard for a developer code that can't be verified. */
    public static final int ERR_DEV_CODE = -10601;

    private static final String[] FRONT = {null, "姓名", "性别", "民族", "出生", "住址", "公民身份号码"};
    private static final String[] BACK = {null, "签发机关", "有效期限", "签发日期", "有效期至"};

    private CardImage image;
    private int[] roi;
    private int detectType;
    private int pixClear = 40;
    private int side;
    private Map<String, String> result;
    private int[] cardBox;

    public int InitIDCard(String devCode, int type, String dataPath, TelephonyManager tm, DeviceFP fp) {
        return ERR_DEV_CODE;
    }

    public void SetParameter(int a, int b) {
    }

    public void SetProcessType(int a, int b) {
    }

    public void SetIDCardID(int a, int[] sub) {
    }

    public void AddIDCardID(int a, int[] sub) {
    }

    public void SetIDCardRejectType(int a, boolean reject) {
    }

    public void SetRotateType(int type) {
    }

    public void SetVideoStreamCropTypeEx(int type) {
    }

    /** 0 any card, 1 front only, 2 back only. */
    public void SetDetectIDCardType(int type) {
        detectType = type;
    }

    public void SetROI(int left, int top, int right, int bottom) {
        roi = new int[]{left, top, right, bottom};
    }

    public void SetPixClearEx(int threshold) {
        pixClear = threshold;
    }

    public int LoadImageToMemory(String path, int type) {
        image = CardImage.fromFile(path);
        result = null;
        return image == null ? 1 : 0;
    }

    public int LoadBufferImageEx(byte[] nv21, int width, int height, int bits, int type) {
        image = CardImage.fromNv21(nv21, width, height);
        result = null;
        return image == null ? 1 : 0;
    }

    /** 0 when the card's edges are found in the region, else -1. */
    public int ConfirmSideLineEx(int type) {
        cardBox = image == null ? null : image.cardBox(roi);
        return cardBox == null ? -1 : 0;
    }

    /** TL, TR, BL, BR of the card found by ConfirmSideLineEx; zeros when none. */
    public void GetRealTimeFourConersEx(int[] corners) {
        int[] b = cardBox == null ? new int[4] : cardBox;
        int[] pts = {b[0], b[1], b[2], b[1], b[0], b[3], b[2], b[3]};
        System.arraycopy(pts, 0, corners, 0, Math.min(8, corners.length));
    }

    public int DetectLightspot() {
        if (image == null) {
            return -1;
        }
        int[] box = image.cardBox(roi);
        return image.glare(box != null ? box : roi) > 0.01 ? 0 : 1;
    }

    /** 0 when the region is sharp enough for the threshold of SetPixClearEx. */
    public int CheckPicIsClearEx() {
        return image != null && image.sharpness(roi) * 10 >= pixClear ? 0 : 1;
    }

    /** 2 front, 3 back; -1 when no card is read or it is not the side asked for. */
    public int RecogIDCard() {
        result = null;
        Result code = image == null ? null : image.decode(roi);
        if (code == null) {
            return -1;
        }
        Map<String, String> fields = CardImage.fields(code.getText());
        int s = "2".equals(fields.get("side")) ? 2 : "3".equals(fields.get("side")) ? 3 : -1;
        if (s < 0 || (detectType == 1 && s != 2) || (detectType == 2 && s != 3)) {
            return -1;
        }
        side = s;
        result = fields;
        cardBox = image.cardBox(roi);
        return s;
    }

    public String GetFieldName(int index) {
        String[] names = side == 3 ? BACK : FRONT;
        return result == null || index <= 0 || index >= names.length ? null : names[index];
    }

    public String GetRecogResult(int index) {
        String name = GetFieldName(index);
        return name == null ? null : result.get(name);
    }

    /** The kernel gives text positions; this reader has none, so the box is empty. */
    public void GetRecogFieldPos(int index, int[] pos) {
        java.util.Arrays.fill(pos, 0);
    }

    public int SaveImage(String path) {
        return result != null && image.saveJpeg(cardBox, path) ? 0 : -1;
    }

    /** The photo sits in the right third of the card front. */
    public int SaveHeadImage(String path) {
        if (result == null || side != 2) {
            return -1;
        }
        int[] b = image.clamp(cardBox);
        int w = b[2] - b[0], h = b[3] - b[1];
        return image.saveJpeg(new int[]{b[2] - w / 3, b[1] + h / 8, b[2] - w / 20, b[3] - h / 4}, path) ? 0 : -1;
    }
}
