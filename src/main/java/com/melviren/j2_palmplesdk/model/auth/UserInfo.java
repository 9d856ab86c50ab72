package com.melviren.j2_palmplesdk.model.auth;

/**
 * Account details sent with a join or register request.
 */
public class UserInfo {

	private String Email;
	private String AccountID;

	public void setEmail(String email) {
		Email = email;
	}

	public void setAccountID(String accountID) {
		AccountID = accountID;
	}
}
