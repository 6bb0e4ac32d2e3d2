/*
 * Drives CwLivePresenter directly with raw frames, engine callbacks and status codes, and records
 * what it asks a stub view to show, so each test compares one ordered sequence. handleAction sets
 * the action under detection, processFrame hands over a camera frame, and onFaceDetected and
 * onStatus supply engine answers. The result packet comes back in LiveInfo's request id. For the
 * default type it is plain Base64. For type 8 it is SM4 ciphertext, and the test recovers its work
 * key and MAC from the log using SmCryptoTest's key pair.
 */
package cn.lansatec.libproject.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Rect;
import android.util.Base64;

import cn.lansatec.DetectResult;
import cn.lansatec.FaceRect2;
import cn.lansatec.Sm3Hash;
import cn.lansatec.SmCryptoTest;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;
import cn.lansatec.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The presenter between camera frames, engine and page: what each engine answer turns into, and
 * the type-8 result protocol.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CwLivePresenterTest {
    /**
     * The presenter treats these bytes as a face; an all-zero array of the same length takes the
     * no-face paths.
     */
    static final byte[] FACE = {1, 2, 3, 4, 5, 6, 7, 8};

    /** Records what the presenter shows. */
    static class View implements LiveContract.LiveView {
        /**
         * Entries read "state n", "tip n", "passed action" and "finish" in call order, so
         * assertions check both content and order.
         */
        final List<String> shown = new ArrayList<>();
        /**
         * Empty until a test sets it; the face rectangles given to onFaceDetected are compared
         * against it.
         */
        final Rect previewRect = new Rect();
        /**
         * Stays null when no result is delivered, which the failing type-8 test relies on.
         */
        LiveInfo result;

        public void display(LiveContract.LivePresenter presenter) { }
        public void applyConfig(CwLiveConfig config) { }
        public Rect getPreviewRect() { return previewRect; }
        public void showState(int state) { shown.add("state " + state); }
        public void showProgress(int progress, int action) { shown.add("tip " + progress); }
        public void showFaceFrame(int action, FaceDetectFrame frame) { shown.add("passed " + action); }
        public void showLiveResult(LiveInfo info, boolean front) { result = info; }
        public void showFaces(FaceInfo[] faces, int size) { }
        public void showFrameAt(int i, FaceDetectFrame frame) { }
        public boolean isPreviewReady() { return true; }
        public void finishLive() { shown.add("finish"); }
    }

    View view;

    CwLivePresenter presenter(CwLiveConfig config) {
        view = new View();
        // Each call replaces view, so assertions must read the view of the presenter built last.
        return new CwLivePresenter(RuntimeEnvironment.getApplication(), config, view);
    }

    static CwLiveConfig config(String actions) {
        return new CwLiveConfig().platformActionSequence(actions).playSound(false);
    }

    static FaceInfo[] face(int x, int y, int w, int h) {
        DetectResult result = new DetectResult();
        // Only the rectangle is set; it is compared with previewRect, whose set call takes left,
        // top, right, bottom.
        result.rect = new FaceRect2(x, y, w, h);
        return new FaceInfo[]{new FaceInfo(result)};
    }

    @Before
    public void logs() {
        // The type-8 test reads the wrapped work key and MAC from ShadowLog, so error logging is
        // switched on before every test.
        LoggerUtil.errorEnabled = true;
    }

    @Test
    public void framesPassTheRunningActionOrTellWhatIsWrong() {
        CwLivePresenter presenter = presenter(config("E"));
        presenter.processFrame(FACE, 64, 48, 5, 0, 1, 0, 0, 0); // not detecting: dropped
        presenter.handleAction(1);
        presenter.processFrame(new byte[8], 64, 48, 5, 0, 1, 0, 0, 0); // blank while getting ready: a tip
        presenter.processFrame(FACE, 64, 48, 5, 0, 1, 0, 0, 0);
        presenter.handleAction(8);
        presenter.processFrame(new byte[8], 64, 48, 5, 0, 1, 0, 0, 0); // blank during an action: no face
        presenter.processFrame(FACE, 64, 48, 5, 0, 1, 0, 0, 0);
        // The blank frame while getting ready gives tip 9, the face passes 1, the blank frame
        // during blink gives state 700, and the next face passes 8; E was the only action, so the
        // presenter finishes and delivers the result.
        assertEquals("[tip 9, passed 1, state 700, passed 8, finish]", view.shown.toString());
        assertArrayEquals(FACE, view.result.getImage());
        String packet = new String(Base64.decode(view.result.getRequestId(), Base64.DEFAULT));
        // The packet starts with a 36-character request id, so the bar-separated fields begin at
        // index 36.
        assertEquals("|0|4|0|", packet.substring(36, 43)); // request id | code | frames | encrypt type |
    }

    @Test
    public void facePositionAttacksAndEngineErrorsMapToCodes() {
        CwLivePresenter presenter = presenter(config("L"));
        presenter.handleAction(2);
        view.previewRect.set(100, 100, 300, 300);
        FaceDetectFrame frame = new FaceDetectFrame(FACE, 8, 64, 48, 1, 5, 0, 32, 2, 2, 0, 0, 0);
        // previewRect spans 100 to 300 on both axes: a box with top 50, bottom 350 or left 50
        // sticks out and gives tips 726, 728 and 725, while 150 to 250 lies inside and gives tip
        // 730.
        presenter.onFaceDetected(8, 0, 1, face(150, 50, 100, 100), frame);   // above
        presenter.onFaceDetected(4, 0, 1, face(150, 250, 100, 100), frame);  // below
        presenter.onFaceDetected(0, 0, 1, face(50, 150, 100, 100), frame);   // left
        presenter.onFaceDetected(0, 0, 1, face(150, 150, 100, 100), frame);  // inside
        presenter.onFaceDetected(1, 0, 1, face(250, 150, 100, 100), frame);  // turned, but out of the frame: ignored
        // These answers carry no faces; -7, -104 and -5 become states 702, 749 and 708, while
        // 20003 shows as a tip with its own number.
        presenter.onFaceDetected(-7, 0, 1, null, frame);
        presenter.onFaceDetected(-104, 0, 1, null, frame);
        presenter.onFaceDetected(-5, 0, 1, null, frame);
        presenter.onFaceDetected(20003, 0, 1, null, frame);
        // Five identical status reports add only one entry, state 716.
        for (int i = 0; i < 5; i++) {
            presenter.onStatus(1, 20019, "detect", "liveness");
        }
        assertEquals("[tip 726, tip 728, tip 725, tip 730, state 702, state 749, state 708, tip 20003, state 716]",
                view.shown.toString());
    }

    @Test
    public void type8ResultIsSm4UnderAnSm2WrappedWorkKeyWithAnSm3Mac() throws Exception {
        // Encrypt type 8 with the test public key makes the presenter wrap its work key with SM2
        // for that key.
        CwLivePresenter presenter = presenter(config("").encryptType(8).publicKey(SmCryptoTest.publicKeyHex()));
        presenter.handleAction(1);
        presenter.processFrame(FACE, 64, 48, 5, 0, 1, 0, 0, 0);
        String encResult = view.result.getRequestId();
        // The presenter logs the wrapped work key and the MAC under these tags; only the first
        // entry of each is read.
        String encWorkKey = ShadowLog.getLogsForTag("---encWorkKey:").get(0).msg;
        String mac = ShadowLog.getLogsForTag("---sm3Result:").get(0).msg;

        // Unwrapping with the shared private key gives a 16-byte SM4 key.
        byte[] workKey = SmCryptoTest.sm2Decrypt(Hex.decode(encWorkKey));
        assertEquals(16, workKey.length);
        // The request id is hex SM4 ciphertext; its plaintext is itself the Base64 of the packet.
        String plain = new String(SmCryptoTest.sm4Decrypt(workKey, Hex.decode(encResult)));
        assertNotNull(Base64.decode(plain, Base64.DEFAULT));
        // In this run the frame count field is 1 and the encrypt type field reads 8.
        assertEquals("|0|1|8|", new String(Base64.decode(plain, Base64.DEFAULT)).substring(36, 43));
        // The MAC is the hex SM3 digest of the ciphertext hex followed by the work key bytes read
        // as a string.
        assertEquals(Hex.toHexString(Sm3Hash.hash((encResult + new String(workKey)).getBytes())), mac);
    }

    @Test
    public void type8ResultIsNotSentWhenTheWorkKeyCannotBeWrapped() {
        // "0123" is not a usable public key, so the work key cannot be wrapped.
        CwLivePresenter presenter = presenter(config("").encryptType(8).publicKey("0123"));
        presenter.handleAction(1);
        presenter.processFrame(FACE, 64, 48, 5, 0, 1, 0, 0, 0);
        assertNull(view.result);
        // The action passes and the page finishes, then state 716 reports the failure; no result
        // reaches the view.
        assertEquals("[passed 1, finish, state 716]", view.shown.toString());
    }
}
