/*
 * Builds network events for OkHttp interceptor chains in two steps, keyed by a caller-supplied
 * tag. postBeforeEvent captures the URL, method, request size, headers and body, and parks the
 * event in pendingEvents. postCompleteEvent takes it back, adds timing, status and either the
 * response payload or the error, and reports it through NetworkHookManager. Bodies are read only
 * when their content type is recordable, they are not content-encoded, and they are at most
 * MAX_BODY_SIZE bytes. Response bytes are read from a clone of the source's buffer, which leaves
 * the original unconsumed. A reflective path reads bodies through Okio classes located by package
 * name and caches the lookups per package.
 */
package com.melvotra.android.network;

import android.net.Uri;
import android.util.Base64;

import com.melvotra.android.util.ExceptionReader;
import com.melvotra.android.util.Logger2;
import com.melvotra.android.util.StringUtils;
import com.melvotra.android.util.TimedEntry;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class NetworkInterceptor {

    /**
     * One entry per Okio package name, shared by all instances; getReflectionEntry locks this map.
     */
    public static final HashMap<String, OkioReflectionCache> reflectionCache =
            new HashMap<>();

    /**
     * Holds events between their before and complete steps, keyed by tag; each access synchronizes
     * on this map.
     */
    public final HashMap<String, TimedEntry<NetworkEvent2>> pendingEvents =
            new HashMap<>();


    public void postBeforeEvent(Interceptor.Chain chain, String tag) {
        NetworkEvent2 event = new NetworkEvent2(tag,EventType.Before.toString());
        event.url = getRequestUrl(chain.request());
        // A missing body or an unreadable length gives 0, and an unknown length of -1 is clamped
        // to 0 by setRequestSize.
        event.setRequestSize(chain.request().body() == null ? 0 : getRequestBodyLength(chain.request()));
        event.request = buildRequestPayload(chain);
        event.method = chain.request().method();

        Logger2.debug(Logger2.TAG,"post before event, method:"+event.method +", url:"+event.url);
        // A second before event with the same tag replaces the first, and the first is then never
        // reported.
        putPendingEvent(pendingEvents,event,tag);
    }

    public void postCompleteEvent(Interceptor.Chain chain, Response response, String tag, Exception ex) {
        Logger2.debug(Logger2.TAG, "postCompleteEvent");

        // The entry is removed as it is read, so a repeated complete call with the same tag logs
        // "event not found" and reports nothing.
        TimedEntry<NetworkEvent2> entry = takePendingEvent(pendingEvents,tag);

        if (entry != null) {
            NetworkEvent2 event = entry.value;
            event.endTime = System.currentTimeMillis();

            if (response == null) {
                // Only the error payload and event type are copied over. The status stays 0, so
                // fillJson adds headers and error info as for a failure.
                NetworkEvent2 error = buildErrorEvent(chain, tag, ex);
                event.response = error.response;
                event.eventType = error.eventType;
            } else {
                // A redirect event for the prior response is reported before the main event.
                postRedirectEvent(response, tag);

                // isSuccessful covers 200–299 only. A final 304, for example, gets type Errors and
                // its message as errorInfo.
                event.eventType = (response.isSuccessful() ? EventType.Complete : EventType.Errors).toString();
                event.setResponseSize(response.body() == null ? 0 : response.body().contentLength());

                String requestUrl = getRequestUrl(response.request());
                // The URL can differ after a redirect; the mismatch is only logged, and the URL
                // recorded at the before step is kept.
                if (!event.url.equals(requestUrl)) {
                    Logger2.error(Logger2.TAG,"Error!!! url not equal");
                }

                event.response = buildResponsePayload(response);
                event.statusCode = response.code();

                // The response counts as redirected when it has a prior response and was not
                // served from cache; otherwise redirectFlag stays null.
                boolean isRedirect = response.cacheResponse() ==null && response.priorResponse()!=null;

                if (isRedirect) {
                    event.redirectFlag = isRedirect;
                }

                if (!response.isSuccessful()) {
                    event.errorInfo = response.message();
                }

                if (response.request() != null) {
                    event.method = response.request().method();
                }
            }

            NetworkHookManager.getInstance().reportNetworkEvent(event);

        } else {
            Logger2.error(Logger2.TAG, "Error!! event not found");
        }
    }

    public static NetworkEvent2 buildErrorEvent(Interceptor.Chain chain, String tag, Exception ex) {
        // The status stays 0, and no request payload is attached.
        NetworkEvent2 error = createErrorEvent(tag, ex);
        error.url = getRequestUrl(chain.request());
        error.method = chain.request().method();
        return error;
    }

    public static NetworkEvent2 createErrorEvent(String tag, Exception ex) {
        NetworkEvent2 event = new NetworkEvent2(tag, EventType.Errors.toString());
        event.response = new HttpPayload();
        // The response payload carries only the text produced by ExceptionReader and has no
        // headers or body.
        event.response.setError(ExceptionReader.read(ex));

        return event;
    }

    /**
     * Reports only the immediate prior response. After two redirects, the first hop is not
     * reported by this call.
     */
    public static void postRedirectEvent(Response response, String tag) {
        if (response == null) return;

        if (response.priorResponse() != null
                && response.priorResponse().request()!=null) {
            NetworkEvent2 redirect = new NetworkEvent2(tag, EventType.Redirect.toString());
            redirect.url = getRequestUrl(response.priorResponse().request());
            redirect.statusCode = response.priorResponse().code();
            redirect.method = response.priorResponse().request().method();

            NetworkHookManager.getInstance().reportNetworkEvent(redirect);
        }
    }

    /**
     * The URL is percent-decoded, so %20 is recorded as a space; a null request gives null.
     */
    public static String getRequestUrl(Request request) {
        return request != null && request.url() != null ?
                Uri.decode(request.url().toString()) : null;
    }

    /**
     * Any Content-Encoding except identity, such as gzip, counts as encoded, because those raw
     * bytes would not decode as text.
     */
    public static boolean isEncoded(Headers headers) {
        String encoding = headers.get("Content-Encoding");

        return encoding != null && !encoding.equalsIgnoreCase("identity");
    }

    /**
     * A missing body, or an IOException from contentLength, gives 0.
     */
    public static long getRequestBodyLength(Request request) {
        if (request.body() == null) {
            return 0;
        }

        try {
            return request.body().contentLength();
        } catch (IOException ignored) {
            return 0;
        }
    }

    /**
     * Passes the main type and subtype as the pair's name and value. For example, text/plain
     * passes on its type, and application/json passes on its subtype.
     */
    public static boolean isRecordableMediaType(MediaType mediaType) {

        return mediaType != null && NetworkUtils.isRecordableContentType(new HeaderPair(mediaType.type(), mediaType.subtype()));
    }

    /**
     * Checks run in this order: empty body, content type, encoding, size; the first failing check
     * sets the reason. A length of -1 (unknown) passes the empty and size checks and is bounded
     * when the buffer is read.
     */
    public static BodyCapture readResponseBody(Response response) {

        if (response.body() == null ||
                response.body().contentLength() == 0) {
            Logger2.debug(Logger2.TAG, "response body is null");
            return BodyCapture.fromReason(ErrorReason.None);
        }

        if (!isRecordableMediaType(response.body().contentType())) {
            Logger2.debug(Logger2.TAG, "response body is unsupported content type");
            return BodyCapture.fromReason(ErrorReason.UnsupportedContentType);
        }

        if (isEncoded(response.headers())) {
            Logger2.debug(Logger2.TAG, "response body is encoded");
            return BodyCapture.fromReason(ErrorReason.EncodedContent);
        }

        try {
            if (response.body().contentLength() > NetworkUtils.MAX_BODY_SIZE) {
                Logger2.debug(Logger2.TAG, "response body is too large, content length:" + response.body().contentLength());
                return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
            }
            BufferedSource source = response.body().source();
            MediaType contentType = response.body().contentType();
            // Without a charset parameter, the platform default charset is used.
            Charset ct = contentType == null ? null : contentType.charset(Charset.defaultCharset());
            // Any main type containing "image" is Base64-encoded instead of decoded as text.
            boolean isImagecontenType = contentType != null && contentType.type()!= null && contentType.type().contains("image");
            BodyCapture body = readBufferedBody(source, ct,isImagecontenType);
            return body;

        } catch (IOException ex) {
            return BodyCapture.fromReason(ErrorReason.CantReadData);
        }
    }

    /**
     * charsetName comes from a "Charset" request header and is used only when the body's media
     * type has no charset parameter.
     */
    public static BodyCapture readRequestBody(Request request, String charsetName) {
        try {
            RequestBody body = request.body();
            if (body != null && body.contentLength() != 0) {
                if (!isRecordableMediaType(body.contentType())) {
                    return BodyCapture.fromReason(ErrorReason.UnsupportedContentType);
                }

                // contentType() is non-null here because isRecordableMediaType returned true.
                Charset charset = body.contentType().charset();
                if (charset == null) {
                    // A well-formed name the platform can't handle gives UnsupportedCharset. An
                    // illegal name makes Charset.isSupported throw, and the outer catch turns that
                    // into CantReadData.
                    if (!StringUtils.isEmpty(charsetName) && !Charset.isSupported(charsetName)) {
                        return BodyCapture.fromReason(ErrorReason.UnsupportedCharset);
                    }
                    charset = StringUtils.isEmpty(charsetName) ? Charset.defaultCharset() : Charset.forName(charsetName);
                }

                if (isEncoded(request.headers())) {
                    return BodyCapture.fromReason(ErrorReason.EncodedContent);
                }

                // Bodies declared longer than 512000 bytes are not read.
                if (body.contentLength() > NetworkUtils.MAX_BODY_SIZE) {
                    return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream((int) body.contentLength());
                // writeTo serialises the body into memory. The flush is needed because the
                // buffered sink holds bytes until flushed, and without it the array could be
                // short.
                BufferedSink bufferedSink = Okio.buffer(Okio.sink(stream));
                try {
                    body.writeTo(bufferedSink);
                    bufferedSink.flush();
                    return BodyCapture.fromData(new String(stream.toByteArray(), charset));
                } finally {
                    stream.close();
                }
            }

            return BodyCapture.fromReason(ErrorReason.None);
        } catch (Exception ex) {
            return BodyCapture.fromReason(ErrorReason.CantReadData);
        }
    }

    public static HttpPayload buildRequestPayload(Interceptor.Chain chain) {
        Map<String, Object> header = buildRequestHeaders(chain.request());
        HttpPayload request = new HttpPayload(header);

        Headers headers = chain.request().headers();
        // The Charset header value, or null when absent, is passed as the fallback charset name.
        BodyCapture body = readRequestBody(chain.request(), headers.get(NetworkUtils.CHARSET_HEADER));
        request.applyResult(body);

        return request;
    }

    public static HttpPayload buildResponsePayload(Response response) {
        Map<String, Object> header = extractHeaders(response.headers());
        HttpPayload res = new HttpPayload(header);

        BodyCapture result = readResponseBody(response);

        res.applyResult(result);

        return res;
    }

    /**
     * A header with one value maps to that string, while a repeated header maps to its list. For
     * example, two Set-Cookie lines become a two-element list.
     */
    public static Map<String, Object> extractHeaders(Headers headers) {
        Map<String, Object> objHeaders = new HashMap<>();

        if (headers != null && headers.names() != null) {
            for (String name : headers.names()) {
                List<String> values = headers.values(name);
                Object value = values != null && values.size() == 1 ? values.get(0) : values;
                objHeaders.put(name, value);
            }
        }

        return objHeaders;
    }

    public static Map<String, Object> buildRequestHeaders(Request request) {

        Map<String, Object> headers = extractHeaders(request.headers());

        // The body's media type is added under Content-Type when the headers lack that exact key;
        // containsKey is case-sensitive.
        if (!headers.containsKey(NetworkUtils.CONTENT_TYPE_HEADER) &&
                request.body() != null) {
            RequestBody body = request.body();

            if (body.contentType() != null) {
                headers.put(NetworkUtils.CONTENT_TYPE_HEADER, body.contentType().toString());
            }
        }

        return headers;
    }

    /**
     * source should be a RealBufferedSource$1, the check isRealBufferedSource makes. Its enclosing
     * source is read through this$0, and its buffer is filled and copied as in readBufferedBody.
     * When the package has no request(long), the require and OkBuffer methods are used instead.
     */
    public static BodyCapture readBodyReflectively(Object source, Charset charSet) throws Exception {

        OkioReflectionCache cache = getReflectionEntry(source.getClass().getPackage().getName());

        Field field = cache.getThisOuterField();
        Object bufferedSource = field.get(source);

        Method bufferMethod = cache.getBufferMethod();

        Object buffer = bufferMethod.invoke(bufferedSource);

        Method requestMethod = cache.getRequestMethod();

        if (requestMethod != null) {
            // Asks for one byte past the limit: a buffer of 512001 bytes marks the body as too
            // large, and a smaller buffer holds the whole body.
            requestMethod.invoke(bufferedSource, NetworkUtils.MAX_BODY_SIZE + 1);
            Method bufferSizeMethod = cache.getBufferSizeMethod();
            long size = (long) bufferSizeMethod.invoke(buffer);

            if (size > NetworkUtils.MAX_BODY_SIZE) {
                return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
            }

            Method cloneMethod = cache.getBufferCloneMethod();

            // Reading from a clone leaves the original buffer for the app to consume.
            Object cloned = cloneMethod.invoke(buffer);

            Method readStringMethod = cache.getReadStringMethod();
            String body = (String) readStringMethod.invoke(cloned, charSet);

            return BodyCapture.fromData(body);
        } else {
            Method requireMethod = cache.getRequireMethod();

            //If required bytes > buffer size, an EOFException gets thrown.
            //Here, we are catching this EOF exception and then asking the buffer
            //for its size. The buffer size is the size of the data actually read,
            //irrespective of the limit set in the require method.
            try {
                // require throws EOFException when the stream ends before enough bytes arrive.
                // Only that exception is swallowed, and any other cause is rethrown.
                requireMethod.invoke(bufferedSource, NetworkUtils.MAX_BODY_SIZE + 1);
            } catch (InvocationTargetException ex) {
                Throwable cause = ex.getCause();

                if (!(cause instanceof EOFException)) {
                    throw ex;
                }
            }

            Method bufferSizeMethod = cache.getOkBufferSizeMethod();
            long size = (long) bufferSizeMethod.invoke(buffer);

            if (size > NetworkUtils.MAX_BODY_SIZE) {
                return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
            }

            Method cloneMethod = cache.getOkBufferCloneMethod();
            Object cloned = cloneMethod.invoke(buffer);
            Method readStringMethod = cache.getReadBytesMethod();
            // readBytes is given the buffered size, so exactly the bytes present are decoded.
            String body = new String((byte[]) readStringMethod.invoke(cloned, size),charSet);

            return BodyCapture.fromData(body);
        }
    }

    public static BodyCapture readBufferedBody(
            BufferedSource source, Charset charSet, boolean isImageType) throws IOException {
        // request fills the buffer up to the given count without consuming it. For example, a 600
        // KiB body buffers 512001 bytes and is rejected, while a 2 KiB body stops at 2048 bytes
        // and is read.
        source.request(NetworkUtils.MAX_BODY_SIZE + 1);
        Buffer buffer = source.buffer();

        if (buffer.size() > NetworkUtils.MAX_BODY_SIZE) {
            return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
        }

        charSet = charSet == null ? Charset.defaultCharset() : charSet;
        if(isImageType){
            byte[] bytes = buffer.clone().readByteArray();
            String base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            return BodyCapture.fromData(base64);
        } else {
            return BodyCapture.fromData(buffer.clone().readString(charSet));
        }
    }

    /**
     * The map lock makes concurrent first calls for one package share a single entry.
     */
    public static OkioReflectionCache getReflectionEntry(String hostPackage) {
        synchronized (reflectionCache) {
            OkioReflectionCache entry = reflectionCache.get(hostPackage);

            if (entry == null) {
                entry = new OkioReflectionCache(hostPackage);
                reflectionCache.put(hostPackage, entry);
            }

            return entry;
        }
    }

    /**
     * Compares the name returned by StringUtils.getSimpleClassName for the runtime class with
     * "RealBufferedSource$1"; null gives false.
     */
    public static boolean isRealBufferedSource(Object source) {
        if (source == null) {
            return false;
        }

        String runtimeName = source.getClass().getName();
        String className = StringUtils.getSimpleClassName(runtimeName);

        return "RealBufferedSource$1".equals(className);
    }

    /**
     * Each put also calls TimedEntry.removeExpired with the six-hour CACHE_EXPIRY_MS, under the
     * same lock.
     */
    public final void putPendingEvent(HashMap<String, TimedEntry<NetworkEvent2>> eventMap, NetworkEvent2 networkEvent, String tag) {
        synchronized (eventMap) {
            TimedEntry<NetworkEvent2> entry = new TimedEntry<>(
                    System.currentTimeMillis(), networkEvent);

            eventMap.put(tag, entry);
            TimedEntry.removeExpired(
                    eventMap, NetworkUtils.CACHE_EXPIRY_MS);
        }
    }

    public final TimedEntry<NetworkEvent2> takePendingEvent(HashMap<String, TimedEntry<NetworkEvent2>> eventMap, String tag) {
        synchronized (eventMap) {
            TimedEntry<NetworkEvent2> entry = eventMap.get(tag);

            eventMap.remove(tag);

            return entry;
        }
    }
}
