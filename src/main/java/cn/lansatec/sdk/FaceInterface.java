/*
 * Collects the constant sets and base types that the liveness SDK shares: action codes, single-bit
 * action flags, switch codes, index and anti-attack mode values, and the per-step result codes
 * reported while a face is checked. Members of a nested interface are implicitly public, static
 * and final, so every value here is a compile-time constant that callers inline when they compile.
 * The abstract classes only forward an int to their library superclasses for the mirror, angle and
 * format settings.
 */
package cn.lansatec.sdk;

import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;
import lansatec.live.define.IFaceAction;
import lansatec.live.define.IFaceSwich;

public interface FaceInterface {

    /** 交互动作*/
    interface LivessFlag extends IFaceAction{
        /**动作：自动检测**/
        int FACE_FRAME_DETECT= -1;
    }


    /**交互动作位***/
    interface LivenessFlagBits {
        /**
         * Each flag holds one distinct bit, so flags combine with | and are tested with &. For
         * example, FLAG_2 | FLAG_8 is 2 + 8 = 10, and 10 & FLAG_4 is 0.
         */
        int FLAG_2 = 1 << 1;
        int FLAG_4 = 1 << 2;
        int FLAG_8 = 1 << 3;
        int FLAG_16 = 1 << 4;
    }

    /** 开关配置*/
    interface FaceSwitchCode extends IFaceSwich{}


    /****认证错误信息***/
    abstract class CwFaceErrcodeBase extends CwFaceErrcode {
    };

    /**
     * Subclasses supply the mirror setting through this constructor, which passes the int
     * unchanged to CwImageMirror.
     */
    abstract class CwImageMirrorBase extends CwImageMirror {
        public CwImageMirrorBase(int mirror) {
            super(mirror);
        }
    }


    /**
     * Subclasses supply the angle through this constructor, which passes the int unchanged to
     * CwImageAngle.
     */
    abstract class CwImageAngleBase extends CwImageAngle {
        public CwImageAngleBase(int angle) {
            super(angle);
        }
    }

    /**
     * Subclasses supply the format through this constructor, which passes the int unchanged to
     * CwImageFormat.
     */
    abstract class CwImageFormatBase extends CwImageFormat {
        public CwImageFormatBase(int format) {
            super(format);
        }
    }

    /**
     * 序号码（0-6）
     */
    interface IndexCode {
        /**
         * The values run consecutively from 0, so they can be used directly as positions in a
         * zero-based array of seven entries.
         */
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        int INDEX_3 = 3;
        int INDEX_4 = 4;
        int INDEX_5 = 5;
        int INDEX_6 = 6;
    }

    /**
     * 防攻击检测模式
     */
    interface HackMode {
        /**
         * 前端检测
         */
        int CW_LIVE_FRONT_HACK = 1;
        /**
         * 服务端检测
         */
        int CW_LIVE_SERVER_HACK = 1 << 1;

    }


    /**
     * 单步错误码业务描述
     */
    interface CW_LivenessCode {
        /**
         * 无人脸检出
         */
        int CW_FACE_INFO_NO_FACE = 9;
        /**
         * 轮询下一帧
         */
        int CW_FACE_INFO_WAIT_NEXT_FRAME = 0;
        /**
         * 人脸距离太远
         */
        int CW_FACE_INFO_TOO_FAR = 2;
        /**
         * 人脸距离太近
         */
        int CW_FACE_INFO_TOO_CLOSE = 3;
        /**
         * 人脸角度太大
         */
        int CW_FACE_INFO_NOT_FRONTAL = 4;
        /**
         * 人脸不稳定
         */
        int CW_FACE_INFO_NOT_STABLE = 5;
        /**
         * 人脸太暗
         */
        int CW_FACE_INFO_TOO_DARK = 6;
        /**
         * 人脸太亮
         */
        int CW_FACE_INFO_TOO_BRIGHT = 7;
        /**
         * 人脸未在框内
         */
        int CW_FACE_INFO_NOT_CENTER = 8;
        /**
         * 算法正常
         */
        int CW_FACE_INFO_ALGORITHM_OK = 1;
        /**
         * No two constants in this interface share a value, so they can all be labels in one
         * switch statement. This value, 20000, sits apart from both the small prompt codes and the
         * 700 range.
         */
        int CW_FACE_INFO_ALGORITHM_FRONT = 20000;
        /**
         * 图片攻击
         */
        int CW_FACE_INFO_ALGORITHM_PICTURE_ATTACK = -4;
        /**
         * 人脸遮挡
         */
        int CW_FACE_INFO_FACE_SHIELD = 10;
        /**
         * 口型不匹配
         */
        int CW_FACE_INFO_MOUTH_DEDUCTION = -2;
        /**
         * 眼睛不匹配
         */
        int CW_FACE_INFO_EYES_DEDUCTION = -3;
        /**
         * Like the prompt codes, these two are positive, while the mouth and eye deduction codes
         * above are the negative -2 and -3.
         */
        int CW_FACE_INFO_MOUTH = 13;
        int CW_FACE_INFO_EYE = 14;

