package webrtc.abi;

/**
 * 判断给定 ABI 名称是否在支持列表内（仅 64 位 ABI）。
 */
public final class AbiSupportChecker {

    /**
     * Matches by substring, so abiName must not be null. Only names containing x86_64 or arm64-v8a
     * return true.
     */
    public static boolean isSupportedAbi(String abiName) {
        if (abiName.contains("x86_64")
                || abiName.contains("arm64-v8a")) {
            return true;
        }
        if (!abiName.contains("armeabi-v7a") && abiName.contains("armeabi")) {
            // abi lower than v7a, not supported
        }
        return false;
    }
}
