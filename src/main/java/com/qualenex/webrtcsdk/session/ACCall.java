/*
 * Ties one SIP call to its WebRTC media session, turning SIP manager callbacks into call-state
 * changes and listener events. For an outgoing call, call() creates the WebRTC call, asks it for
 * an offer, registers SipMessageResponse and places the SIP call. When onIceGatheringComplete is
 * called, setIceGatheringComplete sends the INVITE with the gathered SDP. For an incoming call,
 * incomingCallWithContont stores the remote SDP and sets isIncome; prepareIncomingCall builds the
 * answer and answer() sends it. Hold toggles request a new offer, and ACCallWebRTCCallListenr
 * turns the created SDP into a re-INVITE.
 */
package com.qualenex.webrtcsdk.session;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qualenex.webrtcsdk.audio.QualenexRTCAudioManager;
import com.qualenex.webrtcsdk.log.Log;
import com.qualenex.webrtcsdk.sip.ACSipManager;
import com.qualenex.webrtcsdk.sip.listeners.IHoldCompleteListener;
import com.qualenex.webrtcsdk.sip.listeners.SessionEventListener;
import com.qualenex.webrtcsdk.sip.listeners.SipEventListener;
import com.qualenex.webrtcsdk.sip.pjsip.ACJaSipManager;
import com.qualenex.webrtcsdk.useragent.ACConfiguration;
import com.qualenex.webrtcsdk.useragent.QualenexRTCException;
import com.qualenex.webrtcsdk.webrtc.ACQualenexRTCCall;
import com.qualenex.webrtcsdk.webrtc.ACQualenexRTCManager;
import com.qualenex.webrtcsdk.webrtc.listeners.QualenexRTCCallEventListener;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

import org.webrtc.SurfaceViewRenderer;

public class ACCall {
	public static final String TAG = "ACCall";

	public SessionEventListener sessionEventListener;
	public SipEventListener sipEventListener;

	/**
	 * This table is separate from the inviteHeaders map, which is the one setInviteHeaders fills
	 * and call() sends.
	 */
	public Hashtable<String, String> InviteHeaders;

	public RemoteContact remoteNumber;
	public ACQualenexRTCCall webrtcCall;

	public String remoteSDP;
	public String localSDP;

	public String callId;
	public boolean videoEnabled = false;
	public boolean videoMuted = false;

	/**
	 * Together, remoteHold and localHold decide in hold() whether a hold or resume request is
	 * allowed; handleNetworkChange keeps audio held if either one is set.
	 */
	public boolean remoteHold;
	public boolean localHold;
	/**
	 * Set by reinviteWithVideo() only when video was off before; onIceGatheringComplete checks it.
	 */
	public boolean reinviteWithVideo;

	public boolean isOutgoing = false;
	public boolean isIceComplete = false;

	public QualenexRTCCallEventListener webRTCCallEventListener;

	/**
	 * Null means no active state; every termination branch in changeCallStateWithStatus except
	 * callFail resets it to null.
	 */
	public CallState callState = null;
	public CallTermination termination = null;
	public ACCall conferencePartner = null;

	public ACCall instance;
	/**
	 * Marks a call that arrived from the remote side. It makes setIceGatheringComplete skip
	 * sending an INVITE, and it steers reject() between reject, cancel and a 487 response.
	 */
	public Boolean isIncome = false;
	public Boolean isIncomeSdpSuccess = false;

	public HoldCompleteListener holdCompleteListener;

	/**
	 * Assigned by call() or setSipManager. answer, sendDTMF over SIP INFO,
	 * refreshEventListenerWithSessionEventListener and the re-INVITE path use it without a null
	 * check.
	 */
	public ACSipManager SipManager;

	/**
	 * The full constructor replaces both listener objects again, so they are fresh for each call
	 * built that way.
	 */
	public SipMessageResponse sipManagerListener = new SipMessageResponse();
	public ACCallWebRTCCallListenr webRTCCallListenr = new ACCallWebRTCCallListenr();

	/**
	 * Stores the caller's map reference, not a copy; call() passes this map to the SIP manager.
	 */
	public void setInviteHeaders(ConcurrentHashMap<String, String> headers) {
		inviteHeaders = headers;
	}

	public ConcurrentHashMap<String, String> getInviteHeaders() {
		return inviteHeaders;
	}

