/*
 * Static helpers that each build a fresh HZFSDIBuilder chain for one operation and turn any
 * failure into null, false or an empty string, some logging it first. presetEncrypt1 combines
 * them: a random AES key encrypts the text and is itself encrypted by a cached certificate-based
 * RSA cipher. The asset readers derive an AES key natively and decrypt a Base64 asset. verify
 * compares a digest with a value recovered by RSA.
 */
package com.bravero.framework.securityimpl;

import android.content.Context;

import com.bravero.framework.common.exception.HZFException;
import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.miscutils.HZFStringUtil;
import com.bravero.framework.security.HZFEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.Key;

public class HZFSecUtil
{

    /**
     * Guards both the cache check and every use of _preset1Rsa, since a single Cipher instance is
     * shared across threads.
     */
    public static final Object _rsaLock = new Object();

    /**
     * A soft reference lets the cached RSA object be collected under memory pressure;
     * presetEncrypt1 then rebuilds it from the stream it is given.
     */
    public static SoftReference<HZFEncrypt> _preset1Rsa;// 复用rsa用于预设加密模式1

    public static byte[] aes(byte[] plainText, byte[] key)
    {
        try
        {
            // The transformation is plain "AES", so mode and padding are the provider defaults and
            // no iv is set.
            return new HZFSDIBuilder().getEncrypt("AES").setKey(key).create().enc2Bin(plainText);
        }
        catch (Exception e)
        {
            // Errors are logged and null is returned, so callers must check for null.
            HZFLogUtil.ex(e);
        }
        return null;
    }

    public static byte[] aesCBC(byte[] plainText, byte[] key, byte[] iv)
    {
        try
        {
            // setParam runs before setKey so the ciphers are built as "AES/CBC/PKCS5Padding"; CBC
            // needs a 16-byte iv.
            return new HZFSDIBuilder().getEncrypt("AES").setParam("/CBC/PKCS5Padding").setKey(key, iv).create()
                .enc2Bin(plainText);
        }
        catch (Exception e)
        {
            HZFLogUtil.ex(e);
        }
        return null;
    }

    public static byte[] aesCBCDecode(byte[] cryptoText, byte[] key, byte[] iv)
    {
        try
        {
            // The plaintext is recovered only with the same key and iv that aesCBC used.
            return new HZFSDIBuilder().getEncrypt("AES").setParam("/CBC/PKCS5Padding").setKey(key, iv).create()
                .dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
            HZFLogUtil.ex(e);
        }
        return null;
    }

