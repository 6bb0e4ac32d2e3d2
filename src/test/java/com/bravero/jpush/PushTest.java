/*
 * Drives the push module under Robolectric. initFromSettings reads host, port and report values
 * from an asset properties file and starts MTPushManager with received::add as the callback, so
 * each message the module delivers is appended to received in order. serverSends builds an intent
 * shaped like a server message and starts UserService with it. Both then drain the main looper so
 * posted work has run before the assertions. The tests read received by position, so they depend
 * on delivery order, and tearDown clears MiPushClient's static fields, which would otherwise carry
 * into the next test.
 */
package com.bravero.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brinomex.privates.api.MTPrivatesApi;
import com.brinomex.privates.common.api.MTCommonPrivatesApi;
import com.brinomex.privates.common.constants.MTCommonConstants;
import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.brinomex.privates.push.platform.mi.MTMi;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/** Push init from the settings, delivery to the app's callback, and the phone makers' bridges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushTest {
    /**
     * The Robolectric application; assets, package name and system services all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each JPushMessage handed to the callback, in delivery order; tests read the registration
     * from the front and later events from the end.
     */
    private final List<JPushMessage> received = new ArrayList<>();

    @After
    public void tearDown() {
        // Static fields outlive a single test, so the values set by the bridge test are cleared
        // here.
        MiPushClient.supported = false;
        MiPushClient.regId = null;
    }

    /**
     * Loads the asset file and starts the push manager from its jpush_host, jpush_port and
     * jpush_report entries; a missing jpush_port makes Integer.parseInt throw
     * NumberFormatException on null.
     */
    private void initFromSettings() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = app.getAssets().open("bravero.oa.config.properties")) {
            settings.load(in);
        }
        MTPushManager.init(app, false, settings.getProperty("jpush_host"),
                Integer.parseInt(settings.getProperty("jpush_port")), settings.getProperty("jpush_report"), received::add);
        // Runs the work init posted to the main thread, so the registration id is already in
        // received when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one server message: type picks how the module handles it, and id goes into msg_id,
     * title "t-"+id, content "c-"+id and an extras url, so for id m1 a click must carry title
     * t-m1.
     */
    private void serverSends(String type, String id) {
        Bundle extras = new Bundle();
        extras.putString("url", "https://example.invalid/" + id);
        Intent intent = new Intent(MTCommonConstants.ACTION_SERVICE).setPackage(app.getPackageName())
                .putExtra("type", type).putExtra("msg_id", id).putExtra("title", "t-" + id)
                .putExtra("content", "c-" + id).putExtra("extras", extras);
        // create then startCommand(flags 0, start id 1) follows the order the platform uses to
        // start a service.
        Robolectric.buildService(UserService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initConnectsToTheConfiguredServerAndDeliversRegistrationIdClickAndCustomMessage() throws Exception {
        initFromSettings();
        // The default ip reflects the jpush_host value from the settings file.
        assertEquals("127.0.0.1", MTPrivatesApi.getAddress().getDefaultIp());
        // Index 0 holds the registration id, delivered during init before any server message.
        assertEquals(JPushMessageType.registrationId, received.get(0).getContentType());
        assertEquals(MTCorePrivatesApi.getRegistrationId(app), received.get(0).getContent());

        serverSends("notification", "m1");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // Fires the notification's content intent as a tap would; the idle that follows runs the
        // resulting delivery.
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        JPushMessage click = received.get(received.size() - 1);
        assertEquals(JPushMessageType.notificationClicked, click.getContentType());
        assertEquals("m1", click.getMessageId());
        assertEquals("t-m1", click.getTitle());
        assertEquals("https://example.invalid/m1", click.getExtras().getString("url"));

        // No idle follows the delete intent here; the test expects the deletion second to last and
        // the custom message last once serverSends has idled the looper.
        shown.get(0).deleteIntent.send();
        serverSends("custom", "m2");
        JPushMessage deleted = received.get(received.size() - 2);
        JPushMessage custom = received.get(received.size() - 1);
        assertEquals(JPushMessageType.notificationDeleted, deleted.getContentType());
        // A custom message reaches the app as type text, carrying the content the server sent
        // (c-m2).
        assertEquals(JPushMessageType.text, custom.getContentType());
        assertEquals("c-m2", custom.getContent());
    }

    @Test
    public void bufferedMessagesAreReplayedInOrderWhenTheAppSetsItsCallback() {
        HZFGetuiStatic statics = HZFGetuiStatic.INSTANCE;
        statics._backgroundMessage.add(new JPushMessage("1", "", "a", JPushMessageType.text, null));
        statics._backgroundMessage.add(new JPushMessage("2", "", "b", JPushMessageType.text, null));
        // A null callback must not drain the buffer, as the size check right after shows.
        statics.setPushCallback(null);
        assertEquals(2, statics._backgroundMessage.size());
        // The replay happens inside setPushCallback, so received can be read straight after
        // without idling.
        statics.setPushCallback(received::add);
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(received.get(0).getMessageId(), received.get(1).getMessageId()));
        assertTrue(statics._backgroundMessage.isEmpty());
        assertTrue(statics._inited);
    }

    @Test
    public void makerBridgesRegisterAndSendTheirTokenOrNotSupportedStatus() throws Exception {
        initFromSettings();
        MiPushClient.supported = true;
        MiPushClient.regId = "mi-token";
        // Ids are given for two platforms only; platform index 3 gets none, which the last
        // assertion relies on.
        Bundle meta = new Bundle();
        meta.putString("XIAOMI_APPID", "MI-1001");
        meta.putString("XIAOMI_APPKEY", "MI-k");
        meta.putString("OPPO_APPID", "OP-1");
        meta.putString("OPPO_APPKEY", "OP-k");
        meta.putString("OPPO_APPSECRET", "OP-s");
        new MTMi().dispatchMessage(app, 3101, meta);
        shadowOf(Looper.getMainLooper()).idle();
        // Xiaomi registered and sent its token (3021) with a success status; OPPO answered "not supported".
        assertEquals("mi-token", MTCommonPrivatesApi.getPlatformToken(app, 1));
        assertEquals(3008, MTCommonPrivatesApi.getPlatformStatus(app, 1));
        assertEquals(3002, MTCommonPrivatesApi.getPlatformStatus(app, 4));
        // Meizu has no ids in the meta-data: it stops before its SDK and reports nothing.
        assertEquals(0, MTCommonPrivatesApi.getPlatformStatus(app, 3));
    }
}
