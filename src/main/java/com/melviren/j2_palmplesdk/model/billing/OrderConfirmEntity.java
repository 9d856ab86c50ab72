/*
 * Request model for confirming an order: member number, nickname number and session ticket on the
 * outer object, with the order details in a nested OrderConfirmEntityContext.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class OrderConfirmEntity extends BaseEntity {
	/**
	 * Both numbers start at -1, so a value that was never set differs from zero.
	 */
	private long MemberNo = -1;
	private long NickNameNo = -1;
	private String SessionTicket;
	private OrderConfirmEntityContext Context;
	
	public long getNickNameNo() {
		return NickNameNo;
	}
	public void setNickNameNo(long nickNameNo) {
		NickNameNo = nickNameNo;
	}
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
	public OrderConfirmEntityContext getContext() {
		return Context;
	}
	public void setContext(OrderConfirmEntityContext context) {
		Context = context;
	}
}