	public ConcurrentHashMap<String, String> inviteHeaders;

	public class HoldCompleteListener implements IHoldCompleteListener {
		@Override
		public void holdComplete(boolean success) {
			Log.d(TAG, "Hold completed");
		}
	}

	/**
	 * Example: with both flags false, hold(true) sets localHold and requests an offer with
	 * hold=true; a second hold(true) finds previousHold true, restores the flag and returns false.
	 */
	public boolean hold(boolean doHold) {
		boolean previousHold = localHold;
		localHold = doHold;

		// A hold is refused if the remote side already holds the call or it is already held
		// locally; localHold is restored, so the flag does not change.
		if (doHold && (remoteHold || previousHold)) {
			localHold = previousHold;
			Log.d(TAG, "Call is already on hold, cannot hold call");
			return false;
		} else if (!doHold && remoteHold && !previousHold) {
			Log.d(TAG, "Call has been set on hold by remote, cannot unhold call");
			return false;
		} else if (SipManager != null) {
			webrtcCall.createOffer(localHold);
			return true;
		}

		return true;
	}

	public boolean isRemoteHold() {
		return this.remoteHold;
	}

	public boolean isLocalHold() {
		return this.localHold;
	}

	/**
	 * When no WebRTC call exists yet, stats are read from a newly constructed ACQualenexRTCCall
	 * rather than from this call's session.
	 */
	public ACCallStatistics getStats() {
		ACQualenexRTCCall call = webrtcCall;
		if (call == null) {
			call = new ACQualenexRTCCall();
		}

		if (call != null) {
			ACCallStatistics stats = call.getStats();
			return stats;
		}

		return new ACCallStatistics();
	}

	public String getCallId() {

		return callId;
	}

	public boolean isOutgoing() {

		return isOutgoing;
	}

	/**
	 * Order matters: the state and direction are set first, and the WebRTC call and its offer
	 * exist before the SIP request. The listener is registered before SipManager.call so the
	 * call-id and ringing callbacks reach this object. The INVITE SDP itself goes out later from
	 * setIceGatheringComplete.
	 */
	public void call() throws QualenexRTCException {

		callState = CallState.CALLING;
		isOutgoing = true;

		if (webrtcCall == null) {
			Log.d("QualenexUA", "=====ACCALL call()");

			// 创建ACQualenexRTCCall
			webrtcCall = ACQualenexRTCManager.getInstance().initCall(videoEnabled, webRTCCallEventListener);
			// Wiring the listener routes created-SDP callbacks back to this call so they can
			// become re-INVITEs.
			webrtcCall.listenr = webRTCCallListenr;
		}

		// 创建SDP
		webrtcCall.createOffer(false);

		/* Send SIP call request. */
		SipManager = ACSipManager.getSipManager();
		SipManager.setSipManagerListener(sipManagerListener);
		SipManager.call(remoteNumber, videoEnabled, inviteHeaders);

		QualenexRTCAudioManager.getInstance().startCall();
	}

	/**
	 * Needs remoteSDP to be stored first, as incomingCallWithContont does. The answer is created
	 * without hold.
	 */
	public void prepareIncomingCall(QualenexRTCCallEventListener rtCallEventListener) {
		isOutgoing = false;
		if (webrtcCall == null) {
			// 创建ACQualenexRTCCall
			webrtcCall = ACQualenexRTCManager.getInstance().initCall(videoEnabled, rtCallEventListener);
			webrtcCall.listenr = webRTCCallListenr;
		}

		webrtcCall.createAnswer(videoEnabled, remoteSDP, false);
	}

	/**
	 * 本地SDP生成后发送re-INVITE
	 */
	public class ACCallWebRTCCallListenr implements ACQualenexRTCCall.ACWebRTCCallListenr {
		/**
		 * Sends the SDP only if its hold flag equals the current localHold and the call is
		 * CONNECTING. An SDP made for an earlier hold value, or a null flag, is dropped.
		 */
		@Override
		public void getTheCreatedLocalSDPWithHold(Boolean isHold) {
			if (isHold != null) {
				if (localHold == isHold.booleanValue()) {
					if (callState == CallState.CONNECTING) {
						SipManager.sendReinviteWithSDP(webrtcCall.getCreatedLocalSDP());
					}
				}
			}
		}
	}

