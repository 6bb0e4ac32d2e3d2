/*
 * Robolectric tests of MainActivity as login leaves it. Each test registers canned replies on a
 * fresh LocalGateway, then start() stores the login JSON, sets the activity up and drains the main
 * looper before the test clicks tabs, sends broadcasts or presses back. ConstantHolder's static
 * flags and AppStatusManager's status live for the whole JVM, so setUp sets them and tearDown puts
 * them back. Without that, one test's state would leak into the next.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravero.framework.MainLooperWait;
import com.bravero.im.R;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main screen as login leaves it: tabs from the stored login JSON, its pages, receivers and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * Created per test in setUp and closed in tearDown; replies must be registered with api()
     * before start() builds the activity that calls them.
     */
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so checks made while MainActivity is set up find
        // these permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Set to 1 for every test and back to -1 in tearDown, so a status from one test does not
        // carry into the next.
        AppStatusManager.getInstance().setAppStatus(1);
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        // These statics survive between tests; the zoom test leaves IS_IN_ZOOM changed, and the
        // tab flags are put back here.
        ConstantHolder.SHOW_HOME = ConstantHolder.SHOW_APPROVAL = ConstantHolder.SHOW_CONTACT = ConstantHolder.SHOW_MINE = true;
        ConstantHolder.IS_IN_ZOOM = false;
    }

    /**
     * The login JSON must be stored under "sp_login_info" before buildActivity, since the tabs are
     * read from it during setup(). The idle() then runs the work setup posted to the main looper.
     */
    private MainActivity start(String loginJson) {
        SPHelper.putString(app, "sp_login_info", loginJson);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void tabsFollowBottomLabelAndPersonTabLoadsTheDaysSchedules() {
        gateway.api("emas.oa.sanhua.bstEmpyAppPos.hasSHRoot", "{\"successed\":true,\"returnObject\":false}")
                .api("emas.oa.workSchedule.richeng.richeng.redtixing", "{\"successed\":true,\"list\":[\"20261216\"]}")
                .api("emas.oa.workSchedule.richeng.getByPage", "{\"successed\":true,\"rs\":[{\"alert_bgtime\":"
                        + "\"20261216093000\",\"alert_entime\":\"20261216100000\",\"item_context\":\"Standup\"}]}");
        // The first bottomLabel entry is false, so the first tab (rl_0) is gone and the second
        // tab's "approval.js" page is shown first.
        MainActivity main = start("{\"bottomLabel\":[false,true,true,true],\"setSign\":\"1\"}");

        assertEquals(View.GONE, main.rl_0.getVisibility());
        assertEquals("approval.js", main.mCurrentFragment);
        WeexFragment approval = (WeexFragment) main.getSupportFragmentManager().findFragmentByTag("approval.js");
        assertTrue(approval.getmWXSDKInstance().getBundleUrl().endsWith("approval.js"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("set_finger"));

        main.rl_3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("personalTop.js");
        assertTrue(approval.isHidden());
        // The schedule request runs off the main thread, so this waits until the page has its data
        // and the gateway has recorded the red-dot call.
        MainLooperWait.until(() -> person.mScheduleData != null && gateway.request("emas.oa.workSchedule.richeng.richeng.redtixing") != null);
        assertEquals(View.VISIBLE, person.marqueeView.getVisibility());
        assertTrue(gateway.request("emas.oa.workSchedule.richeng.getByPage").getBody().readUtf8().contains("000000"));
        // Clicking the tab already shown sends its bottom Weex instance a "switchHomePage" event
        // instead of switching pages.
        main.rl_3.performClick();
        assertEquals("switchHomePage", person.getmWXSDKInstanceBottom().getEvents().get(0).type);
    }

    @Test
    public void personTabSaysWhenTheDayHasNoSchedule() {
        // An empty "rs" list is a day without schedules, which the page shows as the
        // person_no_schedule text.
        gateway.api("emas.oa.workSchedule.richeng.getByPage", "{\"successed\":true,\"rs\":[]}");
        MainActivity main = start("{\"bottomLabel\":[true,true,true,true]}");
        main.rl_3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("personalTop.js");
        MainLooperWait.until(() -> person.mScheduleData != null);
        assertEquals(View.VISIBLE, person.mTextInfo.getVisibility());
        assertEquals(app.getString(R.string.person_no_schedule), person.mTextInfo.getText().toString());
    }

    @Test
    public void receiversParkedPushAndBackTwice() {
        MainActivity main = start("{\"bottomLabel\":[true,true,true,true]}");
        assertEquals("home.js", main.mCurrentFragment);

        // A count of 2 under "home" shows the first tab's red dot only; the second stays hidden.
        Intent red = new Intent("SHOW_RED_POINT").putExtra("home", 2);
        app.sendBroadcast(red);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.red0.getVisibility());
        assertEquals(View.GONE, main.red1.getVisibility());

        app.sendBroadcast(new Intent("com.taobao.update.UpdateBroadcast").putExtra("success", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.update_restart), ShadowToast.getTextOfLatestToast());

        // sendBroadcastSync delivers at once, so no looper idle is needed. Type 1 sets IS_IN_ZOOM,
        // and a back press then leaves mIsFirstBackEvent false, so exit is not armed.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("living").putExtra("type", 1));
        assertTrue(ConstantHolder.IS_IN_ZOOM);
        main.onBackPressed();
        assertFalse(main.mIsFirstBackEvent);
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("living").putExtra("type", 0));

        // With zoom off (type 0), the first back press arms exit and shows the toast; the second
        // finishes the activity.
        main.onBackPressed();
        assertTrue(main.mIsFirstBackEvent);
        assertEquals(app.getString(R.string.press_again_exit_app), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void parkedPushOpensOnResume() {
        // Parked before start so that resuming MainActivity opens it, passing the message as
        // "pushMsg" and clearing OFFLINE_MSG.
        ConstantHolder.OFFLINE_MSG = "{\"type\":\"1\"}";
        start("{\"bottomLabel\":[true,true,true,true]}");
        Intent next = shadowOf(app).getNextStartedActivity();
        // Setup may start other activities first, so started intents are skipped until
        // PushPendingActivity is found.
        while (next != null && !PushPendingActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("{\"type\":\"1\"}", next.getStringExtra("pushMsg"));
        assertEquals(null, ConstantHolder.OFFLINE_MSG);
    }
}
