/*
 * Wraps an mdfp instance and a FingerprintGuard so a caller can check enrolment, register a key,
 * start or cancel fingerprint authentication, and receive the outcome as one string.
 * initFingerprintAuth registers this object as mdfp's auth callback before starting auth, so
 * authresult is reached only after that call. authresult turns the numeric code from mdfp into
 * either the FingerprintGuard password or a fixed error string, and passes it to the
 * FingerprintCallback2 given at construction. isUserSet is static and needs no mdfp: it inspects
 * the fingerprint hardware and the Android keystore.
 */
package com.bravero.im.view.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.annotation.NonNull;

import cn.pelvovik.fingerprint.FingerprintGuard;
import cn.pelvovik.fingerprint.gestureCallback;

import com.pelvovik.newmdfp.authcallback;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Map;

public class FingerprintController implements authcallback {
    /**
     * Returns true only when the API level is at least 23, fingerprint hardware exists with a
     * finger enrolled, and AndroidKeyStore holds a private-key entry under keyName; any keystore
     * exception is printed and gives false.
     */
    public static boolean isUserSet(@NonNull Context _context) {
        if (_context == null)
            return false;

        if( Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fpmanager = _context.getSystemService(FingerprintManager.class);
            if (fpmanager != null && fpmanager.isHardwareDetected() && fpmanager.hasEnrolledFingerprints()) {
                try {

                    KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);

                    if(keyStore.containsAlias(keyName)) {
                        KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) keyStore.getEntry(keyName, null);
                        if(key != null)
                            return true;
                    }

                } catch (KeyStoreException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (CertificateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnrecoverableEntryException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    
    
    public static final String keyName = "randmo123456";
    public static final String keyMsg = "01234567890123456789012345678901";

/*
* 指纹验证模块控制类，为了更方便的调用
*
* */
    public mdfp m_mdfp;
    public FingerprintGuard fingerprintGuard;
    public FingerprintCallback2 callBack;
    public Context context;

    //认证码
    public String AC;
    public String recode;
    public String result;

    /**
     * 构造函数
     *
     * @param context    上下文句柄
     * @param _appid     appid
     * @param _callback  认证完成后回调
     * @param _callbackGesture  Gesture完成后的回调
     * @param g_token    FingerprintGuard 参数
     * @param g_guid     FingerprintGuard 参数
     */
    public FingerprintController(Context context, String _appid, FingerprintCallback2 _callback,gestureCallback _callbackGesture, String g_token,String g_guid) {
        this.context = context;
        this.callBack = _callback;
        this.m_mdfp = new mdfp(context, _appid, _callbackGesture);
        this.fingerprintGuard = new FingerprintGuard(this.context, g_token, g_guid);
    }
    /*
       * 获取手机端支持信息，是支持指纹验证，还是密码验证 int 类型
       * */
    public String getFingerprintinfo(){
        int fingerprintinfo = 0;
        // mdfp reports the status as an int, which is returned as its decimal text, so for example
        // 2 becomes "2".
        fingerprintinfo = this.m_mdfp.fpauthstatus(keyName);
        return fingerprintinfo+"";
    }

    /**
     * 允许认证
     */
    public void initFingerprintAuth() {

        // The callback must be set before auth starts, otherwise results would not reach
        // authresult.
        this.m_mdfp.setauthcallback(this);
        this.m_mdfp.auth(keyName, keyMsg);
    }

    /*
     * 注册
     */
    public void register(){
        // Same literal as keyName, so this is the alias that isUserSet and auth look up.
        this.m_mdfp.register("randmo123456");
    }
    
    /**
     * 取消验证
     */
    public void cancle(){
        this.m_mdfp.cancelauth();
    }

    /**
     * 验证结果回调
     * <p>
     * param _result 指纹操作结果，包含 "result" 与 "code"
     */
    @Override
    public void authresult(Map _result) {

        // The "code" entry alone picks the branch; the "result" string matters only in the second
        // branch.
        String str = (String) (_result.get("result"));
        int code = (int) (_result.get("code"));

        if(code == 268435458) {

            callBack.CallAuthBack(this,fingerprintGuard.getPassword());
            recode = null;

        } else if(code == 268435459){
            // Within this code, a result of "7" maps to one error string and any other result to
            // another.
            if (str.equals("7")) {
                callBack.CallAuthBack(this, "0x10000073");
            } else {
                callBack.CallAuthBack(this, "0x10000053");
            }
        }else if (code == 268435457){
            callBack.CallAuthBack(this,"0x10000001");
        }else {
            //其他错误
            callBack.CallAuthBack(this, "0x10000000");
            this.recode = null;
        }
    }

    /*
        设置是否为按键Gesture
     */
    public void setIsButtonGesture(boolean isButton){
        m_mdfp.IsButtonGesture = isButton;
    }
}
