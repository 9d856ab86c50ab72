/*
 * Request model for item information: member number and session ticket on the outer object, with
 * the query details in a nested ItemInfoEntityContext.
 */
package com.melviren.j2_palmplesdk.model.billing;

import com.melviren.j2_palmplesdk.model.BaseEntity;

public class ItemInfoEntity extends BaseEntity {
	/**
	 * Starts at -1, so an unset member number differs from zero.
	 */
	private long MemberNo = -1;
	private String SessionTicket;
	private ItemInfoEntityContext Context;
	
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
	public ItemInfoEntityContext getContext() {
		return Context;
	}
	public void setContext(ItemInfoEntityContext context) {
		Context = context;
	}
}
