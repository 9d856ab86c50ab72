/*
 * Passes a logout return code and message to the one observer last stored by addLogoutObserver;
 * both methods lock the class.
 */
package com.melviren.j2_palmplesdk.api.notifier;

/**
 * 로그아웃 요청 후 응답을 전달한다.
 */
public class LogoutNotifier {
		
	public interface LogoutObserver {
		public void update(int returnCode, String returnMessage);
	}
	
	private static LogoutObserver logoutObservers = null;
	
	public static synchronized void addLogoutObserver(LogoutObserver observer) {
		logoutObservers = observer;
	}
	
	public static synchronized void notifyLogoutObservers(int returnCode, String returnMessage) {
		logoutObservers.update(returnCode, returnMessage);
	}
	
}
