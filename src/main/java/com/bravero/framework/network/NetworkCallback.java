/*
 * Receives the result of one request. A null type means raw text and a non-null type means
 * fastjson parsing. Subclasses override needHeaders or isFile to get the headers or the raw
 * stream.
 */
package com.bravero.framework.network;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public abstract class NetworkCallback {
	
	public Type mType;
	
	public NetworkCallback(Type type) {
		mType = type;
	}
	
	public Type getType() {
		return mType;
	}
	
	public abstract void onSuccess(Object data);
	public abstract void onFail(int code, String message, String eStr);
	
	public void httpHeaders(Map<String, List<String>> headers){};
	
	public boolean needHeaders() {
		return false;
	};
	
	public boolean isFile() {
		return false;
	}
	
}
