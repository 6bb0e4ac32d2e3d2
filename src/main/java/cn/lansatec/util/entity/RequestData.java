/*
 * Groups the parameters of a request. Public identity parameters always come first. They are
 * paired with either an action-sequence block or an anti-spoof block, and the anti-spoof block may
 * also carry an encryption block. The nested static classes are these parameter groups.
 */
package cn.lansatec.util.entity;

public class RequestData {

    public RequestData(PublicParams publicParams, AntiSpoofParams antiSpoofParams, EncryptParams encryptParams) {
    }

    public RequestData(PublicParams publicParams, ActionSequenceParams actionSequenceParams) {
    }

    public RequestData(PublicParams publicParams, AntiSpoofParams antiSpoofParams) {
    }

    public static class PublicParams {
        public PublicParams(String appId, String appKey, String ai, String orderId) {
        }
    }

    /**
     * Built in two forms: an auth and data pair, or three authentic* strings.
     */
    public static class EncryptParams {
        public EncryptParams(String auth, String data) {
        }

        public EncryptParams(String authenticfeatureString, String authenticaction, String authenticantifeatureString) {
        }
    }

    public static class ActionSequenceParams {
        public ActionSequenceParams(String machinetype, String info, String osversion) {
        }
    }


    /**
     * Takes the flash string, per-action image strings, image type, silent and multiple
     * resolutions, and the action list.
     */
    public static class AntiSpoofParams {
        public AntiSpoofParams(String flashStr, String silentIs, long imageType, String image, String multipleIs, String closeEyesIs, String openEyesIs, String openMouthIs, String shakeLeftIs, String shakeRightIs, String noseUpIs, String noseDownIs, String blinkIs, String flashAndEyeIs, String quietnessImage, int silentResolution, int multipleResolution, int munipleFream, String actions) {
        }
    }
}
