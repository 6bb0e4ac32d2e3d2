/*
 * Tests the address-book download and the stores under it. Two downloads, contacts and
 * organizations, are served by a LocalGateway as pipe-separated lines with an md5 header, and the
 * page's commonEvent module starts the update; the test then waits for the JS callback result and
 * queries ContactHelper. Other tests use ContactDao directly, and check the key-value cache db,
 * the preferences helper and the bundled properties. setUp and tearDown clear the static DAO,
 * preference and properties handles so each test opens its own stores. The serve helper decides
 * whether the md5 header matches the body it serves.
 */
package com.bravero.im.view.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bravero.im.emas.CommonEvent;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.cachedb.StorageHelper;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The address book downloaded into contacts.db and read back; the local cache db and preferences under it. */
@RunWith(RobolectricTestRunner.class)
public class ContactHelperTest {
    /**
     * Path prefix the gateway matches for the contacts download; the request path also carries the
     * token and operator number as a query.
     */
    private static final String CONTACTS = "/Harmony/downloaddetail/queryallaa";
    private static final String ORGANIZE = "/Harmony/downloaddetail/queryBsoOrgaInfo";

    private Application app;
    private LocalGateway gateway;
    /**
     * Holds the JS callback results; add throws once four are queued, which these tests never
     * reach.
     */
    private final BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SPHelper.sp = null;
        StorageHelper.INSTANCE.mStorageDao = null;
        ContactHelper.INSTANCE.mContactDao = null;
        // Reset on every run, since the singleton keeps this flag from any earlier download.
        ContactHelper.INSTANCE.downloadSuccess = true;
        gateway = new LocalGateway();
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"operNo\":\"9001\"}");
        // "tok" and the operNo "9001" above are expected in the download query string checked
        // later.
        LoginHelper.INSTANCE.putLoginToken(app, "tok");
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        ContactHelper.INSTANCE.mContactDao = null;
        ContactHelper.INSTANCE.jsCallback = null;
        LoginHelper.INSTANCE.mLoginInfo = null;
        SPHelper.sp = null;
        StorageHelper.INSTANCE.mStorageDao = null;
        PropertiesHelper.INSTANCE.mProperties = null;
    }

    @Test
    public void updateContactFromThePageFillsTheDatabaseAndAnswersQueries() throws Exception {
        // Three contacts plus a line with too few fields. Contacts u1 and u3 end in status 01 and
        // u2 in 00; contactSearch("1380") is expected to find 2 of them and contactSearch2 all 3.
        serve(CONTACTS, contact("u1", "张三", "0000000002", "01") + "\n" + contact("u2", "李四", "0000000002", "00")
                + "\n" + contact("u3", "王五", "0000000003", "01") + "\nshort|line\n", true);
        // Organization rows: id, parent id, order value, id path, full name, name, status. The two
        // departments under 0000000001 have order 10 and 9.
        serve(ORGANIZE, "0000000001|0000000000|2|0000000001|总部|总部|00\n"
                + "0000000002|0000000001|10|0000000001,0000000002|总部/科技部|科技部|00\n"
                + "0000000003|0000000001|9|0000000001,0000000003|总部/财务部|财务部|00\n", true);

        updateContactFromWeex();
        // Results come back on another thread, so the test waits up to 10 s for the first one.
        assertEquals(true, ((JSONObject) results.poll(10, TimeUnit.SECONDS)).getBoolean("success"));
        assertTrue(gateway.requests().get(0).getPath().endsWith("?downloadtoken=tok&downloadoperno=9001"));

        JSONArray top = JSON.parseObject(ContactHelper.INSTANCE.queryOrganize("0000000000")).getJSONArray("list");
        assertEquals("总部", top.getJSONObject(0).getString("organize_name"));
        // All three contacts sit under departments below 总部, so its count is expected to be "3".
        assertEquals("3", top.getJSONObject(0).getString("count"));
        JSONArray depts = JSON.parseObject(ContactHelper.INSTANCE.queryOrganize("0000000001")).getJSONArray("list");
        // Ordered by the number 9 before 10; ordered as text, "10" would sort first.
        assertEquals("财务部", depts.getJSONObject(0).getString("organize_name")); // order_id sorts as a number
        assertEquals("科技部", depts.getJSONObject(1).getString("organize_name"));

        JSONArray found = JSON.parseArray(ContactHelper.INSTANCE.contactSearch("张"));
        assertEquals(1, found.size());
        assertEquals("张三", found.getJSONObject(0).getString("persName"));
        assertEquals("13800000000", found.getJSONObject(0).getString("mobile"));
        assertEquals(3, JSON.parseArray(ContactHelper.INSTANCE.contactSearch2("1380")).size());
        assertEquals(2, JSON.parseArray(ContactHelper.INSTANCE.contactSearch("1380")).size());
        assertEquals("李四", JSON.parseObject(ContactHelper.INSTANCE.queryContactById("u2")).getString("persName"));
        assertEquals("u2", JSON.parseArray(ContactHelper.INSTANCE.queryReadContact()).getJSONObject(0).getString("userId"));
        assertEquals(2, JSON.parseArray(ContactHelper.INSTANCE.getMyOrganize("0000000006_0000000002")).size());
    }

    @Test
    public void aDownloadWhoseMd5DiffersFromItsHeaderIsNotImported() throws Exception {
        // With rightMd5 false the header holds the md5 of the body plus "|", so it never matches
        // what is served.
        serve(CONTACTS, contact("u1", "张三", "0000000002", "01"), false);
        serve(ORGANIZE, "0000000002|0000000001|1|0000000001,0000000002|总部/科技部|科技部|00", true);

        updateContactFromWeex();
        assertEquals(false, ((JSONObject) results.poll(10, TimeUnit.SECONDS)).getBoolean("success"));
        // Waits up to 400 × 50 ms = 20 s for the organization import to finish in the background.
        for (int i = 0; i < 400 && ContactHelper.INSTANCE.mIsLoadFinish < 1; i++) Thread.sleep(50);
        assertEquals(1, ContactHelper.INSTANCE.mIsLoadFinish); // the organize file alone was imported
        assertTrue(ContactHelper.INSTANCE.mContactDao.tableIsEmpty());
        // The failed download should give exactly one callback result, already taken by the poll
        // above.
        assertTrue(results.isEmpty());
    }

    @Test
    public void rowsAddedOneByOneAreCountedUnderTheirActiveOrganizations() {
        ContactDao dao = new ContactDao(app);
        dao.addOrganize(new String[]{"0000000001", "0000000000", "1", "0000000001", "x", "x", "00"});
        dao.addOrganize(new String[]{"0000000002", "0000000001", "1", "0000000001,0000000002", "x", "x", "00"});
        // A contact row has 15 fields, as built by contact(); it is placed in 0000000002 with
        // status 01.
        dao.addContact(new String[]{"u9", "赵六", "", "", "139", "", "", "", "00", "1", "0000000002", "1", "p9", "o9", "01"});
        assertTrue(dao.contactIsExist("u9"));
        // Counts are worked out downward from the root id, so the department holding u9 is
        // expected to read "1".
        dao.insertOrganizeCount("0000000000");
        android.database.Cursor c = dao.mSQLiteDatabase.rawQuery(
                "select count from table_organize where organize_id = ?", new String[]{"0000000002"});
        assertTrue(c.moveToFirst());
        assertEquals("1", c.getString(0));
        c.close();
        // The key in the JSON answer is peosonID, as the DAO writes it.
        assertEquals("p9", JSON.parseObject(dao.queryContactByPersonID("p9")).getString("peosonID"));
    }

    @Test
    public void cacheDbKeepsTheLatestValueAndPreferencesAreStoredEncoded() {
        // A missing key reads as "", not null.
        assertEquals("", StorageHelper.INSTANCE.getItem(app, "k"));
        assertTrue(StorageHelper.INSTANCE.setItem(app, "k", "1"));
        assertTrue(StorageHelper.INSTANCE.setItem(app, "k", "2"));
        assertEquals("2", StorageHelper.INSTANCE.getItem(app, "k"));

        SPHelper.putString(app, "name", "张三");
        assertEquals("张三", SPHelper.getString(app, "name"));
        // The raw stored value differs from the text put in, showing SPHelper encodes what it
        // writes.
        assertFalse("张三".equals(app.getSharedPreferences(SPHelper.SP_NAME, 0).getString("name", "")));
        // Read from the properties LocalGateway loaded from the app's config asset.
        assertEquals("127.0.0.1", PropertiesHelper.INSTANCE.getConfigString(app, "jpush_host"));
        assertTrue(PropertiesHelper.INSTANCE.getConfigBoolean(app, "log_switch"));
    }

    private void updateContactFromWeex() throws Exception {
        // A plain activity is enough to host the module instance.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommonEvent module = (CommonEvent) WXSDKEngine.createModule("commonEvent", new WXSDKInstance(page));
        module.updateContact(new JSCallback() {
            public void invoke(Object data) { results.add(data); }
            public void invokeAndKeepAlive(Object data) { results.add(data); }
        });
        // Runs the main-thread work the update posted; the result can still come later, hence the
        // timed poll.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void serve(String path, String body, boolean rightMd5) throws Exception {
        // The digest is printed as hex zero-padded to 32 digits, so a hash whose first byte is 0
        // still has its leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest((rightMd5 ? body : body + "|").getBytes(StandardCharsets.UTF_8))));
        gateway.path(path, new MockResponse().setBody(body).setHeader("md5", md5));
    }

    private static String contact(String id, String name, String org, String status) {
        // The mobile number is "1380000000" plus a digit: u1 gives 13800000000, u2 13800000002, u3
        // 13800000003, which all match the "1380" search. The text fields are Base64.
        return id + "|" + b64(name) + "|" + b64("总部") + "|" + b64("工程师") + "|" + b64("1380000000" + (id.equals("u1") ? "0" : id.substring(1)))
                + "|" + b64("A") + "|" + b64("op" + id) + "|" + b64("e" + id) + "|00|1|" + org + "|1|p" + id + "|o" + id + "|" + status;
    }

    private static String b64(String s) {
        // NO_WRAP keeps each encoded value free of line breaks, so one contact stays on one line
        // of the download.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
