/*
 * Carries the per-attack liveness scores and the overall confidence for one face, copied field by
 * field from a native LivenessData. FaceInfo builds it from DetectResult.track. Each score is a
 * plain float copy, so the object does not change if the source changes later.
 */
package cn.lansatec.sdk.entity.live;

import cn.lansatec.LivenessData;

/** 
* @describe 人脸活体检测
*/
public class FaceLiveness {
    /**
     * 檢測到人臉的時間戳
     */
    public long timeStamp;

    /**
     * 视频攻击分数
     */
    public float videoAttackScore;
    /**
     * 纸张攻击分数
     */
    public float paperAttackScore;
    /**
     * 边框攻击分数
     */
    public float borderAttackScore;
    /**
     * 面具攻击分数
     */
    public float maskAttackScore;
    /**
     * 证件攻击分数
     */
    public float cardAttackScore;
    /**
     * 3D攻击分数
     */
    public float mask3dAttackScore;

    /**
     * 总体分数
     */
    public float confidenceScore;

    public FaceLiveness(LivenessData faceLiveness) {
        // A null source leaves the timestamp and all seven scores at 0, so a missing result cannot
        // be told apart from one whose scores are all 0.
        if (faceLiveness != null) {
            this.timeStamp = faceLiveness.timeStamp;
            this.videoAttackScore = faceLiveness.videoAttackScore;
            this.paperAttackScore = faceLiveness.paperAttackScore;
            this.borderAttackScore = faceLiveness.borderAttackScore;
            this.maskAttackScore = faceLiveness.maskAttackScore;
            this.cardAttackScore = faceLiveness.cardAttackScore;
            this.mask3dAttackScore = faceLiveness.mask3dAttackScore;
            this.confidenceScore = faceLiveness.confidenceScore;
        }
    }

    @Override
    public String toString() {
        // Lists the timestamp and all seven scores on one line, in declaration order.
        return "FaceLiveness{" +
                ", timeStamp=" + timeStamp +
                ", videoAttackScore=" + videoAttackScore +
                ", papreAttackScore=" + paperAttackScore +
                ", borderAttackScore=" + borderAttackScore +
                ", maskAttackScore=" + maskAttackScore +
                ", cardAttackScore=" + cardAttackScore +
                ", mask3dAttackScore=" + mask3dAttackScore +
                ", confidenceScore=" + confidenceScore +
                '}';
    }
}
