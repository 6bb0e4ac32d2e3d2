package com.bravero.im.util.networkdetection.LDNetDiagnoService;

/**
 * Receives diagnosis logs: incremental updates first, then the finished log.
 */
public interface LDNetDiagnoListener {
    /**
     * 网络检测结果更新回调
     * @param log
     */
    public void OnNetDiagnoUpdated(String log);

    /**
     * 网络检测结束回调
     * @param log
     */
    public void OnNetDiagnoFinished(String log);

}
