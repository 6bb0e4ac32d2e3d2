/*
 * Kinds of request, each bound to a one-byte code returned by getCode; the codes are not
 * contiguous.
 */
package com.melvotra.android.model2;

public enum RequestType {

    SESSION((byte) 0x00), //session
    EVENT((byte) 0x01),  //事件
    ACTION((byte) 0x02), //动作
    PEOPLE((byte) 0x03),
    GET_CONFIGURATION((byte) 0x10),
    UPLOAD_VIDEO((byte) 0x11),
    REPLAY_UPLOAD_SUCCESSFULLY((byte) 0x12);

    public byte code;

    private RequestType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

}
