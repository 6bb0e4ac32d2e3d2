/*
 * Connects a fingerprint prompt to a stored password. The constructor creates the prompt object
 * and registers itself as its result callback, and authresult turns each reported code into a
 * single string for FingerprintCallback: either the password from FingerprintGuard or an error
 * code.
 */
package cn.pelvovik.fingerprint;

import android.content.Context;

import com.pelvovik.newmdfp.authcallback;
import com.pelvovik.newmdfp.mdfp;

import java.util.Map;

public class FingerprintAuthenticator implements authcallback {

    public Context context;
    public FingerprintCallback callback;
    public FingerprintGuard guard;
    public mdfp fp;

    /**
     * 指纹的接口封装类，用作在指纹回调中实现调用结果
     * @param context 使用该类的类
     * @param callback 结果回调，重新此方法onResult
     * @param appId 画软键盘传递参数一致
     * @param appSecret 画软键盘传递参数一致
     */
    public FingerprintAuthenticator(Context context , String content, FingerprintCallback callback, gestureCallback cc,
                                        String appId, String appSecret) {
        this.context = context;
        this.callback = callback;
        fp = new mdfp(context, content, cc);
        fp.authCallback = this;
        guard = new FingerprintGuard(this.context, appId, appSecret);
    }

    @Override
    public void authresult(Map map) {
        // The map must hold an Integer under "code". Its "result" is read only when the code is
        // 0x10000003, where "7" maps to "0x10000073" and anything else maps to "0x10000053". The
        // code 0x10000001 is passed through, and every other code becomes "0x10000000".
        String result = (String) map.get("result");
        int cc = (Integer) map.get("code");
        if (cc == 0x10000002) {
            String pss = guard.getPassword();
            callback.onResult(pss);

        } else if (cc == 0x10000003) {

            if(result.equals("7")) {
                callback.onResult("0x10000073");
            }else {
                callback.onResult("0x10000053");
            }

        } else if (cc == 0x10000001) {
            callback.onResult("0x10000001");
        }else {
            callback.onResult("0x10000000");
        }
    }
}
