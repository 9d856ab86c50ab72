/*
 * Carries update details: an integer code, package name, version text, update URL and notice URL.
 */
package com.melviren.j2_palmplesdk.model.auth;

public class UpdateMessage {
	/**
	 * Starts at -1, so a message whose code was never set reads -1, not 0.
	 */
	private int UpdateCode = -1;
	private String PackageName;
	private String UpdateVersion;
	private String UpdateUrl;
	/**
	 * The explicit null is the same as the field default, and it stays null until setNoticeUrl is
	 * called.
	 */
	private String NoticeUrl = null;
	
	public int getUpdateCode() {
		return UpdateCode;
	}
	public void setUpdateCode(int updateCode) {
		UpdateCode = updateCode;
	}
	public String getPackageName() {
		return PackageName;
	}
	public void setPackageName(String packageName) {
		PackageName = packageName;
	}
	public String getUpdateVersion() {
		return UpdateVersion;
	}
	public void setUpdateVersion(String updateVersion) {
		UpdateVersion = updateVersion;
	}
	public String getUpdateUrl() {
		return UpdateUrl;
	}
	public void setUpdateUrl(String updateUrl) {
		UpdateUrl = updateUrl;
	}
	public String getNoticeUrl() {
		return NoticeUrl;
	}
	public void setNoticeUrl(String noticeUrl) {
		NoticeUrl = noticeUrl;
	}
}
