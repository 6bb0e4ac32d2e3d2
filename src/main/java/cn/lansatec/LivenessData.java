package cn.lansatec;

import java.io.Serializable;

/**
 * Attack scores the engine reports for a tracked face.
 */
public class LivenessData implements Serializable {
    public long timeStamp;
    public float videoAttackScore;
    public float paperAttackScore;
    public float borderAttackScore;
    public float maskAttackScore;
    public float cardAttackScore;
    public float mask3dAttackScore;
    public float confidenceScore;

    public LivenessData() {
    }
}
