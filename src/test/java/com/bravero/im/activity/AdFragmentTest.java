/*
 * Drives SplashActivity to its AdFragment while LocalGateway answers the CONFIG call with chosen
 * image lists, then checks which screens show, in what order, and which activity starts next. In
 * these tests type "1" is the solar term, "2" the birthday and "3" the anniversary. setUp clears
 * static holders so each test starts logged out with empty storage. It also routes RxJava's
 * computation scheduler to a TestScheduler, so screen timers move only through tick. Image
 * downloads and loads still run in the background, so the helpers poll the main looper with short
 * real sleeps.
 */
package com.bravero.im.activity;

import static com.bravero.im.activity.SplashActivityTest.CONFIG;
import static com.bravero.im.activity.SplashActivityTest.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.bravero.im.R;
import com.bravero.im.activity.login.LoginActivity;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppUtils;
import com.bravero.im.util.cachedb.StorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** The splash screens the config chooses (birthday, anniversary, solar term), their timers, skip, save, share. */
@RunWith(RobolectricTestRunner.class)
public class AdFragmentTest {

    /**
     * Base64 text of the image that the gateway serves and that storedSolarImage writes, decoded
     * with Android's Base64 DEFAULT flags.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private Application app;
    /** The screens' timers run on the computation scheduler. */
    private final TestScheduler clock = new TestScheduler();
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static state from an earlier test is cleared before StorageHelper is initialised again
        // with this test's application.
        SPHelper.sp = null;
        StorageHelper.INSTANCE.mStorageDao = null;
        StorageHelper.INSTANCE.init(app);
        LoginHelper.INSTANCE.mLoginInfo = null;
        ConstantHolder.DEVICE_MODEL = null;
        ConstantHolder.ANNIVERSARY_BLESSING = null;
        // This must be set before the splash builds its timers; tearDown resets it so later tests
        // get the real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Granting the splash's own permission list up front keeps a permission dialog from
        // stalling it.
        shadowOf(app).grantPermissions(new SplashActivity().pers);
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        gateway.close();
    }

    private static String images(String... infos) {
        // Wraps the given image info objects in the response shape the config call returns.
        return "{\"successed\":true,\"returnObject\":{\"imageInfos\":[" + String.join(",", infos) + "]}}";
    }

    /** Starts the splash and runs until its ad screen is up with the given frame's image loaded. */
    private AdFragment adScreen(int frame) throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AdFragment ad = null;
        // Polls for up to 100 rounds, each 100 ms of looper time plus 50 ms of real sleep, until
        // the fragment tagged "adFragment" has a view.
        for (int i = 0; i < 100 && (ad == null || ad.getView() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ad = (AdFragment) splash.getSupportFragmentManager().findFragmentByTag("adFragment");
            Thread.sleep(50);
        }
        waitVisible(ad.getView().findViewById(frame));
        return ad;
    }

    /** Images load in the background; a frame shows once its image is in. */
    private static void waitVisible(View frame) throws InterruptedException {
        // Waits at most about 5 s of real time for the background image load.
        for (int i = 0; i < 100 && frame.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, frame.getVisibility());
    }

    private void tick(long seconds) {
        // Advancing the TestScheduler fires the due timers, and idling the main looper then runs
        // what they posted.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loggedIn() {
        // Sets the login flag and a login record whose persName the birthday screen shows.
        SPHelper.putBoolean(app, LoginHelper.SP_IS_LOGINED, true);
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"persName\":\"Li Lei\"}");
    }

    /**
     * Stores an image and records its path and version under the keys the ad screen reads, so a
     * config carrying the same version needs no download.
     */
    private File storedSolarImage(String version) throws Exception {
        File file = new File(app.getFilesDir(), "solar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        SPHelper.putString(app, "ad_image_path", file.getAbsolutePath());
        SPHelper.putString(app, "image_version", version);
        return file;
    }

    @Test
    public void newSolarImageIsDownloadedShownAndTimedOut() throws Exception {
        // The config offers a solar image at version "2" plus a birthday, and the download path
        // returns the image bytes.
        gateway.api(CONFIG, images("{\"type\":\"1\",\"image_version\":\"2\",\"image_name\":\"spring.png\"}",
                        "{\"type\":\"2\"}"))
                .path("/Harmony/downloaddetail/getOpenPage",
                        new MockResponse().setBody(new Buffer().write(Base64.decode(PNG, Base64.DEFAULT))));
        AdFragment ad = adScreen(R.id.fl_ad);
        // the birthday needs a login: only the solar term is shown
        assertEquals(java.util.Arrays.asList(AdFragment.SOLAR_TERMS), ad.types);
        // After the download, the stored version becomes "2" and the path points to splash.png.
        assertEquals("2", SPHelper.getString(app, "image_version"));
        assertTrue(SPHelper.getString(app, "ad_image_path").endsWith("splash.png"));
        assertEquals(View.VISIBLE, ad.skip.getVisibility());

        // The solar screen lasts 3 s: nothing has started at 2 s, and LoginActivity starts at 3 s
        // because no one is logged in.
        tick(2);
        assertNull(shadowOf(app).getNextStartedActivity());
        tick(1);
        assertEquals(LoginActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void greetingsComeInOrderAndSkipMovesOn() throws Exception {
        loggedIn();
        storedSolarImage("2");
        // The config lists solar, anniversary and birthday, and the screens must show birthday,
        // anniversary and solar in that order.
        gateway.api(CONFIG, images("{\"type\":\"1\",\"image_version\":\"2\",\"image_name\":\"spring.png\"}",
                "{\"type\":\"3\",\"remark\":\"Ten years\"}", "{\"type\":\"2\"}"));
        AdFragment ad = adScreen(R.id.fl_bir);
        assertEquals(java.util.Arrays.asList("2", "3", "1"), ad.types);
        assertEquals("Li Lei", ((android.widget.TextView) ad.getView().findViewById(R.id.tv_bir)).getText().toString());
        assertEquals("Ten years", ((android.widget.TextView) ad.getView().findViewById(R.id.tv_ann_content)).getText().toString());
        // the stored image is current: nothing downloaded
        assertEquals(1, gateway.requests().size());

        waitVisible(ad.fl_ann);
        // The birthday screen hides after 3 s, the anniversary skip hides its screen at once, and
        // 3 s of solar term then lead on.
        tick(3);
        assertEquals(View.GONE, ad.fl_bir.getVisibility());
        ad.ann_skip.performClick();
        assertEquals(View.GONE, ad.fl_ann.getVisibility());
        tick(3);
        // logged in: verify (password screen)
        assertEquals(PasswordActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    @Test
    public void longPressHoldsTheGreetingForSaveAndShare() throws Exception {
        loggedIn();
        gateway.api(CONFIG, images("{\"type\":\"2\"}"));
        AdFragment ad = adScreen(R.id.fl_bir);
        // A long press shows the control bar and holds the screen: 10 s pass with nothing started.
        ad.fl_bir.performLongClick();
        assertEquals(View.VISIBLE, ad.rl_control.getVisibility());
        tick(10);
        assertNull(shadowOf(app).getNextStartedActivity());

        String[] before = new File(AppUtils.getAlbumPath()).list();
        // Saving must add exactly one file to the album folder, show the success toast and hide
        // the control bar.
        ad.ll_save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ad.rl_control.getVisibility());
        assertEquals(before.length + 1, new File(AppUtils.getAlbumPath()).list().length);

        // No such share app is installed on the test device, so sharing only shows the
        // not-installed toast.
        ad.ll_wechat.performClick();
        assertEquals(app.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        // the birthday is the only screen: skipping it ends the splash
        ad.bir_skip.performClick();
        assertEquals(PasswordActivity.class.getName(), nextStarted(app).getComponent().getClassName());
        assertFalse(ad.TO_MAIN);
    }
}
