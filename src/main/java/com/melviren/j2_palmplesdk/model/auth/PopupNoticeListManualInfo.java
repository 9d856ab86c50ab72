/*
 * Pairs an integer return code with a single URL string.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class PopupNoticeListManualInfo {
	private int ReturnCode;
	private String ReturnUrl;
	
	public int getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(int returnCode) {
		ReturnCode = returnCode;
	}
	/**
	 * The accessors are named ReturnURL while the field is ReturnUrl; both read and write that one
	 * field.
	 */
	public String getReturnURL() {
		return ReturnUrl;
	}
	public void setReturnURL(String url) {
		ReturnUrl = url;
	}
	
}
