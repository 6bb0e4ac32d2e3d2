/*
 * Offers static entry points. Each request factory wraps one RequestData kind in a RequestCall.
 * The global setters rebuild the shared client from the current one via newBuilder and install it
 * with setClient, so settings accumulate (a timeout survives a later setDns), and only calls built
 * afterwards see them. getFile chains a GET, a stream copy on a background task, and a callback on
 * the main thread.
 */
package com.bravero.framework.network;

import android.content.Context;
import android.util.Pair;

import com.bravero.framework.common.miscutils.HZFAsyncUtil;
import com.bravero.framework.common.miscutils.HZFDeviceInfoUtil;
import com.bravero.framework.common.miscutils.HZFIoUtil;
import com.bravero.framework.common.miscutils.HZFLogUtil;
import com.bravero.framework.common.types.HZFCallback1;
import com.bravero.framework.common.types.HZFCallback2;
import com.bravero.framework.network.request.FileRequest;
import com.bravero.framework.network.request.FormRequest;
import com.bravero.framework.network.request.GetRequest;
import com.bravero.framework.network.request.JSONRequest;
import com.bravero.framework.network.request.StringRequest;
import com.bravero.framework.network.websocket.HZFIWebSocket;
import com.bravero.framework.network.websocket.HZFIWebSocketListener;
import com.bravero.framework.network.websocket.HZFWebSocketPool;
import com.bravero.framework.storage.HZFFile;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

	public static RequestCall get() {
		return new RequestCall(new GetRequest());
	}

	public static RequestCall postForm() {
		return new RequestCall(new FormRequest());
	}

	public static RequestCall postJSON(String json) {
		return new RequestCall(new JSONRequest(json));
	}

	public static RequestCall postString(String string) {
		return new RequestCall(new StringRequest(string));
	}

	public static RequestCall postFile() {
		return new RequestCall(new FileRequest());
	}

	public static void cancel(Object tag) {
		ClientUtil.getInstance().cancel(tag);
	}

	/**
	 * Applies the same number of seconds to the read, connect and write timeouts. Positive
	 * per-call values set on RequestCall still override them for that call.
	 */
	public static void setGlobalTimeout(int seconds) {
		OkHttpClient.Builder builder = ClientUtil.getInstance().getClient().newBuilder();
		builder.readTimeout(seconds, TimeUnit.SECONDS);
		builder.connectTimeout(seconds, TimeUnit.SECONDS);
		builder.writeTimeout(seconds, TimeUnit.SECONDS);
		OkHttpClient newclient = builder.build();
		ClientUtil.getInstance().setClient(newclient);
	}

	/**
	 * The cache directory comes from HZFDeviceInfoUtil and is capped at 10*1024*1024 = 10,485,760
	 * bytes.
	 */
	public static void setCache(Context context) {
		OkHttpClient.Builder builder = ClientUtil.getInstance().getClient().newBuilder();
		Cache cache = new Cache(new File(HZFDeviceInfoUtil.getDefaultDir(context)),
				10*1024*1024);
		builder.cache(cache);
		OkHttpClient newclient = builder.build();
		ClientUtil.getInstance().setClient(newclient);
	}

	public static void setDns(Dns dns) {
		OkHttpClient.Builder builder = ClientUtil.getInstance().getClient().newBuilder();
		builder.dns(dns);
		OkHttpClient newclient = builder.build();
		ClientUtil.getInstance().setClient(newclient);
	}
	
	public static HZFIWebSocket createWebSocket(String url, HZFIWebSocketListener listener) {
		return HZFWebSocketPool.createWebSocket(url, listener);
	}
	
	/**
	 * Downloads url into saveFile and, on the main thread, reports either (true, (filePath, md5))
	 * or (false, (message, null)). The progress-aware copy runs when an MD5 or progress updates
	 * are wanted. Otherwise the plain copy runs and md5 stays null.
	 */
	public static void getFile(String url, final HZFFile saveFile, final boolean getMD5, final HZFCallback2<Boolean, Pair<String, String>> callback, final HZFCallback1<Integer> percentCallback) {
		OkHttpUtils.get().setUrl(url).execute(new NetworkCallback(null) {

			
			@Override
			public boolean isFile() {
				return true;
			}
			
			@Override
			public void onSuccess(final Object result) {
				// the response stream is copied off the main thread, results are posted back to it
				HZFAsyncUtil.runAsync(new Runnable() {
					@Override
					public void run() {
						try {
							// The length can be -1 when the server sent none, and it is passed
							// straight to streamCopy as the total.
							Pair<Long, InputStream> pair = (Pair<Long, InputStream>) result;
							Long totalLength = pair.first;
							InputStream is = pair.second;
							OutputStream os = saveFile.getOutputStream();
							String md5 = null;
							if (getMD5 || percentCallback != null) {
								md5 = HZFIoUtil.streamCopy(is, os, totalLength, getMD5, percentCallback);
							} else {
								HZFIoUtil.streamCopy(is, os);
							}
							final String md5Final = md5;
							ClientUtil.getInstance().getHandler().post(new Runnable() {

								@Override
								public void run() {
										callback.call(true, new Pair<String, String>(saveFile.getFilePath(), md5Final));
								}
								
							});
						} catch (final Exception e) {
							HZFLogUtil.ex(e);
							final String msg = e.getMessage();
							ClientUtil.getInstance().getHandler().post(new Runnable() {

								@Override
								public void run() {
										callback.call(false, new Pair<String, String>(msg, null));
								}
								
							});
						}
					}
				});
			}

			@Override
			public void onFail(int code, String message, String eStr) {
				// This already runs on the main thread, because HttpCallback posts onFail there,
				// so no extra post is needed.
				callback.call(false, new Pair<String, String>(message, null));
			}

		});
	}
	
	/**
	 * A convenience form with no MD5 and no progress. On success the caller gets the file path,
	 * and on failure the error message; both come from data.first.
	 */
	public static void getFile(String url, final HZFFile saveFile, final HZFCallback2<Boolean, String> callback) {
		getFile(url, saveFile, false, new HZFCallback2<Boolean, Pair<String, String>>() {

			@Override
			public void call(Boolean succ, Pair<String, String> data) {
				callback.call(succ, data.first);
			}
			
		}, null);
	}

}
