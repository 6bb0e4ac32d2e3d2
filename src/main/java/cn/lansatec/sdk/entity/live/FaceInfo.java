/*
 * Converts one native DetectResult into SDK-level objects: face box, key points, head pose,
 * aligned image, quality and liveness scores. Each part is built by its own wrapper class. Each
 * wrapper accepts a null source and leaves its values at zero.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.DetectResult;
import cn.lansatec.FaceDetail;

/**
 * 活体检测个人结果
 */

public class FaceInfo {


    public int detected;
    /**
     * 人脸id
     */
    public int faceId;

    /**
     * 人脸位置
     */
    public FaceRect rect;
    /**
     * 人脸关键点
     */
    public FaceKeyPoint keyPoint;
    /**
     * 人脸头部姿态
     */
    public FaceHeadPose headPose;

    /**
     * 人脸对齐数据
     */
    public FaceAligned aligned;

    /**
     * 人脸检测质量
     */
    public FaceQuality quality;
    /**人脸活体数据**/
    public FaceLiveness liveness;

    public FaceInfo(DetectResult detectResult) {
        if (detectResult != null) {
            // detected takes the face count and faceId takes the frame index. With a null
            // detectResult every field stays 0 or null, and toString prints null for each object.
            this.detected = detectResult.faceCount;
            this.faceId = detectResult.frameIndex;
            this.rect = new FaceRect(detectResult.rect);

            FaceDetail faceDetail = detectResult.detail;
            // Only keyPoint depends on this check, so it alone can be null while the other parts
            // are always created for a non-null result.
            if (faceDetail != null) {
                this.keyPoint = new FaceKeyPoint(faceDetail.landmarks, faceDetail.count, faceDetail.score);
            }

            this.headPose = new FaceHeadPose(detectResult.quality);
            // The sources are crossed: aligned reads detectResult.liveness, quality reads
            // keyPoints and liveness reads track. A change to the field types of DetectResult has
            // to match these constructors.
            this.aligned = new FaceAligned(detectResult.liveness);
            this.quality = new FaceQuality(detectResult.keyPoints);
            this.liveness = new FaceLiveness(detectResult.track);
        }
    }


    public FaceQuality getQuality() {
        return quality;
    }

    public FaceRect getRect() {
        return rect;
    }

    @Override
    public String toString() {
        return "FaceInfo{" +
                "detected=" + detected +
                ", faceId=" + faceId +
                ", rect=" + rect +
                ", keyPoint=" + keyPoint +
                ", headPose=" + headPose +
                ", quality=" + quality +
                ", liveness=" + liveness +
                ", aligned=" + aligned +
                '}';
    }


}
