/*
 * Wraps an HttpsURLConnection so that calls which trigger or read the response are tracked through
 * a ConnectionTracker built on the delegate. Configuration setters and plain getters forward
 * straight to the delegate. The tracked response accessors share one pattern: beginTrack, call the
 * delegate, on failure pass the exception to trackError and rethrow it, on success endTrack and
 * return the value. Request and response streams are obtained from the tracker's openers rather
 * than returned by the delegate directly.
 */
package com.melvotra.android.network;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Extends HttpsURLConnection so it can be used wherever one is expected; the overridden methods
 * act on the delegate, not on this object's inherited fields.
 */
public class HttpsConnectionWrapper extends HttpsURLConnection {

  public static final String TAG = HttpsConnectionWrapper.class.getSimpleName();

  /**
   * The connection that performs the actual requests.
   */
  public HttpsURLConnection delegate;
  /**
   * Created once per wrapper from the delegate; start, stop, trackError and the stream openers all
   * act on it.
   */
  public final ConnectionTracker tracker;

  public HttpsConnectionWrapper(HttpsURLConnection delegate) {
    // The superclass gets a null URL; getURL and the other overrides answer from the delegate
    // instead.
    super(null);
    this.delegate = delegate;
    tracker = new ConnectionTracker(delegate, false, TAG);
  }

  /**
   * Many accessors call this, so it can run several times per connection; each successful tracked
   * accessor pairs it with endTrack.
   */
  public final void beginTrack() {
    tracker.start();
  }

  public final void endTrack() {
    tracker.stop();
  }

  public String toString() {
    return delegate.toString();
  }

  public boolean usingProxy() {
    return delegate.usingProxy();
  }

  public String getCipherSuite() {
    return delegate.getCipherSuite();
  }

  public Certificate[] getLocalCertificates() {
    return delegate.getLocalCertificates();
  }

  public SSLSocketFactory getSSLSocketFactory() {
    return delegate.getSSLSocketFactory();
  }

