/*
 * Robolectric tests for file preview. FilePreviewHelper or FileDisplayActivity.actionStart starts
 * FileDisplayActivity from a started QRCodeActivity host; display() takes that intent from the
 * application's started-activity queue and builds it. The activity downloads from LocalGateway,
 * names the file from the caller's name and type or from the Content-Disposition header, then
 * shows images in its image view or passes other files on to a reader. Other tests cover
 * FilePreviewHelper's choice of names and types, and DownloadManager on its own: the notification,
 * the gallery insert and failures. Every built preview is kept in shown so closeShown can destroy
 * it before the next preview opens.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bravero.im.R;
import com.bravero.im.download.DownloadManager;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.LoginHelper;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.helper.SPHelper;
import com.bravero.im.helper.WechatHelper;
import com.bravero.im.testing.LocalGateway;
import com.bravero.im.util.AppStatusManager;
import com.bravero.im.util.FilePreviewHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** File preview (download, TBS reader or web reader, share), FilePreviewHelper, DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class FileDisplayActivityTest {
    /**
     * The activity appends downloadtoken and downloadoperno to this path, taken from the token
     * "tok" and operNo 007 stored in setUp.
     */
    private static final String FILE_PATH = "/Harmony/downloaddetail/wlm?fileSerialNo=F9";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalGateway gateway;
    private QRCodeActivity host;
    /**
     * Controllers of the previews built in the current test, kept so closeShown can take them down
     * in order.
     */
    private final List<ActivityController<FileDisplayActivity>> shown = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppStatusManager.getInstance().setAppStatus(1);
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "{\"operNo\":\"007\"}");
        // Stored token sent back as the downloadtoken parameter of each download request.
        LoginHelper.INSTANCE.putLoginToken(app, "tok");
        gateway = new LocalGateway();
        // A started activity used as the context that opens previews and whose content resolver
        // DownloadManager writes through.
        host = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        gateway.close();
        AppStatusManager.getInstance().setAppStatus(-1);
        SPHelper.putString(app, LoginHelper.SP_LOGIN_INFO, "");
        // The email cookie and TBS_OFF are changed by the web-reader test and must not leak into
        // other tests.
        SPHelper.putString(app, "sp_email_cookie", "");
        ConstantHolder.TBS_OFF = false;
        ActivityHelper.INSTANCE.mActivities.clear();
        ActivityHelper.INSTANCE.urls.clear();
    }

    private String fileUrl() {
        return PropertiesHelper.INSTANCE.getConfigString(app, "contact_url") + FILE_PATH;
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running 10 ms of main-looper work, about five
     * seconds in all, and fails if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Checks that the last started intent targets FileDisplayActivity before building it, so a
     * preview started elsewhere fails here.
     */
    private FileDisplayActivity display() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), intent.getComponent().getClassName());
        return show(intent);
    }

    private FileDisplayActivity show(Intent intent) {
        ActivityController<FileDisplayActivity> controller = Robolectric.buildActivity(FileDisplayActivity.class, intent);
        shown.add(controller);
        return controller.setup().get();
    }

    /** Closes the preview pages: only one opens at a time. */
    private void closeShown() {
        // Destroyed newest first, then the list is emptied for the next preview.
        for (int i = shown.size() - 1; i >= 0; i--) {
            shown.get(i).pause().stop().destroy();
        }
        shown.clear();
    }

    /**
     * Downloads are answered as binary data with the file name in the Content-Disposition header.
     */
    private static MockResponse file(String name, byte[] bytes) {
        return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"").setBody(new Buffer().write(bytes));
    }

    @Test
    public void attachmentIsDownloadedAndHandedToTheDocumentReader() throws Exception {
        // The stub matches any path under this prefix, so the query string of FILE_PATH doesn't
        // matter.
        gateway.path("/Harmony/downloaddetail/", file("plan.pdf", "%PDF-1.4 plan".getBytes()));
        new FilePreviewHelper().showFile(host, fileUrl(), "pdf");
        FileDisplayActivity activity = display();
        await(() -> activity.tv_download.getVisibility() == View.GONE);
        // With the type "pdf" given, the saved name is 13 digits plus .pdf instead of the server's
        // plan.pdf; the file lands in the app's external downloads folder.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), activity.mFileName);
        assertTrue(activity.mFileName, activity.mFileName.matches("\\d{13}\\.pdf"));
        assertEquals("%PDF-1.4 plan", new String(Files.readAllBytes(saved.toPath())));
        RecordedRequest request = gateway.requests().get(0);
        // Only one request is made, and its path carries the token and operator number.
        assertEquals(FILE_PATH + "&downloadtoken=tok&downloadoperno=007", request.getPath());
        // The reader's engine never loads: the page says it can't open the file.
        assertEquals("不支持打开该类型文件", ShadowToast.getTextOfLatestToast());
        // A pdf is not shown in the image view, which stays hidden.
        assertEquals(View.GONE, activity.jpg.getVisibility());
    }

    @Test
    public void imagesShowInTheImageViewUnderTheServerNameAndShareGoesToWechat() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG, so decoding succeeds and the shown bitmap's width of 40 can be
        // checked.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        gateway.path("/Harmony/downloaddetail/", file("photo.png", png.toByteArray()));
        FilePreviewHelper helper = new FilePreviewHelper();
        // With no type given, the name comes from the response header, so the file is kept as
        // photo.png.
        helper.showFile(host, fileUrl(), null);
        FileDisplayActivity activity = display();
        await(() -> activity.tv_download.getVisibility() == View.GONE);
        assertEquals("photo.png", activity.mFileName);
        assertEquals(View.VISIBLE, activity.jpg.getVisibility());
        assertEquals(40, ((BitmapDrawable) activity.jpg.getDrawable()).getBitmap().getWidth());
        // No file named temp is left in the downloads folder once the download is done.
        assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "temp").exists());
        // Sharing is off unless the helper enables it.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_file_share).getVisibility());

        closeShown();
        // The name report and type png given here make the saved name report.png instead of the
        // server's photo.png.
        helper.setShowShare(true);
        helper.showFile(host, fileUrl(), "report", "png");
        FileDisplayActivity shared = display();
        await(() -> shared.tv_download.getVisibility() == View.GONE);
        assertEquals("report.png", shared.mFileName);
        // The share helper is initialised before the click; the click then ends in the toast
        // checked next.
        WechatHelper.INSTANCE.init(app);
        shared.findViewById(R.id.iv_file_share).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAddressesMissingFilesAndFailedDownloadsAreReported() throws Exception {
        // A URL without a scheme makes the activity show an alert dialog, and a missing fileUrl
        // gives the url-exception toast.
        show(new Intent(app, FileDisplayActivity.class).putExtra("fileUrl", "ftp-less/path"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        show(new Intent(app, FileDisplayActivity.class));
        assertEquals(app.getString(R.string.toast_get_url_exception), ShadowToast.getTextOfLatestToast());
        closeShown();

        // A JSON body instead of file bytes ends with the not-found text in tv_download, and the
        // 500 stub below ends with the download-failed text.
        gateway.path("/Harmony/downloaddetail/", new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"result\":\"fail\"}"));
        FileDisplayActivity.actionStart(host, fileUrl(), "a.pdf", false);
        FileDisplayActivity missing = display();
        await(() -> "文件不存在".contentEquals(missing.tv_download.getText()));
        closeShown();

        gateway.path("/Harmony/downloaddetail/", new MockResponse().setResponseCode(500));
        FileDisplayActivity.actionStart(host, fileUrl(), "a.pdf", false);
        FileDisplayActivity failed = display();
        await(() -> "下载失败, 请检查网络".contentEquals(failed.tv_download.getText()));
    }

    @Test
    public void withTheReaderOffEmailFilesOpenInTheWebFileReader() throws Exception {
        // The web reader is served by the gateway and answers with the address of the viewer page.
        gateway.path("/fileReader", new MockResponse().setBody("{\"successed\":true,\"returnObject\":\"http://127.0.0.1/view/1\"}"));
        // With TBS_OFF set, an email attachment goes to the web reader instead of being downloaded
        // for the local reader.
        ConstantHolder.TBS_OFF = true;
        String reader = ConstantHolder.WEB_FILE_READER;
        ConstantHolder.WEB_FILE_READER = gateway.url("/fileReader/index.html");
        ConstantHolder.KEY_INTERNAL_URL = "http://127.0.0.1:1";
        // The cookie C 1 reaches the posted form as fileSerialNo=C1 without its space; the = is
        // still percent-encoded (%3D) after one decoding.
        SPHelper.putString(app, "sp_email_cookie", "C 1");
        try {
            FileDisplayActivity.actionStart(host, "http://127.0.0.1/mail/att?filename=m.docx", null, false);
            FileDisplayActivity activity = display();
            // The preview hands off and finishes; the started web page gets the viewer address
            // from returnObject and isattach set to true.
            await(activity::isFinishing);
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals("http://127.0.0.1/view/1", web.getStringExtra("web_view_url"));
            assertTrue(web.getBooleanExtra("isattach", false));
            String form = URLDecoder.decode(gateway.requests().get(0).getBody().readUtf8(), "UTF-8");
            assertTrue(form, form.contains("appNo=hyl_fs") && form.contains("fileName=m.docx")
                    && form.contains("fileSerialNo%3DC1"));
        } finally {
            ConstantHolder.WEB_FILE_READER = reader;
            ConstantHolder.KEY_INTERNAL_URL = null;
        }
    }

    @Test
    public void previewHelperPicksTheNameAndRefusesUnknownTypes() {
        FilePreviewHelper helper = new FilePreviewHelper();
        // An unsupported type starts no activity and only shows the unsupported-type toast.
        helper.showFile(host, fileUrl(), ".exe");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_not_support_file_type), ShadowToast.getTextOfLatestToast());

        // showEmailFile takes the extension from Content-Disposition, so a.b.xlsx gives 13 digits
        // plus .xlsx; with an empty header, the mime type application/pdf gives .pdf.
        helper.showEmailFile(host, fileUrl(), "attachment; filename=\"a.b.xlsx\"", "application/x-unknown");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("fileName").matches("\\d{13}\\.xlsx"));
        helper.showEmailFile(host, fileUrl(), "", "application/pdf");
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("fileName").endsWith(".pdf"));

        // The JSON fields weexUrl, weexHeight and showShare come through as the extras weex_url,
        // weex_height and showShare.
        helper.showFileContainWeex(host, "{\"fileUrl\":\"http://127.0.0.1/f\",\"weexUrl\":\"http://127.0.0.1/w.js\","
                + "\"weexHeight\":300,\"showShare\":true}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("http://127.0.0.1/w.js", intent.getStringExtra("weex_url"));
        assertEquals(300, intent.getIntExtra("weex_height", 0));
        assertTrue(intent.getBooleanExtra("showShare", false));
    }

    @Test
    public void downloadManagerShowsProgressSavesImagesToTheGalleryAndReportsFailures() throws Exception {
        gateway.path("/files/pic", file("pic.png", new byte[]{1, 2, 3, 4}));
        gateway.path("/files/gone", new MockResponse().setResponseCode(404));
        List<String> events = new ArrayList<>();
        // Progress is ignored, so events only collects start, the saved path and fail, which keeps
        // the counts below exact.
        DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onSuccess(String path) {
                events.add("ok " + path);
            }

            @Override
            public void onFail(String msg) {
                events.add("fail");
            }
        };
        File dir = new File(app.getCacheDir(), "dl");
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The gallery (the media provider) of the page on top, which DownloadManager saves through.
        ShadowContentResolver media = shadowOf(host.getContentResolver());
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The requested destination is dir/temp, but the file ends up as dir/pic.png, named from
        // the response header; a notification is shown while the download runs.
        DownloadManager.getInstance().download(gateway.url("/files/pic"), new File(dir, "temp").getPath(), null, listener, true);
        assertNotNull(shadowOf(nm).getNotification(DownloadManager.mNotificationId));
        // Two events, start and then success, with the final path; the notification is gone
        // afterwards.
        await(() -> events.size() == 2);
        assertEquals("ok " + new File(dir, "pic.png").getAbsolutePath(), events.get(1));
        assertNull(shadowOf(nm).getNotification(DownloadManager.mNotificationId));
        // The gallery entry is named pic.png and holds exactly the four downloaded bytes.
        assertEquals("pic.png", media.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, gallery.toByteArray());

        events.clear();
        // A 404 reports fail and also removes the notification.
        DownloadManager.getInstance().download(gateway.url("/files/gone"), new File(dir, "temp").getPath(), null, listener, true);
        await(() -> events.contains("fail"));
        assertNull(shadowOf(nm).getNotification(DownloadManager.mNotificationId));
    }

    @Test
    public void aFileWithNoNameOrTypeEndsTheDownloadWithoutCrashing() throws Exception {
        // No Content-Disposition header and no name or type from the caller: the download ends
        // with mFileName still null and the activity left open.
        gateway.path("/Harmony/downloaddetail/", new MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(new Buffer().write("data".getBytes())));
        FileDisplayActivity.actionStart(host, fileUrl(), null, false);
        FileDisplayActivity activity = display();
        await(() -> activity.tv_download.getVisibility() == View.GONE);
        assertNull(activity.mFileName);
        assertFalse(activity.isFinishing());
    }
}
