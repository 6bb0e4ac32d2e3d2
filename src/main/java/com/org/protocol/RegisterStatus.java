/*
 * Holds the state of one SIP exchange and builds the digest reply to its challenge. The state is
 * the last response, the client transaction, a nonce counter and a client nonce.
 * buildAuthorizationHeader reads the challenge from a response and takes the request method from
 * CSeq. It computes the digest through DigestClientAuthenticationMethod and copies the same values
 * into a new Authorization or Proxy-Authorization header. The client nonce is fixed per instance
 * while the counter grows, so repeated calls on one instance send nc 00000001, 00000002 and so on.
 */
package com.org.protocol;

import android.javax.sip.ClientTransaction;
import android.javax.sip.header.AuthorizationHeader;
import android.javax.sip.header.CSeqHeader;
import android.javax.sip.header.Header;
import android.javax.sip.header.HeaderFactory;
import android.javax.sip.header.ProxyAuthenticateHeader;
import android.javax.sip.header.ProxyAuthorizationHeader;
import android.javax.sip.header.WWWAuthenticateHeader;
import android.javax.sip.message.Response;

import java.security.SecureRandom;
import java.text.DecimalFormat;

public class RegisterStatus {
    /**
     * Pads the counter to eight digits, so a nonceCount of 3 becomes "00000003", the form used for
     * nc.
     */
    public static DecimalFormat countFormat = new DecimalFormat("00000000");
    public static String proxyAuthRequired = "ProxyAuthenticationRequired";
    public Response response;
    public ClientTransaction transaction;
    /**
     * Incremented once per call to buildAuthorizationHeader, before any check, so the first header
     * built carries nc 00000001.
     */
    public int nonceCount = 0;
    /**
     * Drawn once per instance and reused in every header this instance builds.
     */
    private String cnonce = newCnonce();
    public SipUac uac;

    public RegisterStatus(SipUac uac) {
        this.uac = uac;
    }

    /**
     * Turns 8 random bytes into 16 lowercase hex characters. The mask keeps each byte positive, so
     * -1 prints as "ff" rather than "ffffffff".
     */
    private static String newCnonce() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public void setTransaction(ClientTransaction transaction) {
        this.transaction = transaction;
    }

    public ClientTransaction getTransaction() {
        return transaction;
    }

    public Response getResponse() {
        return response;
    }

    public void setUsername(String username) {
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Returns null when the response has neither challenge header or when the chosen one lacks a
     * realm. It also returns null if anything throws, such as a missing CSeq header causing a
     * NullPointerException.
     */
    public Header buildAuthorizationHeader(final Response response, final String id, final String password, final String domain) {
        Header authorizationHeader = null;
        try {
            ProxyAuthenticateHeader proxyAuthenticateHdr = (ProxyAuthenticateHeader) response
                    .getHeader(ProxyAuthenticateHeader.NAME);
            WWWAuthenticateHeader www = (WWWAuthenticateHeader) response
                    .getHeader("WWW-Authenticate");
            CSeqHeader cseqHeader = (CSeqHeader) response.getHeader(CSeqHeader.NAME);

            // The digest URI comes from the domain alone, so "example.com" gives
            // "sip:example.com". The same string is hashed and sent.
            String uri = "sip:" + domain;

            // The method named in CSeq, such as REGISTER, is part of the hashed input.
            String method = cseqHeader.getMethod();
            // Happens before the challenge checks, so a call that returns null still uses up a
            // count.
            nonceCount++;

            final HeaderFactory headerFactory = uac.headerFactory;
            DigestClientAuthenticationMethod auth = new DigestClientAuthenticationMethod();

            String realm, nonce, opaque, qop;
            Header authorizationResponse;
            // Proxy-Authenticate is checked first, so when both challenges are present only the
            // proxy one is answered.
            if (proxyAuthenticateHdr != null) {
                nonce = proxyAuthenticateHdr.getNonce();
                realm = proxyAuthenticateHdr.getRealm();
                opaque = proxyAuthenticateHdr.getOpaque();
                qop = proxyAuthenticateHdr.getQop();
                if (realm == null) return null;
            } else if (www != null) {
                nonce = www.getNonce();
                realm = www.getRealm();
                opaque = www.getOpaque();
                qop = www.getQop();

                if (realm == null) return null;
            } else return null;

            // These values must match the parameters written below, or the server's recomputed
            // digest will differ. A challenge without qop is answered without qop, cnonce and nc.
            auth.initialize(realm, id, uri, nonce, password, method, cnonce, "MD5", countFormat.format(nonceCount), qop == null ? null : "auth");

            // The reply header type follows the challenge: WWW-Authenticate gets Authorization,
            // Proxy-Authenticate gets Proxy-Authorization.
            if (proxyAuthenticateHdr == null) {
                authorizationResponse = headerFactory
                        .createAuthorizationHeader("Digest");

                ((AuthorizationHeader) authorizationResponse).setParameter("username", id);
                ((AuthorizationHeader) authorizationResponse).setParameter("realm", realm);
                ((AuthorizationHeader) authorizationResponse).setParameter("uri", uri);
                ((AuthorizationHeader) authorizationResponse).setParameter("algorithm", "MD5");
                // Opaque is echoed only when the challenge supplied one.
                if (opaque != null) ((AuthorizationHeader) authorizationResponse).setParameter("opaque", opaque);
                ((AuthorizationHeader) authorizationResponse).setParameter("nonce", nonce);
                ((AuthorizationHeader) authorizationResponse).setParameter("response", auth.generateResponse());
                // The challenge's qop text is not copied. A challenge offering "auth,auth-int" is
                // answered with "auth".
                if (qop != null) {
                    ((AuthorizationHeader) authorizationResponse).setParameter("cnonce", cnonce);
                    ((AuthorizationHeader) authorizationResponse).setParameter("nc", countFormat.format(nonceCount));
                    ((AuthorizationHeader) authorizationResponse).setParameter("qop", "auth");
                }
            } else {
                authorizationResponse = headerFactory
                        .createProxyAuthorizationHeader("Digest");

                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("username", id);
                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("realm", realm);
                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("uri", uri);
                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("algorithm", "MD5");
                if (opaque != null) ((ProxyAuthorizationHeader) authorizationResponse).setParameter("opaque", opaque);
                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("nonce", nonce);
                ((ProxyAuthorizationHeader) authorizationResponse).setParameter("response", auth.generateResponse());
                // Mirrors the Authorization branch, so both header types carry identical
                // parameters.
                if (qop != null) {
                    ((ProxyAuthorizationHeader) authorizationResponse).setParameter("cnonce", cnonce);
                    ((ProxyAuthorizationHeader) authorizationResponse).setParameter("nc", countFormat.format(nonceCount));
                    ((ProxyAuthorizationHeader) authorizationResponse).setParameter("qop", "auth");
                }
            }

            authorizationHeader = authorizationResponse;

        } catch (Throwable t) {
            // any failure yields no header
        }

        return authorizationHeader;
    }
}
