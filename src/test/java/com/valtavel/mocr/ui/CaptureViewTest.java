package com.valtavel.mocr.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;

import com.valtavel.mocr.CardFrames;
import com.valtavel.mocr.FormType;
import com.valtavel.mocr.ui.mask.MaskPathView;
import com.valtavel.mocr.ui.bankcard.BankCardCaptureView;
import com.valtavel.mocr.ui.bankcard.BankCardFoundEvent;
import com.valtavel.mocr.ui.bankcard.BankCardInfo;
import com.valtavel.mocr.ui.idcard.IdCardCaptureView;
import com.valtavel.mocr.ui.idcard.IdCardFoundEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Live capture: camera preview frames through CaptureView into the engines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureViewTest {
    private Activity activity;
    private final List<CaptureEvent> events = new ArrayList<>();
    private CaptureView view;

    @Before
    public void setUp() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void waitIdle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Offers {@code frame} until the view has sent {@code count} events (at most ~10 s); frames met by a running task are dropped; a null frame only waits. */
    private void offerUntil(ShadowCamera camera, byte[] frame, int count) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.size() >= count) return;
            if (frame != null) camera.invokePreviewCallback(frame);
            Thread.sleep(20);
        }
    }

    /** The host shows the view; its surface comes up and the camera opens. */
    private <T extends CaptureView> T open(T view) throws InterruptedException {
        this.view = view;
        activity.setContentView(view);
        view.addCaptureListener(events::add);
        view.surfaceCallback.surfaceCreated(view.cameraView.getHolder());
        waitIdle(300);
        return view;
    }

    @After
    public void closeCamera() throws InterruptedException {
        // The camera driver is shared process-wide: the next test can open it only after this.
        if (view != null) {
            view.closeCamera();
            waitIdle(200);
        }
    }

    @Test
    public void idCardFramesGiveEdgeGlareAndAFoundEvent() throws Exception {
        CardFrames.startIdCardEngine(activity);
        IdCardCaptureView view = open(new IdCardCaptureView(activity));
        assertTrue(view.cameraInitialized);
        ShadowCamera camera = shadowOf(view.cameraManager._camera);
        String card = CardFrames.front("110105199001020032", "男", "1990-01-02");

        // Spot mode: a frame with glare is not read, and the mask asks for another angle.
        view.setShowSpotButton(true, true);
        camera.invokePreviewCallback(CardFrames.nv21(card, true));
        waitIdle(200);
        camera.invokePreviewCallback(CardFrames.nv21(card, true));
        waitIdle(200);
        assertEquals(0, events.size());
        assertEquals("检测到光斑，请换个角度扫描", view.maskView.getProcessingText());
        // The card's edges were found and drawn as the mask path.
        assertNotNull(((MaskPathView) view.maskView).path);

        // Glare is looked for again after 1.5 s; a clear frame is read.
        waitIdle(1400);
        offerUntil(camera, CardFrames.nv21(card, false), 1);
        assertEquals(1, events.size());
        IdCardFoundEvent found = (IdCardFoundEvent) events.get(0);
        assertEquals("张三", found.getOcrResult().getCardInfo().get("姓名"));
        assertEquals(FormType.IdCard2_Front, found.getOcrResult().getFormType());
        assertTrue(new File(found.getOcrResult().getCardImage()).exists());
    }

    @Test
    public void takenPictureIsReadAsAPhoto() throws Exception {
        CardFrames.startIdCardEngine(activity);
        IdCardCaptureView view = open(new IdCardCaptureView(activity));

        assertTrue(view.maskView.getTakePictureListener().takePicture());
        waitIdle(300);
        // The camera's answer: Robolectric's camera gives an empty picture, this is the card's.
        view.pictureCallback.onPictureTaken(CardFrames.pgm(CardFrames.front("440304198512300024", "女", "1985-12-30")),
                view.cameraManager._camera);
        offerUntil(null, null, 1);
        assertEquals(1, events.size());
        assertEquals("440304198512300024", ((IdCardFoundEvent) events.get(0)).getOcrResult().getCardInfo().get("公民身份号码"));
    }

    @Test
    public void bankCardFrameGivesTheCardWithItsBank() throws Exception {
        CardFrames.startBankCardEngine(activity);
        BankCardCaptureView view = open(new BankCardCaptureView(activity));
        // The host starts reading (IdCardCaptureView starts by itself).
        view.startCapture();
        ShadowCamera camera = shadowOf(view.cameraManager._camera);

        // A frame without a card gives nothing; the card inside the frame is read.
        camera.invokePreviewCallback(new byte[CardFrames.W * CardFrames.H * 3 / 2]);
        waitIdle(300);
        assertEquals(0, events.size());
        offerUntil(camera, CardFrames.bankNv21("card=6222021234567890123\nexpiry=12/29"), 1);

        assertEquals(1, events.size());
        BankCardInfo card = ((BankCardFoundEvent) events.get(0)).getOcrResult();
        assertEquals("6222021234567890123", card.getCardNo());
        assertEquals("中国工商银行", card.getBankName());
        assertEquals("01020000", card.getBankCode());
        assertEquals("借记卡", card.getCardType());
        assertEquals("12/29", card.getExpiryDate());
        assertNotNull(((BankCardFoundEvent) events.get(0)).ocrInfo.getResultImage());
    }
}
