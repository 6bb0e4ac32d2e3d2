/*
 * Drives TestSettingActivity and follows its choices into LoginActivity, with a LocalGateway
 * answering the login call. setUp and tearDown reset LoginTest's statics on both sides and set the
 * app status to 1 for the test, then back to -1. The single test switches to the old SSO, picks
 * each environment radio button, completes the page, and checks that the login then calls the
 * docker-prefixed API. It ends by reopening the page to check that the stored choices are shown.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.RadioButton;

import com.bravero.framework.common.HZFConfig;
import com.bravero.im.R;
import com.bravero.im.activity.login.LoginActivity;
import com.bravero.im.activity.login.LoginTest;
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
import org.robolectric.shadows.ShadowToast;

/** The test settings page switches the SSO login type and the gateway environment the app calls. */
@RunWith(RobolectricTestRunner.class)
public class TestSettingTest {

    private Application app;
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginTest.resetStatics();
        AppStatusManager.getInstance().setAppStatus(1);
        // The gateway is opened for each test and closed in tearDown, so its recorded requests
        // never carry over to another test.
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        LoginTest.resetStatics();
    }

    @Test
    public void ssoSwitchAndEnvironmentChangeWhatTheLoginCalls() throws Exception {
        TestSettingActivity page = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        // Nothing stored: the new SSO is shown and used.
        assertTrue(!page.sso.isChecked());
        assertEquals(1, ConstantHolder.LOGIN_TYPE);

        // Checking the box stores old_sso = true and sets LOGIN_TYPE to 0 at once, then shows a
        // toast.
        page.sso.performClick();
        assertTrue(SPHelper.getBoolean(app, "old_sso"));
        assertEquals(0, ConstantHolder.LOGIN_TYPE);
        assertEquals("登录密码6个0", ShadowToast.getTextOfLatestToast());

        ((RadioButton) page.findViewById(R.id.rb_check)).performClick();
        // rb_check stores env 1 and sets HZVerify to "YES". rb_docker stores env 2 and clears
        // HZVerify to "".
        assertEquals(1, SPHelper.getInt(app, "env"));
        assertEquals("YES", HZFConfig.getInstance().getString("HZVerify", ""));
        ((RadioButton) page.findViewById(R.id.rb_docker)).performClick();
        assertEquals(2, SPHelper.getInt(app, "env"));
        assertEquals("", HZFConfig.getInstance().getString("HZVerify", ""));

        // Done: not logged in, so the login page opens.
        page.findViewById(R.id.btn_setting_complete).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login goes to the docker environment's API, with the old SSO.
        gateway.api("dockeremas.oa.login.loginsso", "{\"successed\":false,\"status\":\"0003\",\"pwdErrCount\":\"1\"}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.mEditUsername.setText("u1");
        // The password is set on the field directly, skipping the secure keyboard that would
        // normally fill it.
        login.mKeyBoardPassword = "c1pher";
        login.mBtnLogin.performClick();
        // Only the arrival of the request at the docker API name is checked.
        LoginTest.await(() -> gateway.request("dockeremas.oa.login.loginsso") != null);

        // Reopened, the page shows what is stored.
        TestSettingActivity again = Robolectric.buildActivity(TestSettingActivity.class).setup().get();
        assertTrue(again.sso.isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.rb_docker)).isChecked());
    }
}
