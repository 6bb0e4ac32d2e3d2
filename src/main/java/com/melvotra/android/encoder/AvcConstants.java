package com.melvotra.android.encoder;

/**
 * MIME type for H.264/AVC, used both for the format and to pick the encoder.
 */
public class AvcConstants {

    /** Video mime type */
    public final static String MIME_AVC = "video/avc";

}
