package cn.pelvovik.fingerprint;

/**
 * 指纹结果返回回调
 */
public interface FingerprintCallback {
    /**
     * @param password 画软键盘密码或错误码
     */
    public void onResult(String password);
}
