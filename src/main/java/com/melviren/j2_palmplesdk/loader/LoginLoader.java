/*
 * Logs a member in on a background thread and returns the LoginResult to the listener. With
 * isLogin true it sends the stored type, ID, password, referrer and sms_yn; with false it calls
 * the context-only login. Network exceptions become loadFail calls, so the listener gets
 * onLoadFail and a null result.
 */
package com.melviren.j2_palmplesdk.loader;

import android.content.Context;

import com.melviren.j2_palmplesdk.api.MelvirenSdkInternal;
import com.melviren.j2_palmplesdk.model.auth.LoginResult;
import com.melviren.j2_palmplesdk.util.Logger;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

//로그인과 자동로그인
//로그인 마친 후 LoginResult Data return 

public class LoginLoader extends LoadTask<LoginResult> {

	/**
	 * Shadows LoadTask's mContext; onTask reads this copy.
	 */
	private Context mContext = null;
	private int loginType = -1;
	private String memberID = null;
	private String password = null;
	private boolean isLogin = true;
	private String referrer = null;
	private String sms_yn = null;
	
	
	//로그인시 생성자
	//memberID = 아이디 입력
	//password = 비밀번호 입력 
	public LoginLoader(Context context, int loginType, String memberID,
			String password, String referrer, String sms_yn, boolean isLogin, OnLoadListener<LoginResult> listener,boolean showProgress) {
		
		super(context, listener, showProgress);
		this.mContext = context;
		this.loginType = loginType;
		this.memberID = memberID;
		this.password = password;
		this.isLogin = isLogin;
		this.referrer = referrer;
		this.sms_yn = sms_yn;

	}


	@Override
	public LoginResult onTask() {
		// Stays null when either exception is caught.
		LoginResult result = null;
		try {
			Logger.i("LoginLoader", "onTask isLogin : " + isLogin);
			if (isLogin) {
				result = MelvirenSdkInternal.login(mContext, loginType,
						memberID, password, referrer, sms_yn);
			} else {
				result = MelvirenSdkInternal.login(mContext);
			}
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be caught first to get its
			// own branch.
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_LOGIN, e.toString());
		} catch (IOException e) {
			e.printStackTrace();
			loadFail(ERROR_LOGIN_LOADER_REGISTER, e.toString());
		}

		return result;
	}

}
