package com.qualenex.webrtcsdk.session;

/**
 * A DTMF key; getDTMFString gives the tone as sent in SIP INFO (Signal=) or to the WebRTC DTMF sender.
 */
public enum DTMF {
    ZERO("0"), ONE("1"), TWO("2"), THREE("3"), FOUR("4"), FIVE("5"), SIX("6"), SEVEN("7"), EIGHT("8"), NINE("9"),
    STAR("*"), POUND("#"), A("A"), B("B"), C("C"), D("D");

    private final String tone;

    DTMF(String tone) {
        this.tone = tone;
    }

    public String getDTMFString() {
        return tone;
    }
}
