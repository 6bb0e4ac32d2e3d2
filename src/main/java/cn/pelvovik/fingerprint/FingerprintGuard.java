package cn.pelvovik.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;

import cn.hz.passguard.PassGuardEdit;
import cn.hz.passguard.PassGuardEncrypt;

import java.security.SecureRandom;

/**
 * Keeps one random password in preferences "share" under "isFingerprintPsd", RSA-encrypted with
 * alias "logs_V2", and returns it run through PassGuardEncrypt with appId and appSecret.
 */
public class FingerprintGuard {

    public Context context;
    public String appId,appSecret;         // 传给PassGuardEncrypt的参数

    public FingerprintGuard(Context context, String appId, String appSecret) {
        this.context = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    /**
     * Draws from 36 characters, digits and lowercase letters; 30 characters give 36^30, about
     * 4.9e46 values.
     */
    public static String randomString(int length) {
        StringBuffer buf = new StringBuffer();
        String c = "1234567890qwertyuiopasdfghjklzxcvbnm";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++)
            buf.append(c.charAt(random.nextInt(c.length())));
        return buf.toString();
    }

    /**
     * The first call creates and stores the password. Later calls decrypt the stored one, so they
     * return the same result while both the preference and the key survive; a stored password
     * that no longer decrypts is replaced like a missing one.
     */
    public String getPassword() {
        SharedPreferences sp = context.getSharedPreferences("share",
                Context.MODE_PRIVATE);
        String isFingerprintPsd = sp.getString("isFingerprintPsd", "");
        new PassGuardEdit(context, null);
        // 判断本地存储是否为空，为空则随机获取
        if (!isFingerprintPsd.equals("") && isFingerprintPsd != null) {
            // 读取本地存储
            String randomPsd = EncryUtils.getInstance().decrypt(context, isFingerprintPsd, "logs_V2");//RSA解密得到明文
            // decrypt gives "" when the stored password can no longer be decrypted (its key was
            // lost or replaced); a new one is then made and stored below.
            if (!randomPsd.isEmpty()) {
                String pssword = PassGuardEncrypt.encrypt(randomPsd, appId, appSecret);//加密得到密码
                return pssword;
            }
        }
        // 随机获取30位密码
        String random = randomString(30);
        String encry = EncryUtils.encrypt(context, random, "logs_V2");//RSA加密得到密文
        // 将结果存储至本地
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("isFingerprintPsd", encry);
        // commit writes synchronously, so the value is stored before the password is returned.
        editor.commit();
        String pswd = PassGuardEncrypt.encrypt(random, appId, appSecret);//加密得到密码
        return pswd;
    }
}
