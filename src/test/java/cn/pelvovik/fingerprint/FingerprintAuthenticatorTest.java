/*
 * Sends fingerprint scan outcomes into MDFPAuthCallback, which passes them to auth.fp, and checks
 * what FingerprintAuthenticator reports through its result consumer. It also checks the password
 * kept in the share preferences. TestAndroidKeyStore.install runs before every test so key storage
 * works under Robolectric. Every sensor call is followed by idling the main looper, because
 * results arrive there. A success keeps a 30-character secret, stored encrypted under logs_V2, and
 * reports that secret encrypted with the app id and secret given to the constructor; failures and
 * errors report hex codes as strings.
 */
package cn.pelvovik.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;

import com.bravero.im.view.fingerprint.TestAndroidKeyStore;
import com.pelvovik.newmdfp.MDFPAuthCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import cn.hz.passguard.PassGuardEncrypt;

/** Fingerprint password: scan results through mdfp into FingerprintAuthenticator and FingerprintGuard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintAuthenticatorTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Counts presses of the gesture button.
     */
    private int gestures;
    private FingerprintAuthenticator auth;
    private MDFPAuthCallback sensor;

    @Before
    public void setUp() {
        TestAndroidKeyStore.install();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // results::add receives every reported string and the runnable counts gesture presses;
        // "app-1" and "secret-1" come back in the encryption the success test checks.
        auth = new FingerprintAuthenticator(activity, "请验证指纹", results::add, () -> gestures++, "app-1", "secret-1");
        // startAuthentication shows the dialog before the sensor answers.
        auth.fp.infoDialog.show();
        // Built over auth.fp, so each sensor call here reaches the authenticator the way a real
        // sensor answer would.
        sensor = new MDFPAuthCallback(auth.fp);
    }

    private static FingerprintManager.AuthenticationResult scan() throws Exception {
        // Builds a success result whose CryptoObject holds an initialised EC signature; the
        // constructor is not public, so it is called by reflection with a null Fingerprint and the
        // int and boolean arguments 0 and true.
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(ec.generateKeyPair().getPrivate());
        signature.update("payload".getBytes());
        return ReflectionHelpers.callConstructor(FingerprintManager.AuthenticationResult.class,
                ClassParameter.from(FingerprintManager.CryptoObject.class, new FingerprintManager.CryptoObject(signature)),
                ClassParameter.from(Fingerprint.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, true));
    }

    @Test
    public void successfulScanGivesTheKeptFingerprintPassword() throws Exception {
        sensor.onAuthenticationSucceeded(scan());
        shadowOf(Looper.getMainLooper()).idle();

        // The first success creates the kept password in share under isFingerprintPsd.
        String stored = activity.getSharedPreferences("share", 0).getString("isFingerprintPsd", "");
        String secret = EncryUtils.getInstance().decrypt(activity, stored, "logs_V2");
        // The message argument shows the secret if it is not exactly 30 lowercase letters or
        // digits.
        assertTrue(secret, secret.matches("[0-9a-z]{30}"));
        assertEquals(1, results.size());
        assertEquals(PassGuardEncrypt.encrypt(secret, "app-1", "secret-1"), results.get(0));

        // A second success reuses the kept password: the report and the stored value both stay the
        // same.
        sensor.onAuthenticationSucceeded(scan());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(results.get(0), results.get(1));
        assertEquals(stored, activity.getSharedPreferences("share", 0).getString("isFingerprintPsd", ""));
    }

    /** A kept password that no longer decrypts (its key was lost) is replaced, not answered from an empty secret. */
    @Test
    public void aKeptPasswordThatNoLongerDecryptsIsReplaced() throws Exception {
        // Stores a value that does not decrypt under logs_V2.
        activity.getSharedPreferences("share", 0).edit().putString("isFingerprintPsd", "bG9zdA==").commit();
        sensor.onAuthenticationSucceeded(scan());
        shadowOf(Looper.getMainLooper()).idle();
        String stored = activity.getSharedPreferences("share", 0).getString("isFingerprintPsd", "");
        String secret = EncryUtils.getInstance().decrypt(activity, stored, "logs_V2");
        assertTrue(secret, secret.matches("[0-9a-z]{30}"));
        assertEquals(PassGuardEncrypt.encrypt(secret, "app-1", "secret-1"), results.get(0));
    }

    @Test
    public void failedAndErrorScansReportTheirCodes() {
        // Gesture is enabled first so the lockout can offer the gesture button.
        auth.fp.gestureEnabled = true;
        sensor.onAuthenticationFailed();
        shadowOf(Looper.getMainLooper()).idle();
        sensor.onAuthenticationError(7, "too many attempts");
        shadowOf(Looper.getMainLooper()).idle();
        sensor.onAuthenticationError(5, "canceled");
        shadowOf(Looper.getMainLooper()).idle();
        // A failed match gives 0x10000001, error 7 gives 0x10000073 and error 5 gives 0x10000053,
        // in that order.
        assertEquals(List.of("0x10000001", "0x10000073", "0x10000053"), results);

        // After a lockout the gesture button offers the other way in.
        assertEquals(View.VISIBLE, auth.fp.infoDialog.gestureButton.getVisibility());
        auth.fp.infoDialog.gestureButton.performClick();
        assertEquals(1, gestures);

        // An authresult map with code 0x10000004 is reported as 0x10000000.
        java.util.HashMap<String, Object> other = new java.util.HashMap<>();
        other.put("code", 0x10000004);
        auth.authresult(other);
        assertEquals("0x10000000", results.get(3));
    }

    @Test
    public void aNewAttemptWhileTheDialogIsUpKeepsTheSameDialog() {
        sensor.onAuthenticationFailed();
        shadowOf(Looper.getMainLooper()).idle();
        // startAuthentication shows the dialog again for the next attempt.
        auth.fp.infoDialog.show();
        // After a failed scan, showing again keeps dialogShown set and the retry title in place,
        // and nothing more is reported.
        assertTrue(auth.fp.dialogShown);
        assertEquals("再试一次", auth.fp.infoDialog.getTitleText());
        assertEquals(List.of("0x10000001"), results);
    }
}
