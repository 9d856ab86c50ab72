/*
 * Relays a login result code, message and user info to a single static observer; a later add call
 * replaces the earlier observer.
 */
package com.melviren.j2_palmplesdk.api.notifier;

import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;

/**
 * 로그인 요청 후 응답을 전달한다.
 */
public class LoginNotifier {
	
	public interface LoginObserver {
		public void update(int returnCode, String returnMessage, LoginUserInfo loginUserInfo);
	}
	
	private static LoginObserver loginObservers = null;
	
	public static synchronized void addLoginObserver(LoginObserver observer) {
		loginObservers = observer; 
	}
	
	/**
	 * Needs a prior add call, because the field starts as null.
	 */
	public static synchronized void notifyLoginObservers(int returnCode, String returnMessage, LoginUserInfo loginUserInfo) {
		loginObservers.update(returnCode, returnMessage, loginUserInfo);
	}
	
}
