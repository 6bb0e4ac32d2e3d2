/*
 * Checks batched upload of stored event rows to /dc/appinsight/data through the base class's mock
 * server; rows and rowsContaining read the local table and decode unpacks a post body. One test
 * drains the start-up post, then adds 40 events and expects them in a single gzip POST. The other
 * uses dataReply to have the server reject, then accept, the same row.
 */
package com.melvotra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** Batched upload: 40 stored rows trigger a gzip'd JSON post; only a "success" reply deletes the batch. */
public class UploadTest extends AnalyticsTestBase {

    @Test
    public void fortyRowsAreUploadedAsOneBatchAndDeleted() throws Exception {
        start(builder());
        // The app-open event is sent at start; then 40 new rows make one batch.
        waitFor(() -> !requestsTo("/dc/appinsight/data").isEmpty() && rows("events").isEmpty());
        // Cleared only once the start-up post is seen and its row gone, so get(0) below is the
        // bulk batch.
        requests.clear();
        for (int i = 0; i < 40; i++) {
            AppInsight.addEvent("bulk_" + i, new HashMap<>());
        }
        waitFor(() -> rowsContaining("events", "bulk_").isEmpty() && !requestsTo("/dc/appinsight/data").isEmpty());

        RecordedRequest post = requestsTo("/dc/appinsight/data").get(0);
        // decode yields one array entry per event, 40, and the first and last names show the whole
        // range arrived.
        assertEquals(40, decode(post).length());
        assertEquals("POST", post.getMethod());
        assertTrue(post.getRequestUrl().queryParameter("time").matches("\\d+"));
        assertEquals("gzip", post.getHeader("Content-Encoding"));
        assertTrue(decode(post).toString().contains("\"bulk_0\"") && decode(post).toString().contains("\"bulk_39\""));
    }

    @Test
    public void aRejectedBatchStaysUntilAFlushSucceeds() throws Exception {
        dataReply = "error";
        start(builder());
        AppInsight.addEvent("kept_event", new HashMap<>());
        waitFor(() -> rowsContaining("events", "kept_event").size() == 1);

        AppInsight.flush();
        waitFor(() -> !requestsTo("/dc/appinsight/data").isEmpty());
        // A fixed pause lets any deletion after the rejected reply take place before the row is
        // counted.
        Thread.sleep(300);
        assertEquals(1, rowsContaining("events", "kept_event").size());

        dataReply = "success";
        AppInsight.flush();
        waitFor(() -> rowsContaining("events", "kept_event").isEmpty());
        List<RecordedRequest> posts = requestsTo("/dc/appinsight/data");
        assertFalse(posts.isEmpty());
    }
}
