/*
 * Supplies a JCA provider registered as "AndroidKeyStore", so code that asks for that key store or
 * for its EC and RSA key pair generators runs on a plain JVM. Generator makes real key pairs
 * through other providers. It records each private key, with a one-certificate chain, in the
 * static ENTRIES map under the alias from its parameter spec. Store reads and edits that same map,
 * so a key generated through one object is visible to every KeyStore instance. Tests call install
 * before use, which also empties the map, and uninstall afterwards to put back any provider that
 * held the name before.
 */
package com.bravero.im.view.fingerprint;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Test-only "AndroidKeyStore" provider (the JVM has none): an in-memory key store, an EC generator taking a
 * KeyGenParameterSpec (the fingerprint key) and an RSA generator taking a KeyPairGeneratorSpec (the kept password).
 */
public final class TestAndroidKeyStore extends Provider {
    /**
     * Shared by every Generator and Store instance and keyed by alias. ConcurrentHashMap rejects
     * null keys, so a put with a null alias throws NullPointerException.
     */
    public static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();
    /**
     * The provider registered under the same name before install, or null if there was none; only
     * uninstall reads it.
     */
    private static Provider replaced;

    /**
     * The registered class names are instantiated reflectively by the JCA through public
     * no-argument constructors, which is why Generator and Store are public static classes.
     */
    private TestAndroidKeyStore() {
        super("AndroidKeyStore", 1.0, "in-memory test key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static void install() {
        // This must be read before removeProvider, or the earlier provider is lost for uninstall.
        replaced = Security.getProvider("AndroidKeyStore");
        // Security.addProvider refuses a provider whose name is already installed and returns -1,
        // so the old one has to go first.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new TestAndroidKeyStore());
        // ENTRIES is static and outlives each test, so every install starts from an empty store.
        ENTRIES.clear();
    }

    /**
     * Entries are kept here; only the next install clears them.
     */
    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        if (replaced != null) Security.addProvider(replaced);
    }

    /**
     * KeyStore.PrivateKeyEntry rejects an empty chain, and a chain whose first public key has a
     * different algorithm from the private key. This certificate returns the generated public key,
     * so both checks pass. getEncoded gives the key's encoding, not a certificate encoding.
     */
    static final class Cert extends Certificate {
        private final PublicKey key;

        Cert(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey k) { }
        @Override public void verify(PublicKey k, String sigProvider) { }
        @Override public String toString() { return "test certificate"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private boolean ec;

        /**
         * Ignored: key size comes from generateKeyPair, and this path leaves alias null, so a
         * later generateKeyPair fails on the put.
         */
        @Override public void initialize(int keysize, SecureRandom random) { }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // A KeyGenParameterSpec selects EC. Any other spec is cast to KeyPairGeneratorSpec, so
            // a third spec type throws ClassCastException.
            ec = params instanceof KeyGenParameterSpec;
            alias = ec ? ((KeyGenParameterSpec) params).getKeystoreAlias() : ((KeyPairGeneratorSpec) params).getKeystoreAlias();
        }

        @Override public KeyPair generateKeyPair() {
            try {
                // EC keys come from a fresh Bouncy Castle instance passed directly, without
                // registering it globally. RSA keys come from the JDK's SunRsaSign provider.
                KeyPairGenerator real = ec ? KeyPairGenerator.getInstance("EC", new BouncyCastleProvider())
                        : KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                // Sizes are fixed whatever the spec asks for: curve secp256r1 for EC and a
                // 2048-bit modulus for RSA.
                if (ec) real.initialize(new ECGenParameterSpec("secp256r1")); else real.initialize(2048);
                KeyPair pair = real.generateKeyPair();
                // Storing under the spec's alias is what lets Store find the key later; generating
                // again under the same alias replaces the earlier entry.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{new Cert(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                // Checked provider errors, and the NullPointerException from a null alias, all
                // surface as IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds no state of its own. Passwords and protection parameters are ignored, and unknown
     * aliases give null.
     */
    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.PrivateKeyEntry e = ENTRIES.get(alias);
            return e == null ? null : e.getPrivateKey();
        }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) { return ENTRIES.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry e = ENTRIES.get(alias);
            return e == null ? null : e.getCertificateChain();
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry e = ENTRIES.get(alias);
            return e == null ? null : e.getCertificate();
        }
        /**
         * The current time on each call, not the time the entry was stored.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * Only a PrivateKey is accepted (anything else throws ClassCastException), and the chain
         * must meet PrivateKeyEntry's rules above.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] pw, Certificate[] chain) {
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        /**
         * Enumerates the live key set; ConcurrentHashMap iteration tolerates concurrent changes
         * without throwing.
         */
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        /**
         * Every stored entry is a private key entry, so certificate-entry queries below answer
         * false or null.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * KeyStore requires load before use, and doing nothing here leaves existing ENTRIES as
         * they are.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
