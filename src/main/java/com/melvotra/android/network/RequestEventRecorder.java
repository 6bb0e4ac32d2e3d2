/*
 * Turns NetworkEvent records into NetworkEvent2 reports for NetworkHookManager. onEvent sends
 * "req" events to recordRequest and "resp" events to recordResponse, and ignores any other type.
 * Each report carries the URL, the method, a body size counted in string characters, and an
 * HttpPayload built from headers plus a BodyCapture. Responses are deduplicated per uuid through
 * the shared pendingTimes map.
 */
package com.melvotra.android.network;

import com.melvotra.android.util.StringUtils;
import com.melvotra.android.util.TimedEntry;

import java.util.HashMap;
import java.util.Map;

public class RequestEventRecorder {
    /**
     * Maps a uuid to the time its first response arrived. Access is guarded by synchronizing on
     * the map itself, while reporting happens outside that lock.
     */
    public final HashMap<String, TimedEntry<String>> pendingTimes = new HashMap<>();

    public void onEvent(NetworkEvent evt) {
        if ("req".equals(evt.type)) {
            recordRequest(evt);
        } else if ("resp".equals(evt.type)) {
            recordResponse(evt);
        }
    }

    public final void recordRequest(NetworkEvent evt) {
        NetworkEvent2 networkEvent = new NetworkEvent2(evt.uuid, EventType.Before.toString());
        networkEvent.url = evt.url;
        // The size is String.length, counting UTF-16 characters rather than encoded bytes; null or
        // empty data counts as 0.
        networkEvent.setRequestSize(StringUtils.isEmpty(evt.requestData) ? 0L : evt.requestData.length());
        networkEvent.request = requestHeaders(evt);
        networkEvent.method = evt.method;
        NetworkHookManager.getInstance().reportNetworkEvent(networkEvent);
    }

    public final void recordResponse(NetworkEvent data) {
        String requestUUID = data.uuid;
        synchronized (pendingTimes) {
            // a repeated response for the same uuid only clears the entry and is not reported
            if (pendingTimes.containsKey(requestUUID)) {
                pendingTimes.remove(requestUUID);
                return;
            } else {
                pendingTimes.put(requestUUID, new TimedEntry<String>(System.currentTimeMillis(), data.type));
                // 6 * 60 * 60 * 1000 = 21,600,000 ms, six hours, is the age handed to
                // removeExpired on each insert.
                TimedEntry.removeExpired(pendingTimes, 6 * 60 * 60 * 1000L);
            }
        }
        // A non-empty error makes this an Errors report; a null or empty error gives Complete.
        EventType stage = StringUtils.isEmpty(data.error) ? EventType.Complete : EventType.Errors;
        NetworkEvent2 networkEvent = new NetworkEvent2(data.uuid, stage.toString());
        networkEvent.setResponseSize(StringUtils.isEmpty(data.responseData) ? 0L : data.responseData.length());
        networkEvent.url = data.url;
        networkEvent.response = responseHeaders(data);
        networkEvent.statusCode = data.status;
        networkEvent.errorInfo = data.error;
        networkEvent.method = data.method;
        NetworkHookManager.getInstance().reportNetworkEvent(networkEvent);
    }

    public final HttpPayload requestHeaders(NetworkEvent evt) {
        HttpPayload headers = new HttpPayload(evt.requestHeaderMap);
        headers.applyResult(buildBody(evt.requestData, evt.isLargeRequest));
        return headers;
    }

    public final HttpPayload responseHeaders(NetworkEvent evt) {
        Map<String, Object> map = evt.getParsedResponseHeaders();
        HttpPayload headers = new HttpPayload(map);
        headers.applyResult(buildBody(evt.responseData, evt.isLargeResponse));
        return headers;
    }

    /**
     * The overflow flag is checked first, so it yields SizeTooLarge even for empty content. Empty
     * content gives null data with None. Otherwise a body of exactly MAX_BODY_SIZE characters is
     * kept, and one character longer is replaced by SizeTooLarge.
     */
    public static BodyCapture buildBody(String content, boolean overflow) {
        if (overflow) {
            return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
        }
        if (StringUtils.isEmpty(content)) {
            return BodyCapture.fromReason(ErrorReason.None);
        }
        if (content.length() > NetworkUtils.MAX_BODY_SIZE) {
            return BodyCapture.fromReason(ErrorReason.SizeTooLarge);
        } else {
            return BodyCapture.fromData(content);
        }
    }

}
