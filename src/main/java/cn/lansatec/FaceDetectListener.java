/*
 * Callback receiving each processed frame's index, dimensions, detected faces and frame data.
 */
package cn.lansatec;

import cn.lansatec.sdk.entity.live.FaceDetectFrame;
import cn.lansatec.sdk.entity.live.FaceInfo;

public interface FaceDetectListener {
    void onFaceDetected(int frameIndex, int width, int height, FaceInfo[] faces, FaceDetectFrame faceDetectFrame);
}
