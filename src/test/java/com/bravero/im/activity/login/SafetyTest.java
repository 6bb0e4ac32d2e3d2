/*
 * Robolectric tests cover the safety settings screen and the check the app runs when it comes back
 * from the background, each starting from the logged-in state that setUp writes. A fingerprint is
 * faked with ShadowFingerprintManager, an in-memory AndroidKeyStore and a direct call to
 * MDFPAuthCallback. A pattern is entered by calling onComplete, and the six-digit password by
 * feeding the secure keyboard's synthetic input. background() fakes time spent away by pausing and
 * stopping a screen, moving VerifyHelper.mStartTime back and restarting it. The tests then check
 * which verification screen starts, which gateway API is called with what data, and which setting
 * way is stored. tearDown removes the pattern, static state and the test keystore.
 */
package com.bravero.im.activity.login;

import static com.bravero.im.activity.login.LoginTest.await;
import static com.bravero.im.activity.login.LoginTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.activity.FingerprintActivity;
import com.bravero.im.activity.MainActivity;
import com.bravero.im.activity.PasswordActivity;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.EncryptUtils;
import com.bravero.im.view.fingerprint.FingerprintController;
import com.bravero.im.view.fingerprint.MDFPAuthCallback;
import com.bravero.im.view.fingerprint.TestAndroidKeyStore;
import com.bravero.im.view.keyboard.BraveRoPwdEdit;
import com.bravero.im.view.patternlock.PatternAuthType;
import com.bravero.im.view.patternlock.PatternLock;
import com.bravero.im.view.patternlock.PatternLockAuthActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.KeyPairGenerator;
import java.security.Signature;

import cn.hz.passguard.PassGuardKeyBoard;
import cn.hz.passguard.SynKeyboardInput;
import okhttp3.mockwebserver.RecordedRequest;

/** The safety settings (fingerprint and pattern) and the check on coming back from the background. */
@RunWith(RobolectricTestRunner.class)
public class SafetyTest {

