/*
 * Result of a secure-ticket request: the inherited code and message plus the ticket string, which
 * stays null unless a setter fills it.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class GetSecureSessionTicketResult extends BaseResult
{
	private String SecureSessionTicket;

	public String getSecureSessionTicket() {
		return SecureSessionTicket;
	}

	public void setSecureSessionTicket(String secureSessionTicket) {
		SecureSessionTicket = secureSessionTicket;
	}
}
