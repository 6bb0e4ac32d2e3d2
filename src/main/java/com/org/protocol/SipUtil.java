package com.org.protocol;

import android.gov.nist.javax.sip.Utils;

import java.security.SecureRandom;

/**
 * Random SIP identifiers: Via branches with the RFC 3261 magic cookie, and From/To tags.
 */
public class SipUtil {
    private static final SecureRandom random = new SecureRandom();

    public static String generateBranch() {
        return "z9hG4bK" + hex(8);
    }

    public static String generateTag() {
        return hex(4);
    }

    private static String hex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return Utils.toHexString(data);
    }
}
