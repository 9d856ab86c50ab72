/*
 * Extends BaseResult with the session ticket a logout reply carries, which is null until
 * setSessionTicket is called.
 */
package com.melviren.j2_palmplesdk.model.auth;

import com.melviren.j2_palmplesdk.model.BaseResult;

public class LogoutResult extends BaseResult {
	private String SessionTicket;

    public String getSessionTicket() {
        return SessionTicket;
    }

    public void setSessionTicket(String sessionTicket) {
        SessionTicket = sessionTicket;
    }
}
