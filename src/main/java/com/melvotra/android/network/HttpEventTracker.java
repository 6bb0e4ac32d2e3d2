/*
 * Builds and stores network event records for HttpURLConnection requests, keyed by an event id.
 * recordBeforeEvent creates the event from the URL, method and request headers, puts it in
 * eventMap and keeps the request headers in requestHeaderMap. A later recordConnectionError or
 * recordConnectionResult looks the event up by the same id, fills in status, timing and response
 * data on that same object, and hands it to NetworkHookManager for reporting.
 * supplementBeforeEvent and resolveRequestBody attach the captured request body and consume the
 * stored headers for that id. Both maps are locked by synchronizing on the map itself, and each
 * put also calls TimedEntry.evictOlderThan with an age limit.
 */
package com.melvotra.android.network;

import android.net.Uri;
import android.util.Base64;

import com.melvotra.android.util.ExceptionReader;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StringUtils;
import com.melvotra.android.util.TimedEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;

public class HttpEventTracker {

  /**
   * Sets the read size for readStreamBody, 8192 chars per read; each call reads into its own
   * buffer of this length.
   */
  public final char[] readBuffer = new char[8 * 1024];

  /**
   * Filled by storeRequestHeaders and cleared per id in resolveRequestBody's finally block; each
   * entry carries its insertion time for evictOlderThan.
   */
  public final HashMap<String, TimedEntry<Map<String, Object>>> requestHeaderMap = new HashMap<>(); // event id -> request headers
  /**
   * Before-event records keyed by event id; the stored NetworkEvent2 is later updated in place
   * into the complete or error event, so findEvent returns the mutated record.
   */
  public final HashMap<String, TimedEntry<NetworkEvent2>> eventMap = new HashMap<>();

  /**
   * Returns null when the connection has no URL; otherwise percent-decodes the full URL string,
   * the form compared against the stored event url in recordConnectionError.
   */
  public static String getDecodedUrl(HttpURLConnection connection) {
    if (connection.getURL() == null) {
      return null;
    } else {
      return Uri.decode(connection.getURL().toString());
    }
  }

  /**
   * Maps an IOException to 0, so callers always get an int status they can test instead of
   * handling the exception.
   */
  public static int getResponseCode(final HttpURLConnection connection) {
    try {
      return connection.getResponseCode();
    } catch (IOException e) {
      return 0;
    }
  }

