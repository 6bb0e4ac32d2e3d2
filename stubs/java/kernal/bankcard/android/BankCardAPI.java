package kernal.bankcard.android;

import com.google.zxing.Result;

import java.util.Map;

import kernal.idcard.android.CardImage;

/**
 * Stand-in for the bank-card recognition kernel (native, not available), with the members
 * BankCardEngine calls. RecognizeNV21 reads the card in the region set by WTSetROI as described
 * in CardImage: the code on the card holds "card=" and "expiry=" lines; the four edge flags tell
 * which card edges lie inside the region; the result image is the card's number band scaled to
 * 400x80. GetBankInfo looks the issuer up by the number's first six digits in a small table and
 * answers "$bank$code$card name$card type$".
 */
public class BankCardAPI {
    private static final String[][] BINS = {
            {"622202", "中国工商银行", "01020000", "借记卡", "借记卡"},
            {"622848", "中国农业银行", "01030000", "借记卡", "借记卡"},
            {"621661", "中国银行", "01040000", "借记卡", "借记卡"},
            {"621700", "中国建设银行", "01050000", "借记卡", "借记卡"},
    };

    private int[] roi;
    private boolean expiryDate;

    public int WTInitCardKernal(String workPath, int version) {
        return 0;
    }

    public void WTUnInitCardKernal() {
    }

    public void SetExpiryDateFlag(int flag) {
        expiryDate = flag != 0;
    }

    public void WTSetROI(int[] rect, int width, int height) {
        roi = rect.clone();
    }

    /** 0 when a card number is read, else -1. */
    public int RecognizeNV21(byte[] nv21, int width, int height, int[] lineFlag, char[] cardNo, int len,
                             int[] successFlag, int[] resultBitmap, char[] expiry) {
        CardImage image = CardImage.fromNv21(nv21, width, height);
        java.util.Arrays.fill(lineFlag, 0);
        if (image == null) {
            return -1;
        }
        int[] r = image.clamp(roi);
        int[] box = image.cardBox(r);
        if (box != null) {
            lineFlag[0] = box[1] > r[1] ? 1 : 0;
            lineFlag[1] = box[3] < r[3] ? 1 : 0;
            lineFlag[2] = box[0] > r[0] ? 1 : 0;
            lineFlag[3] = box[2] < r[2] ? 1 : 0;
        }
        Result code = image.decode(r);
        Map<String, String> fields = code == null ? null : CardImage.fields(code.getText());
        String number = fields == null ? null : fields.get("card");
        if (number == null || number.isEmpty()) {
            return -1;
        }
        put(number, cardNo, len);
        if (expiryDate && fields.get("expiry") != null) {
            put(fields.get("expiry"), expiry, expiry.length);
        }
        successFlag[0] = 0;
        int[] b = box != null ? box : r;
        int h = b[3] - b[1];
        int[] band = image.scaled(new int[]{b[0], b[1] + h * 11 / 20, b[2], b[1] + h * 15 / 20}, 400, 80);
        System.arraycopy(band, 0, resultBitmap, 0, Math.min(band.length, resultBitmap.length));
        return 0;
    }

    private static void put(String s, char[] out, int len) {
        java.util.Arrays.fill(out, (char) 0);
        for (int i = 0; i < Math.min(s.length(), Math.min(len, out.length)); i++) {
            out[i] = s.charAt(i);
        }
    }

    public String GetBankInfo(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo.startsWith(bin[0])) {
                return "$" + bin[1] + "$" + bin[2] + "$" + bin[3] + "$" + bin[4] + "$";
            }
        }
        return "$$$$$";
    }
}
