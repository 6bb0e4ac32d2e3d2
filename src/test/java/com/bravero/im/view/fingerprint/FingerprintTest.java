/*
 * Walks the fingerprint setup from the offer dialog to the safety screen, and checks what a scan
 * does to the switch, the stored setting and the signature. setUp makes Robolectric report
 * fingerprint hardware with one enrolled print, installs TestAndroidKeyStore, and answers both
 * updatesign gateway APIs. Scans are ended through the ShadowFingerprintManager by the scan
 * helper, which retries until the screen has actually started one, since key store work runs on
 * its own thread. One test uses mdfp directly with a key the test puts into the store, and checks
 * the code its callback gets.
 */
package com.bravero.im.view.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bravero.framework.MainLooperWait;
import com.bravero.im.R;
import com.bravero.im.activity.login.SafetyActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.view.SetFingerprintDialog;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The fingerprint offer opens the safety screen, where a scan signs with the key store key and sets the fingerprint way. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private Application app;
    private LocalGateway gateway;
    /**
     * Shadow of the system FingerprintManager; it sets up the enrolled prints and ends pending
     * scans.
     */
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT, Manifest.permission.USE_BIOMETRIC);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Removed again in tearDown; its ENTRIES map is what the tests inspect or fill.
        TestAndroidKeyStore.install();
        SPHelper.sp = null;
        AppStatusManager.getInstance().setAppStatus(1);
        gateway = new LocalGateway();
        // Both setting uploads get an empty data object back, so updating the sign setting gets a
        // success reply.
        gateway.api("emas.oa.login.updatesign", "{}").api("emas.oa.login.updatesign2", "{}");
    }

    @After
    public void tearDown() throws Exception {
        TestAndroidKeyStore.uninstall();
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
        SPHelper.sp = null;
        PropertiesHelper.INSTANCE.mProperties = null;
    }

    @Test
    public void offerLeadsToSafetyWhereAScanSetsTheFingerprintWay() throws Exception {
        AppCompatActivity main = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new SetFingerprintDialog().show(main.getSupportFragmentManager(), "set_finger"); // as MainActivity offers it
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting)).performClick();
        // Clicking the dialog's setting button is expected to start SafetyActivity; its intent is
        // reused to build that screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SafetyActivity.class.getName(), next.getComponent().getClassName());

        SafetyActivity safety = Robolectric.buildActivity(SafetyActivity.class, next).setup().get();
        SwitchCompat fingerprint = safety.findViewById(R.id.switch_fingerprint);
        // Turning the switch on starts a scan, which the two scan calls then end.
        fingerprint.performClick();
        scan(false);
        FingerprintDialog dialog = safety.fingerprintAuth.m_mdfp.m_infodialog;
        // A failed scan leaves the dialog up with a retry message and a toast, and the switch
        // stays off.
        assertEquals("再试一次", dialog.mErrorContent.getText().toString());
        assertEquals(app.getString(R.string.fingerprint_not_recognized), ShadowToast.getTextOfLatestToast());
        assertFalse(fingerprint.isChecked());

        scan(true);
        assertTrue(fingerprint.isChecked());
        assertFalse(dialog.isShowing());
        // A good scan is expected to store "03" as the setting way and upload it.
        assertEquals("03", LoginHelper.INSTANCE.getSettingWay(app));
        MainLooperWait.until(() -> gateway.request("emas.oa.login.updatesign") != null);
        assertTrue(gateway.request("emas.oa.login.updatesign").getBody().readUtf8().contains("03"));
        mdfp m = safety.fingerprintAuth.m_mdfp;
        // The stored signature must verify against keyMsg with the key under keyName, so the scan
        // really produced a signature.
        assertTrue(m.verify(FingerprintController.keyName, FingerprintController.keyMsg, Base64.decode(m.m_strsigned, Base64.DEFAULT)));
    }

    @Test
    public void aDeviceWithoutEnrolledFingerprintsNeverAsks() {
        // No enrolled prints, so the screen is expected never to start a scan.
        fingerprints.setDefaultFingerprints(0);
        SafetyActivity safety = Robolectric.buildActivity(SafetyActivity.class, new Intent(app, SafetyActivity.class)).setup().get();
        assertEquals("2", safety.fingerprintAuth.getFingerprintinfo());
        ((SwitchCompat) safety.findViewById(R.id.switch_fingerprint)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchCompat) safety.findViewById(R.id.switch_fingerprint)).isChecked());
        // Nothing was put into the key store, and no fingerprint setting was saved.
        assertTrue(TestAndroidKeyStore.ENTRIES.isEmpty());
        assertFalse(FingerprintController.isUserSet(app));
    }

    /** A key that can no longer sign (replaced in the key store) ends the attempt with an error for the caller. */
    @Test
    public void aKeyThatCannotSignEndsTheAttemptWithAnError() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A fresh RSA key is put under keyName, replacing whatever key the code would otherwise
        // use.
        java.security.KeyPair rsa = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
        TestAndroidKeyStore.ENTRIES.put(FingerprintController.keyName, new java.security.KeyStore.PrivateKeyEntry(rsa.getPrivate(),
                new java.security.cert.Certificate[]{new TestAndroidKeyStore.Cert(rsa.getPublic())}));
        java.util.List<Object> codes = new java.util.ArrayList<>();
        mdfp m = new mdfp(host, "指纹", null);
        // Collects each code the callback gets; exactly one, 0x10000003, is expected.
        m.setauthcallback(result -> codes.add(result.get("code")));
        m._auth(FingerprintController.keyName, FingerprintController.keyMsg);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.List.of(0x10000003), codes);
    }

    /** Waits for the scan the screen started (the key store work runs on its own thread), then ends it. */
    private void scan(boolean match) throws Exception {
        // Deadline of 10 s for the screen to start its scan.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Until a scan is pending, the shadow throws IllegalStateException; the loop idles
                // the looper and retries every 20 ms until the deadline.
                if (match) fingerprints.authenticationSucceeds(); else fingerprints.authenticationFails();
                break;
            } catch (IllegalStateException noScanYet) {
                assertTrue("no scan started", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        }
        // Delivers the scan result callbacks posted to the main thread before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
