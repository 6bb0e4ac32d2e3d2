/*
 * Feeds preview frames to a LiveEngine face tracker and turns its results into callback events.
 * Each frame goes to the parent first; after the first ten, frames are wrapped in a
 * FaceDetectFrame and pushed to the tracker, which reports back through onFaceDetected. There,
 * dispatchTimedEvent forwards event codes with repeats suppressed, and dispatchFaceState reports
 * changes in face count as state 1 (more faces), 2 (none or not more) or 3 (quality below
 * thresholds). Starting and stopping the preview toggles detection, and stopping resets the face
 * state.
 */
package cn.lansatec.libproject.camera;

import android.content.Context;
import android.util.AttributeSet;

import cn.lansatec.FaceDetectListener;
import cn.lansatec.LiveEngine;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

/**
 * class  FaceTrackPreview
 * @description   人脸事件视图
 */
public class FaceTrackPreview extends BeautyPreview implements FaceDetectListener {
    public static final int FACE_ENTRY = 1;
    public static final int FACE_REMOVE = 2;
    public static final int FACE_QUALITY_TOO_LOW = 3;

    public LiveEngine faceTracker;
    /**
     * Last face count reported; -1 means none yet, and a repeat of the same count is not reported
     * again.
     */
    public volatile int lastFaceId = -1;
    public FaceTrackCallback callback;
    public long lastEventTime;
    public int lastEvent;
    public int skipFrames;
    /**
     * Confidence and clarity below these minimums, or occlusion above its maximum, yield state 3.
     */
    public float qualityScore = 0.75F;
    public float clarityScore = 0.88F;
    public float occlusionScore = 0.5F;

    public FaceTrackPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFaceDetected(int eventCode, int faceId, int count, FaceInfo[] faceInfos,FaceDetectFrame data) {
        // Without a callback, detection results are dropped entirely.
        if(callback==null){ return;}
        dispatchTimedEvent(eventCode,data.getFrameData());
        dispatchFaceState(faceInfos, count,data.getFrameData());
    }

    /**
     * Any nonzero code, -7 included, is forwarded at once and restarts the timer. Code 0 is
     * forwarded as 618 only when more than 2000 ms have passed since the last forward; for
     * example, 0 arriving 2500 ms after the last forward sends 618. dispatchFaceEvent then drops a
     * repeated 618 until another code intervenes.
     */
    public final void dispatchTimedEvent(int eventCode,byte[] frame) {
        long currentTime = System.currentTimeMillis();
        if (eventCode != 0 && eventCode !=-7) {
            lastEventTime = currentTime;
            dispatchFaceEvent(eventCode,frame);
        }else if(eventCode ==-7){
            lastEventTime = currentTime;
            dispatchFaceEvent(eventCode,frame);
        } else if (currentTime - lastEventTime > 2000L) {
            lastEventTime = currentTime;
            dispatchFaceEvent(618,frame);
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, int width, int height, int format, int screenOrientationDegrees, int previewMirror) {
        super.onPreviewFrame(bytes,width,height,format,screenOrientationDegrees,previewMirror);
        if(faceTracker !=null){
            // The first ten frames after construction are skipped; every frame after that is
            // pushed.
            if (this.skipFrames < 10) {
                ++skipFrames;
                return;
            }
            FaceDetectFrame frame=new FaceDetectFrame(bytes, bytes.length, width, height, previewMirror, format, screenOrientationDegrees, 2, 8, 5,0,0,0);
            faceTracker.pushFrame(frame);
        }
    }

    /**
     * Reports only when the count differs from lastFaceId, which is updated before each callback.
     * A count of 0 or missing info gives state 2. A first face narrower than 160 pixels or failing
     * a threshold gives 3. Otherwise a rise, such as 0 to 1, gives 1, and a fall, such as 2 to 1,
     * gives 2.
     */
    public final void dispatchFaceState(FaceInfo[] infos, int count,byte[] frame) {
        if(lastFaceId==count){
            return;
        }
        if(infos==null||infos[0]==null||count==0){
            lastFaceId = count;
            callback.onFaceState(null, lastFaceId,frame, 2);
            return;
        }

        FaceInfo faceInfo = infos[0];
        if (faceInfo.getRect().getWidth() < 160|| faceInfo.getQuality().getConfidence() < this.qualityScore || faceInfo.getQuality().getClarity() < this.clarityScore || faceInfo.getQuality().getOcclusion() > this.occlusionScore) {
            lastFaceId = count;
            callback.onFaceState(infos[0], lastFaceId,frame, 3);
            return;
        }
        int lastCount = lastFaceId;
        lastFaceId = count;
        if (lastCount < lastFaceId){
            callback.onFaceState(infos[0], lastFaceId,frame, 1);
        } else {
            callback.onFaceState(infos[0], lastFaceId, frame, 2);
        }
    }

    /**
     * Drops code 1 and any repeat of the last dispatched code.
     */
    public final void dispatchFaceEvent(int eventCode,byte[] frame) {
        if (lastEvent != eventCode && eventCode != 1) {
            lastEvent = eventCode;
            callback.onFaceEvent(eventCode,frame);
        }
    }

    /**
     * faceTracker must be set before the preview starts or stops.
     */
    @Override
    public void startPreview() {
        faceTracker .setDetecting( true);
        super.startPreview();
    }

    @Override
    public void stopPreview() {
        faceTracker .setDetecting( false);
        super.stopPreview();
        // Resetting to -1 makes the next count, even 0, be reported again.
        resetFaceState();
    }

    public void resetFaceState() {
        lastFaceId = -1;
    }

    public void setClarityScoreYuz(float up) {
        this.clarityScore = up;
    }

    public void setFaceTrackCallback(FaceTrackCallback callback) {
        this.callback = callback;
    }

    public void setOcclusionScoreYuz(float lowDown) {
        this.occlusionScore = lowDown;
    }

    public void setQualityScoreYuz(float up) {
        this.qualityScore = up;
    }

    /**
     * interface  FaceTrackCallback
     * @description  人脸事件回调
     */
    public interface FaceTrackCallback {
        /** 人脸状态 */
        void onFaceState(FaceInfo faceInfo, int faceCount,byte[] frame,int faceStates);

        /** 人脸事件 */
        @Deprecated
        void onFaceEvent(int eventCode,byte[] frame);
    }
}
