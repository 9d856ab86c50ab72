/*
 * Result model that adds only a session ticket string to BaseResult.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class UnregisterResult extends BaseResult{
	private String SessionTicket;

	public String getSessionTicket() {
		return SessionTicket;
	}

	public void setSessionTicket(String sessionTicket) {
		SessionTicket = sessionTicket;
	}
}
