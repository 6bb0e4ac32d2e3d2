package com.bravero.framework.securityimpl;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.security.HZFEncrypt;

import java.io.InputStream;
import java.security.Key;

/**
 * 加解密构建器<br>
 * 是实现加解密耦合性逻辑的构建器<br>
 * 其范本：<br>
 * <code>
 * new HZFSDIBuilder()
 *  .getEncrypt("AES")
 *  .setKey(key)
 *  .create()
 *  .enc2Bin(plaintext)
 * </code>
 */
public interface HZFEncryptBuilder
{

    /**
     * A接口方法<br>
     * 获取不同算法的加解密实体
     * 
     * @param algorithmName - 算法名称，如base64，des，rsa等
     * @return this
     */
    public HZFEncryptBuilder getEncrypt(String algorithmName) throws HZFException;

    /**
     * B接口方法<br>
     * 额外参数设置
     * 
     * @return this
     */
    public HZFEncryptBuilder setParam(String param);

    /**
     * C接口方法<br>
     * 创建前设置密钥的方法，对称加密与非对称加密的密钥不同<br>
     * 密钥设置有两种方式，都存在，都合法
     * 
     * @param bkey - 密钥数组
     * @return this
     */
    public HZFEncryptBuilder setKey(byte[] bkey) throws HZFException;

    /**
     * C接口方法<br>
     * 创建前设置密钥的方法，对称加密与非对称加密的密钥不同<br>
     * 密钥设置有两种方式，都存在，都合法
     * 
     * @param key - 密钥
     * @return this
     */
    public HZFEncryptBuilder setKey(Key key) throws HZFException;

    /**
     * C接口方法<br>
     * 创建前设置密钥的方法，对称加密与非对称加密的密钥不同<br>
     * 密钥设置有两种方式，都存在，都合法
     * 
     * @param bkey - 密钥数组
     * @param iv - 初始iv
     * @return this
     */
    public HZFEncryptBuilder setKey(byte[] bkey, byte[] iv) throws HZFException;

    /**
     * C接口方法<br>
     * 创建前设置密钥的方法，对称加密与非对称加密的密钥不同<br>
     * 密钥设置有两种方式，都存在，都合法
     * 
     * @param key - 密钥
     * @param iv - 初始iv
     * @return this
     */
    public HZFEncryptBuilder setKey(Key key, byte[] iv) throws HZFException;

    /**
     * C接口方法<br>
     * 创建前设置密钥的方法，对称加密与非对称加密的密钥不同<br>
     * 密钥设置有两种方式，都存在，都合法<br>
     * 本方法仅用于非对称算法加密，对称算法不接受本方法
     * 
     * @param certStream - 证书输入流
     * @return this
     */
    public HZFEncryptBuilder setCer(InputStream certStream) throws HZFException;

    /**
     * D接口方法<br>
     * 创建加解密实体
     */
    public HZFEncrypt create();

}
