package com.bravero.framework.common.exception;

/**
 * 框架错误码表
 */
public class HZFErrTable {
    /** 文件不存在或无法打开 */
    public static final int IO_FileNotFound = 1001;
    /** 读写失败 */
    public static final int IO_ERROR = 1002;
    /** 不支持的操作或算法 */
    public static final int NOT_SUPPORTED = 2001;
    /** 加解密失败 */
    public static final int SE_ENCDEC_ERROR = 3001;
    /** 非法密钥 */
    public static final int SE_ILLEGAL_KEY = 3002;
}