	/**
	 * 处理SIP消息回调
	 */
	public class SipMessageResponse implements ACSipManager.ACSipManagerListener {

		/**
		 * Dispatches on the status text; status must be non-null, and unknown values are ignored.
		 * In each termination branch the listener is told first, while webrtcCall is still set.
		 * The termination is then recorded, audio stopped, media torn down and state cleared. For
		 * example, "bye" ends as TERMINATED_REDIRECT and "hangUp" as TERMINATED_UNKNOWN.
		 */
		@Override
		public void changeCallStateWithStatus(String status, String sdp) {
			if (status.equals("Ringing")) {
				setCallState(CallState.RINGING);

				if (sessionEventListener != null) {
					sessionEventListener.callProgress(ACCall.this, CallState.RINGING);
				}

				// A ringing response that carries SDP is applied as the remote answer before the
				// call connects.
				if (sdp != null && !sdp.equals("")) {
					webrtcCall.setRemoteSDPOnAnswer(sdp);
				}

			} else if (status.equals("content")) {
				setCallState(CallState.CONNECTING);

				if (sessionEventListener != null) {
					sessionEventListener.callProgress(ACCall.this, CallState.CONNECTING);
				}

				if (sdp != null && !sdp.equals("")) {
					webrtcCall.setRemoteSDPOnAnswer(sdp);
				}

			} else if (status.equals("cancel")) {
				if (sessionEventListener != null) {
					sessionEventListener.callTerminated(ACCall.this, CallTermination.TERMINATED_CANCEL);
				}

				setTermination(CallTermination.TERMINATED_CANCEL);
				QualenexRTCAudioManager.getInstance().stopCall();

				if (webrtcCall != null) {
					// 通知底层断开webrtc peerConnection
					Log.d("QualenexUA", "Receive bye and transfer webrtcCall terminateCall");
					webrtcCall.terminateCall(CallTermination.TERMINATED_CANCEL);
				}

				// Clearing the reference lets a later call(), answer() or showVideo() build a new
				// WebRTC call.
				webrtcCall = null;
				callState = null;

			} else if (status.equals("bye")) {

				if (sessionEventListener != null) {
					sessionEventListener.callTerminated(ACCall.this, CallTermination.TERMINATED_REDIRECT);
				}

				setTermination(CallTermination.TERMINATED_REDIRECT);
				QualenexRTCAudioManager.getInstance().stopCall();

				if (webrtcCall != null) {
					// 通知底层断开webrtc peerConnection
					Log.d("QualenexUA", "Receive bye and transfer webrtcCall terminateCall");
					webrtcCall.terminateCall(CallTermination.TERMINATED_REDIRECT);
				}

				webrtcCall = null;
				callState = null;

			} else if (status.equals("hangUp")) {
				if (sessionEventListener != null) {
					sessionEventListener.callTerminated(ACCall.this, CallTermination.TERMINATED_UNKNOWN);
				}

				setTermination(CallTermination.TERMINATED_UNKNOWN);
				QualenexRTCAudioManager.getInstance().stopCall();

				if (webrtcCall != null) {
					// 通知底层断开webrtc peerConnection
					Log.d("QualenexUA", "Receive bye and transfer webrtcCall terminateCall");
					webrtcCall.terminateCall(CallTermination.TERMINATED_UNKNOWN);
				}

				webrtcCall = null;
				callState = null;

			} else if (status.equals("DECLINED")) {
				if (sessionEventListener != null) {
					sessionEventListener.callTerminated(ACCall.this, CallTermination.TERMINATED_DECLINED);
				}

				setTermination(CallTermination.TERMINATED_DECLINED);
				QualenexRTCAudioManager.getInstance().stopCall();

				if (webrtcCall != null) {
					webrtcCall.terminateCall(CallTermination.TERMINATED_DECLINED);
				}
				webrtcCall = null;
				callState = null;

			} else if (status.equals("callFail")) {

				// Unlike the other failure branches, callState is left at REDIRECT_STOP instead of
				// null, and the listener sees that state.
				callState = CallState.REDIRECT_STOP;

				if (sessionEventListener != null) {
					sessionEventListener.callTerminated(ACCall.this, CallTermination.TERMINATED_SERVER_FAILED);
				}

				setTermination(CallTermination.TERMINATED_SERVER_FAILED);
				QualenexRTCAudioManager.getInstance().stopCall();

				if (webrtcCall != null) {
					webrtcCall.terminateCall(CallTermination.TERMINATED_SERVER_FAILED);
				}
				webrtcCall = null;
			} else if (status.equals("networkChange")) {
				// A network change only records the termination reason and reports an error; the
				// call and its media stay up.
				Log.d("QualenexUA", "networkChange");
				setTermination(CallTermination.TERMINATED_NETWORKCHANGE);
				if (sessionEventListener != null) {
					sessionEventListener.callErrorCall(ACCall.this, CallTermination.TERMINATED_NETWORKCHANGE);
				}
			} else if (status.equals("errorCall")) {
				Log.d("QualenexUA", "callErrorCall");
				setTermination(CallTermination.TERMINATED_SERVER_FAILED);
				if (sessionEventListener != null) {
					sessionEventListener.callErrorCall(ACCall.this, CallTermination.TERMINATED_SERVER_FAILED);
				}
			}
		}

