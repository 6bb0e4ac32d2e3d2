/*
 * Checks that initialize followed by generateResponse produces the lowercase hex MD5 digest
 * answer. The arguments run realm, user, URI, nonce, password, method, cnonce, algorithm, nonce
 * count and qop. The second test shows that generateResponse returns null for any algorithm other
 * than MD5.
 */
package com.org.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The digest answer of a 401/407 challenge, checked against the worked example of RFC 2617 (section 3.5). */
public class DigestClientAuthenticationMethodTest {
    @Test
    public void answersTheRfc2617Example() {
        DigestClientAuthenticationMethod auth = new DigestClientAuthenticationMethod();
        auth.initialize("testrealm@host.com", "Mufasa", "/dir/index.html", "dcd98b7102dd2f0e8b11d0f600bfb0c093",
                "Circle Of Life", "GET", "0a4f113b", "MD5", "00000001", "auth");
        assertEquals("6629fae49393a05397450978507c4ef1", auth.generateResponse());
    }

    @Test
    public void refusesAnAlgorithmOtherThanMd5() {
        DigestClientAuthenticationMethod auth = new DigestClientAuthenticationMethod();
        auth.initialize("r", "u", "sip:h", "n", "p", "REGISTER", "c", "SHA-256", "00000001", "auth");
        assertNull(auth.generateResponse());
    }
}
