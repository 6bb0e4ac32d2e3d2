/*
 * Declares one no-argument callback method for implementers to handle.
 */
package cn.pelvovik.fingerprint;

public interface gestureCallback {
    public void ClickgestureCallback();
}
