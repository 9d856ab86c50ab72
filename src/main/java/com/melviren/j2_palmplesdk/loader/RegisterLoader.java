/*
 * Registers a new member on a background thread by passing the join type, member ID, password,
 * account ID and email to MelvirenSdkInternal.register, then hands the RegisterResult to the
 * listener. A protocol or I/O exception is recorded through loadFail instead, so the listener
 * receives onLoadFail.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.RegisterResult;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class RegisterLoader extends LoadTask<RegisterResult> {

	private Context mContext = null;
	private int joinType = -1;
	private String memberId = null;
	private String password = null;
	private String accountId = null;
	private String email = null;
	

	/**
	 * Note the parameter order: email comes before accountId here, while register receives
	 * accountId before email.
	 */
	public RegisterLoader(Context context, int joinType, String memberId, String password, String email, String accountId,
			OnLoadListener<RegisterResult> listener, boolean showProgressBar) {
		super(context, listener, showProgressBar);
		
		this.mContext = context;
		this.joinType = joinType;
		this.memberId = memberId;
		this.password = password;
		this.accountId = accountId;
		this.email = email;
	}

	@Override
	public RegisterResult onTask() {
		RegisterResult result = null;
		try {
			result = MelvirenSdkInternal.register(mContext, joinType, memberId, password, accountId, email);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_LOGIN, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_REGISTER, e.toString());
		}
		return result;
	}
}
