package com.valtavel.mocr.ui;

import java.util.EventObject;

/**
 * Information about the Capture. By default, it only carries whether scanning should continue.
 * This can be extended as needed.
 */
public class CaptureEvent extends EventObject {
    /**
     * Defaults to false, so a listener that leaves it unset ends scanning: onCaptureFound then
     * vibrates instead of restarting the preview.
     */
    public boolean continueScan = false;

    public CaptureEvent(Object o) {
        super(o);
    }

    public boolean isContinueScan() {
        return continueScan;
    }

    /**
     * 连续扫描模式
     *
     * @param continueScan
     */
    public void setContinueScan(boolean continueScan) {
        this.continueScan = continueScan;
    }

}