		@Override
		public void outCallGetCallId(String callID) {
			setCallId(callID);
		}

		@Override
		public void incomingCallWithContont(final String sdp, String callId, RemoteContact remoteContact) {
			Log.d("QualenexUA", "收到的SDP信息");
			System.out.println("收到的SDP信息" + sdp);
			remoteSDP = sdp;
			setRemoteNumber(remoteContact);
			isIncome = true;
			setCallId(callId);

			// Posting to the main looper makes sipEventListener.incomingCall run on the Android UI
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (sipEventListener != null) {
						sipEventListener.incomingCall(sdp, ACCall.this);
					}
				}
			});

		}

		@Override
		public void login(Boolean isSuccess, String statusCode) {
			// 登录成功之后 下一步的接口
			if (sipEventListener != null) {
				sipEventListener.sipLogin(isSuccess, statusCode);
			}

		}

		@Override
		public void logout(Boolean isSuccess, String statusCode) {
			if (sipEventListener != null) {
				sipEventListener.sipLogout(isSuccess, statusCode);
			}
		}
	}

	public void setCallId(String callId) {
		this.callId = callId;
	}

	/**
	 * The headers argument is not read. Example: an incoming call in RINGING is cancelled, an
	 * incoming call in CONNECTING is rejected, and any outgoing call is rejected. An incoming call
	 * in any other state gets a 487 response.
	 */
	public void reject(Hashtable<String, String> inviteHeaders) {

		Log.d("QualenexUA", "ACCallReject");

		if (callState == CallState.CONNECTING || !isIncome ) {
			ACJaSipManager.getInstance().reject();
		} else if (callState == CallState.CALLING || callState == CallState.RINGING ) {
			ACJaSipManager.getInstance().cancel();

		} else {
			ACJaSipManager.getInstance().send487Response();
		}
	}

	/**
	 * A missing WebRTC call is created with the previous videoEnabled value before the new value
	 * is stored. With video, the created local SDP is sent; without it, the plain local SDP is
	 * sent.
	 */
	public void answer(Hashtable<String, String> answerHeaders, boolean enableVideo) {

		if (webrtcCall == null) {
			webrtcCall = ACQualenexRTCManager.getInstance().initCall(videoEnabled, webRTCCallEventListener);
			webrtcCall.listenr = webRTCCallListenr;
		}

		videoEnabled = enableVideo;

		String sdp = enableVideo ? webrtcCall.getCreatedLocalSDP() : webrtcCall.getLocalSDP();

		// SipManager must already be set, for example through setSipManager, or this throws.
		SipManager.answerWithSDP(sdp);

		QualenexRTCAudioManager.getInstance().startCall();
	}

	public SessionEventListener getSessionEventListener() {
		return sessionEventListener;
	}

	public void setSessionEventListener(SessionEventListener sessionEventListener) {
		this.sessionEventListener = sessionEventListener;
	}

	public void setSipEventListener(SipEventListener sipEventListener) {
		this.sipEventListener = sipEventListener;
	}

	public SipMessageResponse getSipManagerListener() {
		return sipManagerListener;
	}

	public void setSipManager(ACSipManager manager) {
		SipManager = manager;
	}

	/**
	 * Re-registers this call's SIP listener so callbacks go to the new session listener;
	 * SipManager must be non-null.
	 */
	public void refreshEventListenerWithSessionEventListener(SessionEventListener sessionEventListener) {

		setSessionEventListener(sessionEventListener);

		SipManager.setSipManagerListener(sipManagerListener);
	}

	/**
	 * Tears down only the media; no SIP message is sent.
	 */
	public void terminateCall(final CallTermination origin) {
		if (webrtcCall != null) {
			webrtcCall.terminateCallWithCallTermination(origin);
		}
	}

	/**
	 * With notify, a call still in CALLING or RINGING is cancelled and any other state is
	 * rejected. notify is unboxed, so null throws.
	 */
	public void terminateCall(final Boolean notify, final CallTermination origin) {
		Log.d("QualenexUA", "ACCallTerminate");
		if (webrtcCall != null) {
			webrtcCall.terminateCall(origin);
		}

		if (notify) {
			if (SipManager != null) {
				if (callState == CallState.CALLING || callState == CallState.RINGING) {
					SipManager.cancel();
				} else {
					SipManager.reject();
				}
			}
		}
	}

	public ACCall getConferencePartner() {

		return this.conferencePartner;
	}

	public void setConferencePartner(ACCall partner) {

		this.conferencePartner = partner;
	}

	/**
	 * The joined call takes this call's hold listener and CONFERENCE_CONNECTING state. Both calls
	 * point at each other, and hold(false) then resumes the joined call.
	 */
	public void addToConference(ACCall call) {
		call.setHoldCompleteListener(holdCompleteListener);
		call.setCallState(CallState.CONFERENCE_CONNECTING);
		call.setConferencePartner(this);
		this.setConferencePartner(call);
		call.hold(false);
	}

	public boolean hasVideo() {
		return videoEnabled;
	}

	/**
	 * The method comes from the global configuration: WEBRTC sends the tone over the media session
	 * and SIP_INFO sends its string through the SIP manager. Any other value sends nothing.
	 */
	public void sendDTMF(DTMF dtmf) {

		switch ( ACConfiguration.getConfiguration().getDtmfOptions().dtmfMethod) {

			case WEBRTC:

				webrtcCall.sendDTMF(dtmf);

				break;

			case SIP_INFO:

				SipManager.sendDTMF(dtmf.getDTMFString());

				break;

			default:

				break;
		}

	}

	/**
	 * Marks gathering complete, which for an outgoing call sends the INVITE or the network-change
	 * SDP.
	 */
	public void onIceGatheringComplete(Boolean isNetworkChange) {

		setIceGatheringComplete(true, isNetworkChange);

		if (callState == CallState.CONNECTED && !reinviteWithVideo) {

			if (localSDP != null) {

				localSDP.equals(webrtcCall.getLocalSDP());
			}
		}
	}

	public CallState getCallState() {
		return callState;
	}

	public void setCallState(CallState callState) {
		this.callState = callState;
	}

	/**
	 * An incoming call only records that its SDP is ready. An outgoing call sends its local SDP as
	 * a fresh INVITE, or as a network-change update when isNetworkChange is true; a null
	 * isNetworkChange throws on unboxing.
	 */
	public void setIceGatheringComplete(boolean isEnd, Boolean isNetworkChange) {
		Log.d(TAG, "setIceGatheringComplete: " + isEnd);
		this.isIceComplete = isEnd;

		if (isIncome) {
			isIncomeSdpSuccess = true;
		} else {
			if (webrtcCall == null) {
				// A WebRTC call created here gets no ACCallWebRTCCallListenr, unlike the other
				// creation paths.
				webrtcCall = ACQualenexRTCManager.getInstance().initCall(videoEnabled, webRTCCallEventListener);
			}

			if (isNetworkChange) {
				ACJaSipManager.getInstance().netWorkChangeWithSDP(webrtcCall.getLocalSDP());
			} else {
				ACJaSipManager.getInstance().inviteWithSDP(webrtcCall.getLocalSDP());
			}
		}
	}

	public void setOutgoing(boolean isOutgoing) {

		this.isOutgoing = isOutgoing;
	}

	/**
	 * Does nothing if no media session exists. Otherwise the cached local SDP is dropped and a new
	 * offer is requested. Example: remoteHold true and localHold false gives an offer with
	 * holdAudio true, so a held call stays held.
	 */
	public void handleNetworkChange() {

		Log.d(TAG, "Handle network change");

		if (webrtcCall == null) {
			return;
		}

		localSDP = null;

		boolean holdAudio = remoteHold || localHold;

		webrtcCall.createOfferForNetworkChange(holdAudio);
	}

	public RemoteContact getRemoteNumber() {
		return remoteNumber;
	}

	/**
	 * Returns the same contact as getRemoteNumber.
	 */
	public RemoteContact getRedirectContact() {
		return remoteNumber;
	}

	public void setRemoteNumber(RemoteContact remoteNumber) {
		this.remoteNumber = remoteNumber;
	}

	public void setWithVideo(boolean isWithVideo) {
		videoEnabled = isWithVideo;
	}

	/**
	 * The flag is set only when switching from audio-only. Video is then enabled and unmuted on
	 * the media session, which must already exist.
	 */
	public void reinviteWithVideo() {

		if (!videoEnabled) {
			reinviteWithVideo = true;
		}
		videoEnabled = true;

		localSDP = null;

		webrtcCall.setVideoEnabled(true);
		webrtcCall.setVideoMuted(false);
	}

	public CallTermination getTermination() {

		return termination;
	}

	public void setTermination(CallTermination termination) {

		this.termination = termination;
	}

	public void setHoldCompleteListener(HoldCompleteListener holdCompleteListener) {

		this.holdCompleteListener = holdCompleteListener;
	}

	public boolean isIceGatheringComplete() {

		return this.isIceComplete;
	}

	public int getCallDuration() {
		return 1;
	}

	public long getCallStartTime() {
		return 1L;
	}

	public void setOptions() {
		ACJaSipManager.getInstance().sendOptions();
	}

	/**
	 * 重新创建音频源
	 */
	public void createNewAudioSource() {
		webrtcCall.createNewAudioSource();
	}

	/**
	 * 展示视频窗口
	 * @param activity
	 * @throws QualenexRTCException
	 */
	public void showVideo(Activity activity) throws QualenexRTCException {
		// Creates a video-enabled WebRTC call if none exists yet, wired to this call's listeners.
		if (webrtcCall == null) {
			webrtcCall = ACQualenexRTCManager.getInstance().initCall(true, webRTCCallEventListener);
			webrtcCall.listenr = webRTCCallListenr;
		}

		webrtcCall.showVideo(activity);
	}

	public void showVideo(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) throws QualenexRTCException {
		if (webrtcCall == null) {
			webrtcCall = ACQualenexRTCManager.getInstance().initCall(true, webRTCCallEventListener);
			webrtcCall.listenr = webRTCCallListenr;
		}

		webrtcCall.showVideo(localRender, remoteRender);
	}

	/**
	 * 切换摄像头
	 */
	public void switchCamera() {
		webrtcCall.switchCamera();
	}

	/**
	 * 停止视频采集
	 */
	public void stopVideo() {
		webrtcCall.stopVideo();
	}

	/**
	 * 音频静音
	 * @param mute
	 */
	public void muteAudio(boolean mute) {
		webrtcCall.muteAudio(mute);
	}

	/**
	 * 视频静音
	 * @param mute
	 */
	public void muteVideo(boolean mute) {
		webrtcCall.muteVideo(mute);
	}

	public boolean isAudioEnabled() {
		return webrtcCall.isAudioEnabled();
	}

	public boolean isVideoEnabled() {
		return webrtcCall.isVideoEnabled();
	}

	/**
	 * 设置本地视图的位置
	 * @param width
	 * @param height
	 */
	public void setLocaLRenderPosition(int width, int height) {
		webrtcCall.setLocaLRenderPosition(width, height);
	}

	/****************************************************未实现***************************************************/

	public void singleTransfer(String destUri) {

	}

	public void redirect(RemoteContact remoteContact, Hashtable<String, String> inviteHeaders) {

	}

	public ACCall() {
	}

	/**
	 * The event listener stored here is the one passed to initCall by call(), answer(),
	 * showVideo() and setIceGatheringComplete.
	 */
	public ACCall(SessionEventListener sessionEventListener, QualenexRTCCallEventListener rtcCallEventListener,
			ConcurrentHashMap<String, String> headers) {
		instance = this;
		setSessionEventListener(sessionEventListener);
		this.webRTCCallEventListener = rtcCallEventListener;
		sipManagerListener = new SipMessageResponse();
		webRTCCallListenr = new ACCallWebRTCCallListenr();
		setInviteHeaders(headers);
	}

}
