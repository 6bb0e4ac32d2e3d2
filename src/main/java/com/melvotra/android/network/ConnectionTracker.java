/*
 * Records the life of one HttpURLConnection once: start records the request, stop records the
 * result only after a start, and trackError records an error, first calling start when needed. The
 * shared finished flag lets just one of result or error be recorded, and all three are
 * synchronized. The request body is gathered in requestCopy through the tee stream the app writes
 * to; the response stream is handed back as is. Failures while recording are only logged, so they
 * never reach the app's network call.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.UUID;

/**
 * Follows one wrapped HttpURLConnection for the network monitor: the request is recorded when it
 * starts, the request body is copied (up to NetworkUtils.MAX_BODY_SIZE) as the app writes it, and
 * the result or error is recorded once, through NetworkHookManager.
 */
public class ConnectionTracker {
    public final HttpURLConnection connection;
    public final boolean https;
    public final String tag;
    /**
     * One random id for each connection, ties its start, result and error records together.
     */
    public final String eventId = UUID.randomUUID().toString();
    public final ByteArrayOutputStream requestCopy = new ByteArrayOutputStream();
    public CappedTeeOutputStream requestStream;
    public boolean started;
    public boolean finished;

    public ConnectionTracker(HttpURLConnection connection, boolean https, String tag) {
        this.connection = connection;
        this.https = https;
        this.tag = tag;
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            NetworkHookManager.getInstance().recordConnectionStart(connection, eventId);
        } catch (Throwable t) {
            Logger2.debug(tag, "record start failed", t);
        }
    }

    public synchronized void stop() {
        // A stop without a start records nothing, and a second stop or a stop after an error is
        // ignored.
        if (!started || finished) {
            return;
        }
        finished = true;
        try {
            NetworkHookManager.getInstance().recordConnectionResult(connection, requestBody(), eventId);
        } catch (Throwable t) {
            Logger2.debug(tag, "record result failed", t);
        }
    }

    public synchronized void trackError(Exception e) {
        if (finished) {
            return;
        }
        // Makes sure a start record exists before the error record, even when the connection
        // failed before it was started.
        start();
        finished = true;
        try {
            NetworkHookManager.getInstance().recordConnectionError(connection, requestBody(), e, eventId);
        } catch (Throwable t) {
            Logger2.debug(tag, "record error failed", t);
        }
    }

    /**
     * Null when the app never opened the output stream, as for a request without a body.
     */
    public BodyChunk requestBody() {
        if (requestStream == null) {
            return null;
        }
        // Passes on the flag that says the copy stopped at the size limit, so the record can show
        // a cut body.
        return new BodyChunk(requestCopy.toByteArray(), requestStream.getLimitReached());
    }

    public OutputStream openOutputStream(HttpURLConnection delegate) throws IOException {
        // The app writes through this stream: each write goes to the real connection and into the
        // requestCopy branch, with setLimit capping the copy.
        requestStream = new CappedTeeOutputStream(delegate.getOutputStream()).setLimit(NetworkUtils.MAX_BODY_SIZE);
        requestStream.addBranch(requestCopy);
        return requestStream;
    }

    public InputStream openInputStream(HttpURLConnection delegate) throws IOException {
        // The response stream is not wrapped, so response bytes are never copied here.
        return delegate.getInputStream();
    }
}
