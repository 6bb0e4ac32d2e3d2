/*
 * Acts as one SIP user agent on Android, built on the JAIN SIP API: it registers an account with a
 * SIP server, places and receives calls, and reports outcomes to a SipUacListener. initialize must
 * run first, because it picks the local address and port, builds the stack, the factories, the
 * listening point and the provider, and binds this object as the stack's listener. register,
 * invite and unregister then build requests through createRequest and send them on new client
 * transactions. Responses and incoming requests come back through processResponse and
 * processRequest, which drive the registration state, authentication retries through
 * RegisterStatus, ACKs and listener callbacks. In-call actions run on new threads and share one
 * rule for choosing the dialog, and the remaining methods find the device's IP address from its
 * Wi-Fi, cellular or Ethernet state.
 */
package com.org.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.javax.sip.ClientTransaction;
import android.javax.sip.Dialog;
import android.javax.sip.DialogTerminatedEvent;
import android.javax.sip.IOExceptionEvent;
import android.javax.sip.InvalidArgumentException;
import android.javax.sip.ListeningPoint;
import android.javax.sip.ObjectInUseException;
import android.javax.sip.RequestEvent;
import android.javax.sip.ResponseEvent;
import android.javax.sip.ServerTransaction;
import android.javax.sip.SipException;
import android.javax.sip.SipFactory;
import android.javax.sip.SipListener;
import android.javax.sip.SipProvider;
import android.javax.sip.SipStack;
import android.javax.sip.TimeoutEvent;
import android.javax.sip.Transaction;
import android.javax.sip.TransactionTerminatedEvent;
import android.javax.sip.address.Address;
import android.javax.sip.address.AddressFactory;
import android.javax.sip.address.SipURI;
import android.javax.sip.header.CSeqHeader;
import android.javax.sip.header.CallIdHeader;
import android.javax.sip.header.ContactHeader;
import android.javax.sip.header.ContentTypeHeader;
import android.javax.sip.header.FromHeader;
import android.javax.sip.header.Header;
import android.javax.sip.header.HeaderAddress;
import android.javax.sip.header.HeaderFactory;
import android.javax.sip.header.MaxForwardsHeader;
import android.javax.sip.header.ProxyAuthorizationHeader;
import android.javax.sip.header.ToHeader;
import android.javax.sip.header.UserAgentHeader;
import android.javax.sip.header.ViaHeader;
import android.javax.sip.message.Message;
import android.javax.sip.message.MessageFactory;
import android.javax.sip.message.Request;
import android.javax.sip.message.Response;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.annotation.RequiresApi;

import com.qualenex.webrtcsdk.log.Log;
import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.enums.Transport;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements SipListener so the stack delivers each response, request, timeout and termination
 * event for the provider built in initialize to this one object; all call and registration state
 * is held in public fields that the sending methods, the stack callbacks and the worker threads
 * read and write.
 */
public class SipUac implements SipListener {

    /**
     * Created lazily by getInstance; because it is public and non-final it can also be assigned
     * directly, which goes around the synchronized getter.
     */
    public static SipUac instance;

    // Local address
    public String localAddress = "";        // Local ipAddress
    /**
     * 62580 is also the top of the range drawn in initialize, which replaces this value with a
     * number from 60000 to 62580 before the listening point is created.
     */
    public int localPort = 62580;            // Local port

    /**
     * Account properties.
     */
    public String serverAddress;        // SIP server address
    /**
     * After initialize this holds the host, a colon and the port, for example host:5060. It is
     * used as the host part of the REGISTER and INVITE request URIs and is passed to
     * buildAuthorizationHeader.
     */
    public String remoteAddress = "";    // SIP remote ip port
    public String userName;        // Username
    public String password;        // Password
    public String userAgent = "";    // userAgent
    /**
     * Sent unchanged as an Access-Token header on every request built by createRequest, so
     * REGISTER and the first INVITE both carry it.
     */
    public String accessToken = "";    // acctoken

    /**
     * User state for register
     */
    public int expires = 300;          // Default account expires in seconds.

    /**
     * Values of registrationState. REGISTERING also marks that one 401 challenge has already been
     * answered, so a second 401 in that state is treated as a login failure instead of another
     * retry.
     */
    private static final int NONE = 0;
    private static final int REGISTERING = 1;
    private static final int REGISTERED = 2;
    /**
     * Starts at NONE, the int default of 0. It becomes REGISTERING when the first 401 is answered,
     * REGISTERED on a matching 200 to a registration and NONE on a matching 200 to an
     * unregistration or on a second 401.
     */
    public int registrationState;
    /**
     * True while the last REGISTER sent was a registration and false after unregister, so a 200 to
     * REGISTER can be reported as a login or a logout; it stays null until register or unregister
     * is first called.
     */
    public Boolean registering;

    /**
     * Holds the challenge response and the challenged transaction between processResponse and the
     * two retry methods, which read both back; created in initialize.
     */
    public RegisterStatus registerStatus;
    /**
     * CSeq number of the latest REGISTER built by createRequest. A 200 to REGISTER is acted on
     * only when its CSeq equals this value, so answers to an older REGISTER are ignored.
     */
    public long registerCSeq;

    /**
     * Listener.
     */
    public SipUacListener listener = null;

    /**
     * The Sip server uri.
     */
    public SipURI registrarUri;
    /**
     * One of the lower-case strings udp, tcp or tls, set by initialize. It selects the listening
     * point's transport, the Via transport and the transport parameter of every Contact built
     * here.
     */
    public String transport;
    /**
     * Read only by createStackProperties, which uses it as both the key store path and the trust
     * store path when the transport is tls.
     */
    public String keyStorePath = "";

    /**
     * The Sip stack for SipFactory.
     */
    public SipStack sipStack;

    /**
     * Class used to create some JAIN object from strings.
     */
    public AddressFactory addressFactory;

    /**
     * Class used to create local sip headers.
     */
    public HeaderFactory headerFactory;

    /**
     * Class used to create local sip messages.
     */
    public MessageFactory messageFactory;

    /**
     * The sip provider.
     */
    public SipProvider sipProvider;

    /**
     * The sip factory.
     */
    public SipFactory sipFactory;

    /**
     * The listening point.
     */
    public ListeningPoint listeningPoint;

    /**
     * Request event saved during incoming calls.
     */
    public RequestEvent requestEvent;

    /**
     * Server transaction of the latest incoming INVITE, set by sendTryingAndRinging. answerCall
     * and sendBusyHere respond on it, and the in-call senders fall back to its dialog when no
     * other dialog is known.
     */
    public ServerTransaction serverTransaction;
    /**
     * Client transaction of the latest outgoing INVITE, set by invite and replaced by
     * inviteWithAuthentication; cancelCall builds its CANCEL from it.
     */
    public ClientTransaction clientTransaction;
    /**
     * Read by getLocalIpAddress through getNetworkStatus, so it has to be assigned before
     * getLocalIp runs.
     */
    public Context context;

    /**
     * Dialog of the latest outgoing INVITE; used by the in-call senders when dialogs is empty, and
     * cleared by hangUp after a BYE is sent.
     */
    public Dialog dialog;
    /**
     * Filled only by inviteWithAuthentication. Every removal elsewhere takes the last entry when a
     * call ends or fails, while the in-call senders read index 1 if there are two or more entries
     * and index 0 if there is one.
     */
    public ArrayList<Dialog> dialogs = new ArrayList<>();

