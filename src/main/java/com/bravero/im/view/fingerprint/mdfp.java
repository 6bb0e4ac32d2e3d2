/*
 * Wraps Android Keystore EC keys and fingerprint authentication. register creates a P-256 key pair
 * under an alias that requires user authentication and returns its public point as hex. auth
 * starts a worker thread that prepares a SHA256withECDSA signature over a message and hands it to
 * FingerprintManager while a dialog is shown. uihandler turns the messages posted through updateui
 * into dialog updates and into authcallback results that carry a code and a Base64 signature.
 * verify, unregister, fpauthstatus, hardwareauth and insidehardware read or change the same alias
 * in the key store. A callback must be set with setauthcallback before results can reach a caller,
 * and the object must be built on a thread with a Looper, because uihandler is bound to that
 * thread at construction.
 */
package com.bravero.im.view.fingerprint;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import cn.pelvovik.fingerprint.gestureCallback;

import com.pelvovik.newmdfp.IUpdateUI;
import com.pelvovik.newmdfp.authcallback;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.HashMap;

public class mdfp implements IUpdateUI {
    /**
     * _auth and failedthread cast this to Activity so they can post work to its UI thread, so it
     * must be an Activity whenever those run.
     */
    public Context m_ct = null;
    public FingerprintManager m_fpm = null;
    /**
     * Each _auth call creates a new signal here, and cancelauth clears it; cancelling it stops the
     * pending fingerprint scan.
     */
    public CancellationSignal m_cansig = null;
    public auththread m_thread = null;
    public boolean TAG_creatview = false;
    public authcallback m_acb = null;
    public boolean IsButtonGesture = false;
    public FingerprintDialog m_infodialog = null;
    public String title;

    /**
     * Holds the last status code sent to the callback. Every handler message first sets it to
     * 0x10000000, then each case sets 0x10000001, 0x10000002 or 0x10000003.
     */
    public int m_errcode = 0;
    /**
     * Holds the Base64 text of the most recent signature made in handler case 2, which is sent as
     * that case's result.
     */
    public String m_strsigned = "";
    public gestureCallback mgestureCallback;

    //初始化
    public mdfp (Context ct, String m_title, gestureCallback gestureCallback) {
        m_ct = ct;
        title=m_title;
        mgestureCallback=gestureCallback;
        // This one dialog per instance is shared by _auth, cancelauth and uihandler, and setMdfp
        // gives the dialog a reference to this object.
        m_infodialog = new FingerprintDialog(ct);
        m_infodialog.setCancelable(false);
        m_infodialog.setMdfp(this);
    }

    /**
     * Turns each byte into two uppercase hex digits and pads single digits with 0, so {0x0A, 0xFF}
     * gives "0AFF". The & 0xFF stops negative bytes from widening to ffffffff.
     */
    @SuppressLint("DefaultLocale")
    public static String byte2HexStr(byte[] key) {
        StringBuilder returnKey = new StringBuilder();
        String strSub;
        for (int i = 0; i < key.length; i++) {
            strSub = Integer.toHexString(key[i] & 0xFF);
            if (strSub.length() == 1) {
                strSub = "0" + strSub;
            }
            returnKey.append(strSub);
        }
        return returnKey.toString().toUpperCase().trim();
    }

