/*
 * Request model for issuing an order: member number, nickname number and session ticket sit on the
 * outer object, and the order details sit in a nested IssueOrderEntityContext.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class IssueOrderEntity extends BaseEntity {
	/**
	 * Both numbers start at -1, so a value that was never set differs from a real zero.
	 */
	private long MemberNo = -1;
	private long NickNameNo = -1;
	private String SessionTicket;
	private IssueOrderEntityContext Context;
	
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	public String getSessionTicket() {
		return SessionTicket;
	}
	public void setSessionTicket(String sessionTicket) {
		SessionTicket = sessionTicket;
	}
	public IssueOrderEntityContext getContext() {
		return Context;
	}
	public void setContext(IssueOrderEntityContext context) {
		Context = context;
	}
	
	public long getNickNameNo() {
		return NickNameNo;
	}
	public void setNickNameNo(long nickNameNo) {
		NickNameNo = nickNameNo;
	}
}
