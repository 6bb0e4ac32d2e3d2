/*
 * Acts as the SIP server for tests over one UDP socket on the loopback address. A daemon reader
 * thread parses each nonblank datagram into a Msg, queues it and records its sender as the client.
 * reply and send address that client, so the client must send something before anything can go
 * back to it. next takes queued messages by start-line prefix and returns each distinct message
 * only once. reply copies the dialog headers of a request into its response. prepareDevice must
 * run before a SipUac is created.
 */
package com.qualenex.webrtcsdk.useragent;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.org.protocol.SipUac;

import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SIP server's side over UDP on 127.0.0.1: the test reads each message the client sends and answers it. */
public final class LoopbackSipServer implements AutoCloseable {
    /**
     * A parsed SIP message: the start line, the body after the blank line, and headers keyed by
     * lowercase name, with repeated headers kept in arrival order.
     */
    public static final class Msg {
        public final String first;
        public final String body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Msg(String raw) {
            // Headers end at the first CRLF CRLF. If there is none, the whole text is headers and
            // the body is empty.
            int split = raw.indexOf("\r\n\r\n");
            String[] lines = (split < 0 ? raw : raw.substring(0, split)).split("\r\n");
            body = split < 0 ? "" : raw.substring(split + 4);
            first = lines[0];
            for (int i = 1; i < lines.length; i++) {
                // On a line with no colon, indexOf returns -1 and substring throws, so every line
                // after the first must have the form "Name: value".
                int colon = lines[i].indexOf(':');
                headers.computeIfAbsent(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>())
                        .add(lines[i].substring(colon + 1).trim());
            }
        }

        /**
         * Looks a header up without regard to case and returns its first value, or null when the
         * header is absent.
         */
        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
            return values == null ? null : values.get(0);
        }
    }

    /**
     * Port 0 lets the system pick a free port, which port() reads back.
     */
    private final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    private final BlockingQueue<Msg> inbox = new LinkedBlockingQueue<>();
    /**
     * Keys of messages that next has already returned, used to skip repeats.
     */
    private final Set<String> seen = new HashSet<>();
    /**
     * The sender of the latest datagram. It is volatile because the reader thread writes it and
     * the test thread reads it.
     */
    private volatile SocketAddress client;

    /**
     * The phone as a call needs it: microphone and phone state granted, the Wi-Fi address on the loopback address (so
     * SipUac listens on 127.0.0.1 only), and no SIP client left from an earlier test.
     */
    public static void prepareDevice(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        SipUac.instance = null;
    }

    public LoopbackSipServer() throws IOException {
        Thread reader = new Thread(() -> {
            // One 65535-byte buffer is reused for every packet, so each packet's text is copied
            // into a String before the next receive.
            byte[] buffer = new byte[65535];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    client = packet.getSocketAddress();
                    String raw = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    // Datagrams that contain only whitespace are not queued.
                    if (raw.trim().length() > 0) inbox.add(new Msg(raw));
                } catch (IOException e) {
                    // close() makes receive throw, which ends this thread.
                    return;
                }
            }
        }, "loopback-sip-server");
        reader.setDaemon(true);
        reader.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /**
     * Valid only once the client has sent something; before that client is null and the cast
     * fails.
     */
    int clientPort() {
        return ((java.net.InetSocketAddress) client).getPort();
    }

    /** The next message whose first line starts with the prefix (a method, or "SIP/2.0 200"); others are skipped. */
    public Msg next(String prefix) throws InterruptedException {
        // The ten seconds cover the whole search, so skipped messages use up the same time budget.
        long end = System.currentTimeMillis() + 10000;
        for (long left; (left = end - System.currentTimeMillis()) > 0; ) {
            Msg msg = inbox.poll(left, TimeUnit.MILLISECONDS);
            // The key joins the start line, the top Via and the CSeq. A repeat with the same
            // branch and sequence is skipped, while a new request with the same method still gets
            // through.
            if (msg != null && msg.first.startsWith(prefix)
                    && seen.add(msg.first + msg.header("Via") + msg.header("CSeq"))) return msg; // skips retransmissions
        }
        throw new AssertionError("no " + prefix + " from the client");
    }

    public void reply(Msg request, int code, String reason, String extraHeaders, String sdp) throws IOException {
        StringBuilder sb = new StringBuilder("SIP/2.0 ").append(code).append(' ').append(reason).append("\r\n");
        // Every Via of the request is copied in order. A request with no Via would give a null
        // list here and throw.
        for (String via : request.headers.get("via")) sb.append("Via: ").append(via).append("\r\n");
        String to = request.header("To");
        // Responses above 100 that have no To tag get ";tag=srv". So 180 and final responses carry
        // a dialog tag, while 100 Trying does not.
        sb.append("From: ").append(request.header("From")).append("\r\n")
                .append("To: ").append(to).append(code > 100 && !to.contains("tag=") ? ";tag=srv" : "").append("\r\n")
                .append("Call-ID: ").append(request.header("Call-ID")).append("\r\n")
                .append("CSeq: ").append(request.header("CSeq")).append("\r\n");
        // extraHeaders holds one or more whole header lines without the final CRLF.
        if (extraHeaders != null) sb.append(extraHeaders).append("\r\n");
        send(sb, sdp);
    }

    void send(StringBuilder head, String sdp) throws IOException {
        // Content-Length is always written and is 0 when there is no SDP; Content-Type is added
        // only when there is a body.
        if (sdp != null) head.append("Content-Type: application/sdp\r\n");
        byte[] body = sdp == null ? new byte[0] : sdp.getBytes(StandardCharsets.UTF_8);
        head.append("Content-Length: ").append(body.length).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[headBytes.length + body.length];
        System.arraycopy(headBytes, 0, data, 0, headBytes.length);
        System.arraycopy(body, 0, data, headBytes.length, body.length);
        socket.send(new DatagramPacket(data, data.length, client));
    }

    @Override
    public void close() {
        socket.close();
    }
}