    /**
     * Reads two characters per byte, and an odd trailing character is ignored. Each pair is read
     * as an unsigned value from 00 to FF and stored as a signed byte.
     */
    public static byte[] hexStr2Bytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Parses each pair in base 16, so "7F80" gives 127 and then (byte)128 = -128. A pair
            // that is not hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 1)
                    + hex.substring(i * 2 + 1, i * 2 + 2), 16);
        }
        return bytes;
    }

    //判断字符串是否全为数字
    public static boolean isNumeric(String str){
        // An empty string has no character that can fail, so it returns true. Character.isDigit
        // also accepts digits outside ASCII.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the auththread. It loads the private key for the alias, prepares a SHA256withECDSA
     * Signature over msg, wraps it in a CryptoObject and starts fingerprint authentication; sign()
     * itself is only called in handler case 2, after the match unlocks the key. Below API 23, with
     * no context, or with an unknown alias, it returns without any callback.
     */
    @SuppressLint("NewApi")
    public void _auth(String name, String msg) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (null == m_ct)
                    return;

                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                if (ks.containsAlias(name)) {
                    KeyStore.Entry entry = ks.getEntry(name, null);
                    PrivateKey privateKey = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();

                    //以下调用系统内的验证
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(privateKey);
                    // getBytes() uses the platform default charset, so verify must encode the
                    // message the same way for the signature to match.
                    signature.update(msg.getBytes());
                    final FingerprintManager.CryptoObject crypto = new FingerprintManager.CryptoObject(signature);

                    MDFPAuthCallback callback = new MDFPAuthCallback(this);

                    // Kept in m_cansig so that cancelauth can stop this scan.
                    m_cansig = new CancellationSignal();
                    FingerprintManager fpm = (FingerprintManager) m_ct.getSystemService(Context.FINGERPRINT_SERVICE);

                    // The dialog is shown through the Activity's UI thread because _auth runs on
                    // the worker thread.
                    Activity act = (Activity) m_ct;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_infodialog.show();
                        }
                    });
                    // The handler argument is null, so FingerprintManager delivers results to
                    // MDFPAuthCallback on the main looper.
                    fpm.authenticate(crypto, m_cansig, 0, callback, null);
                }
            } catch (KeyStoreException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (CertificateException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (IOException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (UnrecoverableEntryException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                reportKeyError();
            } catch (SignatureException e) {
                e.printStackTrace();
                reportKeyError();
            }
        }
    }

    /**
     * A key store or key error during _auth: the callback gets code 0x10000003 with an empty
     * result on the UI thread, so the caller learns that authentication failed.
     */
    private void reportKeyError() {
        // Posted through uihandler because _auth runs on the worker thread, and the callback is
        // meant to run on the handler's thread.
        uihandler.post(new Runnable() {
            @Override
            public void run() {
                m_errcode = 0x10000003;
                if (null != m_acb) {
                    HashMap<String, Object> valuemap = new HashMap<>();
                    valuemap.put("code", m_errcode);
                    valuemap.put("result", "");
                    m_acb.authresult(valuemap);
                }
            }
        });
    }

    public void auth(String name, String msg) {
        // Each call starts a new thread and replaces m_thread. A scan that is already pending is
        // not cancelled here.
        m_thread = new auththread(name, msg);
        if (null != m_thread) {
            synchronized (m_thread) {
                m_thread.start();
            }
        }
    }
    @SuppressLint("NewApi")
    public void cancelauth() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Dismisses the dialog and then cancels the pending scan. m_cansig is set to null, so
            // a second call only dismisses the dialog. Below API 23 the method does nothing.
            m_infodialog.dismiss();
            if (null != m_cansig) {
                m_cansig.cancel();
                m_cansig = null;
            }
        }
    }

    /**
     * Returns -1 below API 23 or with no context, 0 with no FingerprintManager, 1 with no sensor,
     * and 2 with no enrolled finger. It returns 4 when fingerprints are ready, and 5 when a
     * private key also exists under a non-empty alias. A key store error leaves the value at 4.
     */
    @SuppressLint("NewApi")
    public int fpauthstatus(String name) {
        int status = -1;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (null != m_ct) {
                // The manager is fetched on first use and cached in m_fpm.
                if (m_fpm == null) {
                    m_fpm = (FingerprintManager) m_ct.getSystemService(Context.FINGERPRINT_SERVICE);
                }

                if (m_fpm != null) {
                    if (!m_fpm.isHardwareDetected()) {
                        status = 1;
                    }
                    else {
                        if (!m_fpm.hasEnrolledFingerprints()) {
                            status = 2;
                        }
                        else {
                            status = 4;
                            // An empty name skips the key store lookup, so the result stays at 4.
                            if (name.length() > 0) {
                                try {
                                    KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                                    ks.load(null);
                                    if (ks.containsAlias(name)) {
                                        KeyStore.Entry entry = ks.getEntry(name, null);
                                        KeyStore.PrivateKeyEntry pkey = (KeyStore.PrivateKeyEntry)entry;
                                        if (null != pkey)
                                            status = 5;
                                    }
                                } catch (KeyStoreException e) {
                                    e.printStackTrace();
                                } catch (NoSuchAlgorithmException e) {
                                    e.printStackTrace();
                                } catch (CertificateException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (UnrecoverableEntryException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                else
                    status = 0;
            }
        }
        return status;
    }

    /**
     * Rebuilds a P-256 public key from the 65-byte uncompressed form, for example the hex from
     * register after hexStr2Bytes. Any other length, a first byte other than 0x04, or a caught
     * error gives null.
     */
    public ECPublicKey getECPubkey(byte[] pubkey) {
        ECPublicKey pubKey = null;

        // 未压缩格式: 0x04 || X(32字节) || Y(32字节)
        if (pubkey.length == 65 && pubkey[0] == 0x04) {
            byte[] x = Arrays.copyOfRange(pubkey, 1, 1 + 32);
            byte[] y = Arrays.copyOfRange(pubkey, 1 + 32, 1 + 32 + 32);

            try {
                // A throwaway key pair is generated only to get the secp256r1 curve parameters for
                // the key spec.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
                kpg.initialize(new ECGenParameterSpec("secp256r1"));
                KeyPair kp = kpg.generateKeyPair();

                ECPublicKey tempKey = (ECPublicKey)kp.getPublic();
                ECParameterSpec ecparametr = tempKey.getParams();

                // Signum 1 reads X and Y as unsigned big-endian values, so a leading byte of 0x80
                // or above is not taken as negative.
                BigInteger XCoord = new BigInteger(1, x);
                BigInteger YCoord = new BigInteger(1, y);
                ECPoint point = new ECPoint(XCoord, YCoord);
                ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, ecparametr);
                KeyFactory kf = KeyFactory.getInstance("EC");
                pubKey = (ECPublicKey) kf.generatePublic(pubKeySpec);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return pubKey;
    }

    /**
     * Returns true only when the alias exists and the key store reports that its
     * user-authentication requirement is enforced by secure hardware. A missing alias or any
     * caught error gives false.
     */
    @SuppressLint("NewApi")
    public boolean hardwareauth(String name) {
        boolean bhasauth = false;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(name)) {
                KeyStore.Entry entry = ks.getEntry(name, null);
                PrivateKey privateKey = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();

                // KeyInfo comes from a KeyFactory on the AndroidKeyStore provider for the key's
                // own algorithm, which is EC for keys made by register.
                KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
                KeyInfo keyinfo = factory.getKeySpec(privateKey, KeyInfo.class);
                if (Build.VERSION.SDK_INT >= 23)
                    bhasauth = keyinfo.isUserAuthenticationRequirementEnforcedBySecureHardware();
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }
        return  bhasauth;
    }

    /**
     * Uses the same lookup as hardwareauth, but reports whether the key material is held inside
     * secure hardware.
     */
    @SuppressLint("NewApi")
    public boolean insidehardware(String name) {
        boolean bhasinside = false;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(name)) {
                KeyStore.Entry entry = ks.getEntry(name, null);
                PrivateKey privateKey = ((KeyStore.PrivateKeyEntry)entry).getPrivateKey();

                KeyFactory factory = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore");
                KeyInfo keyinfo = factory.getKeySpec(privateKey, KeyInfo.class);
                if (Build.VERSION.SDK_INT >= 23)
                    bhasinside = keyinfo.isInsideSecureHardware();
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }
        return  bhasinside;
    }


    /**
     * Returns "1" if the alias already exists and an empty string below API 23. The caught errors
     * give "2" to "7", in catch order. Otherwise it returns the new public key as "04" followed by
     * 64 hex digits of X and 64 of Y, 130 characters in all. The key requires user authentication,
     * so its private key can sign only after a fingerprint match in _auth.
     */
    @SuppressLint({"NewApi", "TrulyRandom"})
    public String register(String name) {
        String retsult = "";
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(name)) {
                retsult = String.valueOf(1);
            }
            else {
                if (Build.VERSION.SDK_INT >= 23) {
                    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(name, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                            .setDigests("SHA-256")
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                            .setUserAuthenticationRequired(true);

                    KeyGenParameterSpec spec = builder.build();
                    KeyPairGenerator kp = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
                    kp.initialize(spec);
                    KeyPair keyPair = kp.generateKeyPair();
                    ECPublicKey publickey = (ECPublicKey)keyPair.getPublic();

                    // %064x pads each coordinate on the left with zeros to 32 bytes, so a
                    // coordinate with leading zero bytes still fills the fixed slot that
                    // getECPubkey reads. %x writes lowercase digits.
                    String x = String.format("%064x", publickey.getW().getAffineX());
                    String y = String.format("%064x", publickey.getW().getAffineY());
                    retsult = "04" + x + y;
                }
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
            retsult = String.valueOf(2);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            retsult = String.valueOf(3);
        } catch (CertificateException e) {
            e.printStackTrace();
            retsult = String.valueOf(4);
        } catch (IOException e) {
            e.printStackTrace();
            retsult = String.valueOf(5);
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            retsult = String.valueOf(6);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            retsult = String.valueOf(7);
        }
        return retsult;
    }

    /**
     * With no callback set, results from uihandler and reportKeyError are dropped.
     */
    public void setauthcallback(authcallback acb) {
        m_acb = acb;
    }

    /**
     * Returns 0 when the alias existed and was deleted, and -1 when it was absent or a key store
     * error occurred.
     */
    public int unregister(String name) {
        int iback = -1;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(name)) {
                ks.deleteEntry(name);
                iback = 0;
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return iback;
    }

    /**
     * Packs code, iarg and oarg into what, arg1 and obj and queues them to uihandler, so any
     * thread can report a scan event. Codes 0, 2 and 3 are handled; any other code only resets
     * m_errcode.
     */
    public void updateui(int code, int iarg, Object oarg) {
        Message msg = new Message();
        msg.what = code;
        msg.arg1 = iarg;
        msg.obj = oarg;
        uihandler.sendMessage(msg);
    }

    /**
     * Checks the raw signature bytes in signed against message, using the alias's public key from
     * its key store certificate. The Base64 result from handler case 2 must be decoded first. No
     * fingerprint is needed because only the public key is used. Returns false with no context, an
     * unknown alias or a caught error.
     */
    public  boolean verify (String name, String message, byte[] signed) {
        boolean bretsuccess = false;
        try {
            if (null == m_ct)
                return bretsuccess;

            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            if (ks.containsAlias(name)) {
                KeyStore.Entry entry = ks.getEntry(name, null);

                java.security.cert.Certificate cerk = ((KeyStore.PrivateKeyEntry)entry).getCertificate();
                PublicKey publicKey = cerk.getPublicKey();

                //以下调用系统内的验证
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initVerify(publicKey);
                signature.update(message.getBytes());
                bretsuccess = signature.verify(signed);
            }
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }

        return bretsuccess;
    }

    /**
     * Carries name and msg to _auth, so key store loading and the authenticate call run off the
     * caller's thread. The thread ends once authenticate returns, and results arrive later through
     * the callback.
     */
    public class auththread extends Thread {
        public String m_name = null;
        public String m_msg = null;
        public boolean m_bfinished = false;

        public auththread (String name, String msg) {
            m_name = name;
            m_msg = msg;
        }

        @Override
        public void run () {
            _auth(m_name, m_msg);
        }
        /**
         * Checks m_bfinished every 100 ms until setfinished is called, blocking whichever thread
         * calls it.
         */
        public void runloop () {
            while (true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (m_bfinished) {
                    break;
                }
            }
        }

        public void setfinished() {
            m_bfinished = true;
        }
    }

    /**
     * Started by handler case 3. It posts three runnables to the Activity's UI thread 100 ms
     * apart, and each one moves iflag along 0, 1, 2 and back to 0.
     */
    public class failedthread extends Thread {
        public int iflag = 0;

        private failedthread() {
        }

        @Override
        public void run() {
            for (int i = 0; i < 3; i++) {
                synchronized (m_ct) {
                    Activity act = (Activity) m_ct;
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iflag++;
                            if (iflag >= 3)
                                iflag = 0;
                        }
                    });
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds this object, and handleMessage runs on that thread.
     */
    public Handler uihandler =  new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            synchronized (m_infodialog) {
                m_errcode = 0x10000000;
                switch(msg.what) {
                    case 0:
                        try {
                            // msg.obj is parsed as a decimal count for the dialog. Anything else,
                            // including null, falls back to 60.
                            String cntstring = (String) msg.obj;
                            int icnt = Integer.parseInt(cntstring);
                            m_infodialog.updatetext(0, icnt);
                        } catch (Exception ex) {
                            m_infodialog.updatetext(0, 60);
                        }
                        // The callback gets code 0x10000003 with arg1 as its result text;
                        // reportKeyError sends the same code with an empty result.
                        m_errcode = 0x10000003;
                        if (null != m_acb) {
                            HashMap<String, Object> valuemap = new HashMap<>();
                            valuemap.put("code", m_errcode);
                            valuemap.put("result", "" + msg.arg1);
                            m_acb.authresult(valuemap);
                        }
                        break;
                    case 2:
                        m_infodialog.updatetext(1, 0);
                        if (Build.VERSION.SDK_INT >= 23) {
                            m_errcode = 0x10000002;
                            try {
                                // The result carries the Signature prepared in _auth, now unlocked
                                // by the fingerprint, so sign() here produces the ECDSA signature
                                // over msg.
                                FingerprintManager.AuthenticationResult result = (FingerprintManager.AuthenticationResult) (msg.obj);
                                FingerprintManager.CryptoObject crypto = result.getCryptoObject();
                                byte[] signed = crypto.getSignature().sign();
                                // Base64.DEFAULT breaks lines every 76 characters and ends with a
                                // newline, so the caller must handle or strip these before
                                // decoding.
                                byte[] encodeByte = Base64.encode(signed, Base64.DEFAULT);
                                m_strsigned = new String(encodeByte);
                            } catch (SignatureException e) {
                                e.printStackTrace();
                            }
                        }
                        if (null != m_acb) {
                            HashMap<String, Object> valuemap = new HashMap<>();
                            valuemap.put("code", m_errcode);
                            valuemap.put("result", m_strsigned);
                            m_acb.authresult(valuemap);
                        }
                        break;
                    case 3:
                        // Starts failedthread, updates the dialog and reports code 0x10000001 with
                        // an empty result.
                        new failedthread().start();
                        m_infodialog.updatetext(2, 0);
                        m_errcode = 0x10000001;
                        if (null != m_acb) {
                            HashMap<String,Object> valuemap = new HashMap<>();
                            valuemap.put("code", m_errcode);
                            valuemap.put("result", "");
                            m_acb.authresult(valuemap);
                        }
                        break;
                }
            }
        }
    };
}
