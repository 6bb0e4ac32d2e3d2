/*
 * Holds the process-wide OkHttp client and a Handler on the main looper. Callers reach both
 * through the shared instance, and setClient swaps the client so that calls built afterwards use
 * the replacement.
 */
package com.bravero.framework.network;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class ClientUtil {

	public static ClientUtil sDefault = new ClientUtil();

	public static ClientUtil getInstance() {
		return sDefault;
	}

	public OkHttpClient mClient = new OkHttpClient.Builder().build();
	public Handler mHandler = new Handler(Looper.getMainLooper());

	public OkHttpClient getClient() {
		return mClient;
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Cancels every queued and running call whose request tag equals the given tag. The tag must
	 * not be null, because equals is called on it.
	 */
	public void cancel(Object tag) {
		Dispatcher dispatcher = mClient.dispatcher();
		for (Call call : dispatcher.queuedCalls()) {
			Object table = call.request().tag();
			if (tag.equals(table)) {
				call.cancel();
			}
		}
		for (Call call : dispatcher.runningCalls()) {
			Object table = call.request().tag();
			if (tag.equals(table)) {
				call.cancel();
			}
		}
	}

	public void setClient(OkHttpClient client) {
		mClient = client;
	}

}
