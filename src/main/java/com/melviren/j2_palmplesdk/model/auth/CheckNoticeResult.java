/*
 * Result of a notice check: the inherited code and message, plus a list of notice messages and an
 * optional update message. Both start null, so a reader must null-check them before use.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

import java.util.List;

public class CheckNoticeResult extends BaseResult 
{
	private List<NoticeMessage> NoticeMessageList;
	private UpdateMessage UpdateMessage;
	
	public List<NoticeMessage> getNoticeMessageList() {
		return NoticeMessageList;
	}
	public void setNoticeMessageList(List<NoticeMessage> noticeMessageList) {
		NoticeMessageList = noticeMessageList;
	}
	public UpdateMessage getUpdateMessage() {
		return UpdateMessage;
	}
	public void setUpdateMessage(UpdateMessage updateMessage) {
		UpdateMessage = updateMessage;
	}
}
