/*
 * Pairs an integer return code with a list of notice entries.
 */
package com.melviren.j2_palmplesdk.model.auth;

import java.util.ArrayList;

public class PopupNoticeListInfo {
	private int ReturnCode;
	/**
	 * Null until set; the getter returns the stored list itself, so changes made by a caller show
	 * up in this object.
	 */
	private ArrayList<NoticeListInfo> NoticeList;
	
	public int getReturnCode() {
		return ReturnCode;
	}
	public void setReturnCode(int returnCode) {
		ReturnCode = returnCode;
	}
	
	public ArrayList<NoticeListInfo> getNoticeList() {
		return NoticeList;
	}
	public void setNoticeList(ArrayList<NoticeListInfo> noticeList) {
		NoticeList = noticeList;
	}
	
	
}
