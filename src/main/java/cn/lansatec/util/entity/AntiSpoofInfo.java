/*
 * Entity for an anti-spoof result, built empty or from mark, action, timing, score, image and
 * status values.
 */
package cn.lansatec.util.entity;

public class AntiSpoofInfo {

    public AntiSpoofInfo() {
    }

    public AntiSpoofInfo(String mark, String actionType, String action, String appId, long appTime, String flashStr, double fuseScore, double imgScore, String image, int status) {
    }
}
