/*
 * Checks that Mtop requests for the instance id RIVER travel through RiverANetworkCallFactory to a
 * local MockWebServer, and that replies are parsed into MtopResponse. One test makes a successful
 * sync call, then a business failure over the async path, then a call after the server has
 * stopped. The other test hands RiverMtopCall a request whose URL cannot be parsed.
 */
package com.bravero.framework.mtopriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bravero.framework.MainLooperWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.network.domain.Request;
import mtopsdk.network.domain.Response;
import mtopsdk.security.LocalInnerSignImpl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Mtop requests carried over OkHttp by RiverANetworkCallFactory / RiverMtopCall. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiverMtopCallTest {
    Context ctx = RuntimeEnvironment.getApplication();

    MtopRequest request() {
        MtopRequest r = new MtopRequest();
        r.setApiName("emas.oa.test.echo");
        r.setVersion("1.0");
        r.setData("{\"a\":\"1\"}");
        return r;
    }

    @Test
    public void mtopGoesThroughTheRiverFactoryAndParsesTheReply() throws Exception {
        // The factory and the signer are registered under the same id that Mtop.instance uses
        // below.
        MtopSetting.setCallFactoryImpl("RIVER", new RiverANetworkCallFactory(ctx));
        MtopSetting.setISignImpl("RIVER", new LocalInnerSignImpl("key", "secret"));
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"successed\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"ret\":[\"FAIL_BIZ::bad%20thing\"],\"data\":{}}"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The custom domain is host and port only, so the gateway path is built onto the local
        // server.
        String domain = "127.0.0.1:" + server.getPort();

        MtopResponse ok = Mtop.instance("RIVER", ctx).build(request(), "ttid").setCustomDomain(domain).syncRequest();
        assertTrue(ok.isApiSuccess());
        assertEquals("{\"successed\":true}", ok.getDataBody());
        RecordedRequest r = server.takeRequest();
        // The path follows /gw/<api>/<version>/, and the data parameter travels form-encoded in
        // the body.
        assertEquals("/gw/emas.oa.test.echo/1.0/", r.getPath());
        assertEquals("data=%7B%22a%22%3A%221%22%7D", r.getBody().readUtf8());
        // The trace id is 32 hex digits followed by three dash-separated numbers. x-sign must be
        // 64 characters long.
        assertTrue(r.getHeader("x-bravero-traceid").matches("[0-9a-f]{32}-\\d+-\\d+-\\d+"));
        assertEquals(64, r.getHeader("x-sign").length());

        MtopResponse[] async = new MtopResponse[1];
        Mtop.instance("RIVER", ctx).build(request(), "ttid").setCustomDomain(domain)
                .addListener((event, context) -> async[0] = event.getMtopResponse()).asyncRequest();
        MainLooperWait.until(() -> async[0] != null);
        assertFalse(async[0].isApiSuccess());
        // The ret entry splits at "::" into code and message, and the message stays
        // percent-encoded as it was sent.
        assertEquals("FAIL_BIZ", async[0].getRetCode());
        assertEquals("bad%20thing", async[0].getRetMsg());

        server.shutdown();
        // With the server shut down the connection fails, and this surfaces as a network error in
        // the response rather than as an exception.
        MtopResponse down = Mtop.instance("RIVER", ctx).build(request(), "ttid").setCustomDomain(domain).syncRequest();
        assertTrue(down.isNetworkError());
    }

    @Test
    public void enqueueAnswersWhenTheRequestCannotBeBuilt() {
        Request req = new Request();
        req.url = "not a url";
        Response[] got = new Response[1];
        // enqueue answers at once on the calling thread with code -1, so no looper wait comes
        // before the checks.
        new RiverMtopCall(req, ctx).enqueue((call, response) -> got[0] = response);
        assertTrue(got[0] != null);
        assertEquals(-1, got[0].code());
    }
}
