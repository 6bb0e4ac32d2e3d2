/*
 * Keeps the state of one outbound SIP call process-wide and drives the SIP user agent for it.
 * login configures the agent from properties and, when registration succeeds, stores the account
 * data that initCallInfo needs before it will dial. initCallInfo places the call with the call
 * details sent hex-encoded in a User-to-User header. It attaches a listener that starts the call
 * timer on connect, forwards each event to the secondary listener set through
 * setQualenexSessionEventListener, and on termination records the end time, clears call state and
 * logs out. The timer pushes the formatted elapsed time to the handler registered by
 * CallingService.
 */
package com.bravero.im.util.laihCall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.bravero.im.activity.QualeNexCallingActivity;
import com.bravero.im.helper.ActivityHelper;
import com.bravero.im.helper.ConstantHolder;
import com.bravero.im.helper.PropertiesHelper;
import com.bravero.im.util.Logger;
import com.qualenex.webrtcsdk.session.CallConnectState;
import com.qualenex.webrtcsdk.session.CallState;
import com.qualenex.webrtcsdk.session.QualenexSession;
import com.qualenex.webrtcsdk.session.QualenexSessionEventListener;
import com.qualenex.webrtcsdk.session.RemoteContact;
import com.qualenex.webrtcsdk.sip.enums.Transport;
import com.qualenex.webrtcsdk.useragent.QualenexEventListener;
import com.qualenex.webrtcsdk.useragent.QualenexRTCException;
import com.qualenex.webrtcsdk.useragent.QualenexUA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.PeerConnection;

public enum QualeNexManager {

    INSTANCE;

    public static final int    QUALENEX_CALL_REQUEST_CODE = 10001;
    public QualenexSession        session;
    /**
     * Epoch milliseconds: startTime is set when the call reaches CONNECTING and endTime when it
     * terminates, and initCallInfo resets both to 0.
     */
    public long        startTime;
    public long        endTime;
    /**
     * Set from the session when the call connects and null until then, which makes getCallInfo
     * return null.
     */
    public String              callId;
    public String      callPhone;
    public String      callName;
    /**
     * Receives what = 1 messages carrying the formatted elapsed time; ticks are not sent while it
     * is null.
     */
    public Handler             handler;

    /**
     * Elapsed whole seconds; subTime counts the 100 ms ticks within the current second, 0 to 9.
     */
    public int         callTime;
    public int         subTime;
    public Timer       timer;

    /**
     * Account data from the last successful login; initCallInfo refuses to dial while it is null,
     * and logout clears it.
     */
    public JSONObject  outboundLoginInfo;

    public static final String TAG = "QualeNexManager";

    /**
     * The one secondary listener that receives every forwarded session event; setting it replaces
     * the previous one, and call termination clears it.
     */
    public QualenexSessionEventListener qualenexSessionEventListener;

    public String getCallName() {
        return callName;
    }