  public static String getResponseMessage(final HttpURLConnection connection) {
    try {
      return connection.getResponseMessage();
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Wraps the connection's request properties (EventType.Before) as a payload built from headers
   * only.
   */
  public static HttpPayload getRequestHeaders(final HttpURLConnection connection) {
    return new HttpPayload(collectHeaders(connection, EventType.Before));
  }

  /**
   * Sniffs the content type from the leading bytes of the response input stream; returns null when
   * the stream cannot be opened or the type is not recognised.
   */
  public static String guessContentType(final HttpURLConnection connection) {
    try {
      return URLConnection.guessContentTypeFromStream(connection.getInputStream());
    } catch (IOException e) {
      Logger2.logError(Logger2.TAG, "Failed to get connection input stream", e);
      return null;
    }
  }

  /**
   * Completes the stored event for eventId: a success or redirect code with no exception becomes a
   * Complete event, anything else becomes an Errors event carrying the error body or stack trace
   * and the response message. Both branches attach the request body via supplementBeforeEvent
   * before reporting; with no event for the id, only an error is logged.
   */
  @SuppressWarnings("deprecation")
  public void recordConnectionError(
      final HttpURLConnection connection,
      final BodyChunk outputStreamInputInfo,
      final Exception exception,
      String eventId) {

    final int responseCode = getResponseCode(connection);

    Logger2.logDebug(Logger2.TAG,"response code:" + responseCode);
    // Any non-null exception forces the error branch whatever the status code.
    if (NetworkUtils.isSuccessOrRedirect(responseCode) && exception == null) {

      TimedEntry<NetworkEvent2> timedEvent = findEvent(eventMap, eventId);
      if (timedEvent != null) {
        NetworkEvent2 netEvent = timedEvent.value;
        // A URL mismatch is only logged; the event is still completed with this connection's data.
        if(!netEvent.url.equals(getDecodedUrl(connection))){
          Logger2.logError(Logger2.TAG,"ERROR!!! current url:" + getDecodedUrl(connection) + ", store event url:" + netEvent.url);
        }

        netEvent.eventType = EventType.Complete.toString();
        netEvent.statusCode = responseCode;
        netEvent.endTime = System.currentTimeMillis();
        // Content-Length is a first estimate, -1 when unknown; it is replaced by the body length
        // when the built response has a body.
        netEvent.setResponseSize(connection.getContentLength());
        netEvent.response = buildCompleteInfo(connection);
        if (netEvent.response.body != null) {
          netEvent.setResponseSize(netEvent.response.body.length());
        }

        // Runs before reporting so the reported event already carries the request body.
        supplementBeforeEvent(connection, outputStreamInputInfo, netEvent);

        NetworkHookManager.getInstance().reportNetworkEvent(netEvent);
      }
      else {
        Logger2.logError(Logger2.TAG,"ERROR!!!! no networkevent found");
      }
    } else {
      TimedEntry<NetworkEvent2> timedEvent = findEvent(eventMap, eventId);
      if (timedEvent != null) {
        NetworkEvent2 netEvent = timedEvent.value;
        if(!netEvent.url.equals(getDecodedUrl(connection))){
          Logger2.logError(Logger2.TAG,"ERROR!!! current url:" + getDecodedUrl(connection) + ", store event url:" + netEvent.url);
        }

        netEvent.eventType = EventType.Errors.toString();
        netEvent.statusCode = responseCode;
        netEvent.endTime = System.currentTimeMillis();
        netEvent.response = buildErrorInfo(connection, exception);
        // Size falls back to 0 when no error body text was captured.
        netEvent.setResponseSize(netEvent.response.body == null ? 0 : netEvent.response.body.length());
        netEvent.errorInfo = getResponseMessage(connection);

        supplementBeforeEvent(connection, outputStreamInputInfo, netEvent);

        NetworkHookManager.getInstance().reportNetworkEvent(netEvent);
      }
      else{
        Logger2.logError(Logger2.TAG,"ERROR!!!! no networkevent found");
      }
    }
  }


  /**
   * Builds the response payload from the response header fields and applies the CantReadData
   * reason to it rather than reading the body.
   */
  public final HttpPayload buildCompleteInfo(final HttpURLConnection connection) {
    HttpPayload payload = new HttpPayload(collectHeaders(connection, EventType.Complete));
    payload.applyResult(BodyCapture.fromReason(ErrorReason.CantReadData));
    return payload;
  }

  /**
   * Must run before either record method for the same id, since those only update an event already
   * in eventMap. Request size comes from the header payload's body, 0 when that payload has none.
   */
  public void recordBeforeEvent(HttpURLConnection connection, String eventId) {
    NetworkEvent2 netEvent = new NetworkEvent2(eventId, EventType.Before.toString());
    netEvent.url = getDecodedUrl(connection);
    netEvent.method = connection.getRequestMethod();
    HttpPayload requestHeader = getRequestHeaders(connection);
    netEvent.setRequestSize(requestHeader.body == null ? 0 : requestHeader.body.length());
    netEvent.request = requestHeader;
    // Headers are kept separately because resolveRequestBody reads Content-Type and Charset from
    // them and removes them once used.
    storeRequestHeaders(eventId, requestHeader);
    putEvent(eventMap, netEvent, eventId);
  }

  /**
   * Marks the stored event flagged, stamps its end time, applies a CantReadData result to its
   * response (creating an empty payload first if none exists) and reports it; an unknown id only
   * logs a warning.
   */
  @SuppressWarnings("deprecation")
  public void recordConnectionResult(
      final HttpURLConnection urlConnection,
      final BodyChunk outputStreamInputInfo,
      String eventId
      ) {

    BodyCapture result = BodyCapture.fromReason(ErrorReason.CantReadData);
    TimedEntry<NetworkEvent2> timedEvent = findEvent(eventMap, eventId);
    if (timedEvent == null) {
      Logger2.logWarning(Logger2.TAG, "mEventIdToCompleteEventMap does not contain eventId in postInputStreamClosedEvent() method");
      return;
    }
    NetworkEvent2 netEvent = timedEvent.value;
    netEvent.flagged = true;
    netEvent.endTime = System.currentTimeMillis();
    if (netEvent.response == null) {
      netEvent.response = new HttpPayload();
    }
    netEvent.response.applyResult(result);
    NetworkHookManager.getInstance().reportNetworkEvent(netEvent);
  }

  /**
   * Two read paths: a real buffered source is read through NetworkInterceptor.readBodyReflectively
   * with the Charset header (default charset when absent), any other stream goes through
   * readStreamBody. Returns an UnsupportedCharset reason for a named charset the runtime lacks,
   * and null when the reflective read throws.
   */
  public final BodyCapture readErrorStream(final HttpURLConnection connection) {
    final InputStream errorStream = connection.getErrorStream();
    if (NetworkInterceptor.isRealBufferedSource(errorStream)) {
      String charSet = connection.getHeaderField("Charset");
      // Example: a header naming a charset the runtime does not support returns UnsupportedCharset
      // before any read; an absent header skips the check and uses the default charset.
      if(!StringUtils.isBlank(charSet) &&
         !Charset.isSupported(charSet)) {
        return BodyCapture.fromReason(ErrorReason.UnsupportedCharset);
      }
      Charset charset =
          charSet == null ? Charset.defaultCharset() : Charset.forName(charSet);
      try {
        return NetworkInterceptor.readBodyReflectively(errorStream, charset);
      } catch (Exception e) {
        return null;
      }
    } else {
      return readStreamBody(errorStream);
    }
  }

  /**
   * Reads the body without consuming it: marks the stream, reads up to maxChars characters, then
   * resets so the caller can still read the body. Null or non-markable streams give null. The text
   * is UTF-8 encoded and returned as Base64 without line wraps.
   */
  public final BodyCapture readStreamBody(InputStream stream) {
    if (stream == null || !stream.markSupported()) {
      return null;
    }

    // An Integer.MAX_VALUE read limit keeps the mark valid however much is read, so reset can
    // return to the start.
    stream.mark(Integer.MAX_VALUE);

    InputStreamReader isReader = new InputStreamReader(stream);
    StringBuilder stringBuilder = new StringBuilder();
    char[] readBuffer = new char[this.readBuffer.length];

    int offset = 0;
    // Character cap is half the byte limit minus one; e.g. a limit of 20000 gives 9999 chars. Each
    // read asks for at most the remaining chars, so offset never passes maxChars.
    int maxChars = NetworkUtils.MAX_BODY_SIZE / 2 - 1;
    try {
      do {
        int length = isReader.read(readBuffer, 0, Math.min(readBuffer.length, maxChars - offset));
        // 0 or -1 (end of stream) ends the loop.
        if (length <= 0) {
          break;
        }
        stringBuilder.append(readBuffer, 0, length);
        offset += length;
      } while (offset < maxChars);
    } catch (IOException e) {
      Logger2.logError(Logger2.TAG, "Failed to read error stream for connection", e);
      // On a read failure the text read so far is kept and a marker line is appended, preceded by
      // a line break only when something was already read.
      if (stringBuilder.length() > 0) {
        stringBuilder.append(StringUtils.lineSeparator());
      }
      stringBuilder.append("Bugsee: Failed to read last part of the error stream.");
    }

    if (stream != null) {
      try {
        // A reset failure is only logged; the captured text is still returned.
        stream.reset();
      } catch (IOException e) {
        Logger2.logError(Logger2.TAG, "Failed to reset connection error stream", e);
      }
    }

    return BodyCapture.fromData(
        Base64.encodeToString(encodeUtf8(stringBuilder.toString().toCharArray()), Base64.NO_WRAP));
  }

  /**
   * Encodes chars as UTF-8 and copies only position..limit, since the encoder's backing array can
   * be longer than the encoded data; the backing array is then zero-filled and only the copy is
   * returned.
   */
  public byte[] encodeUtf8(char[] chars) {
    CharBuffer buffer = CharBuffer.wrap(chars);
    ByteBuffer bytes = Charset.forName("UTF-8").encode(buffer);

    byte[] data = Arrays.copyOfRange(bytes.array(), bytes.position(), bytes.limit());
    Arrays.fill(bytes.array(), (byte) 0);
    return data;
  }

  /**
   * Resolves the request body, applies the result both to the stored before-event's request and to
   * completeEvent's request, and sets the request size from the captured text length, 0 when there
   * is none.
   */
  public final void supplementBeforeEvent(
      HttpURLConnection connection,
      BodyChunk outputStreamInputInfo,
      NetworkEvent2 completeEvent
  ) {
    // Must run before the lookup below; resolveRequestBody clears this id from requestHeaderMap in
    // its finally block, so a second call with a non-empty chunk gets CantReadData.
    BodyCapture outReq = resolveRequestBody(completeEvent, connection, outputStreamInputInfo);
    //Remember that timedEvent.value and completeEvent might be the same object
    TimedEntry<NetworkEvent2> timedEvent = findEvent(eventMap, completeEvent.eventId);
    if (timedEvent == null) {
      Logger2.logWarning(Logger2.TAG, "mEventIdToBeforeEventMap does not contain eventId in postBeforeEventSupplement() method");
      return;
    }

    NetworkEvent2 netEvent = timedEvent.value;
    HttpPayload reqPayload = netEvent.request;
    reqPayload.applyResult(outReq);
    completeEvent.request = netEvent.request;
    if (completeEvent.request == null) {
      completeEvent.request = new HttpPayload();
    }
    completeEvent.request.applyResult(outReq);
    completeEvent.setRequestSize(outReq.data != null ?
        outReq.data.length() : 0);
  }

  /**
   * Synchronizes on the map object, the same lock putEvent uses, so a lookup never runs during a
   * put.
   */
  public final TimedEntry<NetworkEvent2> findEvent(Map<String, TimedEntry<NetworkEvent2>> map, String key) {
    synchronized (map) {
      return map.get(key);
    }
  }

  /**
   * Each entry is stamped with its insertion time, and evictOlderThan is given 600000 ms (10
   * minutes) as its age limit on every put.
   */
  public final void putEvent(Map<String, TimedEntry<NetworkEvent2>> map, NetworkEvent2 event, String eventId) {
    synchronized (map) {
      map.put(eventId, new TimedEntry<>(System.currentTimeMillis(), event));
      TimedEntry.evictOlderThan(map, 600000L);
    }
  }

  /**
   * Same pattern as putEvent but with 21600000 ms (6 hours), storing only the payload's header
   * map.
   */
  public final void storeRequestHeaders(String eventId, HttpPayload requestHeader) {
    synchronized (requestHeaderMap) {
      TimedEntry<Map<String, Object>> mapEntry = new TimedEntry<>(
          System.currentTimeMillis(), requestHeader.headers);
      requestHeaderMap.put(eventId, mapEntry);
      TimedEntry.evictOlderThan(requestHeaderMap, 21600000L);
    }
  }

  /**
   * Response headers plus error text: the exception's stack trace takes priority; without an
   * exception the error stream is read and its data used when present.
   */
  public final HttpPayload buildErrorInfo(final HttpURLConnection connection, final Exception e){
    HttpPayload payload = new HttpPayload(collectHeaders(connection, EventType.Complete));
    if (e != null) {
      payload.setError(ExceptionReader.readStackTrace(e));
    } else {
      BodyCapture errorBody = readErrorStream(connection);
      if (errorBody != null && errorBody.data != null) {
        payload.setError(errorBody.data);
      }
    }

    BodyCapture bodyErrorReason = BodyCapture.fromReason(ErrorReason.CantReadData);
    if (bodyErrorReason.reason != ErrorReason.NoContentType) {
      payload.applyResult(bodyErrorReason);
    }

    return payload;
  }

  /**
   * Decides what request body to record: None when no chunk was captured or it is empty,
   * SizeTooLarge when the chunk was truncated, CantReadData when no headers are stored for the id,
   * otherwise the bytes decoded with the stored Charset header. The finally block removes the id's
   * headers on every path, early returns included.
   */
  public final BodyCapture resolveRequestBody(
      NetworkEvent2 event,
      HttpURLConnection connection,
      BodyChunk outputStreamInfo
  ) {
    try {
      if (outputStreamInfo == null) {
        return BodyCapture.fromReason(ErrorReason.None);
      }

      if (outputStreamInfo.truncated) {
        Logger2.logInfo("outputStreamInfo size is to large");
        return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
      }

      if (outputStreamInfo.bytes == null || outputStreamInfo.bytes.length == 0) {
        Logger2.logInfo("outputStreamInfo.Buffer == null || outputStreamInfo.Buffer.length");
        return BodyCapture.fromReason(ErrorReason.None);
      }

      Map<String, Object> reqHeader;
      synchronized (this.requestHeaderMap) {
        if (!this.requestHeaderMap.containsKey(event.eventId)) {
          Logger2.logInfo("this.mEventIdToRequestHeaderInfoMap not contains key:" + event.eventId);
          return BodyCapture.fromReason(ErrorReason.CantReadData);
        }
        reqHeader = this.requestHeaderMap.get(event.eventId).value;
      }

      // Content-Type falls back to sniffing the connection's input stream and then to the empty
      // string, so parseMediaType never receives null.
      String contentType = (String) reqHeader.get("Content-Type");
      if (contentType == null) {
        contentType = guessContentType(connection);
      }
      if (contentType == null) {
        contentType = "";
      }

      final MediaType mediaType = NetworkUtils.parseMediaType(contentType);
      if (mediaType != null) {
        final HeaderPair headerPair = new HeaderPair(mediaType.type(), mediaType.subtype());
        NetworkUtils.isRecordableContentType(headerPair);
      }

      String charSet = (String) reqHeader.get("Charset");
      return BodyCapture.fromData(StringUtils.decodeBytes(outputStreamInfo.bytes, charSet));
    } finally {
      synchronized (this.requestHeaderMap) {
        this.requestHeaderMap.remove(event.eventId);
      }
    }
  }

  /**
   * Flattens header lists: a key with exactly one value maps to that String, any other list
   * (empty, several values, or null) maps to the list itself. Before reads the request properties;
   * every other type reads the response header fields.
   */
  public static Map<String, Object> collectHeaders(
      final HttpURLConnection connection, EventType type) {
    Map<String, Object> headers = new HashMap<>();
    Map<String, List<String>> list = type == EventType.Before ? connection.getRequestProperties() : connection.getHeaderFields();
    Set<Map.Entry<String, List<String>>> entrySet = null;
    if (list != null) {
      entrySet = list.entrySet();
    }
    if (entrySet != null) {
      for (Map.Entry<String, List<String>> header : entrySet) {
        // HttpURLConnection reports the response status line under a null key; for Complete it
        // gets a readable key, while for Before a null key stays null.
        String key =
            header.getKey() == null && type == EventType.Complete ?
                "Http-Status-Line(null)" : header.getKey();
        List<String> values = header.getValue();
        if (values != null && values.size() == 1) {
          headers.put(key, values.get(0));
        } else {
          headers.put(key, values);
        }
      }
    }
    return headers;
  }
}
