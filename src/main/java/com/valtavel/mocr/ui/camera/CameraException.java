/*
 * IOException subtype for camera failures; the int constructor builds the message "camera error
 * code:N" and also keeps N.
 */
package com.valtavel.mocr.ui.camera;

import java.io.IOException;

public class CameraException extends IOException {
	/**
	 * Stays -1 unless the int constructor ran; for example, new CameraException(3) gives errorCode
	 * 3.
	 */
	public int errorCode=-1;
	public CameraException(){
		super();
	}
	
	public CameraException(String message){
		super(message);
	}
	
	public CameraException(int errNo){
		
		this("camera error code:"+errNo);
		this.errorCode=errNo;
	}

	public CameraException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public CameraException(Throwable cause) {
        super(cause);
    }
}