    public String getCallPhone() {
        return callPhone;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private String repair0(int time){
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        if(time < 10){
            return "0" + time;
        }else {
            return time +"";
        }
    }

    public void setQualenexSessionEventListener(QualenexSessionEventListener qualenexSessionEventListener) {
        this.qualenexSessionEventListener = qualenexSessionEventListener;
    }

    private String formatTime() {

        // callTime is in seconds: 3725 gives 62 minutes and hour 1, so "01:02:05", while 125 gives
        // hour 0 and "02:05".
        int totalMinute = callTime / 60;
        int hour = totalMinute / 60;
        if (hour != 0) { // 大于1小时
            return repair0(hour) + ":" + repair0(totalMinute % 60) + ":" + repair0(callTime % 60);
        } else {
            return repair0(totalMinute) + ":" + repair0(callTime % 60);
        }
    }

    private void cancelTimer(){

        if(timer != null){
            // Cancelling stops future runs, and clearing the field lets buildTimer and later
            // cancels see that no timer is running.
            timer.cancel();
            timer = null;
        }
    }

    public void buildTimer() {
        // Any previous timer is stopped first, so only one thread counts.
        cancelTimer();

        callTime = 0;
        subTime = 0;
        timer = new Timer();

        // Runs on the Timer's own thread every 100 ms, starting at once; every tenth tick adds one
        // second, and a message is posted on each tick, so the label is refreshed ten times a
        // second.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                subTime ++;

                if(subTime == 10){
                    callTime ++;
                    subTime = 0;
                }
                Message message = new Message();
                message.what = 1;
                message.obj = formatTime();
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        },0,100);
    }

    /**
     * 外呼
     * @param custName
     * @param custNo
     * @param phoneNumber
     * @param loanNumber
     */
    public void call(String custName, String custNo, String phoneNumber, String loanNumber) {

        // Without a visible activity there is nothing to start the call screen from, so the
        // request is dropped silently.
        Activity topActivity = ActivityHelper.INSTANCE.getTopActivity();
        if (topActivity == null) {
            return ;
        }

        Intent intent = new Intent(topActivity, QualeNexCallingActivity.class);
        intent.putExtra("callName", custName);
        intent.putExtra("customerId", custNo);
        intent.putExtra("callPhone", phoneNumber);
        intent.putExtra("businessTasknum", loanNumber);
        // The result returns to the top activity with request code QUALENEX_CALL_REQUEST_CODE.
        topActivity.startActivityForResult(intent, QualeNexManager.QUALENEX_CALL_REQUEST_CODE);
    }

    /**
     * 获取通话记录
     * @return
     */
    public JSONObject getCallInfo() {

        // callId is reset to null by initCallInfo and set only on connect, so a call that never
        // connected reports nothing.
        if (callId == null) {
            return null;
        }


        JSONObject info = new JSONObject();
        info.put("callId", callId);
        info.put("startTime", startTime);
        // While the call is still going endTime is 0, so the current time stands in as the end.
        info.put("endTime", endTime == 0 ? System.currentTimeMillis() : endTime);
        return info;
    }


    /**
     * 创建放置模型路径
     *
     * @param context
     * @param assetFileName 在assets 中的路径名称
     */
    public static void copyFileIfNeed(Context context, String assetFileName) {

        InputStream is = null;
        OutputStream os = null;

        try {
            // A file that doesn't exist yet has length 0, so the copy is skipped only when the
            // stored length equals the asset stream's available count.
            File file = new File(context.getFilesDir(), assetFileName);
            is = context.getAssets().open(assetFileName);

            if (file.length() == is.available()) {
                return;
            }

            // FileOutputStream truncates the existing file, so a size mismatch rewrites it
            // completely.
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = is.read(buffer);
            while (length > 0) {
                os.write(buffer, 0, length);
                length = is.read(buffer);
            }
            os.flush();
        } catch (IOException e) {
            // Any I/O failure is printed and swallowed, so the caller never sees an exception.
            e.printStackTrace();
        } finally {

            // Each stream is closed in its own try, so a failure closing one doesn't skip the
            // other.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public String getModelFilePath(Context context, String filename) {
        copyFileIfNeed(context, filename);
        // The path is returned even if the copy failed, because copyFileIfNeed reports no outcome.
        return context.getFilesDir().getAbsolutePath() + File.separator + filename;
    }


    /**
     * 16进制 加密
     * @param strText
     * @return
     */
    public static String encryptToHex(String strText) {

        // Each UTF-8 byte becomes two hex digits with no separator: "ab" gives "6162".
        byte[] bytes = strText.getBytes(StandardCharsets.UTF_8);
        StringBuilder hex = new StringBuilder();
        int i = 0;

        while (true) {
            if (i >= bytes.length) {
                return hex.toString();
            }

            // Masking with 0xff turns the signed byte into 0 to 255 so that each byte prints as
            // exactly two digits; for example, byte -1 gives ff.
            hex.append(String.format("%02x", bytes[i] & 0xff));
            i++;
        }
    }

    public QualenexSession getSession() {
        return session;
    }

    /**
     * 登录打电话
     * @param context
     * @param phoneNumber
     * @param customerNo
     * @param customerName
     * @param outTaskNo
     * @return
     */
    public QualenexSession initCallInfo(Context context, String phoneNumber, String customerNo, String customerName, String outTaskNo){

        // Without account data from a successful login, no call is placed and null is returned.
        if (QualeNexManager.INSTANCE.outboundLoginInfo == null) {
            return null;
        }

        QualeNexManager qualeNexManager = this;
        // Clears the previous call's record so getCallInfo describes only this call.
        qualeNexManager.callId = null;
        qualeNexManager.startTime = 0L;
        qualeNexManager.endTime = 0L;
        RemoteContact remoteContact = new RemoteContact();
        remoteContact.setDisplayName("7903");
        remoteContact.setDomain(ConstantHolder.isdebug ? "sip-test.example" : "sip.example");
        remoteContact.setScheme("sip");
        remoteContact.setUserName("7903");

        JSONObject coreData = new JSONObject();
        // The caller number comes from the login data's stationId, and agentId comes from its
        // tranfficNum key.
        coreData.put("callerNumber", QualeNexManager.INSTANCE.outboundLoginInfo.getString("stationId"));
        coreData.put("calleeNumber", phoneNumber);

        JSONObject context1 = new JSONObject();
        context1.put("customerName", customerName);
        context1.put("customerId", customerNo);
        context1.put("businessTasknum", outTaskNo);
        context1.put("outboundType", "3");
        coreData.put("context", context1);

        coreData.put("outboundCalleeNumber", "");
        coreData.put("agentId", QualeNexManager.INSTANCE.outboundLoginInfo.getString("tranfficNum"));

        String data = coreData.toString();
        Logger.i("外呼参数：" + data);

        // The JSON is hex-encoded and tagged with ;encoding=hex so it can travel as the
        // User-to-User header value.
        String s = encryptToHex(data);

        String value = s + ";encoding=hex";
        ConcurrentHashMap<String, String> userToUser = new ConcurrentHashMap<String, String>();
        userToUser.put("User-to-User", value);

        try {
            // If the call fails to start, null is returned and no listener is attached.
            session = QualenexUA.getInstance().call(remoteContact, false, userToUser, context);
        } catch (QualenexRTCException e) {
            e.printStackTrace();
            return null;
        }

        session.addSessionEventListener(new QualenexSessionEventListener() {

            public void callProgress(QualenexSession session) {

                // States are compared by their string forms; only CONNECTING records the call id
                // and start time and starts the timer.
                if(session.getCallState().toString().equals(CallState.CONNECTING.toString())){
                    //设置电话通信信息
                    QualeNexManager.INSTANCE.callId = session.getacCall().getCallId();
                    QualeNexManager.INSTANCE.startTime = System.currentTimeMillis();
                    buildTimer();
                }

                // Every event is forwarded to the listener registered through
                // setQualenexSessionEventListener, if one is set.
                if(qualenexSessionEventListener != null){
                    qualenexSessionEventListener.callProgress(session);
                }
            }

            @Override
            public void callChangeConnectState(CallConnectState state) {
                if(qualenexSessionEventListener != null){
                    qualenexSessionEventListener.callChangeConnectState(state);
                }
            }

            @Override
            public void callTerminated(QualenexSession session) {
                Logger.i("外呼结束--callTerminated");
                // Stopping the timer first ends the elapsed-time count.
                cancelTimer();
                // The secondary listener is notified before it is cleared below, which is how
                // CallingService learns to stop.
                if(qualenexSessionEventListener != null){
                    qualenexSessionEventListener.callTerminated(session);
                }

                QualeNexManager mgr = QualeNexManager.INSTANCE;
                mgr.endTime = System.currentTimeMillis();
                mgr.session = session;
                callPhone = null;
                callName = null;
                qualenexSessionEventListener = null;
                // Logging out also clears outboundLoginInfo, so the next call needs a new
                // successful login.
                logout();
            }

            @Override
            public void cameraSwitched(boolean isSwitched) {
                if(qualenexSessionEventListener != null){
                    qualenexSessionEventListener.cameraSwitched(isSwitched);
                }
            }

            @Override
            public void reinviteWithVideoCallback(QualenexSession session) {
                if(qualenexSessionEventListener != null){
                    qualenexSessionEventListener.reinviteWithVideoCallback(session);
                }
            }
        });

        // These are set only after the call has started, so the overlay's tap can hand them to the
        // calling screen.
        callPhone = phoneNumber;
        callName = customerName;
        return session;
    }

    /**
     * 登录外呼
     * @param context
     * @param data
     * @param listener
     */
    public void login(Context context, JSONObject data, QualenexEventListener listener) {

        // A null account is ignored, and no listener callback is made.
        if (data == null) {
            return;
        }

        ArrayList<PeerConnection.IceServer> iceServers = new ArrayList<>();
        String stun = sipSetting(context, "sip_stun");
        // Both ICE entries point at the same STUN host from the sip_stun setting.
        iceServers.add(new PeerConnection.IceServer("stun:" + stun));
        iceServers.add(new PeerConnection.IceServer("stun:" + stun));
        // The keystore file is copied out of assets so the agent can read it from a file path; the
        // debug flag picks which one.
        String dir = getModelFilePath(context, ConstantHolder.isdebug ? "hccb.bks" : "bravero.com.cn.bks");

        QualenexUA.getInstance().setServerConfig(
                sipSetting(context, "sip_host"),
                Integer.parseInt(sipSetting(context, "sip_port")),
                sipSetting(context, "sip_domain"),
                sipTransport(context), iceServers, dir, context);

        QualenexUA.getInstance().setAccount(data.getString("stationId"), data.getString("password"), true);
        // Both are set before login(), whose thread reads the expiry and reports to the listener.
        QualenexUA.getInstance().setRegExpires(3600);

        QualenexUA.getInstance().setListener(new QualenexEventListener() {

            @Override
            public void login(boolean success, String resp) {

                if (success) {
                    // Only a successful login stores the account data; the session is cleared in
                    // either case.
                    QualeNexManager.INSTANCE.outboundLoginInfo = data;
                }
                QualeNexManager.INSTANCE.session = null;
                if (listener != null) {
                    listener.login(success, resp);
                }
            }

            @Override
            public void logout(boolean success, String resp) {
                if (listener != null) {
                    listener.logout(success, resp);
                }
            }

            @Override
            public void incomingCall(QualenexSession session) {

            }
        });
        QualenexUA.getInstance().login(context);
    }

    /** The setting name, or name_test in a debug build. */
    private static String sipSetting(Context context, String name) {
        return PropertiesHelper.INSTANCE.getConfigString(context, ConstantHolder.isdebug ? name + "_test" : name);
    }

    /** TLS unless the setting sip_transport names another (UDP, TCP). */
    private static Transport sipTransport(Context context) {
        String transport = PropertiesHelper.INSTANCE.getConfigString(context, "sip_transport");
        // Transport.valueOf is case-sensitive and throws IllegalArgumentException for a name that
        // isn't one of its constants.
        return transport == null || transport.isEmpty() ? Transport.TLS : Transport.valueOf(transport);
    }

    /**
     * 外呼退出
     */
    public void logout() {
        QualenexUA.getInstance().logout();
        // After this, initCallInfo returns null until a login succeeds again.
        INSTANCE.outboundLoginInfo = null;
    }
}
