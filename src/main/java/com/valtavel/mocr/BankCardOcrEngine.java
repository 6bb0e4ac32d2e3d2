/*
 * Extends HexOcrEngine with three bank-card calls: camera-frame processing into BankCardOcrInfo, a
 * recognition rectangle given with a projection width and height, and a BankCardInfo lookup by
 * card number.
 */
package com.valtavel.mocr;

import android.graphics.Rect;

import com.valtavel.mocr.ui.bankcard.BankCardInfo;
import com.valtavel.mocr.ui.bankcard.BankCardOcrInfo;
import com.valtavel.mocr.ui.camera.CameraImageData;

/** The bank-card engine as HexMOcr and BankCardCaptureView call it. */
public interface BankCardOcrEngine extends HexOcrEngine {
    BankCardOcrInfo processCameraData(CameraImageData data);

    void setOcrRect(Rect rect, int projectionWidth, int projectionHeight);

    BankCardInfo getCardInfo(String cardNo);
}
