package com.org.protocol;

import android.gov.nist.javax.sip.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HTTP digest (RFC 2617, MD5) as a SIP client answers a 401/407 challenge: initialize with the challenge and the
 * account, then generateResponse gives the value of the response parameter.
 */
public class DigestClientAuthenticationMethod implements ClientAuthenticationMethod {
    private String realm;
    private String userName;
    private String uri;
    private String nonce;
    private String password;
    private String method;
    private String cnonce;
    private String algorithm;
    private String nonceCount;
    private String qop;

    public void initialize(String realm, String userName, String uri, String nonce, String password, String method,
                           String cnonce, String algorithm, String nonceCount, String qop) {
        this.realm = realm;
        this.userName = userName;
        this.uri = uri;
        this.nonce = nonce;
        this.password = password;
        this.method = method;
        this.cnonce = cnonce;
        this.algorithm = algorithm;
        this.nonceCount = nonceCount;
        this.qop = qop;
    }

    /**
     * MD5(HA1:nonce:nc:cnonce:qop:HA2) with qop, MD5(HA1:nonce:HA2) without; HA1 = MD5(user:realm:password),
     * HA2 = MD5(method:uri). Returns null for an algorithm other than MD5.
     */
    public String generateResponse() {
        if (algorithm != null && !algorithm.equalsIgnoreCase("MD5")) {
            return null;
        }
        String ha1 = md5(userName + ":" + realm + ":" + password);
        String ha2 = md5(method + ":" + uri);
        if (qop == null || qop.isEmpty()) {
            return md5(ha1 + ":" + nonce + ":" + ha2);
        }
        return md5(ha1 + ":" + nonce + ":" + nonceCount + ":" + cnonce + ":" + qop + ":" + ha2);
    }

    private static String md5(String text) {
        try {
            return Utils.toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
