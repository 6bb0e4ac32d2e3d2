/*
 * Runs the scan screens under Robolectric on codes the test makes itself: QR bitmaps saved as
 * temporary PNG files for the album path, and a hand-built camera preview frame for the live path.
 * open grants the camera permission and starts the screen from the intent that zxing's
 * IntentIntegrator builds, so each screen sees the extras a calling page would send. Each test
 * then calls onActivityResult or drives the shadow camera. It checks that the screen finishes with
 * RESULT_OK and the decoded text under SCAN_RESULT, or that it stays open and shows the failure
 * toast.
 */
package com.bravero.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.net.Uri;
import android.os.Looper;

import com.bravero.im.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/** The scan screens decode codes from album pictures and give the text back as SCAN_RESULT. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Encodes the text as a 240x240 QR matrix and paints each module fully opaque, black if set
     * and white if not, so the album decoder gets a sharp, high-contrast picture.
     */
    private static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return png(b);
    }

    /**
     * Writes the bitmap to a new temporary file as PNG, which is lossless, so the pixels come back
     * exactly as drawn. Callers use the file as a file Uri or as a path, and nothing deletes it.
     */
    private static File png(Bitmap b) throws Exception {
        File f = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup, so the screen already holds it when it is
        // created.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // as the pages open it (BaseWeexActivity.openScan, CommonEvent.getScanResult)
        Intent intent = new IntentIntegrator(from).setPrompt("请扫描").setCameraId(0).setBeepEnabled(false)
                .setCaptureActivity(cls).createScanIntent();
        // setup() takes the screen through create, start and resume, so its views exist and can be
        // clicked as soon as this returns.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    @Test
    public void albumPictureGivesItsCodeAsScanResult() throws Exception {
        // A plain activity is enough for IntentIntegrator, which needs an activity to build the
        // scan intent from.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MyCaptureActivity scan = open(MyCaptureActivity.class, page).get();
        // The album button must start a chooser for a result. getNextStartedActivityForResult
        // removes that start from the shadow's queue.
        scan.findViewById(R.id.tv_album).performClick();
        Intent chooser = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        // The pick result goes straight to the screen with its own request code. The asserts that
        // follow run without idling the looper, so the decode and setResult/finish must happen
        // inside this call.
        scan.onActivityResult(scan.SELECT_PHOTO_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(qrPicture("https://example.test/a?b=1"))));
        ShadowActivity shadow = shadowOf(scan);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("https://example.test/a?b=1", shadow.getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    /** Lets the camera thread and the main looper run until {@code done} holds (at most ~25 s). */
    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 50 ms, about 25 s in all. The loop does not fail on a timeout, so it
        // is the asserts after it that report a condition that never held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs anything the background thread posted while the final check was made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraFrameWithACodeEndsTheScanWithItsText() throws Exception {
        // Registers a back-facing camera as id 0, with sensor orientation 90, so the
        // setCameraId(0) in the scan intent finds a camera in ShadowCamera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ScanActivity scan = open(ScanActivity.class, page).get();
        BarcodeView preview = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        CameraInstance camera = preview.getCameraInstance();
        // getCameraManager is not public, so it is reached by reflection to read the preview sizes
        // and the camera.
        Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        manager.setAccessible(true);
        CameraManager cameraManager = (CameraManager) manager.invoke(camera);
        // The preview size is set once the camera thread has opened and configured the camera. The
        // surface must not be handed over before that.
        runUntil(() -> cameraManager.getPreviewSize() != null);

        // the preview's surface becomes available at the size the view was laid out to
        TextureView surface = (TextureView) preview.getChildAt(0);
        // A Robolectric TextureView never gets a real surface, so a SurfaceTexture with texture
        // name 0 is attached and the listener is called by hand.
        surface.setSurfaceTexture(new SurfaceTexture(0));
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(surface.getSurfaceTexture(),
                surface.getWidth(), surface.getHeight());
        runUntil(() -> preview.isPreviewActive());

        // The natural size is the frame size in the camera's own orientation, before any rotation,
        // and this is the layout the raw frame bytes must follow.
        Size size = cameraManager.getNaturalPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("PARCEL-0042", BarcodeFormat.QR_CODE, 160, 160);
        // An NV21 frame holds width*height luma bytes followed by half as many chroma bytes. For
        // 640x480 that is 307200 + 153600 = 460800 bytes. Only the luma plane is filled, because
        // the decoder reads luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, size.width * size.height, (byte) 0xE0);
        // Centres the code. For a 640x480 preview, left = (640-160)/2 = 240 and top = (480-160)/2
        // = 160.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Row-major luma index. Dark modules are 0x10 on a 0xE0 background, so the
                // contrast is strong.
                frame[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0x10 : 0xE0);
            }
        }
        ShadowCamera shadowCamera = shadowOf(cameraManager.getCamera());
        // the decoder asks the camera for a frame from its own thread: offer the frame until it is taken
        runUntil(() -> {
            shadowCamera.invokePreviewCallback(frame);
            // Stops as soon as the screen finishes, which is its reaction to a decoded frame, or
            // after the runUntil limit.
            return scan.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("PARCEL-0042", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void weexScanDecodesPickedPicturesInOrderAndShowsItsPage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The weex_url and weex_height extras set which page is embedded in the scanner and how
        // tall its container is.
        Intent intent = new IntentIntegrator(page).setCaptureActivity(WeexScanActivity.class)
                .addExtra("weex_url", "http://127.0.0.1/scan.js").addExtra("weex_height", 300).createScanIntent();
        // The static callback is cleared so none left behind by another test is in place while
        // this screen runs.
        com.bravero.im.helper.ConstantHolder.scanResultJSCallback = null;
        ActivityController<WeexScanActivity> controller = Robolectric.buildActivity(WeexScanActivity.class, intent).setup();
        WeexScanActivity scan = controller.get();
        // Idling runs the Weex render work posted during setup, so the container holds the
        // rendered page.
        shadowOf(Looper.getMainLooper()).idle();
        // The container height comes from weex_height (300), the rendered page is its single
        // child, and the title bar is hidden for this screen.
        assertEquals(300, scan.flWeexContainer.getLayoutParams().height);
        assertEquals(1, scan.flWeexContainer.getChildCount());
        assertEquals(android.view.View.GONE, scan.findViewById(R.id.rl_titlebar).getVisibility());

        // A new ARGB bitmap is all zero, fully transparent pixels, so this picture holds no code.
        File blank = png(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        java.util.ArrayList<String> picked = new java.util.ArrayList<>(java.util.List.of(
                qrPicture("A1").getPath(), blank.getPath(), qrPicture("C3").getPath()));
        // The pictures arrive as a path list under select_result, with the multi-picture request
        // code.
        scan.onActivityResult(scan.SELECT_MUL_PHOTO_CODE, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        assertTrue(scan.isFinishing());
        // Each picture adds its text and a '#', in the order picked, and the undecodable one adds
        // two spaces instead: "A1#" + "  #" + "C3#".
        assertEquals("A1#  #C3#", shadowOf(scan).getResultIntent().getStringExtra("SCAN_RESULT"));
    }

    @Test
    public void albumPictureWithoutACodeOrACancelledPickKeepsTheScannerOpen() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        MyCaptureActivity scan = open(MyCaptureActivity.class, page).get();
        File blank = png(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        // A cancelled pick comes with null data and must be ignored, without a crash and without
        // closing the screen.
        scan.onActivityResult(scan.SELECT_PHOTO_CODE, Activity.RESULT_CANCELED, null);
        // A picture without a code leaves the screen open and shows the pic_analysis_fail toast,
        // which the last assert checks.
        scan.onActivityResult(scan.SELECT_PHOTO_CODE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        assertFalse(scan.isFinishing());
        assertEquals(scan.getString(R.string.pic_analysis_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
