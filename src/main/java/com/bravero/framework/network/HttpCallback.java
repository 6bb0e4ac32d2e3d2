/*
 * Adapts OkHttp's Callback to a NetworkCallback. It runs on OkHttp's thread and turns each
 * response into a string, a parsed object, or a length-and-stream pair. It then posts the success
 * or failure to ClientUtil's main-thread Handler. When no NetworkCallback is set, results are
 * dropped.
 */
package com.bravero.framework.network;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.bravero.framework.common.miscutils.HZFLogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

public class HttpCallback implements Callback {

	/**
	 * Code -1 marks transport failures, and -2 marks a body that fastjson could not parse into the
	 * requested type. Responses that are not successful pass their HTTP status code instead.
	 */
	public static final String FAIL_MESSAGE = "网络错误";
	public static final int FAIL_CODE = -1;

	public static final String PARSER_MESSAGE = "Json解析失败";
	public static final int PARSER_CODE = -2;

	public NetworkCallback mCallback;

	public HttpCallback(NetworkCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onFailure(Call call, final IOException e) {
		if (mCallback != null) {
			doFailure(FAIL_CODE, FAIL_MESSAGE, e.toString());
		}
	}

	@Override
	public void onResponse(Call call, final Response response)
			throws IOException {
		if (mCallback == null) {
			return;
		}
		// Headers are posted as a separate task before the success or failure task, so on the main
		// looper they arrive first.
		if (mCallback.needHeaders()) {
			ClientUtil.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					Headers allHeaders = response.headers();
					mCallback.httpHeaders(allHeaders.toMultimap());
				}
			});
		}

		if (response.isSuccessful()) {

			// The body is not read here; the stream is handed on unread. OkHttp reports a content
			// length of -1 when it is unknown.
			if (mCallback.isFile()) {

				doSuccess(new Pair<>(response.body().contentLength(), response.body()
						.byteStream()));

			} else {
				// The whole body is read as text on this background thread. A null type hands back
				// the raw text.
				String str = response.body().string();
				if (mCallback.getType() == null) {
					doSuccess(str);
				} else {
					Object obj = null;
					try {
						obj = JSON.parseObject(str, mCallback.getType());
						doSuccess(obj);
					} catch (Exception e) {
						HZFLogUtil.ex(e);
						doFailure(PARSER_CODE, PARSER_MESSAGE, str);
					}
				}
			}

		} else {
			doFailure(response.code(), response.message(), response.body().string());
		}

	}

	private void doFailure(int code, String message, String eStr) {
		ClientUtil.getInstance().getHandler()
				.post(new FailRunnable(code, message, eStr));
	}

	public class FailRunnable implements Runnable {

		public int mCode;
		public String mMessage;
		public String mEStr;

		public FailRunnable(int code, String message, String eStr) {
			mCode = code;
			mMessage = message;
			mEStr = eStr;
		}

		@Override
		public void run() {
			mCallback.onFail(mCode, mMessage, mEStr);
		}

	}

	private void doSuccess(Object data) {
		ClientUtil.getInstance().getHandler()
				.post(new SuccessRunnable(data));
	}

	public class SuccessRunnable implements Runnable {

		public Object mData;

		public SuccessRunnable(Object data) {
			mData = data;
		}

		@Override
		public void run() {
			mCallback.onSuccess(mData);
		}

	}

};
