/*
 * Extends HexOcrEngine with ID-card calls: per-frame processing into IdCardOcrInfo, an edge test
 * on a frame, field and check switches, expected values to check against, and the last check
 * message.
 */
package com.valtavel.mocr;

import com.valtavel.mocr.ui.camera.CameraImageData;
import com.valtavel.mocr.ui.idcard.IdCardOcrInfo;

/** The ID-card engine as HexMOcr and the capture views call it. */
public interface IdCardOcrEngine extends HexOcrEngine {
    IdCardOcrInfo processCameraData(CameraImageData captureImageData);

    String getLastCheckIdCardMsg();

    void setIdCardCheckMessage(String idNo, String cardSex, String birthDay);

    void setIdCardCheck(boolean idcardCheck);

    void setOcrFields(boolean ocrBirthdayField, boolean ocrSexField);

    boolean findLiveEdge(CameraImageData captureImageData);
}
