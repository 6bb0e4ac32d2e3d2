/*
 * Settings bundle that KeyBoard.initEdit reads to configure a BraveRoPwdEdit. Most setters return
 * this so calls chain; setUseSM and setClickeFfect return void and so end a chain. Defaults are a
 * letter keyboard, normal key order, encryption on, maximum length 20 and no SM2.
 */
package com.bravero.im.view.keyboard;

public class PanelParam {
    public boolean useSM = false;
    /**
     * Passed straight to the edit's setCipherKey; stays null unless set by the constructor or
     * setter.
     */
    public String cipherKey;
    public boolean useNumberPad = false;
    /**
     * 0 keeps normal key order; setReorder keeps the value within 0 to 2.
     */
    public int reorder = 0;
    /**
     * Ignored by initEdit when useNumberPad is true.
     */
    public boolean needSpecial = false;
    public boolean watchOutside = false;
    public boolean encrypt = true;
    public int maxLen = 20;
    //对点击控件执行动画
    public boolean clickeFfect = true;

    public PanelParam() {
    }

    public PanelParam(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public PanelParam setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
        return this;
    }

    public PanelParam setUseNumberPad(boolean useNumberPad) {
        this.useNumberPad = useNumberPad;
        return this;
    }

    public boolean getUseNumberPad() {
        return useNumberPad;
    }

    /**
     * 0:正常顺序,其余是乱序
     */
    public PanelParam setReorder(int reorder) {
        // Out-of-range values fall back to normal order: setReorder(5) or setReorder(-1) stores 0,
        // while 1 and 2 are kept as given.
        if (reorder < 0 || reorder > 2) {
            reorder = 0;
        }
        this.reorder = reorder;
        return this;
    }

    public int getReorder() {
        return reorder;
    }

    public PanelParam setNeedSpecial(boolean needSpecial) {
        this.needSpecial = needSpecial;
        return this;
    }

    public boolean getNeedSpecial() {
        return needSpecial;
    }

    public PanelParam setWatchOutside(boolean watchOutside) {
        this.watchOutside = watchOutside;
        return this;
    }

    public boolean getWatchOutside() {
        return watchOutside;
    }

    public PanelParam setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public PanelParam setMaxLen(int maxLen) {
        // Not range-checked; the value goes unchanged to the edit's setMaxLength.
        this.maxLen = maxLen;
        return this;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public boolean isUseSM() {
        return useSM;
    }

    public void setUseSM(boolean useSM) {
        this.useSM = useSM;
    }

    public boolean isClickeFfect() {
        return clickeFfect;
    }

    public void setClickeFfect(boolean clickeFfect) {
        this.clickeFfect = clickeFfect;
    }
}