    /**
     * Singleton getter
     */
    public static synchronized SipUac getInstance() {
        // The method is synchronized on the class, so two threads calling it at first use cannot
        // each create their own instance.
        if (null == instance)
            instance = new SipUac();
        return instance;
    }

    /**
     * Initializes the sip stack for the account.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initialize(String userName,
                           String password,
                           String serverAddress,
                           Transport transport,
                           int port,
                           String remoteAddress,
                           Context context,
                           String userAgent,
                           SipUacListener listener,
                           String keyStorePath,
                           int expires,
                           String accessToken) {
        // Steps run in a fixed order: the account fields, above all transport and keyStorePath,
        // are set before createStackProperties reads them, and the listening point needs
        // localAddress and localPort. Any Throwable is printed and swallowed, so a failure
        // part-way leaves later fields such as sipProvider null, and the next register or invite
        // fails inside its own catch block.
        try {
            // Math.random() lies in [0, 1), so the product stays below 2581 and the cast truncates
            // it: the port falls between 60000 and 62580, for example 0.5 gives 60000 + 1290 =
            // 61290. The stack name below includes this port.
            localPort = (int) (60000 + Math.random() * 2581);
            this.listener = listener;
            this.context = context;
            /* set local address */
            localAddress = getLocalIp(context);

            this.userName = userName;
            this.password = password;
            this.serverAddress = serverAddress;
            // Stored with the port appended, so every later createSipURI call that uses
            // remoteAddress puts host:port into the host part, for example host and 5060 become
            // host:5060.
            this.remoteAddress = remoteAddress + ":" + String.valueOf(port);
            this.userAgent = userAgent;
            this.accessToken = accessToken;
            this.keyStorePath = keyStorePath;
            this.expires = expires;
            // Any value other than UDP or TCP, including null, selects tls, which also switches on
            // the TLS properties in createStackProperties.
            if (transport == Transport.UDP) {
                this.transport = "udp";
            } else if (transport == Transport.TCP) {
                this.transport = "tcp";
            } else {
                this.transport = "tls";
            }

            // 1、create Sip Factory and peerStack
            sipFactory = SipFactory.getInstance();
            // Sets the package prefix from which the factory loads the stack and the address,
            // header and message factories.
            sipFactory.setPathName("android.gov.nist");

            // 2、create the stack
            sipStack = sipFactory.createSipStack(createStackProperties("StackName_" + localPort));
            // All three factories come from the same SipFactory as the stack; createRequest,
            // answerCall and the response senders build their headers and messages through them.
            addressFactory = sipFactory.createAddressFactory();
            headerFactory = sipFactory.createHeaderFactory();
            messageFactory = sipFactory.createMessageFactory();

            // 3、create the register status
            registerStatus = new RegisterStatus(this);

            // 4、create listeningPoint
            listeningPoint = sipStack.createListeningPoint(localAddress, localPort, this.transport);

            // 5、create sipProvider
            sipProvider = sipStack.createSipProvider(listeningPoint);
            // From here on, each event for this provider is delivered to the process methods of
            // this class, which is what makes processResponse and processRequest run.
            sipProvider.addSipListener(this); /* Bind sip listener */

