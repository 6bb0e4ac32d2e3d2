/*
 * Wraps an existing HttpURLConnection so the app keeps the standard API while its calls are
 * observed by one ConnectionTracker. Setters, request-property accessors and configuration getters
 * forward straight to the delegate. Response-reading calls such as getResponseCode, the header
 * getters, getContent and the stream getters first start the tracker, then call the delegate, then
 * stop the tracker. If the delegate throws, the exception goes to trackError and is rethrown, and
 * stop is not called. Body bytes are routed through the tracker's own stream wrappers rather than
 * the delegate's raw streams.
 */
package com.melvotra.android.network;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class InstrumentedHttpConnection extends HttpURLConnection {

    /**
     * The simple class name, handed to the tracker's constructor.
     */
    public static final String TAG = InstrumentedHttpConnection.class.getSimpleName();

    /**
     * Built once per wrapper around the same connection the calls go to, so every start, stop and
     * error for this connection reaches a single tracker.
     */
    public final ConnectionTracker monitor;
    /**
     * The connection every forwarded call goes to. It is public and not final, so it can be
     * reassigned after construction, while the tracker keeps the connection it was built with.
     */
    public HttpURLConnection delegate;

    public InstrumentedHttpConnection(HttpURLConnection del) {
        // The base class gets a null URL; getURL and toString are forwarded to the delegate, so
        // callers still see the real URL.
        super(null);
        this.delegate = del;
        this.monitor = new ConnectionTracker(del, false, TAG);
    }

    /**
     * Called by connect and at the start of each monitored getter, so one connection can start the
     * tracker many times.
     */
    public final void startMonitor() {
        monitor.start();
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    public final void stopMonitor() {
        monitor.stop();
    }

    @Override
    public void connect() throws IOException {
        // Starts the tracker before connecting but does not stop it here, and an IOException from
        // connect reaches the caller without going through reportError.
        startMonitor();
        delegate.connect();
    }

    @Override
    public void disconnect() {
        // Only forwards; the tracker is neither started nor stopped on disconnect.
        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        startMonitor();
        Object result;
        // Only IOException is caught here, so a runtime exception from the delegate passes through
        // without being reported and without stop.
        try {
            result = delegate.getContent();
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public String getContentEncoding() {
        startMonitor();
        String result;
        try {
            // catch (Exception) can rethrow e without a throws clause because the try body throws
            // only unchecked exceptions; Java's precise rethrow keeps the declared type narrow.
            result = delegate.getContentEncoding();
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public int getContentLength() {
        startMonitor();
        int result;
        try {
            result = delegate.getContentLength();
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public String getContentType() {
        startMonitor();
        String result;
        try {
            result = delegate.getContentType();
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public long getDate() {
        // getDate, getExpiration and getLastModified read response headers on the delegate but,
        // unlike getHeaderFieldDate, do not touch the tracker.
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {
        startMonitor();
        InputStream result;
        try {
            // The error stream comes straight from the delegate, not through the tracker as
            // getInputStream does. A null from the standard API, when there is no error body, is
            // passed on unchanged.
            result = delegate.getErrorStream();
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        startMonitor();
        String result;
        try {
            result = delegate.getHeaderField(pos);
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        startMonitor();
        long result;
        try {
            result = delegate.getHeaderFieldDate(field, defaultValue);
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public int getHeaderFieldInt(String field, int Default) {
        startMonitor();
        int value;
        try {
            // Default is what the standard API returns when the field is missing or cannot be
            // parsed as an int; it is forwarded unchanged.
            value = delegate.getHeaderFieldInt(field, Default);
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return value;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        startMonitor();
        String result;
        try {
            result = delegate.getHeaderFieldKey(posn);
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        startMonitor();
        Map<String, List<String>> result;
        try {
            // The delegate's map is returned as is; nothing here copies it.
            result = delegate.getHeaderFields();
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    /**
     * Unlike the other getters, the stream comes from monitor.openInputStream rather than
     * straight from delegate, so body reads pass through the tracker.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        startMonitor();
        InputStream in;
        try {
            in = monitor.openInputStream(delegate);
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        // Stop runs as soon as the stream is opened, before any body bytes are read through it.
        stopMonitor();
        return in;

    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    /**
     * Begins monitoring but never ends it here. An IOException from openOutputStream is not passed
     * to reportError.
     */
    @Override
    public OutputStream getOutputStream() throws IOException {
        startMonitor();
        return monitor.openOutputStream(delegate);
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        startMonitor();
        int code;
        try {
            // On the standard API this call connects if needed and reads the status line, so
            // network failures often surface here and reach trackError.
            code = delegate.getResponseCode();
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return code;

    }

    @Override
    public String getResponseMessage() throws IOException {
        startMonitor();
        String result;
        try {
            result = delegate.getResponseMessage();
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        delegate.setRequestMethod(method);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Returns the delegate's text, so logs show the wrapped connection rather than this
        // wrapper.
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

    /**
     * Only reports the failure to the tracker; each caller rethrows afterwards, so reporting never
     * swallows an exception.
     */
    public final void reportError(Exception e) {
        monitor.trackError(e);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        startMonitor();
        Object result;
        try {
            // The types array is forwarded unchanged, with the same start, call, stop pattern as
            // the no-argument getContent.
            result = delegate.getContent(types);
        } catch (IOException e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }

    @Override
    public String getHeaderField(String key) {
        startMonitor();
        String result;
        try {
            // A missing header yields the delegate's null, which is returned after stop like any
            // other value.
            result = delegate.getHeaderField(key);
        } catch (Exception e) {
            reportError(e);
            throw e;
        }
        stopMonitor();
        return result;
    }
}