    public static byte[] aesDecode(byte[] cryptoText, byte[] key)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("AES").setKey(key).create().dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
            HZFLogUtil.ex(e);
        }
        return null;
    }

    public static String base64(byte[] plainText)
    {
        try
        {
            // Base64 needs no key, so the chain goes straight from getEncrypt to create; errors
            // are swallowed without logging.
            return new HZFSDIBuilder().getEncrypt("BASE64").create().enc2Str(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] base64Decode(String cryptoText)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("BASE64").create().dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] des(byte[] plainText, byte[] key)
    {
        try
        {
            // HZFDesSDI truncates keys longer than 8 bytes, so only the first 8 bytes matter here.
            return new HZFSDIBuilder().getEncrypt("DES").setKey(key).create().enc2Bin(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] desDecode(byte[] cryptoText, byte[] key)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("DES").setKey(key).create().dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static String getRandomString(int keyLen)
    {
        return HZFStringUtil.getRandomString(keyLen);
    }

    public static String md5(byte[] plainText)
    {
        try
        {
            // If the MD5 digest could not be created, the NullPointerException raised inside
            // enc2Str is caught and null comes back.
            return new HZFSDIBuilder().getEncrypt("MD5").create().enc2Str(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static String presetEncrypt1(String plainText, InputStream is)
    {
        try
        {
            // The 16-character random string is the AES key; AES accepts it only if its UTF-8
            // bytes number 16, 24 or 32.
            String tmpk = HZFSecUtil.getRandomString(16);
            // The hash covers tmpk followed by plainText, tying the text to this call's key.
            String retMd5 = HZFSecUtil.md5((tmpk + plainText).getBytes("utf-8"));

            byte[] tmpkb = tmpk.getBytes("utf-8");
            byte[] ptb = plainText.getBytes("utf-8");
            // The iv comes from native code; CBC requires its UTF-8 bytes to number 16.
            byte[] ivb = HZFNativeSecurity.getIV().getBytes("utf-8");

            byte[] tmpAes = new HZFSDIBuilder().getEncrypt("AES").setParam("/CBC/PKCS5Padding").setKey(tmpkb, ivb)
                .create().enc2Bin(ptb);
            String strAes = HZFSecUtil.base64(tmpAes);

            String strRsa = "";
            // Creating, checking and using the RSA object happen inside one block, so no other
            // thread can replace or use it in the middle.
            synchronized (_rsaLock)
            {
                // The stream is read only when the cache is empty or has been cleared; after that,
                // later calls ignore their is argument.
                if (_preset1Rsa == null || _preset1Rsa.get() == null)
                {
                    HZFEncrypt hzfRsa = new HZFSDIBuilder().getEncrypt("RSA").setCer(is).create();
                    _preset1Rsa = new SoftReference<HZFEncrypt>(hzfRsa);
                }

                // RSA encrypts only the key bytes, not the data.
                byte[] tmpRsa = _preset1Rsa.get().enc2Bin(tmpkb);
                strRsa = HZFSecUtil.base64(tmpRsa);
            }

            // The result has three fields: the hex MD5, the Base64 AES ciphertext and the Base64
            // RSA-encrypted key, joined by the separator.
            final String sep = "\u001d";
            return retMd5 + sep + strAes + sep + strRsa;
        }
        catch (Exception e)
        {
            // Any failure, such as a bad certificate or a key of the wrong length, is logged and
            // gives null.
            HZFLogUtil.ex(e);
        }
        return null;
    }

    public static String _readStringFromAssetsEnc(Context ctx, String fileName, String gskey)
    {
        byte[] tmpint = gskey.getBytes();
        // gskey's bytes and their length go to gk2 together with 32 and 3345, and its result is
        // used directly as the AES key below.
        byte[] key = HZFNativeSecurity.gk2(32, 3345, tmpint, tmpint.length);

        try
        {
            // The asset holds Base64 text of AES ciphertext and is read fully into memory before
            // decoding.
            InputStream rawIs = ctx.getAssets().open(fileName);
            ByteArrayOutputStream bis = new ByteArrayOutputStream();
            HZFIoUtil.streamCopy(rawIs, bis);

            String base64CipherStream = bis.toString("UTF-8");
            byte[] cipherStream = HZFSecUtil.base64Decode(base64CipherStream);
            // base64Decode and aesDecode return null instead of throwing, so a failed step becomes
            // a NullPointerException at the next step and ends in the catch.
            byte[] plainStream = HZFSecUtil.aesDecode(cipherStream, key);
            return new String(plainStream, "UTF-8");
        }
        catch (Exception e)
        {
            HZFLogUtil.ex(e);
        }
        // An empty string, not null, signals failure to callers.
        return "";
    }

    public static String readStringFromAssetsEnc(Context ctx, String fileName)
    {
        // A signature shorter than 32 characters, or none at all, means the asset is never read.
        String gskey = HZFDeviceInfoUtil.getSig(ctx);
        if (gskey == null || gskey.length() < 32)
        {
            return "";
        }
        else
        {
            return _readStringFromAssetsEnc(ctx, fileName, gskey);
        }
    }

    public static String readStringFromAssetsEncWithParam(Context ctx, String fileName, String paramKey)
    {
        if (paramKey == null)
        {
            return "";
        }

        if (paramKey.length() < 32)
        {
            // Short keys are padded with this 36-character literal, e.g. a 10-character key
            // becomes 46 characters, so every non-null key reaches at least 32.
            paramKey += "1234567890abcdefghijklmnopqrstuvwxyz";
        }

        return _readStringFromAssetsEnc(ctx, fileName, paramKey);
    }

    public static byte[] rsa(byte[] plainText, byte[] key)
    {
        try
        {
            // Raw key bytes may be an X.509 public key or a PKCS#8 private key; HZFAsymmetricSDI
            // tries them in that order.
            return new HZFSDIBuilder().getEncrypt("RSA").setKey(key).create().enc2Bin(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] rsaDecode(byte[] cryptoText, byte[] key)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("RSA").setKey(key).create().dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static String sha1(byte[] plainText)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("SHA1").create().enc2Str(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static boolean verify(byte[] plainText, String signedText, HZFEncrypt md, InputStream key)
    {
        try
        {
            // The certificate's public key drives the decrypt side used by the shared verify.
            HZFEncrypt hzf = (new HZFSDIBuilder()).getEncrypt("RSA").setCer(key).create();
            return verify(plainText, signedText, md, hzf);
        }
        catch (HZFException e)
        {
            HZFLogUtil.ex(e);
        }
        return false;
    }

    public static byte[] rsa(byte[] plainText, InputStream certStream)
    {
        try
        {
            HZFEncryptBuilder builder = new HZFSDIBuilder();
            // Each call builds a new cipher from the stream, unlike the cache in presetEncrypt1.
            HZFEncrypt rsa = builder.getEncrypt("RSA").setCer(certStream).create();
            byte[] cipherText = rsa.enc2Bin(plainText);
            return cipherText;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] rsaDecode(byte[] cryptoText, InputStream certStream)
    {
        try
        {
            HZFEncryptBuilder builder = new HZFSDIBuilder();
            // Decrypting with the certificate's public key recovers data produced with the
            // matching private key.
            HZFEncrypt rsa = builder.getEncrypt("RSA").setCer(certStream).create();
            byte[] cipherText = rsa.dec2Bin(cryptoText);
            return cipherText;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static boolean verify(byte[] plainText, String signedText, HZFEncrypt md, byte[] key)
    {
        try
        {
            HZFEncrypt hzf = (new HZFSDIBuilder()).getEncrypt("RSA").setKey(key).create();

            return verify(plainText, signedText, md, hzf);
        }
        catch (HZFException e)
        {
            HZFLogUtil.ex(e);
        }
        return false;
    }

    public static byte[] rsa(byte[] plainText, Key key)
    {
        try
        {
            // A Key object skips parsing and goes straight to Cipher setup with no iv.
            return new HZFSDIBuilder().getEncrypt("RSA").setKey(key).create().enc2Bin(plainText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static byte[] rsaDecode(byte[] cryptoText, Key key)
    {
        try
        {
            return new HZFSDIBuilder().getEncrypt("RSA").setKey(key).create().dec2Bin(cryptoText);
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public static boolean verify(byte[] plainText, String signedText, HZFEncrypt md, HZFEncrypt hzf)
    {
        try
        {
            // md hashes the plaintext to hex. signedText is hex of the RSA-encrypted digest, which
            // hzf decrypts and re-encodes as hex. The two hex strings are then compared ignoring
            // case.
            String mdt = md.enc2Str(plainText);
            byte[] dts = HZFStringUtil.hexString2Bytes(signedText);

            byte[] sdts = hzf.dec2Bin(dts);
            String sdt = HZFStringUtil.bytes2HexString(sdts);

            return mdt.equalsIgnoreCase(sdt);
        }
        catch (HZFException e)
        {
            HZFLogUtil.ex(e);
        }
        // Only HZFException is caught, so other runtime errors, such as a null md, reach the
        // caller.
        return false;
    }

}
