package com.melviren.j2_palmplesdk.model.auth;

/**
 * A linked SNS account of the member, e.g. AccountType "Facebook" or "Twitter".
 */
public class AccountInfo {

	private String AccountType;
	private String AccountID;

	public String getAccountType() {
		return AccountType;
	}

	public String getAccountID() {
		return AccountID;
	}
}
