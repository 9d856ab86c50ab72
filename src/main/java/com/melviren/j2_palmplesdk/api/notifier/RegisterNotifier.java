/*
 * Forwards a registration result code, message and user info to one static observer, using the
 * same callback shape as the login relay.
 */
package com.melviren.j2_palmplesdk.api.notifier;

import com.melviren.j2_palmplesdk.model.auth.LoginUserInfo;

/**
 * 회원가입 요청 및 로그인 요청 후 응답을 전달한다.
 */
public class RegisterNotifier {

	public interface RegisterObserver {
		public void update(int returnCode, String returnMessage, LoginUserInfo loginUserInfo);
	}
		
	private static RegisterObserver registerObservers = null;
	
	public static synchronized void addRegisterObserver(RegisterObserver observer) {
		// Each call overwrites the stored observer rather than adding to a list.
		registerObservers = observer; 
	}
	
	public static synchronized void notifyRegisterObservers(int returnCode, String returnMessage, LoginUserInfo loginUserInfo) {
		registerObservers.update(returnCode, returnMessage, loginUserInfo);
	}
	
}
