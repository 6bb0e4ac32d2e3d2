/*
 * Empty interface implemented by both encoder classes; it declares no methods.
 */
package com.melvotra.android.encoder;

public interface VideoEncoder2 {
}
