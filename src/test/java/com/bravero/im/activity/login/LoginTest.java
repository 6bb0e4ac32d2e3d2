/*
 * Robolectric tests drive the login, device-binding and device-list screens against a LocalGateway
 * that answers named APIs with canned JSON and records every request it receives. Each test
 * registers replies with gateway.api, builds the screen, types and clicks, then polls with await
 * until the reply has come back over the network and the main looper has delivered it. The test
 * then checks the started intent, the toasts, what LoginHelper stored and the decoded data field
 * of the recorded request. setUp and tearDown both call resetStatics and set the AppStatusManager
 * status, so no test inherits static state from another. SafetyTest reuses resetStatics, await and
 * data.
 */
package com.bravero.im.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.bravero.im.R;
import com.bravero.im.activity.MainActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.VerifyHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.cachedb.StorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

/** Login, device binding and the device list, against the gateway on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The Robolectric application, used to look up strings, to read the queue of started
     * activities and as the context for LoginHelper storage.
     */
    private Application app;
    /**
     * A new gateway is built for each test and closed in tearDown; the unreachable-gateway test
     * closes it early to make requests fail.
     */
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The reset also runs before each test, so a test starts clean even when an earlier test
        // class in the same run did not clean up.
        resetStatics();
        AppStatusManager.getInstance().setAppStatus(1); // what SplashActivity sets
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        // Undoes the status set in setUp.
        AppStatusManager.getInstance().setAppStatus(-1);
        resetStatics();
    }

    /** The app's static state, which outlives one test (singletons, cached preferences and database). */
    public static void resetStatics() {
        // These hold cached singletons, cached preferences, the database DAO and login flags;
        // clearing them here keeps one test's login from being seen by the next.
        SPHelper.sp = null;
        StorageHelper.INSTANCE.mStorageDao = null;
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
        // The wrong-password test and SafetyTest set this to 1, which moves login onto the
        // loginNewSSo and loginNewSSoBySign APIs; 0 is the value the other tests expect.
        ConstantHolder.LOGIN_TYPE = 0;
        LoginHelper.INSTANCE.mIsInTheLogin = false;
        LoginHelper.INSTANCE.mLoginInfo = null;
        VerifyHelper.INSTANCE.mIsBackgroundVerify = false;
        VerifyHelper.INSTANCE.mStartTime = 0;
    }

    /** Lets the gateway answer and the main looper deliver, until {@code done} holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, sleeping 20 ms each time (about 5 s plus idling), so the gateway
        // and network threads can progress while idle() runs whatever they posted to the main
        // looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs callbacks posted during the final sleep; if the condition is still
        // false, the test fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Returns the url-decoded value of the form field data. For the body
     * a=1&data=%7B%22x%22%3A1%7D&b=2, the text after data= is cut at the next &, and decoding
     * gives {"x":1}. readUtf8 drains the okio buffer, so each recorded body can be read only once.
     * If the body has no data= field, indexOf gives -1 and the cut starts at index 4.
     */
    public static String data(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        return java.net.URLDecoder.decode(body.substring(body.indexOf("data=") + 5).split("&")[0],
                java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * setup() takes the screen through create, start and resume before the account is typed; tests
     * set the password separately through mKeyBoardPassword.
     */
    private LoginActivity login(String account) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.mEditUsername.setText(account);
        return activity;
    }

    @Test
    public void loginWithAccountAndPasswordOpensTheMainScreen() throws Exception {
        // Status 0000 with successed true is the reply that leads to the main screen;
        // clientEmpInfo supplies the loginType and persName stored below.
        gateway.api("emas.oa.login.loginsso", "{\"successed\":true,\"status\":\"0000\",\"userName\":\"u1\","
                + "\"token\":\"tk1\",\"clientEmpInfo\":{\"persName\":\"Li\",\"loginType\":\"01\"}}");
        LoginActivity activity = login("u1");

        // The licence of the secure keyboard refuses, so its output stays empty: a real run stops here.
        activity.mBtnLogin.performClick();
        // With no keyboard output, the click is rejected locally: a toast appears, and the button
        // stays clickable because no request was started.
        assertEquals(app.getString(R.string.toast_pwd_null), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.mBtnLogin.isClickable());

        // Behind the licence check: the keyboard's cipher text as it would arrive.
        activity.mKeyBoardPassword = "c1pher";
        activity.mBtnLogin.performClick();
        // Peeking leaves the intent in the queue, so getNextStartedActivity on the next line still
        // finds it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Every stored value comes from the reply: token tk1, userName u1, clientEmpInfo.loginType
        // 01 as the setting way and persName Li as the nickname.
        assertTrue(LoginHelper.INSTANCE.isLogined(app));
        assertEquals("tk1", LoginHelper.INSTANCE.getLoginToken(app));
        assertEquals("u1", LoginHelper.INSTANCE.getUsername(app));
        assertEquals("01", LoginHelper.INSTANCE.getSettingWay(app));
        assertEquals("Li", LoginHelper.INSTANCE.getNickname(app));
        // The account typed becomes operno, and the keyboard's cipher text is sent unchanged as
        // password.
        com.alibaba.fastjson.JSONObject sent = JSON.parseObject(data(gateway.request("emas.oa.login.loginsso")));
        assertEquals("u1", sent.getString("operno"));
        assertEquals("c1pher", sent.getString("password"));
    }

    @Test
    public void firstLoginOnThisPhoneBindsItWithACodeByMessage() throws Exception {
        // Status 0002 sends the user to BindingActivity instead of the main screen, and its mobile
        // fills the phone field there; the other two replies serve the code request and the check.
        gateway.api("emas.oa.login.loginsso", "{\"successed\":true,\"status\":\"0002\",\"token\":\"tk2\","
                + "\"mobile\":\"13800000000\"}")
                .api("emas.oa.login.message", "{\"successed\":true}")
                .api("emas.oa.login.checkmessage", "{\"successed\":true,\"clientEmpInfo\":{\"persName\":\"Wu\"}}");
        LoginActivity activity = login("u2");
        activity.mKeyBoardPassword = "c1pher";
        activity.mBtnLogin.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The same intent is used to build BindingActivity, so whatever extras the login screen
        // put in it reach the binding screen.
        Intent toBinding = shadowOf(app).getNextStartedActivity();
        assertEquals(BindingActivity.class.getName(), toBinding.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The code is sent as the screen opens, then the label counts down.
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, toBinding).setup().get();
        // Waits for two things together: the code request, sent when the screen opens, and the
        // label switching to its resend countdown.
        await(() -> gateway.request("emas.oa.login.message") != null && binding.mTextCode.getText().toString().startsWith("重新发送"));
        assertEquals("13800000000", binding.mEditPhone.getText().toString());
        // The code request carries u2, the account typed on the login screen.
        assertEquals("u2", JSON.parseObject(data(gateway.request("emas.oa.login.message"))).getString("username"));
        assertEquals("重新发送(60)", binding.mTextCode.getText().toString());
        // While the countdown runs, the label cannot be clicked, so a second code cannot be
        // requested.
        assertTrue(!binding.mTextCode.isClickable());

        binding.mBtnExecute.performClick();
        // An empty code is rejected with a toast, before any request is made.
        assertEquals(app.getString(R.string.input_verification_code), ShadowToast.getTextOfLatestToast());
        binding.mEditCode.setText("123456");
        binding.mEditName.setText("my phone");
        binding.mBtnExecute.performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // checkmessage carries the typed code as captcha and the device name as bieming.
        com.alibaba.fastjson.JSONObject sent = JSON.parseObject(data(gateway.request("emas.oa.login.checkmessage")));
        assertEquals("123456", sent.getString("captcha"));
        assertEquals("my phone", sent.getString("bieming"));
        // The token tk2 comes from the loginsso reply, because the checkmessage reply has none;
        // the nickname Wu comes from checkmessage.
        assertEquals("tk2", LoginHelper.INSTANCE.getLoginToken(app));
        assertEquals("Wu", LoginHelper.INSTANCE.getNickname(app));
        assertTrue(LoginHelper.INSTANCE.isPhoneChanged(app));
    }

    @Test
    public void thirdWrongPasswordShowsTheCodeRowAndTheNextLoginSendsTheCode() throws Exception {
        // With LOGIN_TYPE 1 the login goes to loginNewSSo. A failure with pwdErrCount 3 shows the
        // code row, and exceptionMsg becomes the toast.
        gateway.api("emas.oa.login.loginNewSSo", "{\"successed\":false,\"status\":\"0003\",\"pwdErrCount\":\"3\","
                + "\"exceptionMsg\":\"wrong password\"}")
                .api("emas.oa.login.getVerifyCode", "{\"successed\":true}");
        ConstantHolder.LOGIN_TYPE = 1;
        LoginActivity activity = login("u3");
        activity.mKeyBoardPassword = "bad";
        // The code row starts hidden.
        assertEquals(View.GONE, activity.ll_code.getVisibility());
        activity.mBtnLogin.performClick();
        await(() -> activity.ll_code.getVisibility() == View.VISIBLE);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

        // The request count taken here proves that the next click, with the code still empty,
        // sends nothing.
        int sent = gateway.requests().size();
        activity.mBtnLogin.performClick();
        assertEquals(app.getString(R.string.input_verification_code), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, gateway.requests().size());

        // tv_code asks getVerifyCode to send a code for the typed account.
        activity.tv_code.performClick();
        // the toast comes with the reply, after the server has recorded the request
        await(() -> app.getString(R.string.send_verification_code_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.tv_code.isClickable());
        assertEquals("u3", JSON.parseObject(data(gateway.request("emas.oa.login.getVerifyCode"))).getString("operno"));

        activity.et_code.setText("8888");
        activity.mBtnLogin.performClick();
        // Waits for a second loginNewSSo. The loop then keeps the last matching request in the
        // gateway's list, which is the retry.
        await(() -> gateway.requests().stream().filter(r -> r.getPath().contains("loginNewSSo")).count() == 2);
        RecordedRequest last = null;
        for (RecordedRequest r : gateway.requests()) {
            if (r.getPath().contains("loginNewSSo")) last = r;
        }
        assertEquals("8888", JSON.parseObject(data(last)).getString("verifyCode"));
        // The retry gets the same failing reply, after which the button becomes clickable again.
        await(() -> activity.mBtnLogin.isClickable());
    }

    @Test
    public void deviceListShowsTheBoundPhonesAndUnbindsOne() throws Exception {
        // The device list request sends the stored username, so it is stored before the screen
        // opens.
        LoginHelper.INSTANCE.putUsername(app, "u4");
        // Two devices: the first has an update_date, the second has none.
        gateway.api("emas.oa.login.loginulindmobile", "{\"successed\":true,\"list\":["
                + "{\"device_code\":\"d1\",\"device_desc\":\"Phone A\",\"device_name\":\"A1\",\"update_date\":\"20261201083005\"},"
                + "{\"device_code\":\"d2\",\"device_desc\":\"Phone B\",\"device_name\":\"B1\"}]}")
                .api("emas.oa.login.loginblindiqument", "{\"successed\":true}");
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        await(() -> activity.mMyAdapter.getItemCount() == 2);
        androidx.recyclerview.widget.RecyclerView list = activity.mRecyclerView;
        // Under Robolectric the RecyclerView must be measured and laid out before it creates view
        // holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        DeviceActivity.MyAdapter.MyViewHolder row = (DeviceActivity.MyAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Phone A", row.textTitle.getText().toString());
        // The 14-digit update_date is shown after the label, regrouped with dashes between date
        // parts and colons between time parts.
        assertEquals("最近登录时间：2026-12-01 08:30:05", row.textDate.getText().toString());
        assertEquals("u4", JSON.parseObject(data(gateway.request("emas.oa.login.loginulindmobile"))).getString("username"));

        // Unbinding row 0 sends its device_code as hisequipment and removes that row, which leaves
        // only d2.
        row.textUnbind.performClick();
        await(() -> activity.mMyAdapter.getItemCount() == 1);
        assertEquals("d1", JSON.parseObject(data(gateway.request("emas.oa.login.loginblindiqument"))).getString("hisequipment"));
        assertEquals("d2", activity.mDeviceList.get(0).getDevice_code());
        assertEquals(app.getString(R.string.unbind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableGatewayGivesTheLoginButtonBack() throws Exception {
        LoginActivity activity = login("u5");
        // Closing the gateway before the click makes the connection fail.
        gateway.close();
        activity.mKeyBoardPassword = "c1pher";
        activity.mBtnLogin.performClick();
        // The button is disabled while the request is in flight, and the failure enables it again.
        assertTrue(!activity.mBtnLogin.isClickable());
        await(() -> activity.mBtnLogin.isClickable());
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        // A failed request starts no screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