            //6、The NetworkRequest object is used to monitor the network status
            NetworkRequest request = new NetworkRequest.Builder().build();
            // NetWorkUtil reacts when a network is about to be lost by dropping the last tracked
            // dialog and telling the listener networkChange.
            ConnectivityManager.NetworkCallback networkCallback = new NetWorkUtil();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.registerNetworkCallback(request, networkCallback);
            }
            Log.d("", android.os.Build.MODEL);
        } catch (Throwable e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }

    /**
     * Sends a REGISTER with From and To set to user@serverAddress, a Request-URI of
     * user@remoteAddress and a Contact carrying the expiry. The outcome arrives later in
     * processResponse, as a 200 that matches registerCSeq or as a 401 that triggers
     * retryWithAuthentication.
     */
    public void register() {
        try {
            Log.d("", "## sip client start register [{}].");
            System.out.println("## sip client start register [{}]." + this.userName +":" + this.serverAddress + ":" + this.remoteAddress);

            /* request uri: the user at the remote address */
            SipURI fromAddress = addressFactory.createSipURI(userName, remoteAddress);

            /* from and to address: the user at the server address */
            SipURI requestAddress = addressFactory.createSipURI(userName, serverAddress);
            // Saved so unregister can send its REGISTER with the same From and To URI; unregister
            // therefore depends on register having run first.
            registrarUri = requestAddress;

            // createRequest also stores this REGISTER's CSeq in registerCSeq, the value
            // processResponse compares against the CSeq of a 200.
            Request registerRequest = createRequest(Request.REGISTER, requestAddress, requestAddress);
            // Set before sending so that the 200 coming back is reported as a successful login
            // rather than a logout.
            registering = true;
            if (registerRequest != null) {
                registerRequest.setRequestURI(fromAddress);

                ContactHeader contactHeader = (ContactHeader) registerRequest.getHeader(ContactHeader.NAME);
                // The Contact expiry is the requested binding lifetime in seconds, taken from the
                // expires argument of initialize.
                contactHeader.setExpires(expires);

                registerRequest.setHeader(contactHeader);

                // Each REGISTER gets its own client transaction; processResponse receives its
                // responses and terminates it once a matching 200 has been reported.
                ClientTransaction clientTransaction = sipProvider.getNewClientTransaction(registerRequest);
                clientTransaction.sendRequest();
                Log.d("", ">>>>>> send sip message: {} ");
                System.out.println(">>>>>> send sip message: {} " + registerRequest);

            } else {
                Log.d("", "error craete sip register request !.");
                listener.onSipUacLoginStatusChange(false, "error craete sip register request !.");
            }
        } catch (Throwable e) {
            // Exceptions such as calling register before initialize, when addressFactory is still
            // null, are reported to the listener as a failed login carrying the exception text.
            listener.onSipUacLoginStatusChange(false, e.toString());
            System.out.println(e);
        }
    }

    /**
     * Answers a 401 to REGISTER. It reads back the request and challenge that processResponse
     * stored in registerStatus, clones the request, adds the credentials header built from
     * userName, password and remoteAddress, and resends it on a new client transaction.
     */
    public void retryWithAuthentication() {
        try {
            Transaction currentTransaction = registerStatus.getTransaction();
            Message request = currentTransaction.getRequest();

            // The challenged transaction is ended here; its request was already read on the line
            // above, so the clone below still has something to copy.
            currentTransaction.terminate();
            if (request == null) {
                Log.d("", "Error : processRequest, the request  that caused the 407 has not been retrieved!!! Return cancelled!");
                return;
            }
            // The clone keeps the Call-ID, the From tag, To and the CSeq of the challenged
            // REGISTER, so registerCSeq still matches the 200 that answers this retry.
            Request newSipRequest = (Request) request.clone();
            Header reauthenticateHeader = registerStatus.buildAuthorizationHeader(registerStatus.getResponse(), userName, password, remoteAddress);
            if (reauthenticateHeader == null) {
                Log.d("", "processRequest authenication header is null, the request will not be sended.");
                return;
            }
            newSipRequest.setHeader(reauthenticateHeader);
            ViaHeader viaHeader = (ViaHeader) newSipRequest.getHeader(ViaHeader.NAME);
            // A new Via branch makes the resent request a new transaction, because the stack
            // identifies client transactions by that branch and the old one belongs to the
            // transaction terminated above.
            viaHeader.setBranch(SipUtil.generateBranch());
            if (sipProvider != null) {
                ClientTransaction ict = sipProvider.getNewClientTransaction(newSipRequest);
                ict.sendRequest();
            } else {
                Log.d("", " ## sipProvider is null.");
            }
            Log.d("", ">>>>>> send sip message: {}");
            System.out.println(">>>>>> send sip message: {}" + request);
        } catch (Throwable e) {
            System.out.println(e);
        }

    }


    /**
     * Builds an INVITE from user@serverAddress to callee@serverAddress with the Request-URI
     * callee@remoteAddress, attaches the SDP offer and any extra headers, and sends it on a new
     * client transaction kept in clientTransaction. Provisional and final responses are handled in
     * processResponse.
     */
    public void invite(String callee, String spdInfo, ConcurrentHashMap<String, String> sipHeaders) {
        try {

            SipURI fromAddress = addressFactory.createSipURI(callee, remoteAddress);
            SipURI from = addressFactory.createSipURI(this.userName, this.serverAddress);
            SipURI toURI = addressFactory.createSipURI(callee, this.serverAddress);
            Log.d("=========Print CallerURI:", from.toString());
            Log.d("=========Print CalleeURI:", toURI.toString());
            // createRequest takes the From URI second and the To URI third; the To URI also
            // becomes the initial Request-URI, which the next branch replaces with the
            // remoteAddress form.
            Request inviteRequest = createRequest(Request.INVITE, from, toURI);

            if (inviteRequest != null) {

                inviteRequest.setRequestURI(fromAddress);

                ContentTypeHeader contentTypeHeader =
                        headerFactory.createContentTypeHeader("application", "sdp");

                // With a null offer the INVITE is still sent, just without a body.
                if (spdInfo != null) {
                    inviteRequest.setContent(spdInfo, contentTypeHeader);
                } else {
                    Log.d("", "init spdInfo fail for callee : {}");
                    System.out.println("init spdInfo fail for callee : {}" + callee);
                }

                // The transaction is created before the custom headers are added, but they are all
                // added before sendRequest below, which is the point where the request leaves.
                clientTransaction = sipProvider.getNewClientTransaction(inviteRequest);
                // 增加invite 的自定义header
                for (Map.Entry<String, String> entry : sipHeaders.entrySet()) {
                    // Each map key becomes a header name and its value the header value.
                    // sipHeaders must not be null; otherwise the loop throws and the call is
                    // abandoned in the catch below without any listener callback.
                    inviteRequest.addHeader(headerFactory.createHeader(entry.getKey(), entry.getValue()));
                }

                // This dialog becomes the fallback for hangUp, reInvite and the other in-call
                // senders whenever dialogs is empty.
                dialog = clientTransaction.getDialog();
                Log.d("", ">>>>>> send sip message:{}");
                System.out.println(">>>>>> send sip message:{}" + inviteRequest);
                clientTransaction.sendRequest();
            } else {
                Log.d("", "Create invite request failure for inviteRequest is null.");
            }
        } catch (Throwable e) {
            System.out.println(e);
        }
    }


    /**
     * Sends an INVITE inside the current dialog with a fresh Contact, User-Agent and SDP body. It
     * runs on a worker thread, so the caller returns at once, and any exception is reported to the
     * listener as callFail.
     */
    public void reInvite(String spdInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = null;
                    // Dialog choice shared by every in-call sender: with two or more entries index
                    // 1 is used, with one entry index 0, otherwise the dialog field, otherwise the
                    // dialog of serverTransaction for an incoming call. For example, after one
                    // authenticated INVITE, dialogs holds one entry and that dialog is used.
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            // If serverTransaction is also null this throws a
                            // NullPointerException, which ends in the catch below and is reported
                            // as callFail.
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }

                    // Creating the request from the dialog fills in the Call-ID, both tags, the
                    // route set and the next local CSeq, so only Contact, User-Agent and the body
                    // are added here.
                    Request reInviteRequest = dialog.createRequest(Request.INVITE);

                    // From
                    SipURI from = addressFactory.createSipURI(userName, serverAddress);
                    // The Contact points at this device: the account user at localAddress, with
                    // the chosen transport and localPort.
                    SipURI fromAddress = addressFactory.createSipURI(from.getUser(), localAddress);
                    fromAddress.setTransportParam(transport);

                    //Contact
                    ContactHeader contactHeader = headerFactory.createContactHeader(addressFactory.createAddress(fromAddress));
                    fromAddress.setPort(localPort);
                    reInviteRequest.setHeader(contactHeader);

                    // UserAgent
                    List<String> uaList = new ArrayList<String>();
                    uaList.add(userAgent);
                    UserAgentHeader userAgentHeader = headerFactory.createUserAgentHeader(uaList);
                    reInviteRequest.setHeader(userAgentHeader);

                    ContentTypeHeader contentTypeHeader = headerFactory.createContentTypeHeader("application", "sdp");
                    if (spdInfo != null) {
                        reInviteRequest.setContent(spdInfo, contentTypeHeader);
                    } else {
                        Log.d("", "");
                        System.out.println("" + reInviteRequest);
                    }
                    // Dialog.sendRequest sends the re-INVITE within the dialog on the new client
                    // transaction; its 200 comes back through processResponse like the first one
                    // and is acknowledged by sendAck.
                    dialog.sendRequest(sipProvider.getNewClientTransaction(reInviteRequest));
                    Log.d("", ">>>>>>  send sip Reinvite request :{}");
                    System.out.println(">>>>>>  send sip Reinvite request :{} " + reInviteRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        Log.d("", "=======Received Sip NOT_FOUND Respond");
                        listener.onSipUacChangeCallState("callFail", "");
                    }
                }
            }
        }).start();
    }

    /**
     * Sends BYE on the chosen dialog from a worker thread, then clears the dialog field and
     * reports an empty call state. The same empty state is reported when sending fails, so the
     * caller sees the call end either way.
     */
    public void hangUp() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Dialog dialog = null;
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }
                    Request request = dialog.createRequest(Request.BYE);
                    dialog.sendRequest(sipProvider.getNewClientTransaction(request));
                    Log.d("", ">>>>>>  send sip BAY request :{}");
                    System.out.println(">>>>>>  send sip BAY request :{} " + request);
                    // Clearing the field sends later dialog selection to serverTransaction's
                    // dialog when dialogs is empty; dialogs itself is trimmed when the 200 to this
                    // BYE arrives in processResponse.
                    SipUac.this.dialog = null;
                    if (listener != null) {
                        listener.onSipUacChangeCallState("", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onSipUacChangeCallState("", "");
                    }
                }
            }
        }).start();
    }

    /**
     * Cancels the pending outgoing INVITE from a worker thread by building a CANCEL from
     * clientTransaction and sending it on its own client transaction. The listener hears cancel
     * whether or not sending succeeds, and if the server then answers the INVITE with 487,
     * processResponse reports cancel as well.
     */
    public void cancelCall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = null;
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }
                    // The CANCEL is derived from clientTransaction, so it targets only the latest
                    // outgoing INVITE. A null clientTransaction throws a NullPointerException that
                    // the SipException catch below does not cover, so the thread ends without a
                    // callback.
                    Request request = clientTransaction.createCancel();
                    sipProvider.getNewClientTransaction(request).sendRequest();
                    if (listener != null) {
                        Log.d("", ">>>>>> send sip CANCEL request :{} ");
                        listener.onSipUacChangeCallState("cancel", "");
                    }
                } catch (SipException e) {
                    e.printStackTrace();
                    Log.d("", ">>>>>>  send sip CANCEL request :ERROR ");
                    System.out.println(">>>>>>  send sip CANCEL request :" + e.getMessage());
                    if (listener != null) {
                        Log.d("", "=======Received Sip NOT_FOUND Respond");
                        listener.onSipUacChangeCallState("cancel", "");
                    }
                }

            }
        }).start();
    }

    // 发送OPTIONS
    public void sendOptions() {
        // Sends OPTIONS inside the chosen dialog on a worker thread, using the same dialog choice
        // as reInvite; a SipException is reported to the listener as callFail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = null;
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }
                    Request request = dialog.createRequest(Request.OPTIONS);
                    dialog.sendRequest(sipProvider.getNewClientTransaction(request));
                    Log.d("", ">>>>>>  send sip options request :{} ");
                    System.out.println(">>>>>>  send sip options request :{} " + request);
                } catch (SipException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        Log.d("", "=======Received Sip NOT_FOUND Respond");
                        listener.onSipUacChangeCallState("callFail", "");
                    }
                }

            }
        }).start();
    }

    /**
     * Answers a 407 to an INVITE. Like retryWithAuthentication it clones the challenged request
     * from registerStatus and adds the credentials header and a new Via branch, but it also
     * replaces clientTransaction and dialog and appends the dialog to dialogs, so the in-call
     * senders use this call.
     */
    public final void inviteWithAuthentication() {
        try {
            Transaction currentTransaction = registerStatus.getTransaction();
            Message request = currentTransaction.getRequest();

            currentTransaction.terminate();
            if (request == null) {
                Log.d("", "Error : processRequest, the request  that caused the 407 has not been retrieved!!! Return cancelled!");
                return;
            }
            // The clone keeps the SDP body and the custom headers of the first INVITE, so none of
            // them has to be rebuilt for the retry.
            Request reRequest = (Request) request.clone();
            Header reinviteHeader = registerStatus.buildAuthorizationHeader(registerStatus.getResponse(), userName, password, remoteAddress);
            if (reinviteHeader == null) {
                Log.d("", "## processRequest authenication header is null, the request will not be sended.");
                return;
            }
            reRequest.setHeader(reinviteHeader);
            ViaHeader viaHeader = (ViaHeader) reRequest.getHeader(ViaHeader.NAME);
            viaHeader.setBranch(SipUtil.generateBranch());
            if (sipProvider != null) {
                clientTransaction = sipProvider.getNewClientTransaction(reRequest);
                dialog = clientTransaction.getDialog();
                // This is the only place where dialogs grows; each removal elsewhere takes the
                // last entry.
                dialogs.add(dialog);
                clientTransaction.sendRequest();
            } else {
                Log.d("", "MessageListener sipProvider is null.");
            }
            Log.d("", "InviteWithAuthentication ");
            System.out.println("InviteWithAuthentication " + request);
        } catch (Throwable e) {
            Log.d("", "InviteWithAuthentication error {}");
            System.out.println("InviteWithAuthentication error {}" + e);
        }
    }


    /**
     * Sends a REGISTER whose Contact has expiry 0, which asks the registrar to drop the binding.
     * It also sets registering to false, so the matching 200 is reported as a logout and
     * registrationState returns to NONE.
     */
    public void unregister() {
        try {
            Log.d("", "## {} start to unRegister [{}].");
            System.out.println("## {} start to unRegister [{}]." + this.userName);

            /* create request address */
            SipURI requestAddress = addressFactory.createSipURI(null, this.remoteAddress);

            // Reuses registrarUri from register as both From and To; createRequest stores a new
            // CSeq in registerCSeq, so only the 200 to this REGISTER is acted on.
            Request registerRequest = createRequest(Request.REGISTER, registrarUri, registrarUri);
            registering = false;
            if (registerRequest != null) {
                // Unlike register, the Request-URI here has no user part, only the remoteAddress
                // host:port.
                registerRequest.setRequestURI(requestAddress);

                ContactHeader contactHeader = (ContactHeader) registerRequest.getHeader(ContactHeader.NAME);
                contactHeader.setExpires(0);

                registerRequest.setHeader(contactHeader);

                ClientTransaction sci = sipProvider.getNewClientTransaction(registerRequest);
                sci.sendRequest();
                Log.d("", "Send unregisger message :");
                System.out.println("Send unregisger message : " + registerRequest);
            } else {
                Log.d("", "## Register request failure for request is null.");
            }
        } catch (Throwable e) {
            System.out.println(e);
        }
    }

    /**
     * Sends the digit as a SIP INFO with an application/dtmf-relay body on the chosen dialog, from
     * a worker thread. For the digit 5 the body is Signal=5 followed by Duration=100, each line
     * ended by CRLF.
     */
    public void sendDtmf(String digit) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = null;
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }

                    String content =
                            "Signal=" + digit + "\r\n" +
                                    "Duration=100\r\n";
                    Request dtmfRequest = dialog.createRequest("INFO");
                    // A new HeaderFactory is taken from sipFactory here instead of using the
                    // headerFactory field; both come from the same factory.
                    dtmfRequest.setContent(content, sipFactory.createHeaderFactory().createContentTypeHeader("application", "dtmf-relay"));
                    dialog.sendRequest(sipProvider.getNewClientTransaction(dtmfRequest));
                    Log.d("", ">>>>>>  send sip DTMF request :{} ");
                    System.out.println(">>>>>>  send sip DTMF request :{} " + dtmfRequest);
                } catch (SipException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Accepts the incoming call by sending 200 OK with the given SDP answer on serverTransaction,
     * which sendTryingAndRinging set for the latest INVITE. The caller's ACK then arrives in
     * processRequest, which reports content.
     */
    public void answerCall(String spdAnswer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response okResponse = messageFactory.createResponse(200, serverTransaction.getRequest());

                    // The Contact is written as a URI string; for example user 1001 on port 61290
                    // over udp gives sip:1001@ followed by the local address, :61290 and
                    // ;transport=udp.
                    String address = "sip:" +
                            SipUac.this.userName + "@" + localAddress + ":" + String.valueOf(localPort) + ";transport=" + transport;
                    Address contactAddress = addressFactory.createAddress(address);
                    ContactHeader contactHeader = headerFactory.createContactHeader(contactAddress);


                    okResponse.addHeader(contactHeader);
                    ContentTypeHeader contentTypeHeader = headerFactory.createContentTypeHeader("application", "sdp");
                    // A null spdAnswer throws here and the error is only printed, so no 200 is
                    // sent and the listener is not told.
                    okResponse.setContent(spdAnswer.getBytes(), contentTypeHeader);
                    serverTransaction.sendResponse(okResponse);
                    Log.d("", ">>>>>>  send sip ANSWER response :{} ");
                    System.out.println(">>>>>>  send sip ANSWER response :{} " + okResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @return a Properties instance.
     */
    public final Properties createStackProperties(String name) {
        // Builds the stack configuration: a stack name unique to the local port, aggressive
        // cleanup, trace level 32 under both property prefixes, key and trust store settings when
        // the transport is tls, and delivery of NOTIFY requests that match no subscription.
        Properties properties = new Properties();

        properties.setProperty("android.javax.sip.STACK_NAME", name);
        properties.setProperty("gov.nist.android.javax.sip.AGGRESSIVE_CLEANUP", "true");
        properties.setProperty("android.gov.nist.javax.sip.TRACE_LEVEL", "32");
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        // java sip
        properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "32");

        // Reads this.transport and this.keyStorePath, which is why initialize assigns both before
        // calling this method; the key store and the trust store point to the same file.
        if (transport == "tls") {
            properties.setProperty("javax.net.ssl.keyStore", this.keyStorePath);
            properties.setProperty("javax.net.ssl.trustStore", this.keyStorePath);
            properties.setProperty("javax.net.ssl.keyStorePassword", "");
            properties.setProperty("javax.net.ssl.keyStoreType", "");
            properties.setProperty("android.gov.nist.javax.sip.ENABLED_CIPHER_SUITES", "TLS_RSA_WITH_AES_128_CBC_SHA, " +
                    "SSL_RSA_WITH_3DES_EDE_CBC_SHA");
        }
        // Lets a NOTIFY with no matching subscription be passed on to processRequest instead of
        // being rejected by the stack.
        properties.setProperty("gov.nist.android.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true");

        return properties;
    }

    /**
     * Builds an out-of-dialog request with a new Call-ID, a generated CSeq, a From with a fresh
     * tag, a To without a tag, one Via for the local listening point, Max-Forwards 70, a Contact
     * for this device, User-Agent and Access-Token. On any error it prints the error and returns
     * null, which register, invite and unregister each check.
     */
    public final Request createRequest(String method, SipURI fromAddress, SipURI requestAddress) throws Throwable {
        Request request = null;
        try {
            /* the request cSeq: first four digits of a random number followed by the first four digits of the time */
            int random = (int) ((Math.random() * 9 + 1) * 100000);
            String timestamp = String.valueOf(System.currentTimeMillis());
            long cSeq = Long.valueOf(String.valueOf(random).substring(0, 4) + timestamp.substring(0, 4));
            // Only a REGISTER records its CSeq, because processResponse matches a 200 against
            // registerCSeq for REGISTER alone.
            if (method.equals(Request.REGISTER)) {
                this.registerCSeq = cSeq;
            }
            /* the Call-ID header */
            CallIdHeader callIdHeader = sipProvider.getNewCallId();

            /* the Cseq header */
            CSeqHeader cSeqHeader = headerFactory.createCSeqHeader(cSeq, method);

            /* From Header */
            Address fromAddress2 = addressFactory.createAddress(fromAddress);
            FromHeader fromHeader = headerFactory.createFromHeader(fromAddress2, SipUtil.generateTag());

            /* To Header */
            Address requestAddress2 = addressFactory.createAddress(requestAddress);
            // The To tag is left null; the remote side adds its own tag in its responses.
            ToHeader toHeader = headerFactory.createToHeader(requestAddress2, null);

            /* Create ViaHeaders */
            List<ViaHeader> viaList = new ArrayList<ViaHeader>();
            // The branch is passed as null, and the stack assigns one when the client transaction
            // is created.
            viaList.add(headerFactory.createViaHeader(localAddress, localPort, this.transport, null));

            /* Max Forward Header*/
            MaxForwardsHeader mfHeader = headerFactory.createMaxForwardsHeader(70);

            // The Request-URI starts out as the To URI; register, invite and unregister replace it
            // afterwards.
            request = messageFactory.createRequest(requestAddress, method, callIdHeader, cSeqHeader,
                    fromHeader, toHeader, viaList, mfHeader);

            /* ContactHeader */
            SipURI contactAddress = addressFactory.createSipURI(fromAddress.getUser(), localAddress);
            contactAddress.setTransportParam(this.transport);
            ContactHeader contactHeader = headerFactory.createContactHeader(addressFactory.createAddress(contactAddress));
            contactAddress.setPort(localPort);
            request.addHeader(contactHeader);

            /* userAgent */
            List<String> uaList = new ArrayList<String>();
            uaList.add(userAgent);
            UserAgentHeader userAgentHeader = headerFactory.createUserAgentHeader(uaList);
            Header header = headerFactory.createHeader("Access-Token", this.accessToken);
            request.addHeader(userAgentHeader);
            request.addHeader(header);
        } catch (Throwable e) {
            System.out.println(e);
        }
        return request;
    }

    /**
     * Acknowledges a 200 to INVITE: it reads the CSeq number from the response and asks the chosen
     * dialog to build and send the ACK, all on a worker thread. processResponse calls it right
     * after passing the answer SDP to the listener.
     */
    public final void sendAck(Response response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d("", ">>>>>> start send sip ACK request :{} ");
                    final long sequence = ((CSeqHeader) response.getHeader((CSeqHeader.NAME))).getSeqNumber();
                    Dialog dialog = null;
                    if (dialogs.size() >= 2) {
                        dialog = dialogs.get(1);
                    } else if (dialogs.size() == 1) {
                        dialog = dialogs.get(0);
                    }
                    if (dialog == null) {
                        if (SipUac.this.dialog == null) {
                            dialog = serverTransaction.getDialog();
                        } else {
                            dialog = SipUac.this.dialog;
                        }
                    }
                    // createAck needs the CSeq number of the INVITE being answered, which is why
                    // it is read from the response instead of being tracked in a field.
                    Request ack = dialog.createAck(sequence);
                    dialog.sendAck(ack);
                    Log.d("", ">>>>>> end send sip ACK request :{} ");
                    System.out.println(">>>>>> send sip ACK request :{} " + ack);
                } catch (Throwable e) {
                    Log.d("", ">>>>>> send sip ACK error: " + e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * This method is called by the SIP stack when a response arrives.
     */
    @Override
    public void processResponse(ResponseEvent responseEvent) {
        // Handles every response on this provider. It drops responses in which neither From nor To
        // carries userName, then branches on the status code. The else-if order matters: 488 is
        // tested before the branch for 500 and above, and both come before the catch-all for other
        // codes above 400, such as 405.
        ClientTransaction ci = responseEvent.getClientTransaction();
        Response response = responseEvent.getResponse();
        Log.d("", "<<<<<< receive sip response");
        System.out.println("<<<<<< receive sip response : " + response);

        HeaderAddress fromHeader = (FromHeader) response.getHeader(FromHeader.NAME);
        HeaderAddress toHeader = (ToHeader) response.getHeader(ToHeader.NAME);
        CallIdHeader callIdHeader = (CallIdHeader) response.getHeader(CallIdHeader.NAME);
        String fromUserName = ((SipURI) fromHeader.getAddress().getURI()).getUser();
        String toUserName = ((SipURI) toHeader.getAddress().getURI()).getUser();
        // A response for another account is ignored before any state changes; for example, with
        // userName 1001, a response from 1003 to 1002 returns here.
        if (!toUserName.equals(userName) && !fromUserName.equals(userName)) return;

        // responed ReqMethod
        String method = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod();

        // Without a client transaction there is nothing to terminate or retry, so such responses
        // stop here, before any listener is called.
        if (ci == null) return;

        if (response.getStatusCode() == Response.OK) {
            if (Request.REGISTER.equals(method)) {
                long rseq = ((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber();

                // registerCSeq
                if (rseq == this.registerCSeq) {
                    ContactHeader contactHeader = (ContactHeader) response.getHeader(ContactHeader.NAME);

                    // registering tells a registration's 200 from an unregistration's; it is
                    // unboxed here, so register or unregister must have set it first.
                    if (this.registering) {
                        Log.d("", "## account [{}] register success");
                        System.out.println("## account [{}] register success" + this.userName);
                        registrationState = REGISTERED;
                        listener.onSipUacLoginStatusChange(true, "");

                    } else {
                        Log.d("", "## account [{}] unregister success");
                        System.out.println("## account [{}] unregister success" + this.userName);
                        registrationState = NONE;
                        listener.onSipUacLoginStatusChange(false, "");
                    }

                    try {
                        // The REGISTER transaction is ended once its outcome has been reported to
                        // the listener.
                        ci.terminate();
                    } catch (ObjectInUseException ex) {
                        System.out.println(ex);
                    }
                }
            } else if (Request.INVITE.equals(method)) {
                // invite resonse 200
                String content = new String(response.getRawContent());

                if (this.listener != null) {
                    // The remote SDP answer reaches the listener under the content state before
                    // the ACK is sent on its own thread.
                    listener.onSipUacChangeCallState("content", content);
                }

                // send ACK
                sendAck(response);
                Log.d("", "Invite content");
            } else if (Request.BYE.equals(method)) {
                // A 200 to this side's BYE ends the call, so the last tracked dialog is dropped
                // before the listener hears bye.
                if (dialogs.size() >= 1) {
                    dialogs.remove(dialogs.size() - 1);
                }
                if (this.listener != null) {
                    Log.d("", "=======Received Sip BYE Respond");
                    listener.onSipUacChangeCallState("bye", "");
                }
            }
        } else if (response.getStatusCode() == Response.TRYING) {
            if (this.listener != null) {
                // The 100 Trying carries the Call-ID that the stack generated for the outgoing
                // call, so the listener learns it here.
                listener.outCallGetCallId(callIdHeader.getCallId());
            }
        } else if (response.getStatusCode() == Response.ACCEPTED) {
        } else if (response.getStatusCode() == Response.FORBIDDEN) {
            // 403

            if (Request.REGISTER.equals(method)) {
                Log.d("", "## account [{}]  register fail 403" + this.userName);
            }
        } else if (response.getStatusCode() == Response.UNAUTHORIZED) {
            // On the first 401, the state is set to REGISTERING, the challenge and transaction are
            // stored, and the request is resent with credentials. A further 401 while still
            // REGISTERING is reported as a login failure and the state is reset; only a matching
            // 200 moves the state out of REGISTERING otherwise.
            if (registrationState != REGISTERING) {
                registrationState = REGISTERING;
                registerStatus.setResponse(response);
                registerStatus.setTransaction(ci);
                // The username stored here is the RegisterStatus constant rather than the account
                // name; the account name is passed separately to buildAuthorizationHeader.
                registerStatus.setUsername(RegisterStatus.proxyAuthRequired);
                retryWithAuthentication();
            } else {
                this.listener.onSipUacLoginStatusChange(false, "UNAUTHORIZED");
                registrationState = NONE;
            }
        } else if (response.getStatusCode() == Response.NOT_FOUND) {
            //404
            if (this.listener != null) {
                Log.d("", "=======Received Sip NOT_FOUND Respond");
                listener.onSipUacChangeCallState("callFail", "");
            }
            // A 404 ends the attempt, so the last tracked dialog is dropped after the listener
            // hears callFail.
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
        } else if (response.getStatusCode() == Response.PROXY_AUTHENTICATION_REQUIRED && ci.getRequest().getHeader(ProxyAuthorizationHeader.NAME) == null) {
            //407; a 407 to a request that already carried credentials fails it below, as other 4xx do
            registerStatus.setResponse(response);
            // Stored the same way as for a 401, but the retry goes through
            // inviteWithAuthentication, which also starts tracking the new dialog.
            registerStatus.setTransaction(ci);
            registerStatus.setUsername(RegisterStatus.proxyAuthRequired);
            inviteWithAuthentication();
        } else if (response.getStatusCode() == Response.SESSION_PROGRESS) {
            // The body of a 183 Session Progress is passed on under the Ringing state; a plain 180
            // Ringing below triggers nothing.
            String content = new String(response.getRawContent());
            if (this.listener != null) {
                Log.d("", "=======Received Sip Ringing Respond");
                listener.onSipUacChangeCallState("Ringing", content);
            }
            Log.d("", "response");
        } else if (response.getStatusCode() == Response.RINGING) {
        } else if (response.getStatusCode() == Response.TEMPORARILY_UNAVAILABLE) {
            // 480
            if (dialogs.size() >= 1) {
                // Codes 480, 486, 487 and 488 each drop the last tracked dialog; 480 and 486 both
                // map to DECLINED, 487 to cancel and 488 to errorCall.
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Received Sip DECLINED ");
                listener.onSipUacChangeCallState("DECLINED", "");
            }
        } else if (response.getStatusCode() == Response.BUSY_HERE) {
            // 486
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Received Sip 486");
                listener.onSipUacChangeCallState("DECLINED", "");
            }
        } else if (response.getStatusCode() == Response.REQUEST_TERMINATED) {
            // 487
            // caller clicked CACEL button
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Received Sip 487");
                listener.onSipUacChangeCallState("cancel", "");
            }
        } else if (response.getStatusCode() == Response.NOT_ACCEPTABLE_HERE) {
            // 488
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Received Sip 500");
                System.out.println("=======Received Sip :" + response.getStatusCode());
                listener.onSipUacChangeCallState("errorCall", "");
            }
        } else if (response.getStatusCode() >= Response.SERVER_INTERNAL_ERROR) {
            // 500
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Received Sip 500");
                System.out.println("=======Received Sip :" + response.getStatusCode());
                listener.onSipUacChangeCallState("errorCall", "");

            }
            // The last dialog is removed both before and after the callback, so up to two entries
            // leave dialogs for one response of 500 or above, including 6xx codes.
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
        } else if (response.getStatusCode() > Response.BAD_REQUEST) {
            Log.d("", "=======Received Sip Big Than 400");
            // For the remaining codes above 400 only REGISTER and INVITE are reported; responses
            // to other methods are dropped without a callback.
            if (Request.REGISTER.equals(method)) {
                this.listener.onSipUacLoginStatusChange(false, "Server Unavailable");
            } else if (Request.INVITE.equals(method)) {
                this.listener.onSipUacChangeCallState("errorCall", "");
                if (dialogs.size() >= 1) {
                    dialogs.remove(dialogs.size() - 1);
                }
            }
        }
    }

    /**
     * This method is called by the SIP stack when a request arrives.
     *
     * @param requestEvent SipEvent received.
     */
    @Override
    @SuppressLint("NewApi")
    public void processRequest(RequestEvent requestEvent) {
        // Handles requests from the remote side: BYE and CANCEL drop the last tracked dialog and
        // report hangUp or cancel, INVITE stores the event and starts the 100 and 180 replies, and
        // ACK reports content. Any other method is only logged.
        Message request = requestEvent.getRequest();
        Log.d("", "<<<<<< receive sip Request");
        System.out.println("<<<<<< receive sip Request : " + request);

        HeaderAddress fromHeader = (FromHeader) request.getHeader(FromHeader.NAME);

        CallIdHeader callIdHeader = (CallIdHeader) request.getHeader(CallIdHeader.NAME);
        // The Call-ID is passed to onSipUacIncomingCall so the app can tell this incoming call
        // apart from others.
        String callID = callIdHeader.getCallId();

        // request ReqMethod
        String method = ((CSeqHeader) request.getHeader(CSeqHeader.NAME)).getMethod();
        // The From display name fills both the user name and the display name of the contact; it
        // is null when the From header has no display name.
        String displayName = fromHeader.getAddress().getDisplayName();
        RemoteContact remoteContact = new RemoteContact();
        remoteContact.setUserName(displayName);
        remoteContact.setDisplayName(displayName);

        // handle ReqMethod
        if (Request.BYE.equals(method)) {
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            // The 200 to the BYE is sent on another thread through the server transaction attached
            // to this event.
            sendOkResponse(requestEvent);

            if (this.listener != null) {
                Log.d("", "");
                // A remote hang-up is reported as hangUp, unlike the bye state used when the 200
                // to this side's own BYE arrives.
                listener.onSipUacChangeCallState("hangUp", "");
            }
        } else if (Request.CANCEL.equals(method)) {
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            if (this.listener != null) {
                Log.d("", "=======Send Sip CANCEL");
                listener.onSipUacChangeCallState("cancel", "");
            }
        } else if (Request.INVITE.equals(method)) {
            // incoming call
            this.requestEvent = requestEvent;
            // The event was stored in the requestEvent field above, because sendTryingAndRinging
            // reads that field rather than a parameter.
            String content = new String(request.getRawContent());
            if (this.listener != null) {
                // The callNumber argument receives the SDP offer of the INVITE here, not a number.
                listener.onSipUacIncomingCall(content, callID, remoteContact);
            }
            // Trying and Ringing go out on a worker thread after the listener has been told about
            // the call.
            sendTryingAndRinging();
        } else if (Request.ACK.equals(method)) {
            if (this.listener != null) {
                Log.d("", "");
                // An ACK confirms the 200 sent by answerCall, so the listener gets the content
                // state with an empty message.
                listener.onSipUacChangeCallState("content", "");
            }
        }
        Log.d("", "requestEvent");
        System.out.println(requestEvent.toString());
    }

    /**
     * This method is called by the SIP stack when there's no answer to a message.
     *
     * @param timeoutEvent - Timeout event.
     */
    @Override
    public void processTimeout(TimeoutEvent timeoutEvent) {
        Log.d("", "processTimeout");
        System.out.println("<<<<<< receive sip timeout event :{}" + timeoutEvent);
        String method = timeoutEvent.getClientTransaction().getRequest().getMethod();
        if (Request.REGISTER.equals(method)) {
        } else if (Request.INVITE.equals(method)) {
        }
    }

    /**
     * This method is called by the sipStack when a transaction
     * ends. This can be used to cleanup any application data
     * that is associated with this transaction.
     *
     * @param transactionTerminatedEvent - Transaction terminated event.
     */
    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent transactionTerminatedEvent) {
        Log.d("", "processTransactionTerminated");
        System.out.println(transactionTerminatedEvent.toString());
    }

    /**
     * This method is called by the SIP stack when a dialog (session) ends.
     * This can be used to cleanup any application data
     * that is associated with this transaction.
     *
     * @param dialogTerminatedEvent - the event signaling dialog termination.
     */
    @Override
    public void processDialogTerminated(DialogTerminatedEvent dialogTerminatedEvent) {

    }

    /**
     * This method is called by the SIP stack when an ioexception happens.
     *
     * @param exceptionEvent - the event that needs to be processed.
     */
    @Override
    public void processIOException(IOExceptionEvent exceptionEvent) {
    }

    /**
     * A listener interface.
     */
    public interface SipUacListener {

        /**
         * Listens on user login status change.
         *
         * @param status  the status of login, if success the value is true,
         *                else value is false.
         * @param message the message of login status.
         */
        void onSipUacLoginStatusChange(Boolean status, String message);

        /**
         * Listens on incoming call.
         *
         * @param callNumber  the content of the incoming call request.
         * @param callId      the call id
         * @param remoteContact the caller contact
         */

        void onSipUacIncomingCall(String callNumber, String callId, RemoteContact remoteContact);

        /**
         * Listen callid for outcalling.
         *
         * @param callid  the callid
         */
        void outCallGetCallId(String callid);

        /**
         * Listens on call state change.
         *
         * @param loginState  the call state
         * @param message  the message
         */
        void onSipUacChangeCallState(String loginState,String message);

    }

    /**
     * Send sip Trying OK respond 100 and Ringing 180
     */
    public final void sendTryingAndRinging() {
        // Replies to the stored INVITE with 100 Trying and then 180 Ringing, both carrying a
        // Contact for this device, on a worker thread. It reuses the event's server transaction
        // when the stack created one and otherwise creates one, storing it in serverTransaction
        // for answerCall, sendBusyHere and dialog selection.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = messageFactory.createResponse(Response.TRYING, requestEvent.getRequest());

                    SipURI contactAddress = addressFactory.createSipURI(userName, localAddress);
                    contactAddress.setTransportParam(transport);
                    contactAddress.setPort(localPort);

                    ContactHeader contactHeader = headerFactory.createContactHeader(addressFactory.createAddress(contactAddress));
                    response.setHeader(contactHeader);

                    // Reset first, so if getNewServerTransaction throws, serverTransaction stays
                    // null instead of holding the transaction of an earlier call.
                    serverTransaction = null;
                    if (requestEvent.getServerTransaction() != null) {
                        serverTransaction = requestEvent.getServerTransaction();
                    } else {
                        // Both responses are sent statefully, so a server transaction has to exist
                        // for the request before either is sent.
                        serverTransaction = sipProvider.getNewServerTransaction(requestEvent.getRequest());
                    }
                    serverTransaction.sendResponse(response);
                    Log.d("send Trying Message" + Response.TRYING);

                    Response responseRing = messageFactory.createResponse(180, requestEvent.getRequest());
                    // The same Contact header object is added to the 180 as well.
                    responseRing.addHeader(contactHeader);
                    serverTransaction.sendResponse(responseRing);
                    Log.d("send Ringing Message" + Response.RINGING);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                } catch (SipException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Rejects the pending incoming INVITE with 487 on serverTransaction from a worker thread and
     * reports DECLINED to the listener.
     */
    public void sendBusyHere() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = messageFactory.createResponse(487, serverTransaction.getRequest());
                    serverTransaction.sendResponse(response);
                    Log.d("send Trying Message" + 487);
                    if (listener != null) {
                        Log.d("", "");
                        listener.onSipUacChangeCallState("DECLINED", "");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                } catch (SipException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends 200 OK for an incoming request on the server transaction attached to the event, on a
     * worker thread; processRequest uses it to answer BYE.
     */
    public final void sendOkResponse(RequestEvent requestEvent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerTransaction serverTransactionId = requestEvent.getServerTransaction();


                    Log.d("", "");
                    Response response = messageFactory.createResponse(200, requestEvent.getRequest());
                    serverTransactionId.sendResponse(response);
                    Log.d("", "" + response);

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                } catch (SipException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Get Local ipAddress
     */
    public String getLocalIp(Context context) {

        //Check the wifi
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Uses the Wi-Fi address when Wi-Fi is enabled and has a non-zero address, converted by
        // intToIpAddress. Otherwise it asks getLocalIpAddress for an IPv4 address on API 21 and
        // above, and returns null below API 21 or after a SocketException.
        String ipAddrss = null;

        if (!wifiManager.isWifiEnabled() || wifiManager.getConnectionInfo().getIpAddress() == 0) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ipAddrss = getLocalIpAddress(true);
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        } else {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            ipAddrss = intToIpAddress(wifiinfo.getIpAddress());
        }
        return ipAddrss;
    }

    /**
     * Classifies the active network as Wi-Fi, cellular or Ethernet when it is connected, and as
     * NetworkStatusNone otherwise. As a side effect it writes the DNS servers and search domains
     * of the matching connected network to system properties. A NullPointerException on the way is
     * rethrown as a RuntimeException.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JainSipNotificationManager.NetworkStatus getNetworkStatus(Context context) {
        new NetworkRequest.Builder().build();
        JainSipNotificationManager.NetworkStatus status = JainSipNotificationManager.NetworkStatus.NetworkStatusNone;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // Access Point
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnected()) {
                    status = JainSipNotificationManager.NetworkStatus.NetworkStatusWiFi;
                }
                // Mobile Network
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnected()) {
                    status = JainSipNotificationManager.NetworkStatus.NetworkStatusCellular;
                }
                // Ethernet
                if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET && activeNetwork.isConnected()) {
                    status = JainSipNotificationManager.NetworkStatus.NetworkStatusEthernet;
                }
            }
            // publish the DNS settings of the active network as system properties
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo inf = connectivityManager.getNetworkInfo(network);
                // A network counts as the active one when it is connected and has the same type,
                // subtype and extra info; each match overwrites the properties, so the last match
                // wins.
                if (activeNetwork != null && inf.isConnected() && inf.getType() == activeNetwork.getType() && inf.getSubtype() == activeNetwork.getSubtype() && TextUtils.equals(inf.getExtraInfo(), activeNetwork.getExtraInfo())) {
                    LinkProperties props = connectivityManager.getLinkProperties(network);
                    StringBuilder sb = new StringBuilder();
                    Iterator<InetAddress> dnsServers = props.getDnsServers().iterator();

                    // The servers are joined with commas; for example, two servers give
                    // first,second, and the property is set only when at least one server was
                    // found.
                    while (dnsServers.hasNext()) {
                        InetAddress ia = dnsServers.next();
                        if (sb.length() != 0) {
                            sb.append(",");
                        }

                        sb.append(ia.getHostAddress());
                    }

                    if (sb.length() != 0) {
                        System.setProperty("dns.server", sb.toString());
                    }

                    if (props.getDomains() != null) {
                        System.setProperty("dns.search", props.getDomains());
                    }
                }
            }
        } catch (NullPointerException e) {
            throw new RuntimeException("Failed to retrieve active networks info", e);
        }
        return status;
    }

    /**
     * WifiInfo gives the IPv4 address as an int with the first octet in the lowest byte, so the
     * octets are read from low to high; for example 0x04030201 gives 1.2.3.4. Each octet is masked
     * with 0xFF, so a negative int still yields values from 0 to 255.
     */
    public static String intToIpAddress(int ip) {
        return (ip & 0xFF) + "."
                + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF)
                + "." + ((ip >> 24) & 0xFF);
    }


    /**
     * Scans interfaces that are up for an address that is not loopback, link-local or the
     * wildcard, on an interface whose name matches type followed by anything. It takes IPv4 or
     * IPv6 according to useIPv4 and throws a RuntimeException when nothing matches.
     */
    public final String getIpAddress2(boolean useIPv4, String type) throws SocketException  {
        List<NetworkInterface> interfaces;
        interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());

        String first = "";
        for (NetworkInterface intf : interfaces) {
            if (intf.isUp()) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress() && !addr.isAnyLocalAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        String name = intf.getName();
                        // Filter on the interface name
                        if (name.matches("" + type + ".*")) {
                            if (useIPv4) {
                                if (isIPv4) {
                                    first = sAddr;
                                    // break leaves only the address loop, so a later interface
                                    // that also matches replaces first, and the result comes from
                                    // the last matching interface.
                                    break;
                                }
                            } else if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Removes the zone index, so 2001:DB8::1%1 becomes 2001:DB8::1;
                                // the upper case comes from toUpperCase above.
                                first = delim < 0 ? sAddr : sAddr.substring(0, delim);
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (first.isEmpty()) {
            throw new RuntimeException("Failed to find a viable network interface to use for signaling facilities");
        }
        return first;
    }

    /**
     * Chooses the address source by network status: cellular and Ethernet scan interfaces through
     * getIpAddress2, while Wi-Fi formats the WifiManager address. getNetworkStatus is evaluated
     * again for each branch tested, so its DNS side effect can run up to three times.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public String getLocalIpAddress(boolean useIPv4) throws SocketException {
        if (getNetworkStatus(context) == JainSipNotificationManager.NetworkStatus.NetworkStatusCellular) {
            // On builds whose fingerprint contains generic, the scan is narrowed to rmnet, eth or
            // radio interfaces.
            if (Build.FINGERPRINT.contains("generic")) {
                return getIpAddress2(useIPv4, "(rmnet|eth|radio)");
            }

            return getIpAddress2(useIPv4, "");
        }
        else if (getNetworkStatus(context) == JainSipNotificationManager.NetworkStatus.NetworkStatusWiFi) {
            // Formatter.formatIpAddress applies the same low-byte-first conversion that
            // intToIpAddress performs.
            return Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
        }
        else if (getNetworkStatus(context) == JainSipNotificationManager.NetworkStatus.NetworkStatusEthernet) {
            return getIpAddress2(useIPv4, "");
        }
        return "";
    }

    /**
     * Network callback registered in initialize. onLosing drops the last tracked dialog and tells
     * the listener networkChange, and every other override except onLost only calls the
     * superclass.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class NetWorkUtil extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            if (dialogs.size() >= 1) {
                dialogs.remove(dialogs.size() - 1);
            }
            // listener must already be set here, which initialize does before it registers this
            // callback.
            listener.onSipUacChangeCallState("networkChange", "");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            if (!android.os.Build.BRAND.contains("")) {
                if (dialogs.size() >= 1) {
                    dialogs.remove(dialogs.size() - 1);
                }
                listener.onSipUacChangeCallState("networkChange", "");
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
        }
    }
}