  public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
    return delegate.getServerCertificates();
  }

  public void setHostnameVerifier(HostnameVerifier v) {
    delegate.setHostnameVerifier(v);
  }

  public HostnameVerifier getHostnameVerifier() {
    return delegate.getHostnameVerifier();
  }

  public void setSSLSocketFactory(SSLSocketFactory sf) {
    delegate.setSSLSocketFactory(sf);
  }

  public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
    return delegate.getPeerPrincipal();
  }

  public Principal getLocalPrincipal() {
    return delegate.getLocalPrincipal();
  }

  public long getLastModified() {
    return delegate.getLastModified();
  }

  public void setInstanceFollowRedirects(boolean followRedirects) {
    delegate.setInstanceFollowRedirects(followRedirects);
  }

  public void setConnectTimeout(int timeoutMillis) {
    delegate.setConnectTimeout(timeoutMillis);
  }

  public void setAllowUserInteraction(boolean newValue) {
    delegate.setAllowUserInteraction(newValue);
  }

  public long getIfModifiedSince() {
    return delegate.getIfModifiedSince();
  }

  public boolean getDefaultUseCaches() {
    return delegate.getDefaultUseCaches();
  }

  public URL getURL() {
    return delegate.getURL();
  }

  public void setRequestMethod(String method) throws ProtocolException {
    delegate.setRequestMethod(method);
  }

  public boolean getAllowUserInteraction() {
    return delegate.getAllowUserInteraction();
  }

  public long getDate() {
    return delegate.getDate();
  }

  public String getRequestMethod() {
    return delegate.getRequestMethod();
  }

  public void setDefaultUseCaches(boolean newValue) {
    delegate.setDefaultUseCaches(newValue);
  }

  public void setRequestProperty(String field, String newValue) {
    delegate.setRequestProperty(field, newValue);
  }

  public void setDoInput(boolean newValue) {
    delegate.setDoInput(newValue);
  }

  /**
   * On IOException the error is recorded and rethrown unchanged, and endTrack is skipped, so stop
   * only follows a successful delegate call.
   */
  public int getResponseCode() throws IOException {
    beginTrack();

    int responseCode;
    try {
      responseCode = delegate.getResponseCode();
    } catch (IOException e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return responseCode;
  }

  public long getExpiration() {
    return delegate.getExpiration();
  }

  public String getResponseMessage() throws IOException {
    beginTrack();

    String responseMessage;
    try {
      responseMessage = delegate.getResponseMessage();
    } catch (IOException e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return responseMessage;
  }

  /**
   * Starts tracking and connects; an IOException from connect propagates without a trackError or
   * endTrack call.
   */
  public void connect() throws IOException {
    beginTrack();
    delegate.connect();
  }

  public void setUseCaches(boolean newValue) {
    delegate.setUseCaches(newValue);
  }

  public int getConnectTimeout() {
    return delegate.getConnectTimeout();
  }

  /**
   * Catching Exception compiles without a throws clause because the try can only throw unchecked
   * exceptions, which Java's precise rethrow passes on with their own type.
   */
  public int getContentLength() {
    beginTrack();

    int result;
    try {
      result = delegate.getContentLength();
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public void setReadTimeout(int timeoutMillis) {
    delegate.setReadTimeout(timeoutMillis);
  }

  public int getReadTimeout() {
    return delegate.getReadTimeout();
  }

  public boolean getInstanceFollowRedirects() {
    return delegate.getInstanceFollowRedirects();
  }

  public String getContentType() {
    beginTrack();

    String result;
    try {
      result = delegate.getContentType();
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  /**
   * Disconnect is forwarded without tracking.
   */
  public void disconnect() {
    delegate.disconnect();
  }

  public String getRequestProperty(String field) {
    return delegate.getRequestProperty(field);
  }

  public String getHeaderField(int pos) {
    beginTrack();

    String result;
    try {
      result = delegate.getHeaderField(pos);
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public Map<String, List<String>> getHeaderFields() {
    beginTrack();

    Map<String, List<String>> result;
    try {
      result = delegate.getHeaderFields();
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public String getContentEncoding() {
    beginTrack();

    String result;
    try {
      result = delegate.getContentEncoding();
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  /**
   * Request properties are read without tracking, unlike the response header accessors.
   */
  public Map<String, List<String>> getRequestProperties() {
    return delegate.getRequestProperties();
  }

  public String getHeaderField(String key) {
    beginTrack();

    String result;
    try {
      result = delegate.getHeaderField(key);
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public void addRequestProperty(String field, String newValue) {
    delegate.addRequestProperty(field, newValue);
  }

  public String getHeaderFieldKey(int position) {
    beginTrack();

    String result;
    try {
      result = delegate.getHeaderFieldKey(position);
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public void setFixedLengthStreamingMode(int contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  public void setChunkedStreamingMode(int chunkLength) {
    delegate.setChunkedStreamingMode(chunkLength);
  }

  /**
   * Starts tracking and returns the tracker's stream over the delegate's output; neither endTrack
   * nor trackError runs here.
   */
  public OutputStream getOutputStream() throws IOException {
    beginTrack();
    return tracker.openOutputStream(delegate);
  }

  public Permission getPermission() throws IOException {
    return delegate.getPermission();
  }

  /**
   * Returns whatever stream the tracker opens on the delegate; an IOException while opening it is
   * tracked and rethrown.
   */
  public InputStream getInputStream() throws IOException {
    beginTrack();

    InputStream result;
    try {
      result = tracker.openInputStream(delegate);
    } catch (IOException e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  /**
   * Shared failure hook for all the tracked accessors.
   */
  public final void trackError(Exception e){
    tracker.trackError(e);
  }

  public Object getContent() throws IOException {
    beginTrack();

    Object result;
    try {
      result = delegate.getContent();
    } catch (IOException e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  /**
   * The long overload exists only from KITKAT; the annotation marks that API level for lint.
   */
  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public void setFixedLengthStreamingMode(long contentLength) {
    delegate.setFixedLengthStreamingMode(contentLength);
  }

  /**
   * Tracked like the other response reads, even though the delegate returns null when there is no
   * error body.
   */
  public InputStream getErrorStream() {
    beginTrack();

    InputStream result;
    try {
      result = delegate.getErrorStream();
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public Object getContent(Class[] types) throws IOException {
    beginTrack();

    Object result;
    try {
      result = delegate.getContent(types);
    } catch (IOException e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public long getHeaderFieldDate(String field, long defaultValue) {
    beginTrack();

    long result;
    try {
      result = delegate.getHeaderFieldDate(field, defaultValue);
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public int getHeaderFieldInt(String field, int defaultValue) {
    beginTrack();

    int result;
    try {
      result = delegate.getHeaderFieldInt(field, defaultValue);
    } catch (Exception e) {
      trackError(e);
      throw e;
    }

    endTrack();
    return result;
  }

  public void setIfModifiedSince(long ifmodifiedsince) {
    delegate.setIfModifiedSince(ifmodifiedsince);
  }

  public void setDoOutput(boolean newValue) {
    delegate.setDoOutput(newValue);
  }

  public boolean getDoInput() {
    return delegate.getDoInput();
  }

  public boolean getDoOutput() {
    return delegate.getDoOutput();
  }

  public boolean getUseCaches() {
    return delegate.getUseCaches();
  }

}