    /**
     * The stored login info. Li is the name the fingerprint screen shows, and the same JSON serves
     * as clientEmpInfo in login replies.
     */
    private static final String INFO = "{\"persName\":\"Li\"}";
    private Application app;
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginTest.resetStatics();
        AppStatusManager.getInstance().setAppStatus(1);
        gateway = new LocalGateway();
        // logged in before
        LoginHelper.INSTANCE.putUsername(app, "u1");
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, INFO);
        // Marks the session as logged in; resetStatics sets it back to false.
        LoginHelper.INSTANCE.mIsInTheLogin = true;
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        // Removes any stored pattern, so a pattern drawn in one test is not found set in the next.
        PatternLock.claer(app);
        LoginTest.resetStatics();
        // Removes the in-memory keystore that fingerprintPhone installs.
        TestAndroidKeyStore.uninstall();
    }

    /**
     * Returns the latest request whose path starts with /gw/ followed by the API name and a slash,
     * or null if there is none. The slash stops a longer API name that shares the prefix from
     * matching.
     */
    private static RecordedRequest last(LocalGateway gateway, String api) {
        RecordedRequest found = null;
        for (RecordedRequest r : gateway.requests()) {
            if (r.getPath().startsWith("/gw/" + api + "/")) found = r;
        }
        return found;
    }

    /** A finger on the sensor, as the fingerprint manager reports it to the app's callback. */
    private static void touchSensor(FingerprintController controller) throws Exception {
        // Signs with a fresh EC P-256 key and feeds it one byte, so the CryptoObject holds a
        // Signature that is already initialised and has data to sign.
        KeyPairGenerator ec = KeyPairGenerator.getInstance("EC");
        ec.initialize(256);
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(ec.generateKeyPair().getPrivate());
        signature.update("m".getBytes());
        // The result's constructor is hidden, so reflection builds it from the crypto object, no
        // Fingerprint, 0 and true; the callback then reports success to the controller's m_mdfp.
        new MDFPAuthCallback(controller.m_mdfp).onAuthenticationSucceeded(ReflectionHelpers.callConstructor(
                FingerprintManager.AuthenticationResult.class,
                ClassParameter.from(FingerprintManager.CryptoObject.class, new FingerprintManager.CryptoObject(signature)),
                ClassParameter.from(Fingerprint.class, null),
                ClassParameter.from(int.class, 0),
                ClassParameter.from(boolean.class, true)));
    }


    /** A phone with an enrolled finger (and the fingerprint tests' in-memory AndroidKeyStore). */
    private void fingerprintPhone() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // Hardware present and one enrolled finger, so the app treats fingerprint as available.
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        TestAndroidKeyStore.install();
    }

    /** The app in the background for {@code minutes}, then back on {@code screen}. */
    private static void background(ActivityController<?> screen, int minutes) {
        screen.pause().stop();
        // The shift happens after stop and before restart, so the resume sees the app as away that
        // long: for 6 minutes, mStartTime moves back 360000 ms. The long literal keeps the product
        // in long arithmetic.
        VerifyHelper.INSTANCE.mStartTime -= minutes * 60_000L;
        screen.restart().start().resume();
    }

    private Intent nextStarted() {
        // Also removes the intent from the queue. The bare calls after each setup drop whatever
        // the screen's own start queued, so later checks see only what coming back starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void patternThenFingerprintThenPasswordOnlyAreSentAsTheVerifyWay() throws Exception {
        // Every updatesign call gets the same success reply.
        gateway.api("emas.oa.login.updatesign", "{\"successed\":true}");
        fingerprintPhone();
        SafetyActivity safety = Robolectric.buildActivity(SafetyActivity.class).setup().get();

        // Pattern on: no pattern yet, so the pattern screen opens to set one (drawn twice).
        safety.mSwitchPatternLock.performClick();
        Intent toPattern = shadowOf(safety).getNextStartedActivityForResult().intent;
        assertEquals(PatternAuthType.AUTH_SETTING, toPattern.getIntExtra(PatternLockAuthActivity2.KEY_AUTH_TYPE, 0));
        PatternLockAuthActivity2 pattern = Robolectric.buildActivity(PatternLockAuthActivity2.class, toPattern).setup().get();
        // The first draw sets the pattern and the second confirms it, after which the pattern
        // screen finishes.
        pattern.onComplete("0124");
        pattern.onComplete("0124");
        assertTrue(pattern.isFinishing());
        // The result comes back as CANCELED, and the upload below still happens.
        shadowOf(safety).receiveResult(toPattern, Activity.RESULT_CANCELED, null);
        await(() -> gateway.request("emas.oa.login.updatesign") != null);
        JSONObject sent = JSON.parseObject(data(gateway.request("emas.oa.login.updatesign")));
        assertEquals("02", sent.getString("loginType"));
        // A pattern is sent as loginType 02, with the AES-encrypted pattern string as sign.
        assertEquals(EncryptUtils.AESencrypt("0124"), sent.getString("sign"));
        assertEquals("02", LoginHelper.INSTANCE.getSettingWay(app));
        assertTrue(safety.mSwitchPatternLock.isChecked());

        // Fingerprint on: the switch waits for a finger, which then replaces the pattern.
        safety.mSwitchFingerPrint.performClick();
        // The fingerprint switch stays off until a finger is read.
        assertTrue(!safety.mSwitchFingerPrint.isChecked());
        touchSensor(safety.fingerprintAuth);
        // The second request is the fingerprint upload, the first being the pattern upload.
        await(() -> gateway.requests().size() == 2 && last(gateway, "emas.oa.login.updatesign") != null);
        // loginType 03 replaces the pattern: its switch turns off and the stored pattern is
        // removed.
        assertEquals("03", JSON.parseObject(data(last(gateway, "emas.oa.login.updatesign"))).getString("loginType"));
        assertEquals("03", LoginHelper.INSTANCE.getSettingWay(app));
        assertTrue(safety.mSwitchFingerPrint.isChecked());
        assertTrue(!safety.mSwitchPatternLock.isChecked());
        assertTrue(!PatternLock.isSet(app));

        // Fingerprint off: back to the password.
        safety.mSwitchFingerPrint.performClick();
        // The third upload is the switch back to password, loginType 01.
        await(() -> gateway.requests().size() == 3);
        assertEquals("01", JSON.parseObject(data(last(gateway, "emas.oa.login.updatesign"))).getString("loginType"));
        assertEquals("01", LoginHelper.INSTANCE.getSettingWay(app));
    }

    @Test
    public void backAfterFiveMinutesAsksForTheSixDigitPasswordAndKeepsTheScreen() throws Exception {
        // loginsso is the API that checks the six-digit password.
        gateway.api("emas.oa.login.loginsso", "{\"successed\":true,\"status\":\"0000\",\"userName\":\"u1\","
                + "\"token\":\"tk\",\"clientEmpInfo\":" + INFO + "}");
        LoginHelper.INSTANCE.setSettingWay(app, VerifyHelper.VERIFY_WAY_PASSWORD);
        ActivityController<DeviceActivity> screen = Robolectric.buildActivity(DeviceActivity.class).setup();
        nextStarted();
        // After 4 minutes away nothing starts; after 6 the password screen starts and the
        // background-verify flag is set.
        background(screen, 4);
        assertNull(nextStarted());

        background(screen, 6);
        Intent toPassword = nextStarted();
        assertEquals(PasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        assertTrue(VerifyHelper.INSTANCE.getIsBackgroundVerify());

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        BraveRoPwdEdit edit = password.mBraveRoPwdEdit;
        // The keyboard's synthetic input interface lets the test press keys without the real
        // keyboard.
        SynKeyboardInput keys = (SynKeyboardInput) edit.PassGuardKeyBoardImp.getConfig(PassGuardKeyBoard.CONFIG_KEY.SYN_KEYBOARD_INPUT);
        for (int i = 0; i < 5; i++) {
            keys.synKeyboardInput("*");
        }
        keys.synKeyboardInput("backspace");
        // Five keys and one backspace leave the index at 4.
        assertEquals(4, password.mEditIndex);
        keys.synKeyboardInput("*");
        // Five digits send nothing; the sixth triggers the request.
        assertNull(gateway.request("emas.oa.login.loginsso"));
        keys.synKeyboardInput("*");
        await(password::isFinishing);

        assertEquals("u1", JSON.parseObject(data(gateway.request("emas.oa.login.loginsso"))).getString("username"));
        assertNull(nextStarted()); // the screen underneath comes back, no new main screen
        assertTrue(!screen.get().isFinishing());
        assertTrue(!VerifyHelper.INSTANCE.getIsBackgroundVerify());
    }

    @Test
    public void backAfterHalfAnHourNeedsThePatternAndOpensTheMainScreenAgain() throws Exception {
        // After half an hour the pattern logs in again through loginNewSSoBySign, whose reply
        // brings the new token tk3.
        gateway.api("emas.oa.login.loginNewSSoBySign", "{\"successed\":true,\"status\":\"0000\",\"token\":\"tk3\","
                + "\"clientEmpInfo\":" + INFO + "}");
        com.bravero.im.helper.ConstantHolder.LOGIN_TYPE = 1; // the new SSO logs in again by the pattern
        LoginHelper.INSTANCE.setSettingWay(app, VerifyHelper.VERIFY_WAY_PATTERN_LOCK);
        ActivityController<DeviceActivity> screen = Robolectric.buildActivity(DeviceActivity.class).setup();
        nextStarted();
        background(screen, 31);
        Intent toPattern = nextStarted();
        assertEquals(PatternLockAuthActivity2.class.getName(), toPattern.getComponent().getClassName());
        // Unlike the 6-minute return, this return leaves the background-verify flag off, and
        // success then opens the main screen.
        assertTrue(!VerifyHelper.INSTANCE.getIsBackgroundVerify());

        PatternLockAuthActivity2 pattern = Robolectric.buildActivity(PatternLockAuthActivity2.class, toPattern).setup().get();
        // The sign sent is the AES-encrypted form of the drawn pattern, together with the stored
        // username u1.
        pattern.onComplete("0124");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject sent = JSON.parseObject(data(gateway.request("emas.oa.login.loginNewSSoBySign")));
        assertEquals(EncryptUtils.AESencrypt("0124"), sent.getString("sign"));
        assertEquals("u1", sent.getString("username"));
        assertEquals("tk3", LoginHelper.INSTANCE.getLoginToken(app));
        assertTrue(pattern.isFinishing());
    }

    @Test
    public void backAfterFiveMinutesWithAFingerprintChecksTheTokenAndKeepsTheScreen() throws Exception {
        gateway.api("emas.oa.login.checkToken", "{\"successed\":true}");
        LoginHelper.INSTANCE.setSettingWay(app, VerifyHelper.VERIFY_WAY_FINGERPRINT);
        fingerprintPhone();
        // The EC signing key under FingerprintController.keyName, made in the test keystore.
        KeyPairGenerator key = KeyPairGenerator.getInstance("EC", "AndroidKeyStore"); // set up in the safety settings before
        key.initialize(new KeyGenParameterSpec.Builder(FingerprintController.keyName, KeyProperties.PURPOSE_SIGN).build());
        key.generateKeyPair();
        ActivityController<DeviceActivity> screen = Robolectric.buildActivity(DeviceActivity.class).setup();
        nextStarted();
        background(screen, 6);
        Intent toFinger = nextStarted();
        assertEquals(FingerprintActivity.class.getName(), toFinger.getComponent().getClassName());

        FingerprintActivity finger = Robolectric.buildActivity(FingerprintActivity.class, toFinger).setup().get();
        // The name shown comes from the stored login info.
        assertEquals("Li", finger.mTextName0.getText().toString());
        touchSensor(finger.fingerprintAuth);
        await(finger::isFinishing);
        // A matched finger sends checkToken with the stored username, finishes the fingerprint
        // screen and leaves the screen underneath in place.
        assertEquals("u1", JSON.parseObject(data(gateway.request("emas.oa.login.checkToken"))).getString("username"));
        assertNull(nextStarted());
        assertTrue(!screen.get().isFinishing());
    }

    @Test
    public void wrongSixDigitsClearTheDotsAndClosingTheLockLogsOut() throws Exception {
        // A failure carrying exceptionMsg wrong, which becomes the toast.
        gateway.api("emas.oa.login.loginsso", "{\"successed\":false,\"exceptionCode\":\"0003\",\"exceptionMsg\":\"wrong\"}");
        // Puts the app into the logged-in state that the close button later undoes.
        LoginHelper.INSTANCE.switchMainBundle(Robolectric.buildActivity(DeviceActivity.class).setup().get());
        assertTrue(LoginHelper.INSTANCE.isLogined(app));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        SynKeyboardInput keys = (SynKeyboardInput) password.mBraveRoPwdEdit.PassGuardKeyBoardImp
                .getConfig(PassGuardKeyBoard.CONFIG_KEY.SYN_KEYBOARD_INPUT);
        // The sixth digit submits the password on its own.
        for (int i = 0; i < 6; i++) {
            keys.synKeyboardInput("*");
        }
        // A failed check resets the index to 0 and hides every dot.
        await(() -> password.mEditIndex == 0);
        assertEquals("wrong", ShadowToast.getTextOfLatestToast());
        for (android.view.View dot : password.mPointList) {
            assertEquals(android.view.View.INVISIBLE, dot.getVisibility());
        }
        // Clears the queue, so the next check sees only what the close button starts.
        shadowOf(app).clearNextStartedActivities();

        // Closing the lock logs out: the login screen starts, this screen finishes and isLogined
        // turns false.
        password.findViewById(com.bravero.im.R.id.img_fingerprint_close).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(password.isFinishing());
        assertTrue(!LoginHelper.INSTANCE.isLogined(app));
    }
}
