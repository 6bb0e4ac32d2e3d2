/*
 * Runs the user agent against LoopbackSipServer. setUp prepares the device, points the agent at
 * the server's port with a test account on domain sip.test, and installs one Events object as its
 * listener. Call tests first log in by answering the first REGISTER with a digest challenge and
 * checking the digest that comes back. They then place or receive a call, answer each client
 * message by hand, and wait with MainLooperWait for the callbacks Events records. tearDown stops
 * the SIP stack and closes the socket, and the next setUp clears the SipUac instance.
 */
package com.qualenex.webrtcsdk.useragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.bravero.framework.MainLooperWait;
import com.org.protocol.JainSipNotificationManager;
import com.org.protocol.SipUac;
import com.qualenex.webrtcsdk.audio.QualenexRTCAudioManager;
import com.qualenex.webrtcsdk.session.CallConnectState;
import com.qualenex.webrtcsdk.session.CallState;
import com.qualenex.webrtcsdk.session.CallTermination;
import com.qualenex.webrtcsdk.session.DTMF;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.session.QualenexSessionEventListener;
import com.qualenex.webrtcsdk.session.QualenexSessionImpl;
import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.enums.Transport;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The user agent registers, calls and is called over JAIN-SIP, with WebRTC SDP, against a SIP server played on
 * 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualenexUATest {
    private static final String ANSWER = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
            + "m=audio 40000 RTP/AVP 0 126\r\na=rtpmap:0 PCMU/8000\r\na=rtpmap:126 telephone-event/8000\r\na=sendrecv\r\n";

    private Application app;
    private LoopbackSipServer server;
    private QualenexUA ua;
    /**
     * Listens to both agent and session events. Its fields are volatile or a CopyOnWriteArrayList
     * because SIP threads write them while the test thread polls.
     */
    private final Events events = new Events();

    /**
     * Records only what the tests wait on: the login and logout results, the latest incoming and
     * terminated session, and each call state reported as progress. The other callbacks do
     * nothing.
     */
    static class Events implements QualenexEventListener, QualenexSessionEventListener {
        volatile Boolean login;
        volatile Boolean logout;
        volatile QualenexSession incoming;
        volatile QualenexSession terminated;
        final List<CallState> progress = new CopyOnWriteArrayList<>();

        public void login(boolean success, String resp) { login = success; }
        public void logout(boolean success, String resp) { logout = success; }
        public void incomingCall(QualenexSession session) { incoming = session; }
        public void callProgress(QualenexSession session) { progress.add(session.getCallState()); }
        public void callTerminated(QualenexSession session) { terminated = session; }
        public void reinviteWithVideoCallback(QualenexSession session) { }
        public void callChangeConnectState(CallConnectState connectState) { }
        public void cameraSwitched(boolean isFront) { }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before the agent is configured, so SipUac sees the loopback Wi-Fi address and
        // starts without a leftover instance.
        LoopbackSipServer.prepareDevice(app);
        server = new LoopbackSipServer();
        ua = QualenexUA.getInstance();
        ua.setServerConfig("127.0.0.1", server.port(), "sip.test", Transport.UDP, new ArrayList<>(), "", app);
        ua.setAccount("1001", "secret", true);
        // login() expects this 3600 in the Contact of the first REGISTER.
        ua.setRegExpires(3600);
        ua.setListener(events);
    }

    @After
    public void tearDown() {
        // Stops the stack of the SipUac created in this test, if there is one, so its sockets and
        // threads do not carry into the next test.
        if (SipUac.instance != null && SipUac.instance.sipStack != null) SipUac.instance.sipStack.stop();
        server.close();
    }

    @Test
    public void registersWithDigestCallsHoldsSendsDtmfMutesUsesSpeakerHangsUpAndLogsOut() throws Exception {
        login();
        // Snapshot of the Timer- threads after login. It is compared again after hang-up to show
        // that the call's timers ended.
        Set<Thread> timersBefore = timerThreads();

        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        // A custom header passed to call; the INVITE must carry it unchanged.
        headers.put("User-to-User", "7b7d;encoding=hex");
        QualenexSession session = ua.call(contact("7903"), false, headers, app);
        session.addSessionEventListener(events);
        LoopbackSipServer.Msg invite = server.next("INVITE");
        assertTrue(invite.first.startsWith("INVITE sip:7903@127.0.0.1:" + server.port()));
        assertEquals("application/sdp", invite.header("Content-Type"));
        // The offer must be audio only, with ICE candidate lines and no video section.
        assertTrue(invite.body.contains("m=audio") && invite.body.contains("a=candidate:") && !invite.body.contains("m=video"));
        assertEquals("7b7d;encoding=hex", invite.header("User-to-User"));
        server.reply(invite, 100, "Trying", null, null);
        MainLooperWait.until(() -> session.getacCall().getCallId() != null); // the call id comes with 100 Trying
        // A 200 OK with a Contact and the SDP answer completes the INVITE, and the client must
        // then send ACK.
        server.reply(invite, 200, "OK", "Contact: <sip:7903@127.0.0.1:" + server.port() + ">", ANSWER);
        server.next("ACK");
        MainLooperWait.until(() -> events.progress.contains(CallState.CONNECTING));
        assertEquals(invite.header("Call-ID"), session.getacCall().getCallId());

        session.sendDTMF(DTMF.FIVE);
        // DTMF is sent as a SIP INFO request with a dtmf-relay body.
        LoopbackSipServer.Msg info = server.next("INFO");
        assertEquals("application/dtmf-relay", info.header("Content-Type"));
        assertTrue(info.body.startsWith("Signal=5\r\n"));
        server.reply(info, 200, "OK", null, null);

        // hold(true) sends a re-INVITE in the same dialog, with the same Call-ID and a sendonly
        // offer. A recvonly answer then leaves the session on local hold.
        assertTrue(session.hold(true));
        LoopbackSipServer.Msg reinvite = server.next("INVITE");
        assertEquals(invite.header("Call-ID"), reinvite.header("Call-ID"));
        assertTrue(reinvite.body.contains("a=sendonly"));
        server.reply(reinvite, 200, "OK", "Contact: <sip:7903@127.0.0.1:" + server.port() + ">", ANSWER.replace("sendrecv", "recvonly"));
        server.next("ACK");
        assertTrue(session.isLocalHold());

        ((QualenexSessionImpl) session).setOptions();
        server.reply(server.next("OPTIONS"), 200, "OK", null, null);

        MainLooperWait.until(() -> !session.isAudioMuted()); // local audio is on once the remote stream is there
        session.muteAudio(true);
        assertTrue(session.isAudioMuted());
        session.muteAudio(false);
        assertFalse(session.isAudioMuted());

        QualenexRTCAudioManager audio = QualenexRTCAudioManager.getInstance();
        // The speaker route is checked through the platform AudioManager state as well as the
        // return value.
        assertTrue(audio.setAudioRoute(QualenexRTCAudioManager.AudioRoute.SPEAKER_PHONE));
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());

        // On a connected call reject sends BYE in the dialog, and the termination recorded is
        // TERMINATED_REDIRECT.
        session.reject(null);
        LoopbackSipServer.Msg bye = server.next("BYE");
        assertEquals(invite.header("Call-ID"), bye.header("Call-ID"));
        server.reply(bye, 200, "OK", null, null);
        MainLooperWait.until(() -> events.terminated != null);
        assertSame(session, events.terminated);
        assertEquals(CallTermination.TERMINATED_REDIRECT, session.getTermination());
        // the SIP thread tells the listener first, then drops the session
        MainLooperWait.until(() -> !ua.getSessions().contains(session));
        MainLooperWait.until(() -> timerThreads().equals(timersBefore)); // the call's timers end with it

        // Unregistering is a REGISTER whose Contact carries expires=0. The logout result arrives
        // only after that request gets its 200.
        ua.logout();
        LoopbackSipServer.Msg unregister = server.next("REGISTER");
        assertTrue(unregister.header("Contact").contains("expires=0"));
        server.reply(unregister, 200, "OK", null, null);
        MainLooperWait.until(() -> events.logout != null);
        assertTrue(events.logout);
    }

    @Test
    public void incomingCallIsAnsweredWithSdpAndEndsOnRemoteBye() throws Exception {
        login();
        int port = server.port();
        String offer = "v=0\r\no=- 7 7 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\n"
                + "m=audio 40002 RTP/AVP 8 0\r\na=rtpmap:8 PCMA/8000\r\na=rtpmap:0 PCMU/8000\r\na=sendrecv\r\n";
        // Dialog headers shared by the INVITE, ACK and BYE. %s is empty in the INVITE and becomes
        // the client's To tag once the 200 OK provides it.
        String dialog = "From: \"7903\" <sip:7903@sip.test>;tag=caller\r\nTo: <sip:1001@sip.test>%s\r\n"
                + "Call-ID: incoming-1@127.0.0.1\r\nMax-Forwards: 70\r\n";
        // clientPort() is known here because login already made the client send to the server.
        server.send(new StringBuilder("INVITE sip:1001@127.0.0.1:" + server.clientPort() + " SIP/2.0\r\n")
                .append("Via: SIP/2.0/UDP 127.0.0.1:" + port + ";branch=z9hG4bKin1\r\n")
                .append(String.format(dialog, "")).append("CSeq: 1 INVITE\r\n")
                .append("Contact: <sip:7903@127.0.0.1:" + port + ">\r\n"), offer);
        // The client must ring with 180. The wait below also needs the offered SDP to have been
        // accepted.
        server.next("SIP/2.0 180");
        MainLooperWait.until(() -> events.incoming != null && events.incoming.getacCall().isIncomeSdpSuccess);
        QualenexSession session = events.incoming;
        assertEquals("incoming-1@127.0.0.1", session.getacCall().getCallId());
        session.addSessionEventListener(events);

        session.answer(null, false);
        LoopbackSipServer.Msg ok = server.next("SIP/2.0 200");
        assertEquals("application/sdp", ok.header("Content-Type"));
        // The answer keeps the offered PCMA codec and carries ICE candidates.
        assertTrue(ok.body.contains("m=audio") && ok.body.contains("PCMA/8000") && ok.body.contains("a=candidate:"));
        // Takes the To header from its first ";" onward, which holds the tag the client added, so
        // later requests match the dialog.
        String toTag = ok.header("To").substring(ok.header("To").indexOf(';'));
        // An ACK with a new branch confirms the 200 OK, and only then does the call reach
        // CONNECTING.
        server.send(new StringBuilder("ACK sip:1001@127.0.0.1:" + server.clientPort() + " SIP/2.0\r\n")
                .append("Via: SIP/2.0/UDP 127.0.0.1:" + port + ";branch=z9hG4bKack1\r\n")
                .append(String.format(dialog, toTag)).append("CSeq: 1 ACK\r\n"), null);
        MainLooperWait.until(() -> events.progress.contains(CallState.CONNECTING));

        // A BYE from the far end with CSeq 2 ends the call, recorded as TERMINATED_UNKNOWN.
        server.send(new StringBuilder("BYE sip:1001@127.0.0.1:" + server.clientPort() + " SIP/2.0\r\n")
                .append("Via: SIP/2.0/UDP 127.0.0.1:" + port + ";branch=z9hG4bKbye1\r\n")
                .append(String.format(dialog, toTag)).append("CSeq: 2 BYE\r\n"), null);
        MainLooperWait.until(() -> events.terminated != null);
        assertEquals(CallTermination.TERMINATED_UNKNOWN, session.getTermination());
    }

    @Test
    public void unansweredCallIsCancelled() throws Exception {
        login();
        QualenexSession session = ua.call(contact("7903"), false, new ConcurrentHashMap<>(), app);
        session.addSessionEventListener(events);
        LoopbackSipServer.Msg invite = server.next("INVITE");
        server.reply(invite, 100, "Trying", null, null);
        MainLooperWait.until(() -> session.getacCall().getCallId() != null);
        // 180 Ringing leaves the INVITE pending, so terminate must send CANCEL rather than BYE.
        server.reply(invite, 180, "Ringing", null, null);

        session.terminate();
        LoopbackSipServer.Msg cancel = server.next("CANCEL");
        server.reply(cancel, 200, "OK", null, null);
        // After the CANCEL is accepted, the INVITE is closed with 487, which the client must ACK.
        server.reply(invite, 487, "Request Terminated", null, null);
        server.next("ACK");
        MainLooperWait.until(() -> events.terminated != null);
        assertEquals(CallTermination.TERMINATED_CANCEL, session.getTermination());
    }

    @Test
    public void busyCalleeEndsTheCallAsDeclined() throws Exception {
        login();
        QualenexSession session = ua.call(contact("7904"), false, new ConcurrentHashMap<>(), app);
        session.addSessionEventListener(events);
        LoopbackSipServer.Msg invite = server.next("INVITE");
        server.reply(invite, 100, "Trying", null, null);
        MainLooperWait.until(() -> session.getacCall().getCallId() != null);
        // A 486 final response ends the call, recorded as TERMINATED_DECLINED.
        server.reply(invite, 486, "Busy Here", null, null);
        MainLooperWait.until(() -> events.terminated != null);
        assertEquals(CallTermination.TERMINATED_DECLINED, session.getTermination());
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        ua.login(app);
        // The same challenge comes twice. A second 401 on a request that already carried
        // credentials makes the login report failure.
        server.reply(server.next("REGISTER"), 401, "Unauthorized", challenge(), null);
        server.reply(server.next("REGISTER"), 401, "Unauthorized", challenge(), null);
        MainLooperWait.until(() -> events.login != null);
        assertFalse(events.login);
    }

    /** A server that offers no qop gets the plain digest, MD5(HA1:nonce:HA2), with no qop, cnonce or nc. */
    @Test
    public void aChallengeWithoutQopIsAnsweredWithThePlainDigest() throws Exception {
        ua.login(app);
        server.reply(server.next("REGISTER"), 401, "Unauthorized", "WWW-Authenticate: Digest realm=\"sip.test\", nonce=\"n0nce\", algorithm=MD5", null);
        String authorization = server.next("REGISTER").header("Authorization");
        assertFalse(authorization, authorization.contains("qop") || authorization.contains("cnonce"));
        // The expected answer is MD5(HA1:nonce:HA2). HA1 is taken over user:realm:password and HA2
        // over method:uri, with the uri read from the client's own header.
        assertEquals(md5(md5("1001:sip.test:secret") + ":n0nce:" + md5("REGISTER:" + param(authorization, "uri"))), param(authorization, "response"));
    }

    /** A proxy that refuses the credentials it asked for fails the call rather than being asked again and again. */
    @Test
    public void aSecondProxyChallengeFailsTheCall() throws Exception {
        login();
        QualenexSession session = ua.call(contact("7903"), false, new ConcurrentHashMap<>(), app);
        session.addSessionEventListener(events);
        // Sent twice. A second 407 on an INVITE that already carried Proxy-Authorization ends the
        // call as TERMINATED_SERVER_FAILED.
        String proxyChallenge = "Proxy-Authenticate: Digest realm=\"sip.test\", nonce=\"p0nce\", qop=\"auth\", algorithm=MD5";
        server.reply(server.next("INVITE"), 407, "Proxy Authentication Required", proxyChallenge, null);
        LoopbackSipServer.Msg withCredentials = server.next("INVITE");
        assertNotNull(withCredentials.header("Proxy-Authorization"));
        server.reply(withCredentials, 407, "Proxy Authentication Required", proxyChallenge, null);
        MainLooperWait.until(() -> session.getTermination() == CallTermination.TERMINATED_SERVER_FAILED);

        // An audio call has no video to show.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // showVideo runs on its own thread and get waits at most ten seconds, so a blocking call
        // ends in a TimeoutException instead of hanging the test.
        FutureTask<Void> show = new FutureTask<>(() -> {
            session.showVideo(activity);
            return null;
        });
        new Thread(show).start();
        try {
            show.get(10, TimeUnit.SECONDS);
            throw new AssertionError("showVideo on an audio call returned");
        } catch (ExecutionException e) {
            // The only accepted outcome is an ExecutionException that wraps a
            // QualenexRTCException.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof QualenexRTCException);
        }
    }

    private void login() throws Exception {
        ua.login(app);
        LoopbackSipServer.Msg register = server.next("REGISTER");
        // The first REGISTER carries the expiry set by setRegExpires and the account in From.
        assertTrue(register.header("Contact").contains("expires=3600"));
        assertTrue(register.header("From").contains("sip:1001@sip.test"));
        server.reply(register, 401, "Unauthorized", challenge(), null);

        LoopbackSipServer.Msg auth = server.next("REGISTER");
        String authorization = auth.header("Authorization");
        String ha1 = md5("1001:sip.test:secret");
        String ha2 = md5("REGISTER:" + param(authorization, "uri"));
        // With qop=auth the answer is MD5(HA1:nonce:nc:cnonce:auth:HA2). nc and cnonce are read
        // from the client's own header, so only the computation is checked.
        assertEquals(md5(ha1 + ":n0nce:" + param(authorization, "nc") + ":" + param(authorization, "cnonce") + ":auth:" + ha2),
                param(authorization, "response"));
        server.reply(auth, 200, "OK", null, null);
        MainLooperWait.until(() -> events.login != null);
        assertTrue(events.login);
    }

    /**
     * The shared challenge, whose nonce n0nce is the same one written into login's expected
     * digest.
     */
    private static String challenge() {
        return "WWW-Authenticate: Digest realm=\"sip.test\", nonce=\"n0nce\", qop=\"auth\", algorithm=MD5";
    }

    private static RemoteContact contact(String user) {
        RemoteContact contact = new RemoteContact();
        contact.setUserName(user);
        contact.setDisplayName(user);
        contact.setDomain("sip.test");
        contact.setScheme("sip");
        return contact;
    }

    private static String param(String header, String name) {
        // Matches name=value, quoted or bare, stopping at a quote or a comma. \b stops the name
        // "nonce" from matching inside "cnonce". A missing parameter fails the test.
        Matcher m = Pattern.compile("\\b" + name + "=\"?([^\",]+)\"?").matcher(header);
        assertTrue(name + " in " + header, m.find());
        return m.group(1);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Left-pads to 32 hex digits, because BigInteger drops leading zeros.
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Wi-Fi switched on but joined to no network: the local address is looked up on the active network, which may have no extra info or be missing, not 0.0.0.0. */
    @Test
    public void wifiOnButNotJoinedGivesNoAnyAddress() {
        // Wi-Fi info with no address set, replacing the loopback address that setUp installed.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected ethernet network has no extra info.
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(ethernet);
        // Gives the active network empty LinkProperties.
        shadowOf(connectivity).setLinkProperties(connectivity.getActiveNetwork(), ReflectionHelpers.callConstructor(LinkProperties.class));
        SipUac uac = SipUac.getInstance();
        uac.context = app;
        assertEquals(JainSipNotificationManager.NetworkStatus.NetworkStatusEthernet, uac.getNetworkStatus(app));

        // With no active network at all, the local IP is the empty string and the status is none.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", uac.getLocalIp(app));
        assertEquals(JainSipNotificationManager.NetworkStatus.NetworkStatusNone, uac.getNetworkStatus(app));
    }

    /**
     * Collects threads whose names start with "Timer-", the default name java.util.Timer gives its
     * threads, so the sets before and after a call can be compared.
     */
    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }
}
