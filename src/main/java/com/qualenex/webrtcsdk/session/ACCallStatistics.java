package com.qualenex.webrtcsdk.session;

import java.util.HashMap;
import java.util.Map;

import org.webrtc.RTCStats;

/**
 * Statistics snapshot returned by ACCall.getStats(). The packet counters are decimal strings that
 * start at "0", so callers parse them before doing arithmetic. fullStats starts out empty.
 */
public class ACCallStatistics {

	/**
	 * RTP general stats.
	 * It relates to the org.webrtc.RTCStats dictionary.
	 */
	public static class RTPInboundStatistics {

		//// 判断通话状况
		public CallConnectState connectState;
		//// 音频编码类型
		public String audioCode;
		//// 视频编码类型
		public String videoCode;

		//// 延迟
		public String delayedStr;

		//// 收发视频FPS
		public String sendFPS;
		public String receiveFPS;
		//// 收发视频宽高
		public String sendStr;
		public String receiveStr;
		//// 收发网速
		public String sendPower;
		public String receicePower;

		//// 丢包率
		public String lossRate;

		//// 当前时间收包数，之前收包数，两秒收包数
		public String nowPackets = "0";
		public String beforPackets = "0";
		public String secondePackets = "0";
		//// 总收包数
		public String allPackets = "0";
		///// 总丢包数
		public String lostPackets = "0";
		//// 当前时间丢包数，之前丢包数
		public String nowLostPackets = "0";
		public String beforLostPackets = "0";

	}

	public RTPInboundStatistics rtpInboundStats = new RTPInboundStatistics();

	/**
	 * The full stats received from the PeerConnection
	 */
	public Map<String, RTCStats> fullStats = new HashMap<>();

}
