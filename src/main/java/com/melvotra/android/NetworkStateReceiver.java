/*
 * Broadcast receiver that tracks the carrier and network type and records a $network_change event
 * when either of them changes. The last seen pair is kept in instance fields, so changes are
 * detected only across broadcasts delivered to the same receiver object. The first broadcast only
 * stores the initial state.
 */
package com.melvotra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvotra.android.util.NetworkUtil;
import com.melvotra.android.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class NetworkStateReceiver extends BroadcastReceiver {
	public String previousNetworkType = "";
	public String previousCarrier = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Logger2.debug("NetworkStateReceive received");

			String carrier = NetworkUtil.getCarrier(context);
			// A missing carrier is stored as "unknown", and a missing network type as an empty
			// string.
			if(carrier == null){
				carrier = "unknown";
			}

			String networkType = NetworkUtil.getNetworkType(context);
			if(networkType == null){
				networkType = "";
			}

			Logger2.debug("preCarrier:" + previousCarrier + ", carrier:" + carrier + ", prevNetworkType:" + previousNetworkType + ", networktype:" + networkType);
			if (!previousCarrier.equals(carrier) || !previousNetworkType.equals(networkType)) {
				// Both fields being empty means no state has been stored yet, so the first reading
				// is kept without emitting an event.
				if(previousCarrier.isEmpty() && previousNetworkType.isEmpty()){
					previousNetworkType = networkType;
					previousCarrier = carrier;
					return;
				}

				Logger2.debug("begin add networkchange event");
				Map<String, Object> props = new HashMap<>();
				// The event carries the values from before the change; the new values are only
				// stored for the next comparison.
				props.put("$previous_network_type", previousNetworkType);
				props.put("$previous_carrier_type", previousCarrier);
				AppInsight.addEvent(EventNames.NETWORK_CHANGE, props);
				previousNetworkType = networkType;
				previousCarrier = carrier;
			}
		} catch(Throwable ex) {
			// Every throwable is caught and logged, so a failure here does not escape onReceive.
			Logger2.debugThrowable("error onReceive", ex);
		}
	}
}
