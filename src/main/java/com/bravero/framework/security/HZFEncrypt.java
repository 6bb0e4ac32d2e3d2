/*
 * Declares the common contract for encoders, ciphers and digests. Byte-array input, whole or
 * limited to srcLen bytes starting at srcPos, turns into binary or string output. Every method
 * reports failure as HZFException.
 */
package com.bravero.framework.security;

import com.bravero.framework.common.exception.HZFException;

/**
 * 加解密接口<br/>
 * 本接口为算法基本接口，与算法实现无关，通过本接口可以实现调用Java安全服务，也可以实现自定义的算法<br/>
 * HZF中现有Java安全服务的接口封装为基本的摘要、加密、签名接口<br/>
 * 
 */
public interface HZFEncrypt
{
    /**
     * 转成2进制
     */
    public byte[] enc2Bin(byte[] plaintext, int srcPos, int srcLen) throws HZFException;

    /**
     * 转成2进制
     */
    public byte[] enc2Bin(byte[] plaintext) throws HZFException;

    /**
     * 转成string
     */
    public String enc2Str(byte[] plaintext) throws HZFException;

    public String enc2Str(byte[] plaintext, int srcPos, int srcLen) throws HZFException;

    /**
     * 转码
     */
    public byte[] dec2Bin(byte[] ciphertext, int srcPos, int srcLen) throws HZFException;

    /**
     * 转码
     */
    public byte[] dec2Bin(byte[] ciphertext) throws HZFException;

    public String dec2Str(byte[] ciphertext, int srcPos, int srcLen) throws HZFException;

    public String dec2Str(byte[] ciphertext) throws HZFException;

    /**
     * This is the only decoding form that takes a String, so text encodings such as Base64 can be
     * reversed from their string form.
     */
    public byte[] dec2Bin(String ciphertext) throws HZFException;

}
