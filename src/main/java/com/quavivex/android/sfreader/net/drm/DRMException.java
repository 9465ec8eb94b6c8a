/*
 * Checked exception that carries the DRM result code next to the message, so a caller of
 * DRMProcess.requestContentTicket can branch on getResultCode().
 */
package com.quavivex.android.sfreader.net.drm;

/**
 * <p>DRMException:DRM异常
 */
public final class DRMException extends Exception {
	private static final long serialVersionUID = 1L;
	
	private String resultCode;
	
	public DRMException(String detailMessage,String reusltCode) {
		super(detailMessage);
		this.resultCode = reusltCode;
	}
	
	public String getResultCode(){
		return resultCode;
	}
}
