/*
 * Robolectric tests for DetailsActivity, which builds a news, document or task page from the JSON
 * string held in the static ConstantHolder.HTML_DATA plus the intent extras. LocalGateway answers
 * the activity's API calls by method name and records each request, so tests can check what was
 * posted. setUp stores a login whose operNo 007 later shows up in preview URLs, and tearDown
 * resets that login, HTML_DATA and the ActivityHelper lists so no test sees another's state.
 * openTask builds a task page and fires onPageFinished, which starts the task queries, and await
 * polls until their answers arrive.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravero.im.R;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.view.SanHuaCustomView;
import com.bravero.im.view.SanHuaEditDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** News, document and task details from ConstantHolder.HTML_DATA; attachments; task confirm. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    /**
     * API method name for confirming a task; the tests stub it and then read back the body the
     * activity posted to it.
     */
    private static final String CONFIRM = "emas.oa.sanhua.jntEmpyTaskDetail.confirmCompleted";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalGateway gateway;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built; tearDown puts the status back to -1.
        AppStatusManager.getInstance().setAppStatus(1);
        // The operNo stored here is the operno=007 parameter expected in the preview URL of the
        // history file.
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"operNo\":\"007\"}");
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        // A new gateway per test, so stubs and recorded requests never carry over; tearDown closes
        // it.
        gateway = new LocalGateway();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "");
        // HTML_DATA is static and is read when an activity is created, so a leftover value would
        // feed the next test's page.
        ConstantHolder.HTML_DATA = null;
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
    }

    /**
     * Base address from the app config; every expected preview URL starts with it.
     */
    private String contactUrl() {
        return PropertiesHelper.INSTANCE.getConfigString(app, "contact_url");
    }

    /**
     * Each round sleeps 10 ms of real time so network threads can finish and then runs 10 ms of
     * main-looper work so their posted callbacks reach the views; 500 rounds give about five
     * seconds. The final assert makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The task JSON has one text input named Remark with maxSize 50; finishType picks how the task
     * is confirmed: in these tests "01" shows the slide button and "02" shows tv_confirm with an
     * edit dialog.
     */
    private DetailsActivity openTask(String finishType) {
        ConstantHolder.HTML_DATA = "{\"returnobject\":{\"taskname\":\"Audit\",\"taskdesctemplate\":{\"content\":\"<p>do it</p>\"},"
                + "\"taskinputlist\":[{\"inputType\":\"text\",\"itemName\":\"Remark\",\"maxSize\":50,\"taskNo\":\"T1\"}]}}";
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("type", "SH_DETAILS").putExtra("taskID", "T1")
                .putExtra("finishType", finishType).putExtra("state", "IN").putExtra("userTaskNo", "U1")
                .putExtra("dealChannel", "01").putExtra("preTask", "P0");
        // setup() takes the activity through create, start and resume, so the title is already
        // bound when it is checked.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        assertEquals("Audit", activity.mTextName.getText().toString());
        // The description page has loaded: the task queries start.
        shadowOf(activity.mWebView).getWebViewClient().onPageFinished(activity.mWebView, null);
        return activity;
    }

    @Test
    public void taskDetailShowsHistoryAndPrecedingTaskAndIsConfirmedBySliding() throws Exception {
        gateway.api("emas.oa.sanhua.jntEmpyTaskDetail.queryAllFinishInputDetail", "{\"successed\":true,\"returnObject\":"
                + "[{\"jntEmpyTaskInputdtlDTO\":[{\"itemName\":\"Remark\",\"inputValue\":\"done\"},{\"itemName\":\"Files\","
                + "\"filesMeta\":[{\"oriFileName\":\"plan\",\"fileType\":\"pdf\",\"fileSerialNo\":\"F9\"}]}]}]}")
                .api("emas.oa.sanhua.bstTaskDetail.findBeforeTask", "{\"successed\":true,\"returnObject\":{\"beforePersName\":"
                        + "\"Li\",\"beforeTaskName\":\"Prep\",\"beforeEmpyTaskDetails\":[{\"showDealTime\":\"2026-12-01\","
                        + "\"jntEmpyTaskInputdtlDTO\":[{\"itemName\":\"Note\",\"inputValue\":\"ok\"}]}]}}")
                .api(CONFIRM, "{\"successed\":true}");
        // findBeforeTask is answered here, so the wait also covers the preceding-task section
        // filling to three child views.
        DetailsActivity activity = openTask("01");
        await(() -> activity.slide_button.getVisibility() == View.VISIBLE && activity.ll_beforetask.getChildCount() == 3);
        assertEquals(View.GONE, activity.tv_confirm.getVisibility());
        // The history answer holds two input items, Remark and Files, giving two rows; the second
        // row carries the file list used next.
        assertEquals(2, activity.ll_history.getChildCount());

        // The history's file row opens the preview of that file.
        ListView files = activity.ll_history.getChildAt(1).findViewById(R.id.file_list);
        // Clicking item 0 opens FileDisplayActivity with a URL built from the contact base,
        // fileSerialNo F9 and operno 007.
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(contactUrl() + "/Harmony/downloaddetail/wlm?fileSerialNo=F9&operno=007&flag=wlm",
                preview.getStringExtra("fileUrl"));

        View slide = activity.slide_button;
        // Laying the view out gives it a width of 600, so a move to x=700 runs past its end;
        // without a layout the width is 0.
        slide.layout(0, 0, 600, 60);
        // All three events share the same down time t, as one gesture from press to release.
        long t = SystemClock.uptimeMillis();
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 30, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 700, 30, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 700, 30, 0));
        // The slide button hides only after the confirm call succeeds; the posted body carries the
        // taskID and userTaskNo extras T1 and U1.
        await(() -> slide.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.toast_save_success), ShadowToast.getTextOfLatestToast());
        String body = gateway.request(CONFIRM).getBody().readUtf8();
        assertTrue(body, body.contains("\"taskNo\":\"T1\"") && body.contains("\"userTaskNo\":\"U1\""));
    }

    @Test
    public void inputTaskIsConfirmedThroughTheEditDialogAndFailuresKeepTheControls() throws Exception {
        // The history answer has no returnObject and findBeforeTask has no stub, while the confirm
        // call fails with exceptionMsg "closed".
        gateway.api("emas.oa.sanhua.jntEmpyTaskDetail.queryAllFinishInputDetail", "{\"successed\":true}")
                .api(CONFIRM, "{\"successed\":false,\"exceptionMsg\":\"closed\"}");
        DetailsActivity activity = openTask("02");
        await(() -> activity.tv_confirm.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.ll_history.getVisibility());
        // findBeforeTask got no answer (404): the bottom view is still built.
        assertEquals(View.GONE, activity.slide_button.getVisibility());

        activity.tv_confirm.performClick();
        // Idling runs the pending fragment transaction, so the dialog can then be found under its
        // tag "sh".
        shadowOf(Looper.getMainLooper()).idle();
        SanHuaEditDialog dialog = (SanHuaEditDialog) activity.getSupportFragmentManager().findFragmentByTag("sh");
        // The dialog holds one SanHuaCustomView per task input; child 1 of the first view's root
        // is the EditText for Remark.
        EditText remark = (EditText) ((SanHuaCustomView) dialog.content.getChildAt(0)).getRoot().getChildAt(1);
        remark.setText("checked");
        dialog.confirm.performClick();
        // The failure text from the server is shown as the toast, and tv_confirm stays visible so
        // the user can try again.
        await(() -> "closed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, activity.tv_confirm.getVisibility());
        String body = gateway.request(CONFIRM).getBody().readUtf8();
        // The failed request still carried the typed value and the task number.
        assertTrue(body, body.contains("\"inputValue\":\"checked\"") && body.contains("\"taskNo\":\"T1\""));

        // Stubbing the same method again replaces its answer, so the second confirm succeeds and
        // tv_confirm is hidden.
        gateway.api(CONFIRM, "{\"successed\":true}");
        activity.tv_confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SanHuaEditDialog again = (SanHuaEditDialog) activity.getSupportFragmentManager().findFragmentByTag("sh");
        again.confirm.performClick();
        await(() -> activity.tv_confirm.getVisibility() == View.GONE);
    }

    @Test
    public void newsAndDocumentAttachmentsOpenTheirPreviewAndBadDataCloses() {
        // The first attachment has both a path and a serial number S1; the second, movie.PDF with
        // path /p/m, has no serial number.
        ConstantHolder.HTML_DATA = "{\"returnObject\":{\"title\":\"News\",\"lastupdate\":\"2026-12-16\",\"contenttext\":\"<p>%#</p>\","
                + "\"attachlist\":[{\"attachname\":\"a.b.pdf\",\"attachpath\":\"/p/a.pdf\",\"attach\":\"S1\"},"
                + "{\"attachname\":\"movie.PDF\",\"attachpath\":\"/p/m\"}]}}";
        // The same data goes through both page types: HOME_DETAILS builds the preview URL from
        // attachpath, DANGQUN_DETAILS from the attach serial number.
        for (String type : new String[]{"HOME_DETAILS", "DANGQUN_DETAILS"}) {
            DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
                    new Intent(app, DetailsActivity.class).putExtra("type", type)).setup().get();
            assertEquals("News", activity.mTextTitle.getText().toString());
            activity.mListView.performItemClick(null, 0, 0);
            Intent preview = shadowOf(app).getNextStartedActivity();
            String expected = type.equals("HOME_DETAILS") ? "/Harmony/downloaddetail/gongwendownload2?contentpath=/p/a.pdf"
                    : "/Harmony/downloaddetail/loan?flag=dangqun&fileSerialNo=S1";
            assertEquals(contactUrl() + expected, preview.getStringExtra("fileUrl"));
            // The name a.b.pdf keeps its .pdf ending in the fileName extra.
            assertTrue(preview.getStringExtra("fileName").endsWith(".pdf"));
            // The second attachment is refused with the unsupported-type toast and no preview.
            activity.mListView.performItemClick(null, 1, 1);
            assertEquals(app.getString(R.string.toast_not_support_file_type), ShadowToast.getTextOfLatestToast());
            // Cleared inside the loop so the second page type starts without the first activity
            // still registered.
            ActivityHelper.INSTANCE.mActivities.clear();
            ActivityHelper.INSTANCE.urls.clear();
        }

        // HOME_DETAILS2 reads fd_file_name and url, and opens a web page at that url with a
        // markParams JSON appended, which includes "tiling":"true".
        ConstantHolder.HTML_DATA = "{\"returnObject\":{\"title\":\"Doc\",\"contenttext\":\"x\","
                + "\"attachlist\":[{\"fd_file_name\":\"d.docx\",\"url\":\"http://127.0.0.1/d?id=1\"}]}}";
        DetailsActivity doc = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("type", "HOME_DETAILS2")).setup().get();
        doc.mListView.performItemClick(null, 0, 0);
        String web = shadowOf(app).getNextStartedActivity().getStringExtra("web_view_url");
        assertTrue(web, web.startsWith("http://127.0.0.1/d?id=1&markParams={") && web.contains("\"tiling\":\"true\""));

        // Data without returnObject makes the activity finish at once and show the data_exception
        // toast.
        ConstantHolder.HTML_DATA = "{\"successed\":false}";
        DetailsActivity bad = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("type", "SH_DETAILS")).setup().get();
        assertTrue(bad.isFinishing());
        assertEquals(app.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
    }
}
