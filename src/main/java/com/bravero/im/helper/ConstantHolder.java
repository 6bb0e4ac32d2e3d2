/*
 * Process-wide settings and hand-off state: server addresses, login and interface switches, data
 * passed between pages, picture and video options, a file-type table and pending Weex/H5
 * callbacks. Every field is public and static, and most are mutable. Any class reads and writes
 * them directly, with no locking, and a value set by one page stays until some code overwrites it
 * or the process ends. The static block builds TYPE_LIST from MIME_MapTable when the class loads,
 * so the two lists keep the same order.
 */
package com.bravero.im.helper;

import com.bravero.im.webview.H5ParamData;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与运行期状态：服务端地址、启动配置下发的界面参数、页面之间传递的数据和 Weex/H5 的回调。
 * 服务端地址都指向本机 (127.0.0.1)，与 assets/bravero.oa.config.properties 一致。
 */
public class ConstantHolder {

    /** 调试包 */
    public static boolean isdebug = false;
    /** 登录方式：0 单点登录，1 新单点登录 */
    public static int LOGIN_TYPE = 0;
    /** Mtop 是否走内网网关 */
    public static boolean isMtopLan = false;

    // ---------- 服务端地址 ----------
    public static String WEB_URL = "http://127.0.0.1:18090/";
    public static String WEB_FILE_READER = "http://127.0.0.1:18090/fileReader/index.html";
    public static String AI_ROBOT_URL = "http://127.0.0.1:18090/robot/index.js";
    /**
     * Unlike the base addresses above, this is a full page address and not a prefix that ends in
     * "/".
     */
    public static String signPreffix = "http://127.0.0.1:18090/ekp/resource/sys/attend/sysAttendAnym.do";
    /**
     * No default is set, so this stays null until some code assigns it.
     */
    public static String KEY_INTERNAL_URL;
    public static boolean TBS_OFF = false;
    /** 文档阅读器授权码：本机没有 */
    public static String TBS_LICENSE_KEY = "";
    /** 活体检测授权码：本机没有 */
    public static String CW_LIVE_LICENCE = "";
    /** 指纹密码加密公钥 */
    public static String FINGER_PUBLIC_KEY = "";

    // ---------- 课堂 ----------
    public static String CLASS_KEY = "bravero-local";
    /**
     * The classroom settings sit beside the server addresses. CLASS_URL ends in "/", while the two
     * whiteboard paths begin with "/", so joining them directly gives a double slash.
     */
    public static String CLASS_AUTH = "";
    public static String CLASS_URL = "http://127.0.0.1:18090/";
    public static String WHITE_BOARD_URL_WEBVIEW = "/whiteboard/webview.html";
    public static String WHITE_BOARD_URL_RECORD = "/whiteboard/record.html";
    /**
     * Both live-session values start as null and are filled at run time.
     */
    public static String LIVE_TOKEN;
    public static String LIVE_USERINFO;

    // ---------- 启动配置 ----------
    public static String DEVICE_MODEL;
    /**
     * The start-up settings from here to TAB3_IMAGE_SELECTED have no defaults, except IS_FESTIVAL.
     * Readers must expect null until the configuration has been applied. Colours and images are
     * kept as strings.
     */
    public static String PAD_LOGIN_URL;
    public static boolean IS_FESTIVAL = false;
    public static String ANNIVERSARY_BLESSING;
    public static String TOOLBAR_IMAGE;
    public static String TAB_BACKGROUND_COLOR;
    public static String TAB_TEXT_COLOR_NORMAL;
    public static String TAB_TEXT_COLOR_SELECTED;
    public static String TAB0_IMAGE_NORMAL;
    public static String TAB0_IMAGE_SELECTED;
    public static String TAB1_IMAGE_NORMAL;
    public static String TAB1_IMAGE_SELECTED;
    public static String TAB2_IMAGE_NORMAL;
    public static String TAB2_IMAGE_SELECTED;
    public static String TAB3_IMAGE_NORMAL;
    public static String TAB3_IMAGE_SELECTED;
    /** 底部四个标签是否显示（登录返回的 bottomLabel） */
    public static boolean SHOW_HOME = true;
    public static boolean SHOW_APPROVAL = true;
    public static boolean SHOW_CONTACT = true;
    public static boolean SHOW_MINE = true;

    // ---------- 智能机器人 ----------
    public static final String SHOW_AI_ROBOT = "SHOW_AI_ROBOT";
    public static final String AI_ROBOT_SHOW_STATUS_KEY = "ai_robot_show_status";
    public static boolean AI_ROBOT_AUTHORITY = false;
    public static boolean AI_ROBOT_SHOW_STATUS = false;
    /**
     * This is an int offset that starts at 0.
     */
    public static int AI_ROBOT_FLOAT_RIGHT = 0;

    // ---------- 页面间数据 ----------
    public static String HTML_DATA;
    public static String WEEX_URL;
    public static String OFFLINE_MSG;
    public static String mSelectDate;
    public static String mSelectData;
    public static String CRM_ADDRESS;
    public static boolean IS_IN_ZOOM = false;
    public static boolean SHOW_LOADING_GIF = false;
    public static H5ParamData currentH5ParamData;

    // ---------- 图片、视频、文件 ----------
    public static boolean COMPRESS = true;
    public static boolean PIC_IS_USER_CAMERA = false;
    public static boolean CRM_PIC_NEED_DELETE = false;
    public static String PHOTO_SAVE_PATH = "";
    public static String OCR_FILE_PATH;
    public static String RECORD_VIDEO_PATH;
    /**
     * These are four separate quality settings: general 60, CRM 50, single picture 50 and base64
     * 30. Base64 output uses the lowest one.
     */
    public static int QUALITY = 60;
    public static int CRM_PIC_QUALITY = 50;
    public static int GETSINGLE_PIC_QUALITY = 50;
    public static int BASE64_PIC_QUALITY = 30;
    /** {扩展名, MIME 类型} */
    public static final String[][] MIME_MapTable = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".jpg", "image/jpeg"},
            {".jpeg", "image/jpeg"},
            {".png", "image/png"},
            {".bmp", "image/bmp"},
            {".gif", "image/gif"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
            {".mp4", "video/mp4"}};
    /** 可预览的文件类型：MIME_MapTable 里的扩展名 */
    public static final List<String> TYPE_LIST = new ArrayList<>();

    static {
        // Copies column 0 of each row, so TYPE_LIST gets all 16 extensions in table order, each
        // with its leading dot, from ".doc" first to ".mp4" last. Both ".jpg" and ".jpeg" are
        // listed although they share a MIME type. A new row in the table joins TYPE_LIST
        // automatically.
        for (String[] row : MIME_MapTable) {
            TYPE_LIST.add(row[0]);
        }
    }

    // ---------- Weex/H5 回调 ----------
    public static JSCallback scanResultJSCallback;
    public static JSCallback selectFileAndPic2JSCallback;
    public static JSCallback faceJSCallback;
    public static JSCallback ocrJSCallback;
    public static JSCallback getSinglePicJSCallback;
    public static JSCallback getCrmPicturesJSCallback;
    public static JSCallback base64JSCallback;
    public static JSCallback liuzJSCallback;
    public static JSCallback callPhoneJSCallback;
}
