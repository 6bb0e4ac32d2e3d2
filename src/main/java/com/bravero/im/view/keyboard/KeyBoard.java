/*
 * Static front end to the PassGuard secure keyboard. showKeyBoard tears down any earlier keyboard,
 * builds a fresh BraveRoPwdEdit held in sEdit, configures it from a PanelParam through initEdit
 * and starts it. destroyKeyBoard stops it if showing and clears sEdit. initEdit wires one
 * KeyBoardAction as both the key-input callback and the hide action, while a separate anonymous
 * doAction forwards show events to the listener. The two encrypt methods build a new edit on each
 * call only to produce ciphertext from the given data and rand.
 */
package com.bravero.im.view.keyboard;

import android.content.Context;

import cn.hz.passguard.PassGuardEdit;
import cn.hz.passguard.PassGuardEncrypt;
import cn.hz.passguard.doAction;

import com.bravero.framework.common.miscutils.HZFLogUtil;

/**
 * 安全键盘对外接口. 只支持单例,同一时间只会存在一个安全键盘 多次调用,则会顶掉之前的键盘
 */
public class KeyBoard {

    // SM2 公钥坐标
    public static String x = "505210933052c0deeee8c41393f7951689523c9ce51cfe1c4916d8cbdd95c5d5";
    public static String y = "20ba69933e615d43b005ca8319ccc6200f010ea0c8e5293d0f22a02641102bc7";

    /**
     * Holds the only keyboard started through showKeyBoard; set back to null by destroyKeyBoard,
     * which the hide action also calls.
     */
    public static BraveRoPwdEdit sEdit;

    /**
     * 根据参数构造EDIT
     *
     * @param edit  EDIT
     * @param param 构造参数
     */
    public static void initEdit(final BraveRoPwdEdit edit, PanelParam param, KeyBoardListener listener) {
        // A null edit or param returns at once and leaves the edit unconfigured.
        if (edit == null || param == null) {
            return;
        }

        // 设置最大输入长度
        edit.setMaxLength(param.getMaxLen());

        edit.setCipherKey(param.getCipherKey());

        // 是否采用国密
        if (param.isUseSM()) {
            // The ECC key is the two coordinates joined by "|", the same string getSM2Key returns.
            edit.setEccKey(x + "|" + y);
        } else {
            edit.setPublicKey(PassGuardEdit.getPbulicKey(5));
        }

        //是否需要数字键盘
        edit.useNumberPad(param.getUseNumberPad());
        //是否要把数字乱序排列
        edit.setReorder(param.getReorder());
        //是否需要特殊字符 数字键盘无效
        if (!param.getUseNumberPad()) {
            // Special characters are only set for the letter keyboard; with the number pad this
            // flag is not passed to the edit at all.
            edit.setNeedSpecial(param.getNeedSpecial());
        }
        //是否监听未作用在edit上的触屏动作
        edit.setWatchOutside(param.getWatchOutside());
        // ABC键盘时，输入点击效果
        edit.setButtonPress(param.isClickeFfect());

        // 设置是否加密
        edit.setEncrypt(param.isEncrypt());

        // One action object serves both typed input and hide events, so both reach the same
        // listener along with this edit.
        KeyBoardAction mActionListener = new KeyBoardAction(edit, listener);
        // 设置键盘输入事件
        edit.setSynKeyboardInput(mActionListener);

        // 设置键盘显示事件
        edit.setKeyBoardShowAction(new doAction() {
            @Override
            public void doSubmit() {
            }

            @Override
            public void doActionFunction() {
                listener.showKeyBoard(edit);
            }

            public void dosubmit1() {
                HZFLogUtil.w("KeyBoardAction_", "dosubmit1");
            }

            public void dosubmit2() {
                HZFLogUtil.w("KeyBoardAction_", "dosubmit2");
            }
        });

        // 设置隐藏键盘事件
        edit.setKeyBoardHideAction(mActionListener);

        // Called only after every setting above has been applied to the edit.
        edit.initPassGuardKeyBoard();
    }

    /**
     * 获取SM2密钥
     */
    public static String getSM2Key() {
        return x + "|" + y;
    }

    /**
     * 外部直接调用安全键盘
     */
    public static void showKeyBoard(Context context, PanelParam param, KeyBoardListener listener) {
        // Dropping any earlier keyboard first keeps at most one keyboard referenced by sEdit.
        destroyKeyBoard();
        sEdit = new BraveRoPwdEdit(context, null);

        initEdit(sEdit, param, listener);

        // Started only after initEdit, so the keyboard opens with the param settings already
        // applied.
        sEdit.StartPassGuardKeyBoard();
    }

    /**
     * 明示消除键盘,会调用{@link PassGuardEdit#StopPassGuardKeyBoard()}方法
     */
    public static void destroyKeyBoard() {
        if (sEdit != null) {
            // A failure while stopping is logged and ignored, so sEdit is still cleared below.
            try {
                if (sEdit.isKeyBoardShowing()) {
                    sEdit.StopPassGuardKeyBoard();
                }
            } catch (Exception e) {
                HZFLogUtil.ex(e);
            }
            sEdit = null;
        }
    }
    /*****************************************加密方法*****************************************/

    /**
     * 使用公钥加密,rand为加密因子
     */
    public static String encrypt(Context context, String data, String rand) {
        PassGuardEdit passGuardEdit = new BraveRoPwdEdit(context, null);
        PassGuardEdit.setLicense("YOUR_PASSGUARD_LICENSE");

        // Ciphertext comes from rand, data and the public key, with no keyboard shown.
        return passGuardEdit.getOutputCihper(rand, data, PassGuardEdit.getPbulicKey(5));
    }

    /**
     * SM2加密方法
     */
    public static String encryptSM(Context context, String data, String rand) {
        PassGuardEdit passGuardEdit = new BraveRoPwdEdit(context, null);
        // The edit gets the SM2 key and is initialised before the call below, which receives rand,
        // data and the same key string.
        passGuardEdit.setEccKey(KeyBoard.getSM2Key());
        passGuardEdit.initPassGuardKeyBoard();
        return PassGuardEncrypt.b(rand, data, KeyBoard.getSM2Key());
    }
    /*****************************************加密方法*****************************************/
}
