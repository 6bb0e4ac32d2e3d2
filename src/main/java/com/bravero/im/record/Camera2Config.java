package com.bravero.im.record;

/**
 * 录像配置与结果 Intent 的键。
 */
public class Camera2Config {

    /** 录像最长秒数 */
    public static int RECORD_MAX_TIME = 15;
    /** 录像保存目录（以 / 结尾） */
    public static String PATH_SAVE_VIDEO = "";
    /** 压缩档位（1 高，2 中，3 低），每次压缩后回到 3 */
    public static int COMPRESS_TYPE = 3;

    public static final String INTENT_PATH_SAVE_VIDEO = "INTENT_PATH_SAVE_VIDEO";
    public static final String INTENT_PATH_SAVE_PIC = "INTENT_PATH_SAVE_PIC";
}
