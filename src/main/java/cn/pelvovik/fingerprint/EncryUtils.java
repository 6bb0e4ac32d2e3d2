/*
 * Keeps an RSA key pair in the Android keystore under an alias chosen by the caller and uses it to
 * turn strings into Base64 ciphertext and back. On API 18 and later, encrypt and decrypt first
 * call init, which reloads the shared static keystore and creates the key pair if the alias is
 * absent, so no separate setup call is needed. Encryption uses the public key from the stored
 * certificate and decryption uses the private key. Failures are printed and reported as an empty
 * string.
 */
package cn.pelvovik.fingerprint;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.security.auth.x500.X500Principal;

/**
 * 非对称加密
 */
public class EncryUtils {

    /**
     * This shared instance is needed only for decrypt, which is an instance method. The other
     * methods are static.
     */
    public static EncryUtils instance;
    /**
     * Each call to init replaces this field with a freshly loaded store. Below API 18 nothing sets
     * it, so getEntry throws and encrypt or decrypt returns an empty string.
     */
    public static KeyStore keyStore;
    public static EncryUtils getInstance(){
        if (instance == null)
            instance = new EncryUtils();
        return instance;
    }

    /**
     * The parameter is the key alias; the provider name is fixed. If loading fails, the error is
     * printed and keyStore keeps its previous value.
     */
    public static void init(Context context, String AndroidKeyStore){
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            createKey(context, AndroidKeyStore);
        }
    }

    public static void createKey(Context context, String AndroidKeyStore){
        // An empty alias creates no key.
        if("".equals( AndroidKeyStore)){
            return;
        }
        try {
            // A key pair is generated only when the alias is missing, so later calls reuse the
            // existing pair and earlier ciphertexts stay decryptable.
            if (!keyStore.containsAlias(AndroidKeyStore)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The self-signed certificate is valid for one year from now.
                end.add(Calendar.YEAR, 1);

                KeyPairGeneratorSpec spec = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    spec = new KeyPairGeneratorSpec.Builder(context).setAlias(AndroidKeyStore)
                            .setSubject(new X500Principal("CN=Sample Name, O=Android Authority"))
                            .setSerialNumber(BigInteger.ONE)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
                }
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    generator.initialize(spec);
                }

                // generateKeyPair stores the pair under the alias, so its return value is not
                // kept; later calls fetch the pair from the keystore by that alias.
                generator.generateKeyPair();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String encrypt(Context context, String decryString, String AndroidKeyStore) {
        // Empty input gives the same empty result as a failure, so callers cannot tell the two
        // cases apart.
        if ("".equals(AndroidKeyStore) || "".equals(decryString))
            return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            init(context, AndroidKeyStore);
        }
        byte[] encryBytes = null;
        try {
            // If the alias has no entry, the chained calls below throw, and the catch block
            // returns an empty string.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(AndroidKeyStore, null);
            if (decryString.isEmpty())
                return "";

            // PKCS#1 v1.5 padding limits the plaintext to the key size minus 11 bytes; for a
            // 2048-bit key that is 256 − 11 = 245 bytes.
            Cipher input = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            input.init(Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, input);
            cipherOutputStream.write(decryString.getBytes("UTF-8"));
            // Closing the stream finishes the cipher and writes the encrypted block. Without it,
            // the output would stay empty.
            cipherOutputStream.close();
            encryBytes = outputStream.toByteArray();
        } catch (Exception e){
            e.printStackTrace();
            return "";
        }
        // Base64.DEFAULT inserts line breaks, and decrypt decodes with the same flag.
        return Base64.encodeToString(encryBytes, Base64.DEFAULT);
    }

    public String decrypt(Context context, String encrypString, String AndroidKeyStore) {
        if ("".equals(AndroidKeyStore) || "".equals(encrypString))
            return "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            init(context, AndroidKeyStore);
        }
        String decryString = "";
        try {
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry)keyStore.getEntry(AndroidKeyStore, null);
            Cipher output = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            output.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(
                    encrypString, Base64.DEFAULT));
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, output);
            ArrayList<Byte> list = new ArrayList<>();
            byte[] bytes;
            int i;
            // Bytes are read one at a time into a list of boxed values, then copied into an array
            // for UTF-8 decoding.
            while ((i = cipherInputStream.read()) != -1){
                list.add((byte)i);
            }
            bytes = new byte[list.size()];
            for (i = 0; i < bytes.length; i++){
                bytes[i] = list.get(i);
            }
            decryString = new String(bytes, 0, bytes.length, "UTF-8");
        } catch (Exception e){
            // Any failure, such as a wrong key or corrupt Base64, leaves decryString empty, and
            // that empty string is returned.
            e.printStackTrace();
        }
        return decryString;
    }
}
