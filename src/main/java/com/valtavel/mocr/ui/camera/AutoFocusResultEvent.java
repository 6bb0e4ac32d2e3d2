/*
 * Event that carries whether an autofocus attempt on its source succeeded, read back through
 * getSuccess.
 */
package com.valtavel.mocr.ui.camera;

import java.util.EventObject;

public class AutoFocusResultEvent extends EventObject {
	public static final long serialVersionUID = 1L;
	public boolean _success;
	public AutoFocusResultEvent(Object source, boolean success) {
		super(source);
		this._success = success;
	}
	
	public final boolean getSuccess() {
		return _success;
	}
}