        /**
         * 纸张攻击
         */
        int CW_FACE_INFO_PAPER_ATTACK = -6;

        /**
         * With this value in place, the negative codes from -1 to -7 form an unbroken run.
         */
        int CW_FACE_INFO_BORDER_ATTACK = -5;
        /**
         * 人物变化攻击
         */
        int CW_FACE_INFO_PEOPLECHANGED_ATTACK = -7;
        /**
         * 视频翻拍攻击
         */
        int CW_FACE_INFO_FACECHANGE_ATTACK = -1;
        /**
         * 眼镜遮挡攻击
         */
        int CW_FACE_INFO_GLASS = 15;
        /**
         * 口罩遮挡攻击
         */
        int CW_FACE_INFO_MASK =16;
        /**
         * mouth未匹配
         */
        int CW_FACE_ACTION_NOT_STANDARD_MOUTH = -100;
        /**
         * head left未匹配
         */
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_LEFT = -101;
        /**
         * head right未匹配
         */
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_RIGHT = -102;
        /**
         * head up未匹配
         */
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_UP = -103;
        /**
         * head down未匹配
         */
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_DOWN = -104;
        /**
         * 活体检测不达标
         */
        int CW_FACE_ACTION_NOT_STANDARD = -8;
        /**
         * 无人脸检出
         */
        int CW_FACE_LIVENESS_NOPEOPLE = 700;
        /**
         * 多人脸检出
         */
        int CW_FACE_LIVENESS_MULTIPEOPLE = 701;
        /**
         * 人物切换
         */
        int CW_FACE_LIVENESS_PEOPLECHANGED = 702;
        /**
         * 检测超时
         */
        int CW_FACE_LIVENESS_OVERTIME = 703;
        /**
         * 包名错误
         */
        int CW_FACE_LIVENESS_PACKAGE_NAME_ERR = -704;
        /**
         * 图片攻击
         */
        int CW_FACE_LIVENESS_ATTACK_PICTURE = 704;
        /**
         * This value is in the same 700 range as the other 70x codes. 704 is the picture attack
         * while -704 is the package name error, so comparisons must keep the sign.
         */
        int CW_FACE_LIVENESS_OCK_AND_TOBACK = 705;
        /**
         * 人脸检测错误
         */
        int CW_FACE_LIVENESS_FACEDEC_ERR = 706;
        /**
         * 活体成功
         */
        int CW_FACE_LIVENESS_FACEDEC_OK = 618;
        /**
         * 网络错误
         */
        int CW_FACE_NETWORK_ERR = 708;
        /**
         * 授权错误
         */
        int CW_FACE_LIVENESS_AUTH_ERROR=720;
        /**
         * 存在ROOT设备
         */
        int CW_FACE_LIVENESS_ROOT_DEVICE = 30000;
        /**
         * 摄像头不支持ui配置
         */
        int CW_FACE_LIVENESS_UI_NOT_SUPPORT = 30001;
        /**
         * 相机权限不足
         */
        int CW_FACE_LIVENESS_NOT_CAMERA_PERMISSION = 30002;
    }

}
