/*
 * Groups the view and presenter interfaces for the liveness flow. The view exposes the preview
 * rectangle and its readiness, and renders states, progress, detected faces, frames and results.
 * The presenter checks input, turns error codes into messages, encrypts strings, takes raw frames
 * with their geometry and orientations, and validates action frames. It also starts the flow and
 * handles actions.
 */
package cn.lansatec.libproject.live;

import android.graphics.Rect;

import cn.lansatec.ActionFrame;
import cn.lansatec.libproject.base.CwBasePresenter;
import cn.lansatec.libproject.base.CwBaseView;
import cn.lansatec.libproject.config.CwLiveConfig;
import cn.lansatec.libproject.entity.LiveInfo;
import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

import java.util.List;

public interface LiveContract {

    /**
     * Implemented by the screen side. Its presenter type is fixed to LivePresenter through
     * CwBaseView.
     */
    interface LiveView extends CwBaseView<LivePresenter> {

        Rect getPreviewRect();

        void showState(int state);

        void showProgress(int progress, int stageCount);

        void showFaceFrame(int frameCount, FaceDetectFrame frame);

        void applyConfig(CwLiveConfig config);

        void showLiveResult(LiveInfo info,boolean finalResult);

        void showFaces(FaceInfo[] faceInfoList, int size);

        void showFrameAt(int i, FaceDetectFrame faceDetectFrame);

        boolean isPreviewReady();

        void finishLive();
    }

    /**
     * Implemented by the logic side. checkInput returns an int that getErrorMessage can turn into
     * a message.
     */
    interface LivePresenter extends CwBasePresenter {
        int checkInput(String requestId, String extra, String token);

        String getErrorMessage(int errorCode);

        String encryptData(String key, String data);

        void setFloatParam(String live_mix, float enable);

        void processFrame(byte[] result, int width, int height, int pixelStride, int x, int y, int rotation, int imageOrientation, int displayOrientation);

        boolean validateFaces(List<ActionFrame> actionFrames);

        void start2();

        void handleAction(int action);
    }
}
